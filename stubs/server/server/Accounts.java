/*
 * Dispatches account commands by number to handlers that read and change one in-memory map of
 * users, keyed by ids counted up from 10001, so every account is lost when the process ends. A
 * phone account is created at its first code request and becomes active only when registerPhone
 * gets the newest code within a day of sending it. A mail account becomes active only through
 * activate with its token. Nickname clashes are checked only against active users, and unknown
 * commands are logged and answered with status 1.
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Data.i;
import static server.Data.l;
import static server.Data.s;

/**
 * The account commands of ACCOUNT.md with an in-memory user store. Verification codes and activation
 * links (standing in for the SMS and mail gateways) go to the log and to the outbox read by GuideServer.issued.
 * Reply statuses are those of ui/user/RequestStatus.
 */
final class Accounts {

	private static final int NORMAL = 1, NONACTIVATED = 2, REGISTERED = 4, INEXISTENCE = 5, PASSWORD_EMPTY = 6,
			AUTHCODE_ERROR = 7, NICKNAME_EXISTS = 11, OUT_OF_DATE = 12, OUT_NUMBER = 13, INVALID = 14, NOT_LAST = 15;
	private static final long DAY = 24 * 3600 * 1000L;
	static final Map<Long, User> USERS = new LinkedHashMap<>();
	private static final Map<String, String> OUTBOX = new HashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static long nextId = 10001;

	static final class User {
		long id;
		String phone = "";
		String email = "";
		String password;
		String nickname = "";
		String areaName = "";
		int gender;
		int headIndex;
		boolean active;
		final List<String> codes = new ArrayList<>();
		final List<Long> codeTimes = new ArrayList<>();
		String token;
		long tokenTime;
	}

	private Accounts() {
	}

	static String lastSent(String to) {
		synchronized (GuideServer.LOCK) {
			return to == null ? null : OUTBOX.get(to);
		}
	}

	static int headIndex(long userId) {
		User u = USERS.get(userId);
		return u == null ? 0 : u.headIndex;
	}

	static JsonObject handle(int command, JsonObject p) {
		switch (command) {
			case 8401:
				return login(s(p, "login_name", ""), s(p, "password", ""), i(p, "loginType", 0));
			case 8402:
				return sendCode(s(p, "phone", ""));
			case 8406:
				return registerPhone(p);
			case 8413:
				return registerMail(s(p, "email", ""), s(p, "password", ""), s(p, "nickname", ""));
			case 8418:
			case 8419:
				return profile(command, p);
			default:
				GuideServer.log("feedback stored: " + p);
				return status(NORMAL);
		}
	}

