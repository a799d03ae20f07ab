/*
 * Abstract source of app-level settings: date, time and date-time formats, time zone, data center
 * and environment, each as a string.
 */
package com.zoho.deluge.v2.core.engine.expression;

public abstract class AppInterface{

	public abstract String getDateFormat();

	public abstract String getTimeFormat();

	public abstract String getDateTimeFormat();

	public abstract String getAppTimeZone();

	public abstract String getDataCenter();

	public abstract String getEnvironment();

}
