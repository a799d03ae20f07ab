/*
 * Marks a FunctionHolder field with what registration needs: its names, its argument count, and up
 * to six argument slots, given either as classes or as class names.
 */
package com.zoho.deluge.v2.core.engine.expression.function;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RUNTIME retention lets BuiltinFunctions read this annotation by reflection; without it every
 * field would be skipped.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FunctionHolderAnnotation {
    Class<?>[] returnClass();
    boolean isAppliedFunction();
    String name();
    String[] names();
    int argumentCount();
    Class<?>[] argument1() default {};
    Class<?>[] argument2() default {};
    Class<?>[] argument3() default {};
    Class<?>[] argument4() default {};
    Class<?>[] argument5() default {};
    Class<?>[] argument6() default {};
    String[] argumenttext1() default {};
    String[] argumenttext2() default {};
    String[] argumenttext3() default {};
    String[] argumenttext4() default {};
    String[] argumenttext5() default {};
    String[] argumenttext6() default {};
}
