/*
 * Holds a script time-of-day value as milliseconds within one day, together with the formatter
 * used to parse and print it. Construction always goes from text through the formatter, so a value
 * is normalized to what the pattern can show and then checked to lie within a single day.
 * Comparisons and equality use the millisecond count, while the text form is formatted once and
 * cached. Adding a date merges the two formatters and millisecond counts into a date-time, and
 * adding text delegates to the text type.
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

/**
 * Class for type 'time'
 *
 */
public class DelugeTime extends DelugeObject implements OperationUtil.AddOperation, OperationUtil.ComparisonOperation,
        OperationUtil.EqualsOperation, OperationUtil.TextComparable {

    public static final String UNIVERSAL_TIME_FORMAT = "HH:mm:ss.SSS";
    /**
     * 24 * 60 * 60 * 1000 milliseconds; the exclusive upper bound for epochTime.
     */
    public static final long ONE_DAY_IN_MS = 86400000L;
    public Long epochTime;
    public SimpleDateFormat sdf;
    /**
     * Filled on the first call to getTextValue and not refreshed if epochTime or sdf change
     * afterwards; being transient, it is rebuilt after deserialization.
     */
    protected transient String tempTextValue = null;

    /**
     * Formats the millis and parses the result back, so the stored value keeps only what the
     * pattern shows; with pattern HH:mm in a UTC formatter, 45296789 (12:34:56.789) becomes
     * 45240000 (12:34).
     */
    public DelugeTime(Long epochTime, SimpleDateFormat sdf) {
        this(sdf.format(new Date(epochTime)), sdf);
    }

    /**
     * The formatter is kept by reference, not copied; a parse failure is reported with both the
     * text and the formatter.
     */
    private DelugeTime(String textValue, SimpleDateFormat sdf) {
        try {
            this.sdf = sdf;
            this.epochTime = this.sdf.parse(textValue).getTime();
        } catch (ParseException ex) {
            throw new ConstantException(ex, ConstantException.Type.UNPARSABLE_TIME, new Object[]{textValue, this.sdf});
        }
        validate();
    }

    /**
     * Accepts 0 up to 86399999 inclusive; anything outside one day, including a negative value,
     * throws.
     */
    public void validate() {
        if (!(epochTime >= 0 && epochTime < ONE_DAY_IN_MS)) {
            throw new ConstantException(ConstantException.Type.DATE_TIME_VALUE_CROSSES_VALID_LIMIT, new Object[]{epochTime});
        }
    }

    /**
     * Gets value from constant string
     *
     * @param obj string
     * @param dateFormat format
     * @param timeZone TimeZone
     * @return DelugeTime
     */
    public static DelugeTime getValueFromConstantText(String obj, String dateFormat, TimeZone timeZone) {
        // A leading single quote marks a quoted constant, which is unquoted before parsing.
        if (obj.charAt(0) == '\'') {
            obj = DelugeObjectUtil.unQouteString(obj);
        }
        // Non-lenient parsing rejects out-of-range fields such as hour 25 instead of rolling them
        // into the next day.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(timeZone);
        sdf.setLenient(false);
        return getValueFromConstantText(obj, sdf);
    }

    /**
     * Gets value from string
     *
     * @param obj string
     * @param sdf SimpleDateFormatter
     * @return DelugeTime
     */
    public static DelugeTime getValueFromConstantText(String obj, SimpleDateFormat sdf) {
        // The text is parsed here and the constructor formats and parses it again, so the result
        // is normalized the same way as with the long constructor.
        try {
            return new DelugeTime(sdf.parse(obj).getTime(), sdf);
        } catch (ParseException ex) {
            throw new ConstantException(ConstantException.Type.DATE_FORMAT_ISSUE);
        }
    }

    @Override
    public String getTextValue() {
        if (tempTextValue == null) {
            tempTextValue = sdf.format(new Date(this.epochTime));
        }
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
        return (obj instanceof DelugeTime) && (((DelugeTime) obj).epochTime.equals(this.epochTime));
    }

    /**
     * Text on the right delegates to its rhsAdd, giving this time's text followed by the text.
     */
    @Override
    @OperationReturnType(inputClasses = {DelugeDate.class, DelugeText.class}, returnClasses = {DelugeDateTime.class, DelugeText.class})
    public DelugeObject add(Object rhs) {
        if (rhs instanceof DelugeText) {
            return ((DelugeText) rhs).rhsAdd(this);
        } else if (rhs instanceof DelugeDate) {
            // The combined pattern is the date pattern, a literal T, then the time pattern, and it
            // takes the date's time zone; for example dd-MM-yyyy and HH:mm give
            // dd-MM-yyyy'T'HH:mm.
            SimpleDateFormat s = new SimpleDateFormat(((DelugeDate) rhs).sdf.toPattern() + "'T'" + sdf.toPattern());
            s.setTimeZone(((DelugeDate) rhs).sdf.getTimeZone());
            s.setLenient(false);
            // The two millisecond counts are summed: a date at epoch D plus 09:30 in a UTC
            // formatter (34200000) gives D + 34200000.
            return new DelugeDateTime(((DelugeDate) rhs).epochTime + epochTime, s);
        } else if (rhs == null) {
            throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        } else {
            throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{"+"});
        }
    }

    /**
     * Gets epoch value
     *
     * @return epoch long
     */
    public Long getEpoch() {
        return epochTime;
    }

    /**
     * Each comparison rejects null with its own error, accepts only another time, and compares the
     * millisecond counts through compareTo.
     */
    @Override
    @OperationReturnType(inputClasses = DelugeTime.class, returnClasses = DelugeBoolean.class)
    public DelugeObject lesserThan(Object rhs) {
        if (rhs == null) {
            throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        }
        if (rhs instanceof DelugeTime) {
            return (compareTo((DelugeObject) rhs) < 0) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
        }
        throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = DelugeTime.class, returnClasses = DelugeBoolean.class)
    public DelugeObject lesserThanEquals(Object rhs) {
        if (rhs == null) {
            throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        }
        if (rhs instanceof DelugeTime) {
            return (compareTo((DelugeObject) rhs) <= 0) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
        }
        throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = DelugeTime.class, returnClasses = DelugeBoolean.class)
    public DelugeObject greaterThan(Object rhs) {
        if (rhs == null) {
            throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        }
        if (rhs instanceof DelugeTime) {
            return (compareTo((DelugeObject) rhs) > 0) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
        }
        throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = DelugeTime.class, returnClasses = DelugeBoolean.class)
    public DelugeObject greaterThanEquals(Object rhs) {
        if (rhs == null) {
            throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        }
        if (rhs instanceof DelugeTime) {
            return (compareTo((DelugeObject) rhs) >= 0) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
        }
        throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
    }

    /**
     * Compares only the millisecond counts, so two times with different patterns but the same
     * value compare as equal.
     */
    public int compareTo(DelugeObject obj) {
        if (obj instanceof DelugeTime) {
            return this.epochTime.compareTo(((DelugeTime) obj).getEpoch());
        }
        throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION);
    }

    /**
     * Unlike text, equality here needs another time with the same millisecond count, so a text
     * with the same wording is not equal; isNotEquals is the exact negation, so null gives true.
     */
    @Override
    @OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
    public DelugeObject isEquals(Object rhs) {
        return (rhs instanceof DelugeTime && (((DelugeTime) rhs).epochTime.equals(this.epochTime))) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    }

    @Override
    @OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
    public DelugeObject isNotEquals(Object rhs) {
        return (rhs instanceof DelugeTime && (((DelugeTime) rhs).epochTime.equals(this.epochTime))) ? DelugeBoolean.FALSE : DelugeBoolean.TRUE;
    }

    @Override
    public Long memSize() {
        return 0L;
    }
}
