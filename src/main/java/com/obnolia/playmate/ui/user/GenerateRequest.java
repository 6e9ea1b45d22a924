/*
 * Builds one Request per user action: create gives each a command code and an empty HashMap, and
 * each builder fills that map with its arguments under fixed key names that differ from some
 * parameter names, e.g. accounts goes out as login_name and contact as telephone.
 */
package com.obnolia.playmate.ui.user;

import com.obnolia.playmate.core.common.Request;

import java.util.HashMap;

/**
 * 生成用户帐号相关的请求（登录、验证码、注册、头像、基本资料、意见反馈），由调用方以 4099 发送
 */
public class GenerateRequest {

	/** 登录 */
	public static Request sendLoginRequest(String accounts, String password, int loginType) {
		Request request = create(8401);
		request.params.put("login_name", accounts);
		request.params.put("password", password);
		// loginType is passed through as given; the builder does not check it.
		request.params.put("loginType", loginType);
		return request;
	}

	/** 获取手机验证码 */
	public static Request getMobileVerificationCode(String phone, int registerType, int idType) {
		Request request = create(8402);
		request.params.put("phone", phone);
		request.params.put("registerType", registerType);
		request.params.put("idType", idType);
		return request;
	}

	/** 手机注册 */
	public static Request sendPhoneRegisterRequest(String phone, int registerType, String verifyId,
			int idType, long userId, String password, String nickname) {
		Request request = create(8406);
		request.params.put("phone", phone);
		request.params.put("registerType", registerType);
		request.params.put("verifyId", verifyId);
		request.params.put("idType", idType);
		// userId is a long and goes into the map boxed as Long, while idType and registerType are
		// boxed as Integer.
		request.params.put("userId", userId);
		request.params.put("password", password);
		request.params.put("nickname", nickname);
		return request;
	}

	/** 邮箱注册，服务器发送激活邮件 */
	public static Request getMailActivateAdress(String email, int registerType, int idType,
			String password, String nickname) {
		// Same fields as phone registration, except email in place of phone and no verifyId or
		// userId.
		Request request = create(8413);
		request.params.put("email", email);
		request.params.put("registerType", registerType);
		request.params.put("idType", idType);
		request.params.put("password", password);
		request.params.put("nickname", nickname);
		return request;
	}

	/** 修改头像 */
	public static Request sendHeadIconRequest(long userId, int type, int headIndex) {
		Request request = create(8418);
		request.params.put("userId", userId);
		request.params.put("type", type);
		// headIndex is the avatar's position, the same index UserHeadIconAdapter uses for its
		// cells.
		request.params.put("headIndex", headIndex);
		return request;
	}

	/** 修改基本资料 */
	public static Request sendEditBasicsInfoRequest(long userId, int type, String nickname,
			int gender, String areaName) {
		Request request = create(8419);
		request.params.put("userId", userId);
		request.params.put("type", type);
		request.params.put("nickname", nickname);
		request.params.put("gender", gender);
		request.params.put("areaName", areaName);
		return request;
	}

	/** 意见反馈 */
	public static Request sendFeedbackRequest(long userId, String content, String contact) {
		Request request = create(8422);
		request.params.put("userId", userId);
		request.params.put("content", content);
		request.params.put("telephone", contact);
		return request;
	}

	/**
	 * Every builder starts here, so each Request gets its own new params map and no builder shares
	 * state with another.
	 */
	private static Request create(int command) {
		Request request = new Request();
		request.command = command;
		request.params = new HashMap<String, Object>();
		return request;
	}
}
