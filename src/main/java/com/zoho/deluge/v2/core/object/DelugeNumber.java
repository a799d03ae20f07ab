/*
 * Represents a script number as a BigDecimal stripped of trailing zeros, plus a flag that records
 * whether the number was written or computed with a fractional part, so that 1.0 keeps its text
 * 1.0 while 1 prints as 1. Factory methods convert constant text, Java numbers and other script
 * values, and the constructors run validate unless the two-argument form gets false. Arithmetic,
 * comparison and equality operators take the right operand as Object, build a new instance for
 * each numeric result, and report null or unsupported operands through ExpressionException.
 */
package com.zoho.deluge.v2.core.object;

import com.zoho.deluge.v2.core.exception.ConstantException;
import com.zoho.deluge.v2.core.exception.DelugeException;
import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.exception.SuperDelugeException;
import com.zoho.deluge.v2.core.object.operation.OperationReturnType;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Logger;

import static com.zoho.deluge.v2.core.exception.ConstantException.Type.UNSUPPORTED_NUMBER;
import static com.zoho.deluge.v2.core.exception.DelugeException.Type.INCOMPATIBLE_TYPE_CONVERSION;
import static com.zoho.deluge.v2.core.exception.DelugeException.Type.NUMBER_IS_TOO_LARGE;
import static com.zoho.deluge.v2.core.exception.ExpressionException.Type.CANNOT_PERFORM_OPERATION;
import static com.zoho.deluge.v2.core.exception.ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE;
import static com.zoho.deluge.v2.core.exception.ExpressionException.Type.DIVIDE_BY_ZERO;
import static com.zoho.deluge.v2.core.exception.ExpressionException.Type.MATHEMATICALY_INVALID;
import static com.zoho.deluge.v2.core.exception.ExpressionException.Type.MODULO_BY_ZERO;
import static com.zoho.deluge.v2.core.object.DelugeBoolean.FALSE;
import static com.zoho.deluge.v2.core.object.DelugeBoolean.TRUE;

