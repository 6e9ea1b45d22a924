/*
 * HTTP POST command whose after-execute hook only delegates to the parent's.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;

public class UserActionCollectCommand extends HttpPostCommand {

	@Override
	public void onAfterExecute() {
		super.onAfterExecute();
	}

}
