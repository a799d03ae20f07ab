/*
 * A read-only store that answers only two-segment paths of the form system.<name>, with both
 * segments matched case-insensitively and the name being date, time or datetime. Reads return a
 * new date or time object built from the current clock and the matching format. Writes of values
 * or return types to those names throw VARIABLE_CANNOT_BE_UPDATED. Any other path shape throws
 * VARIABLE_PATH_DOES_NOT_EXIST, so a caller that catches these failures can go on to other stores.
 */
package com.zoho.deluge.v2.core.engine.expression.identifier;

import com.zoho.deluge.v2.core.exception.VariableException;
import com.zoho.deluge.v2.core.object.DelugeDate;
import com.zoho.deluge.v2.core.object.DelugeDateTime;
import com.zoho.deluge.v2.core.object.DelugeTime;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class SystemVariableStore implements ValueStore{

	public static final String SYSTEM  = "system";
	public static final String DATE = "date";
	public static final String TIME = "time";
	public static final String DATETIME  = "datetime";
	
	SimpleDateFormat dateTimeFormat;
	SimpleDateFormat dateFormat;
	SimpleDateFormat timeFormat;

	public SystemVariableStore(SimpleDateFormat dateTimeFormat,SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
		this.dateTimeFormat = dateTimeFormat;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
	}

	@Override
	public Set<Class<?>> getVariableReturnType(String[] path) {
		// ["System","DATE"] passes this check, while ["date"] or ["system","date","x"] fails the
		// length test and ends at the final throw.
		if (path.length == 2 && path[0].equalsIgnoreCase(SYSTEM)) {
			Set<Class<?>> returnTypes = new HashSet<Class<?>>();
			switch (path[1].toLowerCase()) {
			case DATE:
				returnTypes.add(DelugeDate.class);
				break;
			case TIME:
				returnTypes.add(DelugeTime.class);
				break;
			case DATETIME:
				returnTypes.add(DelugeDateTime.class);
				break;
			default:
				// An unknown name under system, such as system.year, throws
				// VARIABLE_DOES_NOT_EXIST; setVariableReturnType and getValue do the same.
				throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
			}
			return returnTypes;
		}
		throw new VariableException(VariableException.Type.VARIABLE_PATH_DOES_NOT_EXIST);
	}
	
	@Override
	public Set<Class<?>> setVariableReturnType(String[] path, Set<Class<?>> returnType) {
		if (path.length == 2 && path[0].equalsIgnoreCase(SYSTEM)) {
			switch (path[1].toLowerCase()) {
			case DATE:
			case TIME:
			case DATETIME:				
				throw new VariableException(VariableException.Type.VARIABLE_CANNOT_BE_UPDATED);
			default:
				throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);	
			}
		}		
		throw new VariableException(VariableException.Type.VARIABLE_PATH_DOES_NOT_EXIST);
	}

	@Override
	public DelugeObject getValue(String[] path) {
		if (path.length == 2 && path[0].equalsIgnoreCase(SYSTEM)) {
			switch (path[1].toLowerCase()) {
			case DATE:
				return new DelugeDate(System.currentTimeMillis(),dateFormat);
			case TIME:
				return new DelugeTime(System.currentTimeMillis(),timeFormat);
			case DATETIME:
				return new DelugeDateTime(System.currentTimeMillis(),dateTimeFormat);
			default:
				throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
			}
		}
		throw new VariableException(VariableException.Type.VARIABLE_PATH_DOES_NOT_EXIST);
	}

	@Override
	public DelugeObject setValue(String[] path, DelugeObject value) {
		if (path.length == 2 && path[0].equalsIgnoreCase(SYSTEM)) {
			switch (path[1].toLowerCase()) {
			case DATE:
			case TIME:
			case DATETIME:				
				throw new VariableException(VariableException.Type.VARIABLE_CANNOT_BE_UPDATED);
			// Unlike the other three methods, an unknown name under system reports a missing path
			// here rather than a missing variable.
			default:
				throw new VariableException(VariableException.Type.VARIABLE_PATH_DOES_NOT_EXIST);
			}
		}
		throw new VariableException(VariableException.Type.VARIABLE_PATH_DOES_NOT_EXIST);
	}

	@Override
	public String getUniversalName(String[] path) {
		// Returns null for every path without throwing, system names included.
		return null;
	}
	
}
