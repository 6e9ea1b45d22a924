/*
 * Shared names for message features: the unread-count broadcast action, its handler message code,
 * and the preference file and its keys.
 */
package com.obnolia.playmate.ui.message;

public class MessageConstants {

	public final static String REFRESHMESSAGECOUNTRECEIVER = "com.obnolia.playmate.refreshMessageCount";

	public final static int  REFRESH_MESSAGECOUNT =3 ;//刷新未读消息条数

	public static  String PUSH_MESSAGE_STATE = "pushMessageState";
	
	public static  String LAST_PUSH_TIME = "lastPushTime";
	
	public static String MESSAGE_SHAREDPREFERENCES = "messageSH";
}
