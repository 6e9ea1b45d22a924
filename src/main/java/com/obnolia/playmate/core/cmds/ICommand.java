package com.obnolia.playmate.core.cmds;

//命令接口
public interface ICommand {
	
	//命令是否已经结束
	boolean isTerminal();
	
	//执行命令
	void execute();
	
	//结束
	void onTerminal();
	
}
