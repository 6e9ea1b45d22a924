/*
 * Defines the integer status codes read from a response's "status" field and turns them into short
 * Chinese toast messages. The registration and verification-code listeners call responseStatus
 * whenever a status is not NORMAL.
 */
package com.obnolia.playmate.ui.user;

import com.obnolia.playmate.core.util.UtilToast;

public class RequestStatus {
	/** 0 未知 */
	public static final int UNKNOWN = 0;
	/** 1 正常 */
	public static final int NORMAL = 1;
	/** 2 未激活 */
	public static final int NONACTIVATED = 2;
	/** 3 被锁定 */
	public static final int LOCKING = 3;
	/** 4 已注册 */
	public static final int REGISTERED = 4;
	/** 5 不存在 */
	public static final int INEXISTENCE = 5;
	/** 6 密码为空 */
	public static final int PASSWORD_EMPTY = 6;
	/** 7 验证码错误 */
	public static final int AUTHCODE_ERROR = 7;
	/** 8 成功  */
	public static final int SUCCESSFUL = 8;
	/** 被邀请的用户-9 已存在 */
	public static final int EXISTS = 9;
	/** 被邀请的用户-10 不存在 */
	public static final int NO_EXISTS = 10;
	/** 昵称已存在 */
	public static final int NICKNAME_EXISTS = 11;
	/** 超过24小时过期 */
	public static final int OUT_OF_DATE = 12;
	/** 每天获取验证码超过3次 */
	public static final int OUT_NUMBER = 13;
	/** 验证码无效 */
	public static final int INVALID = 14;
	/** 不是最新的验证码*/
	public static final int NOT_LAST_VERIFTYCODE = 15;

	/**
	 * Shows the toast for the given code. The switch has no default and no NORMAL case, so 1, or
	 * any value outside 0 to 15, shows nothing. INEXISTENCE uses one message that covers both an
	 * unknown user and a wrong password.
	 */
	public static void responseStatus(int status) {

		switch (status) {
		case UNKNOWN:
			UtilToast.show("未知");
			break;
		case INEXISTENCE:
			UtilToast.show("用户不存在或密码不正确");
			break;
		case NONACTIVATED:
			UtilToast.show("未激活");
			break;
		case LOCKING:
			UtilToast.show("锁定");
			break;
		case REGISTERED:
			UtilToast.show("已注册");
			break;
		case PASSWORD_EMPTY:
			UtilToast.show("密码为空");
			break;
		case AUTHCODE_ERROR:
			UtilToast.show("验证码错误");
			break;
		case SUCCESSFUL:
			UtilToast.show("成功");
			break;
		case EXISTS:
			UtilToast.show("已存在");
			break;
		case NO_EXISTS:
			UtilToast.show("不存在");
			break;
		case NICKNAME_EXISTS:
			UtilToast.show("昵称已存在");
			break;
		case OUT_OF_DATE:
			UtilToast.show("超过24h过期");
			break;
		case	OUT_NUMBER:
			UtilToast.show("每天超过3次获取验证码");	
			break;
			
		case INVALID:
			UtilToast.show("验证码无效");	
			break;
			
		case NOT_LAST_VERIFTYCODE:
			UtilToast.show("不是最新的验证码");	
			break;
		}
	}
}
