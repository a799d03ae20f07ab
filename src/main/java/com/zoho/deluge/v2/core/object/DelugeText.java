/*
 * Holds a script text value as a base string plus a queue of pending pieces, so repeated '+'
 * builds up fragments instead of copying the whole string each time. add and rhsAdd always work on
 * a duplicate, append pieces to it and grow size. getTextValue later joins the pieces into value
 * and empties the queue. size tracks the total length, and every change to it is checked against a
 * 50000-character limit.
 */
package com.zoho.deluge.v2.core.object;

import com.zoho.deluge.v2.core.exception.ConstantException;
import com.zoho.deluge.v2.core.exception.DelugeException;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.object.operation.OperationReturnType;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;
import com.zoho.deluge.v2.core.object.util.DelugeObjectUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Class for 'text' type
 *
 */
public class DelugeText extends DelugeObject implements OperationUtil.AddOperation, OperationUtil.EqualsOperation,
        OperationUtil.RHSAddOperation, OperationUtil.TextComparable {

    private static final long serialVersionUID = 6946181615415418704L;
    public static final Logger LOGGER = Logger.getLogger(DelugeText.class.getName());
    public static final String DISPLAY_NAME = "'text'";
    /**
     * Base string; after getTextValue it holds the fully joined text.
     */
    private String value;
    /**
     * Total length of value plus all pending pieces, kept up to date by the append methods rather
     * than recomputed from the strings.
     */
    public int size = 0;
    /**
     * Pending pieces in append order; it stays null when built through the private constructor
     * with a null sequence, so every reader checks for null.
     */
    private LinkedList<String> appends;

    /**
     * The length of the given string becomes the starting size, so a string over 50000 characters
     * is rejected here.
     */
    public DelugeText(String value) {
        this.value = value;
        size = this.value.length();
        appends = new LinkedList<>();
        validate();
    }

    /**
     * Copies the pending pieces into a new list so the copy and its source can be joined or
     * appended to independently; size starts at 0 and takes the given total.
     */
    private DelugeText(String value, List<String> sequence, int size) {
        this.value = value;
        if (sequence != null) {
            appends = new LinkedList<>(sequence);
        }
        this.size += size;
        validate();
    }

    /**
     * Throws once size passes 50000; it is called after every change to size, so an over-long
     * result fails at the operation that made it.
     */
    public void validate() {
        if (this.size > 50000) {
            throw new ConstantException(ConstantException.Type.STRING_SIZE_EXECEEDED, new Object[]{50000});
        }
    }

    /**
     * Gets value from constant string
     *
     * @param text string
     * @return DelugeText
     */
    public static DelugeText getValueFromConstantText(String text) {
        return new DelugeText(DelugeObjectUtil.unQouteString(text));
    }

    /**
     * Get value from java object
     *
     * @param javaObject java object
     * @return DelugeText
     */
    public static DelugeText getValueFromJavaObject(Object javaObject) {
        // Null yields null rather than a text; any failure while converting, such as one thrown by
        // toString, is wrapped as an incompatible type conversion.
        try {
            if (javaObject == null) {
                return null;
            }
            return new DelugeText(javaObject.toString());
        } catch (Exception ex) {
            throw new DelugeException(true, ex, DelugeException.Type.INCOMPATIBLE_TYPE_CONVERSION, new Object[]{javaObject, DISPLAY_NAME});
        }
    }

    /**
     * Get value from deluge object
     *
     * @param obj DelugeObject
     * @return DelugeText
     */
    public static DelugeText getValueFromDelugeObject(Object obj) {
        // Text is duplicated so the result can be appended to without touching the source; other
        // script objects go through their toString, and anything else is rejected.
        if (obj instanceof DelugeText) {
            return ((DelugeText) obj).duplicate();
        }
        if (obj instanceof DelugeObject) {
            return new DelugeText(((DelugeObject) obj).toString());
        }
        throw new DelugeException(false, null, DelugeException.Type.INCOMPATIBLE_TYPE_CONVERSION, new Object[]{obj, DISPLAY_NAME});
    }

    @Override
    public String toString() {
        return getTextValue();
    }

    /**
     * Joins by popping each pending piece in order onto the base, then stores the result back in
     * value, so the joining happens once and later calls return value directly. Example: value ab
     * with pieces [cd, e] gives abcde and leaves the queue empty.
     */
    @Override
    public String getTextValue() {
        StringBuilder temp = new StringBuilder(this.value);
        while (appends != null && !appends.isEmpty()) {
            temp.append(appends.pop());
        }
        this.value = temp.toString();
        return this.value;
    }

    /**
     * Equality and hashCode both use the joined text, so two texts built from different pieces but
     * with the same content are equal.
     */
    @Override
    public boolean equals(Object value) {
        return (value instanceof DelugeText) && (getTextValue().equals(((DelugeObject) value).getTextValue()));
    }

    @Override
    public int hashCode() {
        return this.getTextValue().hashCode();
    }

    /**
     * Works on a duplicate so the left operand is unchanged. Example: ab + cd duplicates ab (size
     * 2), queues cd and sets size to 4; the joined text is abcd.
     */
    @Override
    @OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeText.class)
    public DelugeObject add(Object rhs) {
        DelugeText t = duplicate();
        if (rhs instanceof DelugeText) {
            return t.append((DelugeText) rhs);
        }
        if (rhs instanceof DelugeObject) {
            return t.append(((DelugeObject) rhs).getTextValue());
        }
        // A null right side becomes the four characters null through string concatenation and is
        // appended as text.
        if (rhs == null) {
            return t.append("" + rhs);
        }
        throw new ExpressionException(ExpressionException.Type.ERROR_DURING_OPERATION, new Object[]{"'+'", this, rhs});
    }

    @Override
    @OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeText.class)
    public DelugeObject rhsAdd(Object lhs) {
        // The left side is converted to a new text first, then this text's pieces are added after
        // it, so lhs + this keeps left-to-right order.
        if (lhs instanceof DelugeObject) {
            return DelugeText.getValueFromDelugeObject(lhs).append(this);
        }
        if (lhs == null) {
            return new DelugeText("" + lhs).append(this);
        }
        throw new DelugeExecutionException("Error", null);
    }

    /**
     * With no pending pieces a plain copy of value is enough; otherwise the private constructor
     * carries the pieces and the size over.
     */
    private DelugeText duplicate() {
        if (this.appends.isEmpty()) {
            return new DelugeText(this.value);
        }
        return new DelugeText(this.value, appends, this.size);
    }

    /**
     * Queues the other text's base before its own pending pieces so their order is kept, then adds
     * its size and returns this for chaining.
     */
    private DelugeText append(DelugeText t) {
        if (t.value != null) {
            if (appends == null) {
                appends = new LinkedList<>();
            }
            appends.add(t.value);
        }
        if (t.appends != null) {
            if (appends == null) {
                appends = new LinkedList<>(t.appends);
            } else {
                appends.addAll(t.appends);
            }
        }
        this.size += t.size;
        validate();
        return this;
    }

    /**
     * Mutates this object; it is only called on fresh duplicates made in add.
     */
    private DelugeText append(String text) {
        if (appends == null) {
            appends = new LinkedList<>();
        }
        appends.add(text);
        this.size += text.length();
        validate();
        return this;
    }

    /**
     * True when the right side is any text-comparable object whose text matches, so it can compare
     * across types such as a time; isNotEquals is the exact negation.
     */
    @Override
    @OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
    public DelugeObject isEquals(Object rhs) {
        return (rhs instanceof OperationUtil.TextComparable && ((DelugeObject) rhs).getTextValue().equals(this.getTextValue())) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
    }

    @Override
    @OperationReturnType(inputClasses = DelugeObject.class, returnClasses = DelugeBoolean.class)
    public DelugeObject isNotEquals(Object rhs) {
        return (rhs instanceof OperationUtil.TextComparable && ((DelugeObject) rhs).getTextValue().equals(this.getTextValue())) ? DelugeBoolean.FALSE : DelugeBoolean.TRUE;
    }

    @Override
    public Object getJavaObject() {
        return getTextValue();
    }

    @Override
    public Long memSize() {
        return 0L;
    }
}