	private static JsonObject status(int status) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		return r;
	}

	private static JsonObject withUser(User u) {
		JsonObject r = status(NORMAL);
		r.addProperty("userId", u.id);
		r.addProperty("nickname", u.nickname);
		r.addProperty("mobileNumber", u.phone);
		r.addProperty("email", u.email);
		r.addProperty("areaName", u.areaName);
		r.addProperty("headIndex", u.headIndex);
		if (u.gender > 0) {
			r.addProperty("gender", u.gender);
		}
		return r;
	}

	private static User find(String account, int loginType) {
		for (User u : USERS.values()) {
			if ((loginType != 2 && u.email.equalsIgnoreCase(account)) || (loginType != 1 && u.phone.equals(account))) {
				return u;
			}
		}
		return null;
	}

	/** A new account in the store. */
	private static User add() {
		User u = new User();
		u.id = nextId++;
		USERS.put(u.id, u);
		return u;
	}

	private static boolean nicknameTaken(String nickname, User self) {
		for (User u : USERS.values()) {
			if (u != self && u.active && u.nickname.equals(nickname)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject login(String account, String password, int loginType) {
		if (password.isEmpty()) {
			return status(PASSWORD_EMPTY);
		}
		User u = find(account, loginType);
		if (u == null || u.password == null || !u.password.equals(password)) {
			return status(INEXISTENCE);
		}
		return u.active ? withUser(u) : status(NONACTIVATED);
	}

	private static JsonObject sendCode(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new GuideServer.Fail("手机号码格式不正确");
		}
		User u = find(phone, 2);
		if (u != null && u.active) {
			return status(REGISTERED);
		}
		long now = System.currentTimeMillis();
		if (u == null) {
			u = add();
			u.phone = phone;
		}
		long today = (now + 8 * 3600 * 1000L) / DAY;
		if (u.codeTimes.stream().filter(t -> (t + 8 * 3600 * 1000L) / DAY == today).count() >= 3) {
			return status(OUT_NUMBER);
		}
		String code = String.format("%06d", RANDOM.nextInt(1_000_000));
		u.codes.add(code);
		u.codeTimes.add(now);
		OUTBOX.put(phone, code);
		GuideServer.log("SMS to " + phone + ": verification code " + code);
		JsonObject r = status(NORMAL);
		r.addProperty("userId", u.id);
		return r;
	}

	private static JsonObject registerPhone(JsonObject p) {
		User u = find(s(p, "phone", ""), 2);
		if (u == null) {
			u = USERS.get(l(p, "userId", 0));
		}
		if (u == null || u.codes.isEmpty()) {
			return status(u != null && u.active ? REGISTERED : INVALID);
		}
		String code = s(p, "verifyId", "");
		int last = u.codes.size() - 1;
		if (!code.equals(u.codes.get(last))) {
			return status(u.codes.contains(code) ? NOT_LAST : AUTHCODE_ERROR);
		}
		if (System.currentTimeMillis() - u.codeTimes.get(last) > DAY) {
			return status(OUT_OF_DATE);
		}
		String password = s(p, "password", "");
		String nickname = s(p, "nickname", "");
		if (password.isEmpty()) {
			return status(PASSWORD_EMPTY);
		}
		if (nicknameTaken(nickname, u)) {
			return status(NICKNAME_EXISTS);
		}
		u.password = password;
		u.nickname = nickname;
		u.active = true;
		u.codes.clear();
		GuideServer.log("user " + u.id + " registered with phone " + u.phone);
		return withUser(u);
	}

	private static JsonObject registerMail(String email, String password, String nickname) {
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new GuideServer.Fail("邮箱格式不正确");
		}
		User u = find(email, 1);
		if (u != null && u.active) {
			return status(REGISTERED);
		}
		if (password.isEmpty()) {
			return status(PASSWORD_EMPTY);
		}
		if (nicknameTaken(nickname, u)) {
			return status(NICKNAME_EXISTS);
		}
		if (u == null) {
			u = add();
			u.email = email;
		}
		u.password = password;
		u.nickname = nickname;
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		u.token = new java.math.BigInteger(1, b).toString(16);
		u.tokenTime = System.currentTimeMillis();
		String link = "http://mobile.guide.example:8088/dms3/activate?token=" + u.token;
		OUTBOX.put(email, link);
		GuideServer.log("mail to " + email + ": activation link " + link);
		JsonObject r = status(NORMAL);
		r.addProperty("userId", u.id);
		return r;
	}

	/** GET of an activation link: marks the account active. */
	static String activate(String token) {
		synchronized (GuideServer.LOCK) {
			for (User u : USERS.values()) {
				if (token != null && token.equals(u.token)) {
					if (u.active) {
						return "账号已激活，请返回应用登录";
					}
					if (System.currentTimeMillis() - u.tokenTime > DAY) {
						return "激活链接已过期，请重新注册";
					}
					if (nicknameTaken(u.nickname, u)) {
						return "昵称已被使用，请重新注册";
					}
					u.active = true;
					GuideServer.log("user " + u.id + " activated " + u.email);
					return "激活成功，请返回应用登录";
				}
			}
			return "激活链接无效";
		}
	}

	/** 8418 head icon, 8419 nickname / gender / area. */
	private static JsonObject profile(int command, JsonObject p) {
		User u = USERS.get(l(p, "userId", 0));
		if (u == null || !u.active) {
			return status(INEXISTENCE);
		}
		if (command == 8418) {
			u.headIndex = i(p, "headIndex", u.headIndex);
			return withUser(u);
		}
		String nickname = s(p, "nickname", u.nickname);
		if (nicknameTaken(nickname, u)) {
			return status(NICKNAME_EXISTS);
		}
		u.nickname = nickname;
		u.gender = i(p, "gender", u.gender);
		u.areaName = p.has("areaName") ? s(p, "areaName") : u.areaName;
		return withUser(u);
	}
}
