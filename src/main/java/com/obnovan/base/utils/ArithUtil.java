/*
 * Each operation runs on BigDecimal built with valueOf, which starts from the double's shortest
 * decimal text. So sub(0.3, 0.1) gives 0.2, where plain double subtraction gives
 * 0.19999999999999998.
 */
package com.obnovan.base.utils;

import java.math.BigDecimal;

/**
 * 精确的加减乘除（金额计算），用BigDecimal避免double的误差
 */
public class ArithUtil {

	private static final int DEF_DIV_SCALE = 10;

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double div(double v1, double v2) {
		// Keeps 10 decimal places, so div(1, 3) gives 0.3333333333.
		return div(v1, v2, DEF_DIV_SCALE);
	}

	/**
	 * scale为保留的小数位数，四舍五入
	 */
	public static double div(double v1, double v2, int scale) {
		// A v2 of 0 makes BigDecimal.divide throw ArithmeticException.
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
