/*
 * Infers by reflection which result classes an operator can produce from the possible classes of
 * its operands, by reading the OperationReturnType annotation on the operator's method. The nested
 * interfaces declare the annotated operator methods, along with the value and key-value iterator
 * contracts that collections such as TSHashMap implement. A unary method is looked up with no
 * parameters, and a binary one with a single Object parameter.
 */
package com.zoho.deluge.v2.core.object.operation;

import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class OperationUtil {

    /**
     * operandClasses2 is null for a unary operation. If either set contains DelugeObject, every
     * return class on rootClass's own method is added without checking operands. Otherwise, for
     * each left class that implements rootClass, a unary call with empty inputClasses adds the
     * return classes directly. A binary call adds them once for each pair of right class and input
     * class where the input class is assignable from the right class. For example, not on
     * NotOperation with {DelugeObject} adds DelugeBoolean.
     */
    public static final void loadOutputClasses(Class<?> rootClass, String method, Set<Class<?>> operandClasses1, Set<Class<?>> operandClasses2, Set<Class<?>> resultClasses) {
        try {
            if (operandClasses1.contains(DelugeObject.class) || (operandClasses2 != null && operandClasses2.contains(DelugeObject.class))) {
                Method m = operandClasses2 == null ? rootClass.getMethod(method) : rootClass.getMethod(method, Object.class);
                OperationReturnType ort = m.getAnnotation(OperationReturnType.class);
                resultClasses.addAll(Arrays.asList(ort.returnClasses()));
                return;
            }
            for (Class<?> c1 : operandClasses1) {
                if (rootClass.isAssignableFrom(c1)) {
                    Method m = operandClasses2 == null ? c1.getMethod(method) : c1.getMethod(method, Object.class);
                    OperationReturnType ort = m.getAnnotation(OperationReturnType.class);
                    if (ort.inputClasses().length == 0 && operandClasses2 == null) {
                        resultClasses.addAll(Arrays.asList(ort.returnClasses()));
                    } else {
                        for (Class<?> c2 : operandClasses2) {
                            // "this" c2 is of the operand type thats directly visible. ie., for 2*3, 3 is of Type
                            // DelugeNumber.class
                            for (Class<?> tempC : ort.inputClasses()) {
                                if (tempC.isAssignableFrom(c2)) {
                                    resultClasses.addAll(Arrays.asList(ort.returnClasses()));
                                }
                            }
                        }
                    }

                }
            }
        } catch (NoSuchMethodException ex) {
            // A missing method is rethrown as an unchecked exception with no message and no cause.
            throw new RuntimeException();
        }
    }
    
    /**
     * TSHashMap serves this and ValueIteratorOperation with one iterator class.
     */
    public static interface KeyValueIteratorOperation {

    	 DelugeKeyValueIterator getDelugeKeyValueIterator();

        /**
         * Each getNextKeyValue call consumes one entry, so hasNext must be true before every call.
         */
        public interface DelugeKeyValueIterator {
            boolean hasNext();
            Map.Entry<DelugeObject, DelugeObject> getNextKeyValue();
        }
    }

    public static interface ValueIteratorOperation {

        DelugeValueIterator getDelugeValueIterator();

        public interface DelugeValueIterator {
            boolean hasNext();

            DelugeObject getNextValue();
        }
    }
    
    /**
     * Declares no methods, so implementing it only tags a class.
     */
    public interface TextComparable {
        
    }

    /**
     * Lists two return classes, and loadOutputClasses adds both whenever it reads this annotation.
     */
    public interface AddOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = {DelugeText.class, DelugeNumber.class})
        DelugeObject add(Object operand);
    }
    
    /**
     * Declares no methods, so implementing it only tags a class.
     */
    public interface DotOperation {
        
    }

    
    /**
     * A single return class may be written without braces, as here.
     */
    public interface SubtractOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeNumber.class)
        DelugeObject subtract(Object operand);
    }

    
    public interface MultiplyDivideOperations {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeNumber.class)
        DelugeObject multiply(Object operand);
        
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeNumber.class)
        DelugeObject divide(Object operand);
    }
    
    /**
     * Each comparison lists DelugeBoolean as its only return class.
     */
    public interface ComparisonOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject greaterThan(Object operand);

        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject greaterThanEquals(Object operand);
        
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject lesserThan(Object operand);

        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject lesserThanEquals(Object operand);
    }

    public interface InOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject in(Object operand);

        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject notIn(Object operand);
    }

    public interface RHSInOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject rhsIn(Object operand);

        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject rhsNotIn(Object operand);
    }

    public interface ModuloOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeNumber.class)
        DelugeObject modulo(Object operand);
    }
    
    public interface EqualsOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject isEquals(Object operand);

        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject isNotEquals(Object operand);
    }

    /**
     * Takes no operand, so it matches the parameterless getMethod lookup used when operandClasses2
     * is null.
     */
    public interface NotOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        DelugeObject not();
    }

    /**
     * These methods return Object rather than DelugeObject, while their annotations still list
     * DelugeBoolean.
     */
    public interface AndOrOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        Object and(Object operand);

        @OperationReturnType(inputClasses = {}, returnClasses = DelugeBoolean.class)
        Object or(Object operand);
    }
    
    /**
     * Takes no operand, so it matches the parameterless getMethod lookup.
     */
    public interface NegativeOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = DelugeNumber.class)
        DelugeObject negative();
    }

    public interface RHSAddOperation {
        @OperationReturnType(inputClasses = {}, returnClasses = {DelugeText.class, DelugeNumber.class})
        DelugeObject rhsAdd(Object operand);
    }
}
