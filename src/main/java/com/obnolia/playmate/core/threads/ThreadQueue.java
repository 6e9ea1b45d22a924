package com.obnolia.playmate.core.threads;

import com.obnolia.playmate.core.cmds.ICommand;

import java.util.LinkedList;

/**
 *@desc 过滤器与其工作线程之间的命令队列
 */
public class ThreadQueue {

	private final LinkedList<ICommand> commands = new LinkedList<ICommand>();

	/**
	 * Adds the command at the end. A command equal to one still waiting (e.g. a DownLoadThread of
	 * the same mode id) is not queued twice.
	 */
	public synchronized void equeue(ICommand cmd) {
		if (commands.contains(cmd)) {
			return;
		}
		commands.addLast(cmd);
		notifyAll();
	}

	/**
	 * Waits for the next command. An interrupt gives null, which BaseThread skips.
	 */
	public synchronized ICommand getNextICommand() {
		while (commands.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return commands.removeFirst();
	}

	/** Drops every command not yet taken by a thread. */
	public synchronized void clear() {
		commands.clear();
	}
}
