/*
 * Maps integer command ids to command class names in a SparseArray, with id 0 filled with the
 * NoCommand class name at construction.
 */
package com.obnolia.playmate.core.threads;

import android.util.SparseArray;

import com.obnolia.playmate.core.cmds.NoCommand;

/**
 *@desc 处理派发  
 */
public class BaseCmdId {

	private SparseArray<String> sparseArray;
	
	public BaseCmdId(){
		sparseArray = new SparseArray<String>();
		sparseArray.put(0, NoCommand.class.getName());
	}
	
	/**
	 *@return false [用 0 作为命名]
	 */
	public boolean registerCommandId(int commandId , String className){
		boolean status = true ;
		// Id 0 is refused with false so the NoCommand entry cannot be replaced; any other id, even
		// one already registered, is overwritten and gives true.
		if(commandId == 0){ 
			status = false;
			return status;
		}
		
		sparseArray.put(commandId, className);
		return status;
	}
	
	public String getName(int commandId){
		// Ids never registered give null.
		return sparseArray.get(commandId);
	}
}
