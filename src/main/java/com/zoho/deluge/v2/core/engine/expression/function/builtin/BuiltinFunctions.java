/*
 * A registry of builtin functions, filled once during class initialization by reading the
 * annotated public fields of CommonFunctions and TextFunctions through reflection. For each
 * annotated field, loadFunction turns the annotation into a list of argument slots and registers a
 * BuiltinFunctionDetails per name and per kind in a static map keyed by FunctionIdentifier,
 * recording package names along the way. After initialization nothing writes to either collection,
 * and the FunctionEngine queries only read them.
 */
package com.zoho.deluge.v2.core.engine.expression.function.builtin;

import com.zoho.deluge.v2.core.engine.expression.function.FunctionDetail;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionEngine;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionHolder;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionHolderAnnotation;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionIdentifier;
import com.zoho.deluge.v2.core.exception.DelugeAdminException;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.expression.FunctionExpression;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BuiltinFunctions implements FunctionEngine {

    /**
     * These are the package names seen while loading, added even for a function then rejected as a
     * duplicate. loadFunction passes a null package for every function, so this set holds null.
     */
    private static final Set<String> PACKAGE_NAMES;
    /**
     * Keys compare through FunctionIdentifier.equals, so a key with count -1 matches lookups of
     * any count for the same kind, package and name.
     */
    private static final Map<FunctionIdentifier, FunctionDetail> FUNCTION_MAPPING;

    static {
        // Both collections are created before the loads because loadFunctionDetail writes to them.
        PACKAGE_NAMES = new HashSet<>();
        FUNCTION_MAPPING = new HashMap<>();
        // An exception from loading escapes this initializer, so the first use of the class fails
        // with ExceptionInInitializerError and later uses fail with NoClassDefFoundError.
        loadFunction(CommonFunctions.class);
        loadFunction(TextFunctions.class);
    }

    private static void loadFunctionDetail(FunctionDetail functionDetail) {
        FunctionIdentifier functionIdentifier = functionDetail.getFunctionIdenttifier();
        PACKAGE_NAMES.add(functionIdentifier.getPackageName());
        // The duplicate check goes through equals, so a -1 count clashes with any same-kind,
        // same-package, same-name function whatever its count. loadFunction wraps this exception
        // in DelugeAdminException.
        if (FUNCTION_MAPPING.containsKey(functionIdentifier)) {
            throw new DelugeExecutionException("Could not load the function as already a function exist like this::" + functionIdentifier, null);
        }
        FUNCTION_MAPPING.put(functionIdentifier, functionDetail);
    }

    /**
     * Each name is resolved with Class.forName. Repeated names collapse into one set entry, and an
     * unknown name throws ClassNotFoundException.
     */
    private static Set<Class<?>> getClassesBasedOnName(String[] className) throws ClassNotFoundException {
        Set<Class<?>> returnTypeClass = new HashSet<>();
        for (String eachReturnType : className) {
            returnTypeClass.add(Class.forName(eachReturnType));
        }
        return returnTypeClass;
    }

    /**
     * Any failure, such as an unknown class name, becomes a RuntimeException carrying it, which the
     * catch in loadFunction does not handle.
     */
    private static Class<?>[] getClasses(String[] input) {
        try {
            // The output keeps the input order, one class per name.
            Class<?>[] output = new Class[input.length];
            for (int i = 0; i < input.length; i++) {
                output[i] = Class.forName(input[i]);
            }
            return output;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static void loadFunction(Class<?> cls) {
        // getFields returns public fields only, inherited ones included, and unannotated fields
        // are skipped. field.get(null) below reads the value as a static field.
        for (Field field : cls.getFields()) {
            FunctionHolderAnnotation annotationDetails = field.getAnnotation(FunctionHolderAnnotation.class);
            if (annotationDetails != null) {
                try {
                    final Class<?>[] returnTypeClass = annotationDetails.returnClass();
                    final int argumentCount = annotationDetails.argumentCount();
                    // This one slot list and the return array are shared by every detail
                    // registered for this field.
                    List<Class<?>[]> argumentClasses = new ArrayList<>();
                    // Slots fill the list in order. A slot with neither argumentN nor
                    // argumenttextN takes any object, so later slots keep their index. Only six
                    // slots are read.
                    if (argumentCount >= 1) {
                        // A non-empty argument1 wins over argumenttext1, and the text form is
                        // resolved by class name. The later slots follow the same rule.
                        if(annotationDetails.argument1().length > 0) {
                            argumentClasses.add(annotationDetails.argument1());
                        }
                        else if(annotationDetails.argumenttext1().length > 0) {
                            argumentClasses.add(getClasses(annotationDetails.argumenttext1()));
                        }
                        else {
                            argumentClasses.add(new Class<?>[] {Object.class});
                        }
                    }
                    // Example: with argumentCount 2 and only argumenttext1 set, slot 1 holds the
                    // resolved classes and slot 2 becomes {Object.class}. A count of 0 or -1 adds
                    // no slots at all.
                    if (argumentCount >= 2) {
                        if(annotationDetails.argument2().length > 0) {
                            argumentClasses.add(annotationDetails.argument2());
                        }
                        else if(annotationDetails.argumenttext2().length > 0) {
                            argumentClasses.add(getClasses(annotationDetails.argumenttext2()));
                        }
                        else {
                            argumentClasses.add(new Class<?>[] {Object.class});
                        }
                    }
                    if (argumentCount >= 3) {
                        if(annotationDetails.argument3().length > 0) {
                            argumentClasses.add(annotationDetails.argument3());
                        }
                        else if(annotationDetails.argumenttext3().length > 0) {
                            argumentClasses.add(getClasses(annotationDetails.argumenttext3()));
                        }
                        else {
                            argumentClasses.add(new Class<?>[] {Object.class});
                        }
                    }
                    if (argumentCount >= 4) {
                        if(annotationDetails.argument4().length > 0) {
                            argumentClasses.add(annotationDetails.argument4());
                        }
                        else if(annotationDetails.argumenttext4().length > 0) {
                            argumentClasses.add(getClasses(annotationDetails.argumenttext4()));
                        }
                        else {
                            argumentClasses.add(new Class<?>[] {Object.class});
                        }
                    }
                    if (argumentCount >= 5) {
                        if(annotationDetails.argument5().length > 0) {
                            argumentClasses.add(annotationDetails.argument5());
                        }
                        else if(annotationDetails.argumenttext5().length > 0) {
                            argumentClasses.add(getClasses(annotationDetails.argumenttext5()));
                        }
                        else {
                            argumentClasses.add(new Class<?>[] {Object.class});
                        }
                    }
                    if (argumentCount >= 6) {
                        if(annotationDetails.argument6().length > 0) {
                            argumentClasses.add(annotationDetails.argument6());
                        }
                        else if(annotationDetails.argumenttext6().length > 0) {
                            argumentClasses.add(getClasses(annotationDetails.argumenttext6()));
                        }
                        else {
                            argumentClasses.add(new Class<?>[] {Object.class});
                        }
                    }
                    // each name is registered both as an applied and as a plain function
                    for (String name : annotationDetails.names()) {
                        // Example: names {isText, isString} with count 1 give four entries, istext
                        // and isstring each applied and plain, all with a null package and one
                        // slot. A second field reusing either name with count 1 would throw.
                        loadFunctionDetail(
                                new BuiltinFunctionDetails(returnTypeClass, true, null, name, argumentCount, argumentClasses, (FunctionHolder) field.get(null)));
                        loadFunctionDetail(
                                new BuiltinFunctionDetails(returnTypeClass, false, null, name, argumentCount, argumentClasses, (FunctionHolder) field.get(null)));
                    }
                } catch (IllegalArgumentException | IllegalAccessException | DelugeExecutionException e) {
                    // Only these types are wrapped. A RuntimeException from getClasses, or a
                    // ClassCastException from a field that is not a FunctionHolder, passes through
                    // unwrapped.
                    throw new DelugeAdminException("Error while loading builtin functions", e);
                }
            }
        }
    }

    @Override
    public boolean hasPackageName(String packageName) {
        // Every load here passes a null package, so only null answers true.
        return PACKAGE_NAMES.contains(packageName);
    }

    @Override
    public FunctionDetail getFunctionDetails(FunctionIdentifier functionIdentifier) {
        // HashMap.get returns null when nothing matches, unlike EmptyFunctionEngine, which throws.
        return FUNCTION_MAPPING.get(functionIdentifier);
    }

    @Override
    public void validateFunction(FunctionIdentifier functionIdentifier, FunctionExpression functionExpression, Object functionCallContext) {

    }

    @Override
    public boolean hasFunctionDetails(FunctionIdentifier functionIdentifier) {
        // This uses the same matching as getFunctionDetails, wildcard included, so callers can
        // test with it before fetching.
        return FUNCTION_MAPPING.containsKey(functionIdentifier);
    }
}
