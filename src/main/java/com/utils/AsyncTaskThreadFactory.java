/*
 * Names each thread this factory creates "AsyncTask #n", with n starting at 1 and counted
 * atomically so concurrent callers never reuse a number.
 */
package com.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class AsyncTaskThreadFactory implements ThreadFactory  {

	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "AsyncTask #" + threadCounter.getAndIncrement()); // 线程名字
	}

}
