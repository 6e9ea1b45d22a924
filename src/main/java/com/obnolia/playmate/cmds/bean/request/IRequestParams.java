/*
 * Contract for parameters that supply their own JSON body and server command.
 */
package com.obnolia.playmate.cmds.bean.request;

public interface IRequestParams {

	String getJsonParams();

	String getServerCommand();
}
