/*
 * Holds a calendar date as epoch milliseconds plus the SimpleDateFormat that parses and prints it.
 * Every instance is built by formatting an epoch and parsing the text back, so the stored time is
 * cut to what the pattern can express. The result is then checked against range bounds kept on
 * DelugeDateTime. Static factories turn text into dates, printing goes through a cached string,
 * comparisons work by epoch against dates and date-times, and adding a time yields a
 * DelugeDateTime.
 */
package com.zoho.deluge.v2.core.object;

import com.zoho.deluge.v2.core.exception.ConstantException;
import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.object.operation.OperationReturnType;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;
import com.zoho.deluge.v2.core.object.util.DelugeObjectUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DelugeDate extends DelugeObject implements OperationUtil.AddOperation, OperationUtil.ComparisonOperation,
		OperationUtil.EqualsOperation, OperationUtil.TextComparable {

	public static final String UNIVERSAL_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Epoch milliseconds after the format round trip. Equality, hashing and ordering all use only
	 * this value, never the formatter.
	 */
	public Long epochTime;

	public SimpleDateFormat sdf;

	/**
	 * Cached output of getTextValue. It is transient, so after deserialization it is null and
	 * rebuilt on first use.
	 */
	protected transient String tempTextValue = null;
	
	/**
	 * Parse failures here report UNPARSABLE_DATE with the text and formatter. validate then
	 * rejects epochs outside the allowed range.
	 */
	private DelugeDate(String textValue, SimpleDateFormat sdf) {
		try {
			this.sdf = sdf;
			this.epochTime = sdf.parse(textValue).getTime();
		}
		catch (ParseException ex) {
			throw new ConstantException(ex, ConstantException.Type.UNPARSABLE_DATE, new Object[]{textValue, sdf});
		}
		validate();
	}
	
	/**
	 * Example: with pattern yyyy-MM-dd, an epoch at 15:30 formats to that day's text and parses
	 * back to midnight in the formatter's time zone, so the time of day is dropped.
	 */
	public DelugeDate(Long epochTime, SimpleDateFormat sdf) {
		this(sdf.format(new Date(epochTime)), sdf);
	}

	public void validate() {
		if(epochTime < DelugeDateTime.MIN_DATE_TIME || epochTime > DelugeDateTime.MAX_DATE_TIME)
			throw new ConstantException(ConstantException.Type.DATE_TIME_VALUE_CROSSES_VALID_LIMIT, new Object[]{epochTime});
	}

	/**
	 * Text starting with a quote is first passed through unQouteString. An empty string fails at
	 * charAt(0) with StringIndexOutOfBoundsException. The formatter is strict, so a day 30 in
	 * February is rejected rather than rolled over.
	 */
	public static DelugeDate getValueFromConstantText(String obj, String dateFormat, TimeZone timeZone) {
		if(obj.charAt(0) == '\'')
			obj = DelugeObjectUtil.unQouteString(obj);
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(timeZone);
		sdf.setLenient(false);
		return getValueFromConstantText(obj, sdf);
	}
	/**
	 * A parse failure here becomes DATE_FORMAT_ISSUE without the cause, unlike the constructor's
	 * UNPARSABLE_DATE.
	 */
	public static DelugeDate getValueFromConstantText(String obj, SimpleDateFormat sdf) {

		try {
			return new DelugeDate(sdf.parse(obj).getTime(), sdf);
		}
		catch (ParseException ex) {
			throw new ConstantException(ConstantException.Type.DATE_FORMAT_ISSUE);
		}
	}

	@Override
	public String getTextValue() {
		if(tempTextValue == null)
			tempTextValue = sdf.format(new Date(epochTime));
		return tempTextValue;
	}
	
	@Override
	public String toString() {
		return getTextValue();
	}
	
	@Override
	public int hashCode() {
		return epochTime.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof DelugeDate)
			return ((DelugeDate)obj).epochTime.equals(this.epochTime);
		return false;
	}
	
	@Override
	@OperationReturnType(inputClasses = {DelugeTime.class, DelugeText.class}, returnClasses = {DelugeDateTime.class, DelugeText.class})
	public DelugeObject add(Object rhs) {
		// Text is checked first and is called back through rhsAdd with this date, so the text
		// class builds the result.
		if(rhs instanceof DelugeText)
			return ((DelugeText)rhs).rhsAdd(this);
		if(rhs instanceof DelugeTime) {
			// The result pattern joins the date and time patterns with a literal T: yyyy-MM-dd
			// plus HH:mm:ss gives yyyy-MM-dd'T'HH:mm:ss. It keeps the date's time zone and strict
			// parsing, and the two epochs are summed.
			SimpleDateFormat s = new SimpleDateFormat(sdf.toPattern() + "'T'" + ((DelugeTime)rhs).sdf.toPattern());
			s.setTimeZone(sdf.getTimeZone());
			s.setLenient(false);
			return new DelugeDateTime(this.epochTime + ((DelugeTime)rhs).epochTime, s);
		}
		
		// Null is tested only after the type checks fail, so it reports the null-specific error
		// rather than the generic one.
		if(rhs == null)
			throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
		
		throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{"+"});
	}
	
	public Long getEpoch() {
		return epochTime;
	}
	
	@Override
	@OperationReturnType(inputClasses = {DelugeDateTime.class, DelugeDate.class}, returnClasses = DelugeBoolean.class)
	public DelugeObject lesserThan(Object rhs) {
		if(rhs == null)
			throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
		// Dates and date-times are both accepted and ordered by raw epoch, so a date and a
		// date-time with the same epoch compare as equal here.
		if(rhs instanceof DelugeDateTime || rhs instanceof DelugeDate)
			return compareTo((DelugeObject)rhs) < 0 ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
		throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
	}
	
	@Override
	@OperationReturnType(inputClasses = {DelugeDateTime.class, DelugeDate.class}, returnClasses = DelugeBoolean.class)
	public DelugeObject lesserThanEquals(Object rhs) {
		if(rhs == null)
			throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
		if(rhs instanceof DelugeDateTime || rhs instanceof DelugeDate)
			return compareTo((DelugeObject)rhs) <= 0 ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
		throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
	}
	
	@Override
	@OperationReturnType(inputClasses = {DelugeDateTime.class, DelugeDate.class}, returnClasses = DelugeBoolean.class)
	public DelugeObject greaterThan(Object rhs) {
		if(rhs == null)
			throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
		if(rhs instanceof DelugeDateTime || rhs instanceof DelugeDate)
			return compareTo((DelugeObject)rhs) > 0 ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
		throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
	}
	
	@Override
	@OperationReturnType(inputClasses = {DelugeDateTime.class, DelugeDate.class}, returnClasses = DelugeBoolean.class)
	public DelugeObject greaterThanEquals(Object rhs) {
		if(rhs == null)
			throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
		if(rhs instanceof DelugeDateTime || rhs instanceof DelugeDate)
			return compareTo((DelugeObject)rhs) >= 0 ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
		throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
	}
	
	public int compareTo(DelugeObject obj) {
		if(obj instanceof DelugeDateTime)
			return epochTime.compareTo(((DelugeDateTime)obj).getEpoch());
		if (obj instanceof DelugeDate) 
			return epochTime.compareTo(((DelugeDate)obj).epochTime);
		throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
	}
	
	@Override
	@OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
	public DelugeObject isEquals(Object rhs) {
		// Only another DelugeDate can be equal. A DelugeDateTime with the same epoch gives FALSE
		// here, even though compareTo returns 0.
		return rhs instanceof DelugeDate && ((DelugeDate) rhs).epochTime.equals(this.epochTime) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
	}

	@Override
	@OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
	public DelugeObject isNotEquals(Object rhs) {
		return rhs instanceof DelugeDate && ((DelugeDate) rhs).epochTime.equals(this.epochTime) ? DelugeBoolean.FALSE : DelugeBoolean.TRUE;
	}

	@Override
	public Long memSize()
	{
		// Reports a fixed 8 whatever the formatter or cached text hold.
		return 8L;
	}
}
