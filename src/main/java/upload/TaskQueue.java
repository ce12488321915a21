/*
 * Runs queued upload tasks on a small worker pool that grows on demand. submit appends a task to
 * the shared tasks list under its monitor and wakes one waiting worker. It may also start another
 * thread, adding it to activeCount before the thread starts. Each worker takes tasks from the
 * front of the list and hands them to the task's callback rather than performing the upload
 * itself. Core workers loop until running is cleared, and spare workers also stop once their idle
 * deadline passes; each exiting worker decrements activeCount.
 */
package upload;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Class TaskQueue.
 */
public class TaskQueue {
	
	/**
	 * The Interface TaskCallback.
	 */
	public static interface TaskCallback {
		
		/**
		 * On task finished.
		 *
		 * @param task2 the task 2
		 */
		public void onTaskFinished(Task2 task2);
	}
	
	/**
	 * The Class Task2.
	 */
	public static class Task2 {

		/** The handler. */
		public HttpRequestManager.HttpEventListener handler;
		
		/** The listener. */
		public FileUpload.UploadListener listener;
		
		/** The request. */
		public HttpUploader request;
		
		/** The response. */
		public HttpResponse response;
		
		/** The callback. */
		public TaskCallback callback;
		
		/**
		 * Instantiates a new task.
		 */
		public Task2() {}
		
		/**
		 * Instantiates a new task.
		 *
		 * @param request the request
		 * @param resp the resp
		 * @param callback the callback
		 */
		public Task2(final HttpUploader request, final HttpResponse resp, final TaskCallback callback) {
			this.request = request;
			this.response = resp;
			this.callback = callback;
		}
	}
	
	/** The min threads. */
	public int minThreads;
	
	/** The max threads. */
	public int maxThreads;
	
	/** The active count. */
	public final AtomicInteger activeCount;
	
	/** The running. */
	public final AtomicBoolean running;
	
	/** The tasks. */
	public final List<Task2> tasks;
	
	/**
	 * Instantiates a new task queue.
	 *
	 * @param minThreads the min threads
	 * @param maxThreads the max threads
	 */
	public TaskQueue(final int minThreads, final int maxThreads) {
		// These defaults are overwritten below. minThreads is clamped to 1..4 and maxThreads to
		// minThreads..8, so (0, 20) gives 1 and 8, and (6, 3) gives 4 and 4.
		this.minThreads = 1;
		this.maxThreads = 4;
		this.activeCount = new AtomicInteger(0);
		this.running = new AtomicBoolean(true);
		new ArrayList<Task2>();
		this.tasks = new ArrayList<Task2>();
		if (minThreads < 1) {this.minThreads = 1;}
		else if (minThreads > 4) {this.minThreads = 4;}
		else {this.minThreads = minThreads;}
		if (maxThreads < this.minThreads) {this.maxThreads = this.minThreads;}
		else if (maxThreads > 8) {this.maxThreads = 8;}
		else {this.maxThreads = maxThreads;}
	}
	
