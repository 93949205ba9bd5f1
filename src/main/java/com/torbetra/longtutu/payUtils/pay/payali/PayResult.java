/*
 * Splits an Alipay result string into its resultStatus, memo and result values. Unknown keys are
 * skipped, and keys that never appear stay null.
 */
package com.torbetra.longtutu.payUtils.pay.payali;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		// 每一项为 key={value}，项之间以 ";" 分隔；value 中可含 ";"
		int start = 0;
		// Trace of "resultStatus={9000};memo={};result={ok}": the first pass reads the key
		// resultStatus up to "={" and the value 9000 up to "};", then restarts just after "};".
		// The last item has no "};", so its value ends at the final "}". A value may contain ";"
		// but not "};".
		while (start < rawResult.length()) {
			int open = rawResult.indexOf("={", start);
			if (open < 0)
				break;
			int close = rawResult.indexOf("};", open + 2);
			if (close < 0)
				close = rawResult.lastIndexOf('}');
			if (close < open + 2)
				break;
			String key = rawResult.substring(start, open);
			String value = rawResult.substring(open + 2, close);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
			start = close + 2;
		}
	}

	@Override
	public String toString() {
		// Fields that were never parsed print as null.
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
