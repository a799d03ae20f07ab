/*
 * Builtin type tests and a text conversion, each a public static FunctionHolder lambda whose
 * FunctionHolderAnnotation tells BuiltinFunctions how to register it. Every function here takes
 * one argument declared as DelugeObject, reads arguments[0], and returns a DelugeBoolean or a
 * DelugeText. The type tests answer by instanceof, except isMap and isList, which also ask the
 * TSCollection what kind it is.
 */
package com.zoho.deluge.v2.core.engine.expression.function.builtin;

import com.zoho.deluge.v2.core.engine.expression.function.FunctionHolder;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionHolderAnnotation;
import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.DelugeDate;
import com.zoho.deluge.v2.core.object.DelugeDateTime;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.DelugeTime;
import com.zoho.deluge.v2.core.object.collection.TSCollection;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

public class CommonFunctions {

    /**
     * Listing two names registers this holder as both istext and isstring, each in applied and
     * plain form. All of these expect exactly one argument.
     */
    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "isText",
        names = { "isText", "isString"},
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_TEXT = (ee, arguments) -> {
        // A null argument is an instance of nothing and gives FALSE. The array must hold at least
        // one element, or indexing throws.
        return (arguments[0] instanceof DelugeText) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isDate",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_DATE = (ee, arguments) -> {
        IS_TEXT.execute(ee,arguments);
        // Only a non-null DelugeDate argument gives TRUE.
        return (arguments[0] instanceof DelugeDate) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isDateTime",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_DATETIME = (ee, arguments) -> {
        // This is a plain class test: a DelugeDateTime instance gives TRUE, and null or any other
        // class gives FALSE.
        return (arguments[0] instanceof DelugeDateTime) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isTime",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_TIME = (ee, arguments) -> {
        // This is the same instanceof pattern as above; a null argument gives FALSE.
        return (arguments[0] instanceof DelugeTime) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isNumber",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_NUMBER = (ee, arguments) -> {
        // Only the class is tested, so null or any object that is not a DelugeNumber gives FALSE.
        return (arguments[0] instanceof DelugeNumber) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isBoolean",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_BOOLEAN = (ee, arguments) -> {
        // The argument's class is tested, not its boolean value, so any DelugeBoolean instance
        // gives TRUE.
        return (arguments[0] instanceof DelugeBoolean) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isMap",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_MAP = (ee, arguments) -> {
        // A TSCollection gives TRUE only when its own isMap reports so, converted through
        // DelugeBoolean.getValueFromJavaObject. Any other value, null included, gives FALSE
        // without that call.
        return (arguments[0] instanceof TSCollection) ? DelugeBoolean.getValueFromJavaObject(((TSCollection)arguments[0]).isMap()) : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isList",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_LIST = (ee, arguments) -> {
        // This has the same shape as isMap but asks isList. A non-collection gives FALSE before
        // isList is reached.
        return (arguments[0] instanceof TSCollection) ? DelugeBoolean.getValueFromJavaObject(((TSCollection)arguments[0]).isList()) : DelugeBoolean.FALSE;
    };

    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "",
        names = "isCollection",
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeBoolean.class,
        argumentCount = 1
    )
    public static final FunctionHolder IS_COLLECTION = (ee, arguments) -> {
        // Any TSCollection gives TRUE, map or list alike, so this answers TRUE wherever isMap or
        // isList could.
        return (arguments[0] instanceof TSCollection) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    };

    /**
     * Like isText, two names register this holder as totext and tostring, each applied and plain.
     */
    @FunctionHolderAnnotation(
        isAppliedFunction = true,
        name = "toText",
        names = { "toText", "toString"},
        argumenttext1 = { "com.zoho.deluge.v2.core.object.util.DelugeObject"},
        returnClass = DelugeText.class,
        argumentCount = 1
    )
    public static final FunctionHolder TO_STRING = (ee, arguments) -> {
        // Unlike the tests, this casts. An argument that is not a DelugeObject throws
        // ClassCastException, and null throws NullPointerException. The DelugeObject slot in the
        // annotation is what validate checks callers against.
        return new DelugeText(((DelugeObject)arguments[0]).getTextValue());
    };

}
