/*
 * A FunctionDetail built from an annotated FunctionHolder field. It stores the return classes, an
 * ordered list of accepted classes for each argument slot, and the holder, and it hands execution
 * straight to the holder. validate checks the classes each argument expression may produce against
 * those slots and throws INVALID_ARGUMENTS_FOR_FUNCTION on the first mismatch.
 */
package com.zoho.deluge.v2.core.engine.expression.function.builtin;

import com.zoho.deluge.v2.core.engine.expression.ExpressionEngine;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionDetail;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionHolder;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionIdentifier;
import com.zoho.deluge.v2.core.exception.ExpressionException;

import java.util.List;
import java.util.Set;

public class BuiltinFunctionDetails implements FunctionDetail {

    private Class<?>[] returnTypeClass;
    private boolean isAppliedFunction;
    private String name;
    private int argumentCount;
    private List<Class<?>[]> argumentClasses;
    private FunctionHolder functionHolder;
    private String packageName;

    public BuiltinFunctionDetails(Class<?>[] returnTypeClass, boolean isAppliedFunction,
                                  String packageName, String name, int argumentCount, List<Class<?>[]> argumentClasses, FunctionHolder functionHolder) {
        this.returnTypeClass = returnTypeClass;
        this.isAppliedFunction = isAppliedFunction;
        this.packageName = packageName;
        this.name = name;
        this.argumentCount = argumentCount;
        this.argumentClasses = argumentClasses;
        this.functionHolder = functionHolder;
    }

    @Override
    public FunctionIdentifier getFunctionIdenttifier() {
        // A new identifier is built on each call. The name is lowercased only there, so the stored
        // name keeps its original case.
        return FunctionIdentifier.getFunctionIdentifier(this.isAppliedFunction, this.packageName, this.name, this.argumentCount);
    }

    @Override
    public Class<?>[] getReturnType() {
        return this.returnTypeClass;
    }

    @Override
    public List<Class<?>[]> getArgumentValueClasses() {
        return this.argumentClasses;
    }

    @Override
    public void validate(Set<Class<?>>[] argumentsReturnTypes) {
        // The loop walks the slots, not the arguments. argumentsReturnTypes needs at least one
        // entry per slot, and entries past the last slot go unchecked. A list with no slots
        // accepts any arguments.
        for(int i=0; i < this.getArgumentValueClasses().size(); i++) {
            final Class<?>[] toClasses = this.getArgumentValueClasses().get(i);
            Set<Class<?>> fromClasses = argumentsReturnTypes[i];

            // Example: slot {Object.class} accepts every produced class. Slot {Number.class} with
            // produced {Integer, String} passes Integer, then throws on String.
            for (final Class<?> fromClass : fromClasses) {
                boolean isValidArguments = false;
                for (final Class<?> toClass : toClasses) {
                    // Every class the argument may produce must be assignable to one of the
                    // classes listed for its slot. The first class that is not throws.
                    isValidArguments |= toClass.isAssignableFrom(fromClass);
                }
                if(!isValidArguments) {
                    throw new ExpressionException(ExpressionException.Type.INVALID_ARGUMENTS_FOR_FUNCTION);
                }
            }
        }
    }

    @Override
    public Object execute(ExpressionEngine ee, Object[] arguments) {
        // This only delegates; no argument checking happens here.
        return this.functionHolder.execute(ee, arguments);
    }

}
