/*
 * Integer codes sent to the server that mark a request's registration step, its login method and
 * the kind of identifier it uses.
 */
package com.obnolia.playmate.ui.user;

public class Variable {

	//传到服务器上的数据标志数据
			public static final int REGISTERTYPE_GET_AUTHCODE =1;
			public static final int REGISTERTYPE_REGISTER =2; 
			
			public static final int LOGINTYPE_MAIL =1;
			public static final int LOGINTYPE_PHONE =2;
			
			public static final int IDTYPE_MAIL = 1;
			public static final int IDTYPE_PHONE = 2;
			public static final int IDTYPE_ID = 3;
}
