/*
 * Holds a date-time as epoch milliseconds together with the SimpleDateFormat that parses and
 * prints it. Building from an epoch formats it and parses the text back, so precision finer than
 * the pattern is dropped. The result is then validated against MIN_DATE_TIME and MAX_DATE_TIME,
 * bounds that DelugeDate also uses. Static factories turn script text into instances and
 * getTextValue prints through a cached string. Comparisons order date-times and dates by epoch,
 * while equality accepts only date-times.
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

public class DelugeDateTime extends DelugeObject implements OperationUtil.ComparisonOperation,
		OperationUtil.EqualsOperation, OperationUtil.TextComparable {

	/**
	 * Lower bound checked by validate both here and in DelugeDate; the upper bound is the largest
	 * long.
	 */
	public static final Long MIN_DATE_TIME = -62135789400000L;
	public static final Long MAX_DATE_TIME = Long.MAX_VALUE;
	
	public static final String DISPLAY_NAME = "'date-time'";

	/**
	 * Epoch milliseconds, the only value used by equals, hashCode and the comparisons.
	 */
	protected Long epochTime;

	/**
	 * Formatter that both fixed the stored precision and prints the text. getSDF hands out this
	 * same object.
	 */
	protected SimpleDateFormat sdf;

	/**
	 * Lazily built text. It is transient, so it is null after deserialization and rebuilt on first
	 * print.
	 */
	protected transient String tempTextValue = null;

	/**
	 * Parse failures report UNPARSABLE_DATE_TIME with the text and formatter.
	 */
	private DelugeDateTime(String textValue, SimpleDateFormat sdf) {
		try {
			this.sdf = sdf;
			this.epochTime = sdf.parse(textValue).getTime();
		}
		catch (ParseException ex) {
			throw new ConstantException(ex, ConstantException.Type.UNPARSABLE_DATE_TIME, new Object[]{textValue, sdf});
		}
		validate();
	}
	
	/**
	 * Example: with pattern yyyy-MM-dd'T'HH:mm, an epoch 45 seconds past a minute prints without
	 * the seconds and parses back to the start of that minute.
	 */
	public DelugeDateTime(Long epochTime, SimpleDateFormat sdf) {
		this(sdf.format(new Date(epochTime)), sdf);
		validate();
	}

	public void validate() {
		if(epochTime < MIN_DATE_TIME || epochTime > MAX_DATE_TIME)
			throw new ConstantException(ConstantException.Type.DATE_TIME_VALUE_CROSSES_VALID_LIMIT, new Object[]{epochTime});
	}

	/**
	 * Text starting with a quote is first passed through unQouteString, and empty input fails at
	 * charAt(0). Parsing is strict and uses the given time zone.
	 */
	public static DelugeDateTime getValueFromConstantText(String obj, String dateFormat, TimeZone timeZone) {
		if(obj.charAt(0) == '\'')
			obj = DelugeObjectUtil.unQouteString(obj);
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(timeZone);
		sdf.setLenient(false);
		return getValueFromConstantText(obj, sdf);
	}
	/**
	 * Parse failures become DATE_FORMAT_ISSUE without the cause.
	 */
	public static DelugeDateTime getValueFromConstantText(String obj, SimpleDateFormat sdf) {

		try {
			return new DelugeDateTime(sdf.parse(obj).getTime(), sdf);
		}
		catch (ParseException ex) {
			throw new ConstantException(ConstantException.Type.DATE_FORMAT_ISSUE);
		}
	}

	public Long getEpoch() {
		return epochTime;
	}

	public SimpleDateFormat getSDF() {
		return sdf;
	}
	
	@Override
	public String toString() {
		return getTextValue();
	}

	@Override
	public String getTextValue() {
		if(tempTextValue == null)
			tempTextValue = sdf.format(new Date(epochTime));
		return tempTextValue;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof DelugeDateTime)
			return ((DelugeDateTime)obj).epochTime.equals(this.epochTime);
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the low 32 bits of the epoch, so equal epochs give equal hashes, in line with
		// equals.
		return epochTime.intValue();
	}

	/**
	 * A DelugeDate operand is also ordered by its epoch, so a date-time at a date's exact epoch
	 * compares as 0. Other types throw.
	 */
	public int compareTo(DelugeObject obj) {
		if(obj instanceof DelugeDateTime)
			return epochTime.compareTo(((DelugeDateTime)obj).getEpoch());
		if (obj instanceof DelugeDate) 
			return epochTime.compareTo(((DelugeDate)obj).epochTime);
		throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
	}

	@Override
	@OperationReturnType(inputClasses = {DelugeDateTime.class, DelugeDate.class}, returnClasses = DelugeBoolean.class)
	public DelugeObject lesserThan(Object rhs) {
		// Null gets its own error before the type check, and each of the four comparisons follows
		// this same pattern.
		if(rhs == null)
			throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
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
	
	@Override
	@OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
	public DelugeObject isEquals(Object rhs) {
		// Only a DelugeDateTime can match, so a DelugeDate with the same epoch is unequal here
		// although compareTo gives 0.
		return rhs instanceof DelugeDateTime && ((DelugeDateTime) rhs).epochTime.equals(this.epochTime) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
	}

	@Override
	@OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
	public DelugeObject isNotEquals(Object rhs) {
		return rhs instanceof DelugeDateTime && ((DelugeDateTime) rhs).epochTime.equals(this.epochTime) ? DelugeBoolean.FALSE : DelugeBoolean.TRUE;
	}
	
	@Override
	public Long memSize()
	{
		// Reports a fixed 8 whatever the formatter or cached text hold.
		return 8L;
	}
}
