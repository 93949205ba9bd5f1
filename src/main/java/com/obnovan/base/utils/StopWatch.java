/*
 * A stopTime of -1 marks a running watch. start clears any earlier stop, so one watch can be
 * reused, and it measures wall-clock time.
 */
package com.obnovan.base.utils;

/**
 * 计时：start到stop经过的毫秒数；未stop时为到现在的时间
 */
public class StopWatch {

	private long startTime;
	private long stopTime = -1;

	public void start() {
		startTime = System.currentTimeMillis();
		stopTime = -1;
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
	}

	public long getTime() {
		return (stopTime < 0 ? System.currentTimeMillis() : stopTime) - startTime;
	}
}