public class DelugeNumber extends DelugeObject
                    implements
                        OperationUtil.NegativeOperation,
                        OperationUtil.AddOperation,
                        OperationUtil.SubtractOperation,
                        OperationUtil.MultiplyDivideOperations,
                        OperationUtil.ModuloOperation,
                        OperationUtil.ComparisonOperation,
                        OperationUtil.EqualsOperation,
                        OperationUtil.TextComparable {

    private static final long serialVersionUID = -5331448874675854885L;
    public static final Logger LOGGER = Logger.getLogger(DelugeNumber.class.getName());

    public static final String DISPLAY_NAME = "'number'";
    public static final DelugeNumber ZERO = new DelugeNumber(BigDecimal.ZERO);
    public static final DelugeNumber ONE = new DelugeNumber(BigDecimal.ONE);
    protected final BigDecimal deciVal;
    /**
     * Set from the input before stripping, either from a dot in the text or from a positive
     * BigDecimal scale; 2.50 stays flagged even though its stored value is 2.5.
     */
    boolean hasDecimalValue = false; // decimal means real numbers

    private DelugeNumber (String numberString) {
        // Stripping gives each value a single representation, so 1.50 and 1.5 are equal under
        // equals and give the same hashCode.
        this.deciVal = new BigDecimal(numberString).stripTrailingZeros();
        this.hasDecimalValue = numberString.contains(".");
        validate();
    }

    private DelugeNumber (BigDecimal numberValue) {
        this(numberValue, true);
    }

    private DelugeNumber (BigDecimal numberValue, boolean validate) {
        // The scale is read before stripping, so 1.5 + 1.5 = 3.0 (scale 1) is flagged and prints
        // as 3.0, while 2 + 3 has scale 0 and prints as 5.
        this.hasDecimalValue = numberValue.scale() > 0;
        this.deciVal = numberValue.stripTrailingZeros();
        if (validate) this.validate();
    }

    public static DelugeNumber getValueFromConstantText (String constantString) {
        try {
            // Leading or trailing dots, as in .5 or 5., are refused here even though BigDecimal
            // would parse them.
            if(constantString.startsWith(".") || constantString.endsWith(".")){
                throw new ConstantException(UNSUPPORTED_NUMBER);
            }
            return new DelugeNumber(constantString);
        } catch (SuperDelugeException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new DelugeException(true, ex, INCOMPATIBLE_TYPE_CONVERSION, new Object[]{constantString, DISPLAY_NAME});
        }
    }

    /**
     * Only Long, Integer, Double and BigDecimal are accepted; any other type, or null, raises
     * INCOMPATIBLE_TYPE_CONVERSION.
     */
    public static DelugeNumber getValueFromJavaObject (Object obj) {
        // Long
        if (obj instanceof Long) {
            obj = BigDecimal.valueOf((long)obj);
        }
        // Integer
        else if (obj instanceof Integer) {
            obj = new BigDecimal((int)obj);
        }
        // Double
        else if (obj instanceof Double) {
            // valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1 rather
            // than its exact binary value, and 2.0 keeps scale 1 and prints as 2.0; NaN or
            // infinity makes valueOf throw NumberFormatException.
            obj = BigDecimal.valueOf((double)obj);
        }

        if (obj instanceof BigDecimal) {
            return new DelugeNumber((BigDecimal)obj);
        }
        throw new DelugeException(true, null, INCOMPATIBLE_TYPE_CONVERSION, new Object[]{obj, DISPLAY_NAME});
    }

    public static DelugeNumber getValueFromDelugeObject (Object obj) {
        if (obj instanceof DelugeNumber) {
            return (DelugeNumber)obj;
        }

        // Text goes straight to the string constructor, so unlike getValueFromConstantText it
        // accepts .5, and a NumberFormatException from bad text escapes without being wrapped.
        if (obj instanceof DelugeText) {
            // process as a string constant
            return new DelugeNumber(((DelugeText)obj).getTextValue());
        }

        if (obj instanceof DelugeBoolean) {
            // True maps to the shared constant 1 and false to the shared constant 0.
            return ((DelugeBoolean)obj).value? ONE: ZERO;
        }

        throw new DelugeException(false, null, INCOMPATIBLE_TYPE_CONVERSION, new Object[]{obj, DISPLAY_NAME});
    }

    public String toString () {
        return getTextValue();
    }

    @Override
    public String getTextValue () {
        final var s = this.deciVal.toPlainString();
        // A flagged value gets .0 appended when stripping removed every fractional digit: parsed
        // 3.00 prints as 3.0, while parsed 3.25 prints as 3.25.
        if (hasDecimalValue)
        return s.indexOf('.')>=0? s: (s+".0");
        return this.deciVal.toPlainString();
    }

    public boolean equals (final Object obj) {
        return obj instanceof DelugeNumber &&
               this.deciVal.equals(((DelugeNumber)obj).deciVal);
    }

    public int hashCode () {
        return this.deciVal.hashCode();
    }

    public int compareTo (DelugeObject obj) {
        if (obj instanceof DelugeNumber) {
            DelugeNumber d = (DelugeNumber)obj;
            // BigDecimal.compareTo ignores scale, so the ordering is purely numeric.
            return this.deciVal.compareTo(d.deciVal);
        }
        throw new ExpressionException(CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = {DelugeNumber.class, DelugeText.class}, returnClasses = {DelugeNumber.class, DelugeText.class})
    public DelugeObject add (Object rhs) {
        if (rhs instanceof DelugeNumber)
            return new DelugeNumber(
                this.deciVal.add(
                    ((DelugeNumber)rhs).deciVal
                )
            );

        // Any other operand that supports a right-hand add decides the result itself and receives
        // this number as the left operand.
        if (rhs instanceof OperationUtil.RHSAddOperation) {
            return ((OperationUtil.RHSAddOperation)rhs).rhsAdd(this);
        }

        // Null is checked only after the instanceof tests, which null never passes.
        if (rhs == null) {
            throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        }
        throw new ExpressionException(CANNOT_PERFORM_OPERATION, new Object[]{"+"});
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeNumber.class)
    public DelugeObject subtract (Object rhs) {
        if (rhs instanceof DelugeNumber)
            return new DelugeNumber(
                this.deciVal.subtract(
                    ((DelugeNumber)rhs).deciVal
                )
            );
        if (rhs == null)
            throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        throw new ExpressionException(CANNOT_PERFORM_OPERATION, new Object[]{"+"});
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeNumber.class)
    public DelugeObject multiply (Object rhs) {
        if (rhs == null) throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);

        if (rhs instanceof DelugeNumber)
            return new DelugeNumber(
                this.deciVal.multiply(
                    ((DelugeNumber)rhs).deciVal
                )
            );

        throw new ExpressionException(CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeNumber.class)
    public DelugeObject divide (Object rhs) {
        try {
            if (rhs == null) throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);

            if (!(rhs instanceof DelugeNumber)) {
                throw new ExpressionException(CANNOT_PERFORM_OPERATION);
            }

            // The quotient is rounded half up to 6 decimal places, so 1/3 gives 0.333333 and 2/3
            // gives 0.666667; because the result has scale 6 it is always flagged, so 4/2 prints
            // as 2.0.
            return new DelugeNumber(
                this.deciVal.divide(
                    ((DelugeNumber)rhs).deciVal,
                    6,
                    RoundingMode.HALF_UP
                )
            );

        } catch (ArithmeticException e) {
            // The exception's message selects the script error: the message / by zero maps to
            // DIVIDE_BY_ZERO, and any other message maps to MATHEMATICALY_INVALID.
            switch (e.getMessage()) {
                case "/ by zero": {
                    throw new ExpressionException(DIVIDE_BY_ZERO);
                }
                case "Non-terminating decimal expansion; no exact representable decimal result.": {
                    throw new ExpressionException(MATHEMATICALY_INVALID);
                }
                default: {
                    throw new ExpressionException(MATHEMATICALY_INVALID);
                }
            }
        }
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeNumber.class)
    public DelugeObject modulo(Object rhs) {
        try {
            if (rhs == null) throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);

            if (!(rhs instanceof DelugeNumber)) {
                throw new ExpressionException(CANNOT_PERFORM_OPERATION);
            }

            // remainder keeps the sign of the dividend and also works on fractions: -7 % 3 gives
            // -1 and 7.5 % 2 gives 1.5.
            return new DelugeNumber(
                this.deciVal.remainder(
                    ((DelugeNumber)rhs).deciVal
                )
            );

        } catch (ArithmeticException e) {
            // Both zero-divisor messages map to MODULO_BY_ZERO; any other message maps to
            // MATHEMATICALY_INVALID.
            switch (e.getMessage()) {
                case "Division by zero":
                case "Division undefined": {
                    throw new ExpressionException(MODULO_BY_ZERO);
                }
                default: {
                    throw new ExpressionException(MATHEMATICALY_INVALID);
                }
            }
        }
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeBoolean.class)
    public DelugeObject lesserThan (Object rhs) {
        // The four ordering comparisons share this shape: null gives the null-operand error, a
        // non-number gives CANNOT_PERFORM_OPERATION, and numbers are compared by value regardless
        // of scale.
        if (rhs == null) throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);

        if (rhs instanceof DelugeNumber) {
            return this.compareTo((DelugeObject)rhs) < 0 ? TRUE : FALSE;
        }

        throw new ExpressionException(CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeBoolean.class)
    public DelugeObject lesserThanEquals (Object rhs) {
        if (rhs == null) throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);

        if (rhs instanceof DelugeNumber) {
            return this.compareTo((DelugeObject)rhs) <= 0 ? TRUE : FALSE;
        }

        throw new ExpressionException(CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeBoolean.class)
    public DelugeObject greaterThan (Object rhs) {
        if (rhs == null) throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);

        if (rhs instanceof DelugeNumber) {
            return 0 < this.compareTo((DelugeObject)rhs) ? TRUE : FALSE;
        }

        throw new ExpressionException(CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = DelugeNumber.class, returnClasses = DelugeBoolean.class)
    public DelugeObject greaterThanEquals (Object rhs) {
        if (rhs == null) throw new ExpressionException(CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);

        if (rhs instanceof DelugeNumber) {
            return 0 <= this.compareTo((DelugeObject)rhs) ? TRUE : FALSE;
        }

        throw new ExpressionException(CANNOT_PERFORM_OPERATION);
    }

    @Override
    @OperationReturnType(inputClasses = {DelugeObject.class}, returnClasses = {DelugeBoolean.class})
    public DelugeObject isEquals (Object rhs) {
        try {

            // A comparison with text is decided by the text side, which receives this number as
            // its operand.
            if (rhs instanceof DelugeText) {
                return ((DelugeText)rhs).isEquals(this);
            }

            if (rhs instanceof DelugeObject) {
                // For a non-number, compareTo throws and the catch turns that into FALSE instead
                // of an error; null and objects that are not script values also give FALSE.
                return this.compareTo((DelugeObject)rhs) == 0 ? TRUE : FALSE;
            }
        } catch (Exception ex) {
            return FALSE;
        }

        return FALSE;
    }

    @Override
    @OperationReturnType(inputClasses = {DelugeObject.class}, returnClasses = {DelugeBoolean.class})
    public DelugeObject isNotEquals (Object rhs) {
        try {

            if (rhs instanceof DelugeText) {
                return ((DelugeText)rhs).isNotEquals(this);
            }

            if (rhs instanceof DelugeObject) {
                // Mirrors isEquals: any failure or unsupported operand gives TRUE.
                return this.compareTo((DelugeObject)rhs) == 0 ? FALSE : TRUE;
            }
        } catch (Exception ex) {
            return TRUE;
        }
        return TRUE;
    }

    /**
     * Runs after stripping. A scale of 0 means a whole number with no trailing zeros, and such a
     * number must fit in a long. Any other scale, including the negative scale of a stripped 1000,
     * only needs to give a finite double. Breaking either bound raises UNSUPPORTED_NUMBER.
     */
    private void validate () {
        this.deciVal.setScale(6, RoundingMode.HALF_UP);
        try {
            if (this.deciVal.scale() == 0) {
                // Throws ArithmeticException outside the long range, for example for
                // 9223372036854775809.
                this.deciVal.longValueExact();
            }
            else {
                Double b = this.deciVal.doubleValue();
                if (b.isInfinite() || b.isNaN()) {
                    throw new ArithmeticException("Very large or invalid decimal number found");
                }
            }
        } catch (ArithmeticException ex) {
            throw new ConstantException(UNSUPPORTED_NUMBER);
        }
    }

    /**
     * Digits beyond a double's precision are rounded away; only an infinite result is refused, as
     * NUMBER_IS_TOO_LARGE.
     */
    public Double getDecimalValue() {
        double d = this.deciVal.doubleValue();
        if (d == Double.NEGATIVE_INFINITY || d == Double.POSITIVE_INFINITY)
        throw new DelugeException(false, null, NUMBER_IS_TOO_LARGE, null);

        return d;
    }

    @Override
    @OperationReturnType(inputClasses = {}, returnClasses = DelugeNumber.class)
    public DelugeObject negative () {
        // The result is validated again, so negating -9223372036854775808 fails with
        // UNSUPPORTED_NUMBER because the result no longer fits in a long.
        return new DelugeNumber(this.deciVal.negate());
    }

    /**
     * Both exact conversions throw ArithmeticException for a fractional value such as 2.5, or for
     * a value outside the target range; getIntegerValue fails for 3000000000.
     */
    public long getLongValue () {
        return this.deciVal.longValueExact();
    }

    public int getIntegerValue () {
        return this.deciVal.intValueExact();        
    }

    @Override
    public Long memSize () {
        // Reports 0 for every number, whatever its value.
        return 0L;
    }
}
