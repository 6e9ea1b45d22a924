package com.obnolia.playmate.core.threads;

import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Observer;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.log.LogManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *@desc 命令管理: 把命令交给第一个接受它的过滤器, 命令在过滤器的线程中执行, 调用方不等待
 */
public class Manager {

	private static final String TAG = Manager.class.getSimpleName();

	private static Manager instance;

	private final List<IFilter> filters = new CopyOnWriteArrayList<IFilter>();

	public static synchronized Manager getIntance() {
		if (instance == null) {
			instance = new Manager();
		}
		return instance;
	}

	private Manager() {
	}

	public void addFilter(IFilter filter) {
		filters.add(filter);
	}

	/**
	 * Removes every filter. The workers of a removed DefaultFilter end once its queued commands
	 * are done.
	 */
	public void clearFilter() {
		for (IFilter filter : filters) {
			if (filter instanceof DefaultFilter) {
				((DefaultFilter) filter).pool.stop();
			}
		}
		filters.clear();
	}

	public void registerCommand(int commandId) {
		registerCommand(commandId, null, null, null);
	}

	public void registerCommand(int commandId, Request request) {
		registerCommand(commandId, request, null, null);
	}

	public void registerCommand(int commandId, Request request, IResponseListener listener) {
		registerCommand(commandId, request, listener, null);
	}

	/**
	 * Filters are asked in the order they were added; the first whose doFilter returns true
	 * takes the command.
	 */
	public void registerCommand(int commandId, Request request, IResponseListener listener, Observer observer) {
		for (IFilter filter : filters) {
			if (filter.doFilter(commandId, request, listener, observer)) {
				return;
			}
		}
		LogManager.logWarn(TAG, "registerCommand()---> 没有过滤器处理命令 " + commandId);
	}
}
