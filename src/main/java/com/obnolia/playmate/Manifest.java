/*
 * Declares a custom permission name as a string constant inside a nested permission class.
 */
package com.obnolia.playmate;

public final class Manifest {
    public static final class permission {
        /**
         * The BAIDU location service
         */ 
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
