/*
 * Holds only constants, and the time zone is the only value worked out at run time.
 */
package com.zoho.deluge.v2.core.constant;

import java.util.TimeZone;

/**
 * Formats and time zone of the default expression engine built by ScriptUtil.getExpressionEngine.
 * The first pattern of each array is also the one values are printed with.
 */
public class ReusableConstants {

	public static final String[] APP_DATE_TIME_FORMAT = {"dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy HH:mm"};
	public static final String[] APP_DATE_FORMAT = {"dd-MMM-yyyy"};
	public static final String[] APP_TIME_FORMAT = {"HH:mm:ss", "HH:mm"};
	/**
	 * This is read once, when the class is initialised. A later change to the JVM default time
	 * zone does not reach this field.
	 */
	public static final TimeZone APP_TIME_ZONE = TimeZone.getDefault();

}
