package com.obnolia.playmate.core.threads;

import com.obnolia.playmate.core.cmds.BaseCommand;
import com.obnolia.playmate.core.cmds.ICommand;
import com.obnolia.playmate.core.cmds.NoCommand;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Observer;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.log.LogManager;

/**
 *@desc 默认过滤器: 按命令ID创建命令, 交给自己的线程池执行
 */
public class DefaultFilter extends BaseCmdId implements IFilter {

	private static final String TAG = DefaultFilter.class.getSimpleName();

	protected ThreadQueue queue;
	protected ThreadPool pool;

	/**
	 * Starts threadNum daemon workers (see ThreadPoolConfig) taking from this filter's queue.
	 */
	public DefaultFilter(int threadNum) {
		queue = new ThreadQueue();
		pool = new ThreadPool(threadNum, queue);
	}

	/**
	 * Makes a new instance of the class registered for cmdId, hands it the request, listener and
	 * observer, and queues it. Returns false when no class is registered for cmdId.
	 */
	@Override
	public boolean doFilter(int cmdId, Request request, IResponseListener listener, Observer observer) {
		String className = getName(cmdId);
		if (className == null) {
			return false;
		}
		ICommand cmd;
		try {
			cmd = (ICommand) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			LogManager.logError(TAG, "doFilter()---> 无法创建命令 " + className + ": " + e);
			return false;
		}
		if (cmd instanceof BaseCommand) {
			BaseCommand command = (BaseCommand) cmd;
			command.setRequest(request);
			command.setListener(listener);
			command.registerObserver(observer);
		}
		queue.equeue(cmd);
		return true;
	}

	/**
	 *@desc 线程池: 同一队列上的若干 BaseThread
	 */
	protected static class ThreadPool {

		private final ThreadQueue queue;
		private final int size;

		ThreadPool(int size, ThreadQueue queue) {
			this.queue = queue;
			this.size = size;
			for (int i = 0; i < size; i++) {
				BaseThread thread = new BaseThread(queue);
				thread.setDaemon(true);
				thread.start();
			}
		}

		/**
		 * Queues one NoCommand per thread, so every worker ends after the commands ahead of it.
		 */
		public void stop() {
			for (int i = 0; i < size; i++) {
				queue.equeue(new NoCommand());
			}
		}
	}
}
