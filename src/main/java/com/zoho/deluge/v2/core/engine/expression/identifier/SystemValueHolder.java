/*
 * A ValueHolder node whose children are computed rather than stored. It overrides the cursor-based
 * methods so that the segment the queue holds next names date, time or datetime, matched
 * case-insensitively. Reads build a new object from the current clock and the matching format.
 * Every write or return-type registration fails with a RuntimeException. Unlike the base class it
 * only peeks, so the segment is never consumed.
 */
package com.zoho.deluge.v2.core.engine.expression.identifier;

import com.zoho.deluge.v2.core.object.DelugeDate;
import com.zoho.deluge.v2.core.object.DelugeDateTime;
import com.zoho.deluge.v2.core.object.DelugeTime;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class SystemValueHolder extends ValueHolder {

	public static final String DATE = "date";
	public static final String TIME = "time";
	public static final String DATETIME  = "datetime";
	public static final String SYSTEM  = "system";
	
	SimpleDateFormat dateTimeFormat;
	SimpleDateFormat dateFormat;
	SimpleDateFormat timeFormat;

	public SystemValueHolder(SimpleDateFormat dateTimeFormat,SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
		this.dateTimeFormat = dateTimeFormat;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
	}
	
	@Override
	protected void setValue(CustomQueue q,DelugeObject value) {
		// Peek throws a RuntimeException when no segment is left, as for the bare path ["system"];
		// known names are refused too, only the message differs.
		switch(q.peek().toLowerCase()) {
		case DATE :
		case DATETIME:
		case TIME:
			throw new RuntimeException("Cannot set value for system variables");
		default:
			throw new RuntimeException(q.peek() + "is not a system variable");
		}
	}
	@Override
	protected void addReturnClasses(CustomQueue q,Set<Class<?>> retClass) {
		switch(q.peek().toLowerCase()) {
		case DATE :
		case DATETIME:
		case TIME:
			throw new RuntimeException("Cannot set value for system variables");
		default:
			throw new RuntimeException(q.peek() + "is not a system variable");
		}
	}
	
	@Override
	protected Set<Class<?>> getReturnClasses(CustomQueue q) {
		Set<Class<?>> returnTypes = new HashSet<Class<?>>();
		switch(q.peek().toLowerCase()) {
		case DATE :
			returnTypes.add(DelugeDate.class);	
			break;
		case DATETIME:
			returnTypes.add(DelugeDateTime.class);	
			break;
		case TIME:
			returnTypes.add(DelugeTime.class);	
			break;
		default:
			throw new RuntimeException(q.peek() + "is not a system variable");
		}
		return returnTypes;
	}
	
	@Override
	protected DelugeObject getValue(CustomQueue q) {
		// Each call reads System.currentTimeMillis(), so two reads of the same name return
		// distinct objects built at different moments.
		switch(q.peek().toLowerCase()) {
		case DATE :
			return new DelugeDate(System.currentTimeMillis(),dateFormat);
		case TIME:
			return new DelugeTime(System.currentTimeMillis(),timeFormat);
		case DATETIME:
			return new DelugeDateTime(System.currentTimeMillis(),dateTimeFormat);
		default:
			throw new RuntimeException(q.peek() + "is not a system variable");
		}
	}
	
}
