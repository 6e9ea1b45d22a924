/*
 * Key names and fixed values shared by request building and reply parsing. HttpPostCommand puts
 * COMMAND_PARAM and PLATFORMTYPE_PARAM (with value PLATFORMTYPE_ANDROID) into every POST body. It
 * adds PARAM only when params exist. The status, command, result and message keys name fields of
 * the server reply that fill the matching Response fields.
 */
package com.obnolia.playmate.core.config;

public class CommandConstants {
	//服务端返回状态（Response 对应的status）
	public static final String STATUS_RESPONSE_PARAM = "status";
	
	//服务端返回命令（Response 对应的command）
	public static final String COMMAND_PARAM = "command";
	
	//服务端返回结果（Response 对应的result）
	public static final String RESULT_RESPONSE_PARAM = "result";
	
	//服务器返回消息（Response 对应的message）
	public static final String MESSAGE_RESPONSE_PARAM = "message";
	
	//请求参数E
	public static final String PARAM = "param";
	
	//客户端平台类型E
	public static final String PLATFORMTYPE_PARAM = "platformType";
	
	//platformType参数值得含义
	public static final String PLATFORMTYPE_ANDROID = "android";

	/**
	 * The values from here on are literal key strings. The constant AIRPORTSHUTTLR holds
	 * airportShuttleGrade, so search by value, not by name, when tracing where a key is used.
	 */
	public static final String GUIDESERVICE = "guideServiceGrade";

	public static final String NORMALSIGHTS = "normalSights";

	public static final String AIRPORTSHUTTLR = "airportShuttleGrade";

	public static final String ACCOMMODATION = "accommodationGrade";

	public static final String TRAVELCAR = "travelCarGrade";

	public static final String DINING = "diningGrade";
	
	public static final String TYPE_GRADE = "type";
	
	public static final String TYPE_FEEDBACK = "feedbackType";

	public static final String TELEPHONE = "telephone";

	public static final String CONTENT = "content";
	
	public static final String PHONE_NUM = "phone";
	
	public static final String VERIFY_ID = "verifyId";
	
	public static final String LASTTIME = "lastTime";
	
	/**
	 * These id, paging and map keys are plain strings with no defaults, matched by exact spelling
	 * wherever they are looked up.
	 */
	public static final String ITINERARYZIPS = "itineraryZips";
	public static final String MEMBER_TYPE = "memberType";
	public static final String MEMBER_ID = "memberId";
	public static final String GROUP_ID = "groupId";
	public static final String TOURGROUP_ID = "tourGroupId";
	public static final String ITINERARY_ID = "itineraryId";
	public static final String COUNTPERPAGE = "countPerPage";
	public static final String PAGE_ID = "pageId";
	public static final String MAP = "map";
}
