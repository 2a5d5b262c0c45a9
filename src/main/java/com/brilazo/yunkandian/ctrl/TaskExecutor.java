/*
 * Lazily created, process-wide pool of three fixed threads fed by one unbounded queue, through
 * which tasks are executed, submitted or removed. shutdown interrupts running tasks, empties the
 * queue and drops the singleton, so the next getInstance builds a new pool.
 */
package com.brilazo.yunkandian.ctrl;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private LinkedBlockingQueue taskQueue = null;
	public static TaskExecutor instance = null;
	private ExecutorService executor;
	private int poolSize = 3;
	private String tag = getClass().getSimpleName();

	private TaskExecutor() {
		taskQueue = new LinkedBlockingQueue();
		// Core and maximum size are both 3 and the queue has no bound, so extra tasks wait rather
		// than being rejected. The keep-alive of 0 has no effect because core threads do not time
		// out.
		executor = new ThreadPoolExecutor(poolSize, poolSize, 0L,
				TimeUnit.MILLISECONDS, taskQueue);
	}

	public static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	/**
	 * submit wraps the task in a FutureTask and discards the Future, so an exception the task
	 * throws is never surfaced. The queue holds that wrapper, which remove cannot match.
	 */
	public void submit(Runnable task) {
		if ((task != null) && (!executor.isShutdown())) {
			executor.submit(task);
		} else {
			Log.e(tag,
					"tree this is task==null:" + (task == null)
							+ " pool isShutDown:" + executor.isShutdown()
							+ "  isTerminated():" + executor.isTerminated());
		}
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public void execute(Runnable task) {
		if ((task != null) && (!executor.isShutdown())) {
			executor.execute(task);
		} else {
			Log.e(tag,
					"tree this is task==null:" + (task == null)
							+ " pool isShutDown:" + executor.isShutdown()
							+ "  isTerminated():" + executor.isTerminated());
		}
	}

	public void shutdown() {
		if (!executor.isShutdown()) {
			executor.shutdownNow();
		}
		if (taskQueue != null) {
			taskQueue.removeAll(taskQueue);
		}
		// Existing references to this instance keep the shut-down executor, and their calls only
		// log.
		instance = null;
	}

	/**
	 * Only a task passed to execute that is still waiting in the queue can be removed.
	 */
	public void remove(Runnable task) {
		if (taskQueue != null && task != null) {
			taskQueue.remove(task);
		}
	}
}
