/*
 * Wraps a script boolean as one of two shared objects, TRUE and FALSE, and converts other values
 * into them. Text must read true or false, ignoring case. Numbers map zero to FALSE and anything
 * else to TRUE. Other input throws a DelugeException. The not and equality operations return the
 * shared objects, while and/or hand back a plain Java boolean result.
 */
package com.zoho.deluge.v2.core.object;

import com.zoho.deluge.v2.core.exception.DelugeException;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.object.operation.OperationReturnType;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.logging.Logger;

public class DelugeBoolean extends DelugeObject implements OperationUtil.NotOperation, OperationUtil.EqualsOperation,
		OperationUtil.AndOrOperation {
	private static final long serialVersionUID = 1274670621630911435L;
	public static final Logger LOGGER = Logger.getLogger(DelugeBoolean.class.getName());
	public static final String DISPLAY_NAME = "'boolean'";
	
	/**
	 * The constructor is private, so every result this class produces is one of these two shared
	 * objects.
	 */
	public static final DelugeBoolean TRUE = new DelugeBoolean(true);
	public static final DelugeBoolean FALSE = new DelugeBoolean(false);

	public static final String TRUE_TEXT = "true";
	public static final String FALSE_TEXT = "false";

	public final boolean value;
	
	private DelugeBoolean(boolean b) {
		this.value = b;
	}

	
	/**
	 * Matching ignores case, so "TRUE" and "False" both convert. Null or any other text, such as
	 * "yes", throws.
	 */
	public static DelugeBoolean getValueFromConstantText(String obj) {
		if(TRUE_TEXT.equalsIgnoreCase(obj))
			return TRUE;
		else if(FALSE_TEXT.equalsIgnoreCase(obj))
			return FALSE;
		
		throw new DelugeException(true, null, DelugeException.Type.INCOMPATIBLE_TYPE_CONVERSION,
				new Object[]{obj, DISPLAY_NAME});
	}
	
	/**
	 * Example: Integer 0 and 0.0 give FALSE, while 2.5 and -1 give TRUE. A String goes through the
	 * text rules. Null and other types throw.
	 */
	public static DelugeBoolean getValueFromJavaObject(Object obj) {
		if(obj instanceof Boolean)
			return (Boolean)obj ? TRUE : FALSE;
		else if(obj instanceof String)
			return getValueFromConstantText((String)obj);
		else if(obj instanceof Number)
			return ((Number)obj).doubleValue() == 0 ? FALSE : TRUE;
		throw new DelugeException(true, null, DelugeException.Type.INCOMPATIBLE_TYPE_CONVERSION,
				new Object[]{obj, DISPLAY_NAME});
	}
	
	/**
	 * Script objects are matched differently from Java ones. DelugeText goes by its text and
	 * DelugeNumber by equality with DelugeNumber.ZERO. The exception is built with false as its
	 * first argument instead of true.
	 */
	public static DelugeBoolean getValueFromDelugeObject(Object obj) {
		if(obj instanceof DelugeText)
			return getValueFromConstantText(((DelugeText)obj).getTextValue());
		else if(obj instanceof DelugeNumber)
			return obj.equals(DelugeNumber.ZERO) ? FALSE : TRUE;
		else if(obj instanceof DelugeBoolean)
			return (DelugeBoolean)obj;
		throw new DelugeException(false, null, DelugeException.Type.INCOMPATIBLE_TYPE_CONVERSION,
				new Object[]{obj, DISPLAY_NAME});
	}
	
	@Override
	public String toString() {
		return getTextValue();
	}
	
	@Override
	public String getTextValue() {
		return value ? TRUE_TEXT : FALSE_TEXT;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only the wrapped value is compared, and hashCode's 1 or 0 agrees with this.
		return (obj instanceof DelugeBoolean && ((DelugeBoolean)obj).value == this.value);
	}
	
	@Override
	public int hashCode() {
		return value ? 1 : 0;
	}
	
	@Override
	@OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
	public DelugeObject not() {
		return value ? FALSE : TRUE;
	}
	
	@Override
	@OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
	public DelugeObject isEquals(Object rhs) {
		// A text right-hand side hands the comparison to DelugeText, so the text class decides how
		// the two compare.
		if(rhs instanceof DelugeText)
			return ((DelugeText)rhs).isEquals(this);
		return equals(rhs) ? TRUE : FALSE;
	}
	
	@Override
	@OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
	public DelugeObject isNotEquals(Object rhs) {
		if(rhs instanceof DelugeText)
			return ((DelugeText)rhs).isNotEquals(this);
		return equals(rhs) ? FALSE : TRUE;
	}
	
	@Override
	@OperationReturnType(inputClasses = DelugeBoolean.class, returnClasses = DelugeBoolean.class)
	public Object and(Object rhs) {
		// Non-boolean operands, null included, raise DelugeExecutionException. The result is
		// autoboxed to java.lang.Boolean rather than returned as TRUE or FALSE.
		if(rhs instanceof DelugeBoolean)
			return this.value && ((DelugeBoolean) rhs).value;

		throw new DelugeExecutionException("Invalid datatype", null);
	}
	
	@Override
	@OperationReturnType(inputClasses = DelugeBoolean.class, returnClasses = DelugeBoolean.class)
	public Object or(Object rhs) {
		if(rhs instanceof DelugeBoolean)
			return this.value || ((DelugeBoolean) rhs).value;

		throw new DelugeExecutionException("Invalid datatype", null);
	}
	
	@Override
	public Long memSize()
	{
		// Reports a fixed 8 whatever the value.
		return 8L;
	}
}
