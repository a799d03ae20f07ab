/*
 * A value tree whose only entry at construction is a SystemValueHolder under the key "system",
 * built from the three given formats.
 */
package com.zoho.deluge.v2.core.engine.expression.identifier;

import java.text.SimpleDateFormat;

public class CompleteValueHolder extends ValueHolder{

	public CompleteValueHolder(SimpleDateFormat dateTimeFormat, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
		SystemValueHolder svh = new SystemValueHolder(dateTimeFormat,dateFormat,timeFormat);
		addSubValues(new String[] {SystemValueHolder.SYSTEM},svh);
	}
	
}
