/*
 * Runs AsyncTasks and Runnables on one shared static thread pool whose threads get their names
 * from AsyncTaskThreadFactory. If the pool rejects work or another exception occurs, both entry
 * points swallow it: executeAsyncTask returns null, and execute prints the stack trace.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	/**
	 * Example: with 6 busy core threads, the next 10 tasks wait in the queue, and only then can up
	 * to 4 extra threads start. The 21st task running or waiting at once is rejected, and each
	 * extra thread ends after 1 second idle.
	 */
	private static final int CORE_POOL_SIZE = 6;
	private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE + 4;
	private static final int KEEP_ALIVE = 1;

	private static final TimeUnit timeUnit = TimeUnit.SECONDS;
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
	private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();
	
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, timeUnit, workQueue,
			threadFactory);

	private TaskExecutor() {
		
	}
	
	@SuppressLint("NewApi")
	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeAsyncTask(AsyncTask<Params, Progress, Result> task, Params... param) {
		try {
			// executeOnExecutor is available from Honeycomb onward; older versions fall back to
			// the task's default execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(executor, param);
			else
				task.execute(param);

			return task;
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}

		return null;
	}
	
	/**
     * 在线程池中执行任务
     */
	public static void execute(Runnable runnable) {
		
		try {
			executor.execute(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
