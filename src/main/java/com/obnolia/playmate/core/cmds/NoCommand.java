/*
 * Placeholder command that does nothing and always reports itself terminal.
 */
package com.obnolia.playmate.core.cmds;

//空命令: BaseThread 取到它时结束
public class NoCommand implements ICommand {

	public boolean isTerminal() {
		return true;
	}

	public void execute() {
	}

	public void onTerminal() {
	}

}
