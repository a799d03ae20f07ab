/*
 * Parses literal constants into Deluge objects, evaluates unary and binary operators, and works
 * out which classes an operator can produce. Operators are dispatched to operation interfaces that
 * the operand objects implement, and the engine adds null and error handling around each one. Each
 * type-inference method hands the same interface and a method name to
 * OperationUtil.loadOutputClasses and collects every class that can result. The constructor builds
 * date, time and date-time parsers in one time zone. The first parser of each kind goes to the
 * value holder that stores variable values and their classes, and function lookups are delegated
 * to the supplied FunctionEngine.
 */
package com.zoho.deluge.v2.core.engine.expression;

import com.zoho.deluge.v2.core.engine.expression.function.FunctionDetail;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionEngine;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionIdentifier;
import com.zoho.deluge.v2.core.engine.expression.identifier.CompleteValueHolder;
import com.zoho.deluge.v2.core.engine.expression.identifier.ValueHolder;
import com.zoho.deluge.v2.core.exception.ConstantException;
import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.DelugeDate;
import com.zoho.deluge.v2.core.object.DelugeDateTime;
import com.zoho.deluge.v2.core.object.DelugeFile;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.DelugeTime;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;
import com.zoho.deluge.v2.core.object.util.DelugeObjectUtil;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class ExpressionEngineImpl implements ExpressionEngine {

    /**
     * These fallback patterns are tried only after the configured parsers fail. They run from the
     * longest form, with milliseconds and a zone offset, down to hours and minutes only, because
     * the first pattern that parses decides the result.
     */
    public final static String[] UNIVERSAL_DATE_TIME_FORMAT = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm"};
    public final static String[] UNIVERSAL_DATE_FORMAT = {"yyyy-MM-dd"};
    public final static String[] UNIVERSAL_TIME_FORMAT = {"HH:mm:ss.SSS", "HH:mm:ss", "HH:mm"};

    /**
     * Each array holds one parser per configured pattern, in the caller's order. Index 0 is the
     * primary format, so every array must have at least one entry.
     */
    private final SimpleDateFormat[] dateTimeFormat;
    private final SimpleDateFormat[] dateFormat;
    private final SimpleDateFormat[] timeFormat;
    /**
     * Applied to the configured parsers when they are built, and passed with the universal
     * patterns, which are plain strings and carry no zone.
     */
    private final TimeZone timeZone;

    /**
     * Keyed by variable path; it holds both runtime values and the class sets used for type
     * inference.
     */
    private ValueHolder valueHolder;
    private FunctionEngine functionEngine;

    /**
     * Each format array must be non-null and non-empty, because its length is read and element 0
     * is handed to the value holder; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public ExpressionEngineImpl(FunctionEngine functionEngine, String[] dateTimeFormat, String[] dateFormat, String[] timeFormat, TimeZone timeZone) {
        this.timeZone = timeZone;
        this.functionEngine = functionEngine;
        this.dateTimeFormat = new SimpleDateFormat[dateTimeFormat.length];
        this.timeFormat = new SimpleDateFormat[timeFormat.length];
        this.dateFormat = new SimpleDateFormat[dateFormat.length];

        // One counter is reused for all three loops and reset before each, so parser i always
        // matches pattern i.
        int i = 0;
        for (String eachFormat : dateTimeFormat) this.dateTimeFormat[i++] = DelugeObjectUtil.getDateFormat(eachFormat, this.timeZone);
        i = 0;
        for (String eachFormat : dateFormat) this.dateFormat[i++] = DelugeObjectUtil.getDateFormat(eachFormat, this.timeZone);
        i = 0;
        for (String eachFormat : timeFormat) this.timeFormat[i++] = DelugeObjectUtil.getDateFormat(eachFormat, this.timeZone);

        // Only the primary parser of each kind reaches the value holder; the others are used just
        // for parsing single-quoted constants.
        valueHolder = new CompleteValueHolder(this.dateTimeFormat[0], this.dateFormat[0], this.timeFormat[0]);
    }

    @Override
    public DelugeObject getConstantValue(String constantString) {
        if (constantString.length() > 0) {
            if (constantString.charAt(0) == '"') {
                return DelugeText.getValueFromConstantText(constantString);
            } else if (constantString.charAt(0) == '\'') {
                return getSingleQouteConstantValue(constantString);
            } else if ((constantString.charAt(0) >= '0' && constantString.charAt(0) <= '9') || (constantString.charAt(0) == '-' && constantString.charAt(1) >= '0' && constantString.charAt(1) <= '9')) {
                return DelugeNumber.getValueFromConstantText(constantString);
            } else if ("true".equalsIgnoreCase(constantString) || "false".equalsIgnoreCase(constantString)) {
                return DelugeBoolean.getValueFromConstantText(constantString);
            } else if ("null".equalsIgnoreCase(constantString)) {
                return null;
            }
        }
        // Reached for the empty string and for anything that matches no branch, such as "abc" or
        // "-x".
        throw new ConstantException(ConstantException.Type.INVALID_DATA_FOUND);
    }

    @Override
    public Class<?> getConstantValueReturnType(String constantString) {
        DelugeObject c = getConstantValue(constantString);
        return c == null ? DelugeObject.class : c.getClass();
    }

    @Override
    public Class<?> getReturnTypeForName(String returnTypeName) {
        switch (returnTypeName.toLowerCase()) {
            case "number": return DelugeNumber.class;
            case "text": return DelugeText.class;
            case "file": return DelugeFile.class;
            case "boolean": return DelugeBoolean.class;
            default: return null;
        }
    }

    // Tries date-time, then time, then date; configured formats before the universal ones.
    private DelugeObject getSingleQouteConstantValue(String constantString) {
        // The quotes are removed first so the parsers see only the date or time text.
        constantString = DelugeObjectUtil.unQouteString(constantString);
        DelugeObject returnObject = null;

        // Configured parsers already carry the time zone, so this overload takes none; the
        // universal calls that follow pass timeZone explicitly.
        returnObject = DelugeObjectUtil.getDateObject(DelugeDateTime.class, constantString, dateTimeFormat);
        if (returnObject == null) {
            returnObject = DelugeObjectUtil.getDateObject(DelugeDateTime.class, constantString, UNIVERSAL_DATE_TIME_FORMAT, timeZone);
        }
        if (returnObject == null) {
            returnObject = DelugeObjectUtil.getDateObject(DelugeTime.class, constantString, timeFormat);
        }
        if (returnObject == null) {
            returnObject = DelugeObjectUtil.getDateObject(DelugeTime.class, constantString, UNIVERSAL_TIME_FORMAT, timeZone);
        }
        if (returnObject == null) {
            returnObject = DelugeObjectUtil.getDateObject(DelugeDate.class, constantString, dateFormat);
        }
        if (returnObject == null) {
            returnObject = DelugeObjectUtil.getDateObject(DelugeDate.class, constantString, UNIVERSAL_DATE_FORMAT, timeZone);
        }
        // All six attempts returned null: three kinds, each with configured and universal
        // patterns.
        if (returnObject == null) {
            throw new ConstantException(ConstantException.Type.DATE_TIME_FORMAT_ISSUE);
        }
        return returnObject;
    }

    /**
     * Returns the same primary parser instance that the constructor gave to the value holder.
     */
    public SimpleDateFormat getTimeFormat() {
        return timeFormat[0];
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat[0];
    }

    public SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat[0];
    }

    @Override
    public DelugeObject performUnaryOperation(String operation, DelugeObject value) {
        // A null operand is rejected before the operator is examined, so "!" and "-" both fail
        // with the null-value error.
        if (value == null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
        switch (operation) {
            case "!": if (value instanceof OperationUtil.NotOperation) return ((OperationUtil.NotOperation) value).not();
            else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
            case "-": if (value instanceof OperationUtil.NegativeOperation) return ((OperationUtil.NegativeOperation) value).negative();
            else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
        }
        // Reached only for operator strings other than "!" and "-", and throws a bare
        // RuntimeException.
        throw new RuntimeException();
    }

    @Override
    public DelugeObject performBinaryOperation(String operation, DelugeObject lhsValue, DelugeObject rhsValue) {
        switch (operation) {
            // A null left operand is not an AddOperation, so with a right operand that implements
            // RHSAddOperation it is passed to rhsAdd as null.
            case "+": if (lhsValue instanceof OperationUtil.AddOperation) return ((OperationUtil.AddOperation)lhsValue).add(rhsValue);
                else if (rhsValue instanceof OperationUtil.RHSAddOperation) return ((OperationUtil.RHSAddOperation)rhsValue).rhsAdd(lhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            // For "-" and the operators after it there is no right-hand fallback; a null right
            // operand reaches the left operand's method unchanged.
            case "-": if (lhsValue instanceof OperationUtil.SubtractOperation) return ((OperationUtil.SubtractOperation)lhsValue).subtract(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            case "*": if (lhsValue instanceof OperationUtil.MultiplyDivideOperations) return ((OperationUtil.MultiplyDivideOperations)lhsValue).multiply(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            case "/": if (lhsValue instanceof OperationUtil.MultiplyDivideOperations) return ((OperationUtil.MultiplyDivideOperations)lhsValue).divide(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            case "%": if (lhsValue instanceof OperationUtil.ModuloOperation) return ((OperationUtil.ModuloOperation)lhsValue).modulo(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            case "<=": if (lhsValue instanceof OperationUtil.ComparisonOperation) return ((OperationUtil.ComparisonOperation)lhsValue).lesserThanEquals(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            case "<": if (lhsValue instanceof OperationUtil.ComparisonOperation) return ((OperationUtil.ComparisonOperation)lhsValue).lesserThan(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            case ">=": if (lhsValue instanceof OperationUtil.ComparisonOperation) return ((OperationUtil.ComparisonOperation)lhsValue).greaterThanEquals(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            case ">": if (lhsValue instanceof OperationUtil.ComparisonOperation) return ((OperationUtil.ComparisonOperation)lhsValue).greaterThan(rhsValue);
                else if (lhsValue != null && rhsValue != null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
            // "is", "=" and "==" behave the same. A null left side is handled here and gives TRUE
            // only when the right side is also null; a non-null left side passes a possibly null
            // right side to isEquals.
            case "is":
            case "=":
            case "==": if (lhsValue == null) {
                return rhsValue == null ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
            } else if (lhsValue instanceof OperationUtil.EqualsOperation) {
                return ((OperationUtil.EqualsOperation) lhsValue).isEquals(rhsValue);
            } else {
                throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
            }
            // The exact inverse of the equality case: null against null gives FALSE, and null
            // against a value gives TRUE.
            case "!=":if (lhsValue == null) {
                return rhsValue == null ? DelugeBoolean.FALSE : DelugeBoolean.TRUE;
            } else if (lhsValue instanceof OperationUtil.EqualsOperation) {
                return ((OperationUtil.EqualsOperation) lhsValue).isNotEquals(rhsValue);
            } else {
                throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
            }
            // Unlike equality, a null left side is rejected at once. Otherwise the left
            // InOperation is tried before the right operand's RHSInOperation.
            case "in": if (lhsValue == null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
                else if (lhsValue instanceof OperationUtil.InOperation) return ((OperationUtil.InOperation)lhsValue).in(rhsValue);
                else if (rhsValue instanceof OperationUtil.RHSInOperation) return ((OperationUtil.RHSInOperation)rhsValue).rhsIn(lhsValue);
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
            case "not in": if (lhsValue == null) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION_ON_NULL_VALUE);
                else if (lhsValue instanceof OperationUtil.InOperation) return ((OperationUtil.InOperation)lhsValue).notIn(rhsValue);
                else if (rhsValue instanceof OperationUtil.RHSInOperation) return ((OperationUtil.RHSInOperation)rhsValue).rhsNotIn(lhsValue);
                else throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
            // Any operator string not listed above throws UNSUPPORTED_OPERATION carrying the
            // operator text.
            default: throw new ExpressionException(ExpressionException.Type.UNSUPPORTED_OPERATION, new Object[]{operation});
        }
    }

    @Override
    public Set<Class<?>> getUnaryOperationReturnType(String operation, Set<Class<?>> valueClasses) {
        Set<Class<?>> outputClasses = new HashSet<>();
        switch (operation) {
            case "!": OperationUtil.loadOutputClasses(OperationUtil.NotOperation.class, "not", valueClasses, null, outputClasses);
                    break;
            case "-": OperationUtil.loadOutputClasses(OperationUtil.NegativeOperation.class, "negative", valueClasses, null, outputClasses);
                    break;
            // Operators other than "!" and "-" throw a bare RuntimeException, as in
            // performUnaryOperation.
            default: throw new RuntimeException();
        }
        if (outputClasses.isEmpty()) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
        else return outputClasses;
    }

    @Override
    public Set<Class<?>> getBinaryOperationReturnType(String operation, Set<Class<?>> lhsClasses, Set<Class<?>> rhsClasses) {
        Set<Class<?>> outputClasses = new HashSet<>();
        switch (operation) {
            case "+": OperationUtil.loadOutputClasses(OperationUtil.AddOperation.class, "add", lhsClasses, rhsClasses, outputClasses);
                    OperationUtil.loadOutputClasses(OperationUtil.RHSAddOperation.class, "rhsAdd", rhsClasses, lhsClasses, outputClasses);
                    break;
            case "-": OperationUtil.loadOutputClasses(OperationUtil.SubtractOperation.class, "subtract", lhsClasses, rhsClasses, outputClasses);
                    break;
            case "*": OperationUtil.loadOutputClasses(OperationUtil.MultiplyDivideOperations.class, "multiply", lhsClasses, rhsClasses, outputClasses);
                    break;
            case "/": OperationUtil.loadOutputClasses(OperationUtil.MultiplyDivideOperations.class, "divide", lhsClasses, rhsClasses, outputClasses);
                    break;
            case "%": OperationUtil.loadOutputClasses(OperationUtil.ModuloOperation.class, "modulo", lhsClasses, rhsClasses, outputClasses);
                    break;
            case "<=": OperationUtil.loadOutputClasses(OperationUtil.ComparisonOperation.class, "lesserThanEquals", lhsClasses, rhsClasses, outputClasses);
                    break;
            case "<": OperationUtil.loadOutputClasses(OperationUtil.ComparisonOperation.class, "lesserThan", lhsClasses, rhsClasses, outputClasses);
                    break;
            case ">=": OperationUtil.loadOutputClasses(OperationUtil.ComparisonOperation.class, "greaterThanEquals", lhsClasses, rhsClasses, outputClasses);
                    break;
            case ">": OperationUtil.loadOutputClasses(OperationUtil.ComparisonOperation.class, "greaterThan", lhsClasses, rhsClasses, outputClasses);
                    break;
            case "is":
            case "=":
            // Equality always yields DelugeBoolean without checking the operand classes, because
            // evaluation can return a boolean even for a null left side.
            case "==": outputClasses.add(DelugeBoolean.class);
                    break;
            case "!=": outputClasses.add(DelugeBoolean.class);
                    break;
            case "in": OperationUtil.loadOutputClasses(OperationUtil.InOperation.class, "in", lhsClasses, rhsClasses, outputClasses);
                    OperationUtil.loadOutputClasses(OperationUtil.RHSInOperation.class, "rhsIn", rhsClasses, lhsClasses, outputClasses);
                    break;
            case "not in": OperationUtil.loadOutputClasses(OperationUtil.InOperation.class, "notIn", lhsClasses, rhsClasses, outputClasses);
                    OperationUtil.loadOutputClasses(OperationUtil.RHSInOperation.class, "rhsNotIn", rhsClasses, lhsClasses, outputClasses);
                    break;
            // "&&" and "||" are typed through AndOrOperation.
            case "&&": OperationUtil.loadOutputClasses(OperationUtil.AndOrOperation.class, "and", lhsClasses, rhsClasses, outputClasses);
                    break;
            case "||": OperationUtil.loadOutputClasses(OperationUtil.AndOrOperation.class, "or", lhsClasses, rhsClasses, outputClasses);
                    break;

            default: throw new ExpressionException(ExpressionException.Type.UNSUPPORTED_OPERATION, new Object[]{operation});
        }
    // An empty set means no operand class pairing supports the operator, so type checking fails
    // here rather than during evaluation.
    if (outputClasses.isEmpty()) throw new ExpressionException(ExpressionException.Type.CANNOT_PERFORM_OPERATION, new Object[]{operation});
        else return outputClasses;
    }

    @Override
    public boolean returnTrueOrFalse(DelugeObject obj) {
        // The test is identity against the two shared constants, so null or any other object,
        // including a separate DelugeBoolean instance, throws EXPECTING_BOOLEAN_VALUE.
        if (obj == DelugeBoolean.TRUE) return true;
        else if (obj == DelugeBoolean.FALSE) return false;
        else throw new ExpressionException(ExpressionException.Type.EXPECTING_BOOLEAN_VALUE);
    }

    @Override
    public FunctionDetail getFunction(FunctionIdentifier fi) {
        // Existence is checked before retrieval, so an unknown identifier fails with
        // FUNCTION_NOT_FOUND and the function name.
        if (functionEngine.hasFunctionDetails(fi)) {
            return functionEngine.getFunctionDetails(fi);
        } else {
            throw new ExpressionException(ExpressionException.Type.FUNCTION_NOT_FOUND, new Object[]{fi.functionName});
        }
    }

    @Override
    public FunctionEngine getFunctionEngine() {
        return functionEngine;
    }

    @Override
    public void setVariableReturnType(String[] variablePath, Set<Class<?>> returnTypes) {
        // Only the class set is recorded; no value is stored.
        valueHolder.addReturnClasses(variablePath, returnTypes);
    }

    @Override
    public Set<Class<?>> getVariableReturnType(String[] variablePath) {
        return valueHolder.getReturnClasses(variablePath);
    }

    @Override
    public void setVariableValue(String[] variablePath, Object value) {
        // The value's runtime class is recorded as its single return class, with
        // DelugeObject.class for null, so type lookups agree with the stored value.
        Set<Class<?>> returnTypes = new HashSet<>();
        returnTypes.add(value == null ? DelugeObject.class : value.getClass());
        valueHolder.addReturnClasses(variablePath, returnTypes);
        // The cast means value must be a DelugeObject or null; by the time it runs, the class set
        // has already been added.
        valueHolder.setValue(variablePath, (DelugeObject) value);
    }

    @Override
    public Object getVariableValue(String[] variablePath) {
        return valueHolder.getValue(variablePath);
    }

    @Override
    public boolean hasFunctionPackageName(String packageName) {
        return functionEngine.hasPackageName(packageName);
    }

    @Override
    public boolean hasFunction(FunctionIdentifier fi) {
        // Any ExpressionException raised during lookup is treated as "not found", so this returns
        // false instead of propagating it.
        try {
            getFunction(fi);
            return true;
        } catch (ExpressionException ex) {
            return false;
        }
    }

}
