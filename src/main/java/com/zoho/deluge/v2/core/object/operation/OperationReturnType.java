/*
 * Runtime-retained method annotation listing accepted operand classes and possible result classes,
 * which loadOutputClasses reads through reflection.
 */
package com.zoho.deluge.v2.core.object.operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface OperationReturnType {
    Class<?>[] inputClasses();
    Class<?>[] returnClasses() default {};
    
}
