/*
 * Builds numeric ids from the clock plus a counter seeded at random.
 */
package com.obnolia.playmate.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class UUIDUtils {

	private static final AtomicInteger SEQUENCE = new AtomicInteger(new Random().nextInt(100000));

	/** 18 位流水号: 毫秒时间 (13 位) 加 5 位序号 */
	public static long generate18UUID() {
		// The mask keeps the counter non-negative after int overflow, so the suffix stays
		// 0..99999.
		return System.currentTimeMillis() * 100000L + (SEQUENCE.getAndIncrement() & 0x7fffffff) % 100000;
	}
}