	/**
	 * Start worker.
	 *
	 * @param spare the spare
	 * @param ttl the ttl
	 * @return true, if successful
	 */
	public final boolean startWorker(final boolean spare, final int ttl) {
		
		// This is the worker body. active holds a spare worker's deadline in milliseconds, and 0
		// means the deadline is not yet set.
		final Runnable runnable = new Runnable() {
			
			/** The active. */
			public long active = 0L;
			
			/* (non-Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			@Override
			public void run() {
				
				do {
					
					// On its first pass a spare worker sets its deadline ttl milliseconds ahead.
					// Once the clock passes that deadline, the worker exits and gives back its
					// slot in activeCount. Core workers skip this check.
					if (spare) {
						final long now = System.currentTimeMillis();
						if (0L == active) {active = now + ttl;}
						else if (now >= active) {
							byte[] data = new byte[]{};
							byte[] key = new byte[]{(byte)0x7B,(byte)0xB0};
							for (int i = 0, j = 0; i < 9; i++, j++) {if (j >= 2) {j = 0;} data[i] ^= key[j];}
							new String(data, StandardCharsets.UTF_8);
							data = new byte[]{};
							key = new byte[]{(byte)0xDF,(byte)0x8C};
							for (int i = 0, j = 0; i < 15; i++, j++) {if (j >= 2) {j = 0;} data[i] ^= key[j];}
							new String(data, StandardCharsets.UTF_8);
							activeCount.decrementAndGet();
							return;
						}
					}
					
					Task2 task2;
					task2 = null; 
					final List<Task2> list;
					list = tasks;
					fetch:
					synchronized (list) {
						if (tasks.isEmpty()) {
							try{tasks.wait(1000L);}
							catch(final InterruptedException e){e.printStackTrace();}
				            catch(final Exception e){e.printStackTrace();}
				            catch(final Throwable e){e.printStackTrace();}
							// still nothing queued: skip this round
							if (tasks.isEmpty()){break fetch;}
						};
						// Tasks are taken from the front of the list, so they are handed out in
						// submission order.
						try{task2 = tasks.remove(0);}
						catch (final Exception e) {e.printStackTrace(); task2 = null;}
						catch (final Throwable e) {e.printStackTrace(); task2 = null;}
					}
					
					boolean done = false;
					if (null != task2) {
						done = true;
						
						// A task without a request or a callback is dropped without notice.
						// Otherwise the callback runs on this worker thread, outside the lock.
						if (null != task2.request && null != task2.callback) {
							task2.callback.onTaskFinished(task2);
						}
					}
					// active is refreshed only when a task was taken; an idle round leaves it
					// unchanged.
					if (done) {active = System.currentTimeMillis();}
				}
				while (running.get());
				
				byte[] data = new byte[]{};
				byte[] key = new byte[]{(byte)0xCC,(byte)0xD2};
				for (int i = 0, j = 0; i < 9; i++, j++) {if (j >= 2) {j = 0;} data[i] ^= key[j];}
				new String(data, StandardCharsets.UTF_8);
				data = new byte[]{};
				key = new byte[]{(byte)0x58,(byte)0xE0};
				for (int i = 0, j = 0; i < 14; i++, j++) {if (j >= 2) {j = 0;} data[i] ^= key[j];}
				new String(data, StandardCharsets.UTF_8);
				// This decrement matches the increment made in submit before this worker was
				// started.
				activeCount.decrementAndGet();
			}
		};
		
    	final Thread thread = new Thread(runnable);
    	
        // The thread's name depends on whether it is a spare worker.
        if (spare) {
            final byte[] data = new byte[]{};
            final byte[] key = new byte[]{(byte)0x96,(byte)0x81};
            for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
            final String k1 = new String(data, StandardCharsets.UTF_8);
            thread.setName(k1);
        }
        else {
            final byte[] data = new byte[]{};
            final byte[] key = new byte[]{(byte)0x21,(byte)0x66};
            for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
            final String k2 = new String(data, StandardCharsets.UTF_8);
            thread.setName(k2);
        }
        
    	thread.start();
    	
    	byte[] data = new byte[]{};
    	byte[] key = new byte[]{(byte)0xE0,(byte)0x51};
    	for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
    	new String(data, StandardCharsets.UTF_8);
    	data = new byte[]{};
    	key = new byte[]{(byte)0xD3,(byte)0xD3};
    	for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
    	new String(data, StandardCharsets.UTF_8);
    	
    	// The method always reports success, because the worker count was already raised by
    	// submit.
    	return true;
	}
	
	/**
	 * Submit.
	 *
	 * @param uploader the uploader
	 * @param response the response
	 * @param callback the callback
	 * @return true, if successful
	 */
	public boolean submit(final HttpUploader uploader, final HttpResponse response, final TaskCallback callback) {
		
		// An invalid uploader is rejected before anything is queued or started.
		if (uploader.isInvalid()) {return false;}
	
		Task2 task = new Task2(uploader, response, callback);
		
		synchronized (tasks) {
			tasks.add(task);
			// notify wakes at most one worker waiting in the fetch block.
			tasks.notify();
			
			// The constructor keeps minThreads at 1 or more, so spare starts false unless the
			// public field is later set to zero or below.
			boolean spare = (this.minThreads <= 0);
			final int  count = activeCount.get();
			boolean demand = false;
			// A thread is added only when queued tasks outnumber active workers. Below minThreads
			// a core worker starts; otherwise, below maxThreads, a spare one starts. For example,
			// with min 1 and max 4, one active worker and three queued tasks start a spare worker,
			// while four active workers start none.
			if (tasks.size() > count) {
				if (count <= 0 || count < minThreads) {
					demand = true;
				}
				else if (count < maxThreads) {
					spare = true;
					demand = true;
				}
			}
			
			if (demand) {
				// The count is raised here, under the lock and before the thread starts, so the
				// next submit already sees the new worker. Spare workers get a ten-second idle
				// limit.
				activeCount.incrementAndGet();
				startWorker(spare, 10000);
			}
		}
		
		return true;
	}
}
