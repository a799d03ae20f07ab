/*
 * Builds a list or map literal: the constructor classifies the element expressions once, and
 * execute turns them into a TSCollection backed by either TSArrayList or TSHashMap. Validation
 * only checks each element and reports TSCollection as the result.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.exception.DelugeValidationException;
import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.exception.SuperDelugeException;
import com.zoho.deluge.v2.core.object.KeyValueObject;
import com.zoho.deluge.v2.core.object.collection.TSArrayList;
import com.zoho.deluge.v2.core.object.collection.TSCollection;
import com.zoho.deluge.v2.core.object.collection.TSHashMap;

import java.util.HashSet;
import java.util.Set;

public class CollectionExpression implements Expression {

    Expression[] valueExpression;
    boolean isMap = false;
    boolean isList = false;
    int lineNumber;

    public CollectionExpression(Expression[] valueExpression, int lineNumber) {
        // The first element decides the kind and every other element must match it: [1, 2] is a
        // list, while a first key-value pair such as "a":1 makes a map. An empty array sets
        // neither flag.
        if (valueExpression.length != 0) {
            if (valueExpression[0] instanceof KeyValuePairExpression) {
                isMap = true;
                for (Expression eachExpression : valueExpression) {
                    if (!(eachExpression instanceof KeyValuePairExpression)) {
                        // A map holding a plain value fails here with ExpressionException.
                        throw new ExpressionException(ExpressionException.Type.INVALID_COLLECTION_EXPRESSION);
                    }
                }
            } else {
                isList = true;
                for (Expression eachExpression : valueExpression) {
                    if (eachExpression instanceof KeyValuePairExpression) {
                        // A list holding a key-value pair fails with DelugeValidationException,
                        // whose message ends with the line number.
                        throw new DelugeValidationException("Invalid data found in collection expression ::" + lineNumber, null);
                    }
                }
            }
        }
        this.valueExpression = valueExpression;
        this.lineNumber = lineNumber;
    }

    @Override
    public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
        try {
            if (isList) {
                TSCollection output = new TSCollection(TSArrayList.class);
                for (Expression eachExpression : valueExpression) {
                    Object value = eachExpression.execute(executionDetails, engineSet);
                    output._insert(value);
                }
                return output;
            } else if (isMap) {
                TSCollection output = new TSCollection(TSHashMap.class);
                for (Expression eachExpression : valueExpression) {
                    KeyValuePairExpression keyValueExpression = (KeyValuePairExpression) eachExpression;
                    // Each pair must evaluate to a KeyValueObject; anything else throws
                    // ClassCastException, which the general catch below wraps.
                    KeyValueObject keyValObject = (KeyValueObject) keyValueExpression.execute(executionDetails, engineSet);
                    output._insert(keyValObject);
                }
                return output;
            }
            // Reached only for an empty literal, giving a collection built with the no-argument
            // constructor.
            return new TSCollection();
        } catch (SuperDelugeException ex) {
            throw ex;
        } catch (Exception ex) {
            DelugeExecutionException e = new DelugeExecutionException("Error while executing function", ex);
            e.setLineNumber(lineNumber);
            throw e;
        }
    }

    @Override
    public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
        Set<Class<?>> returnClass = new HashSet();
        for (Expression exp : valueExpression) {
            // The element class sets are ignored; the literal's type is TSCollection whatever its
            // contents.
            exp.validateExpression(statementFactory, vd);
        }
        returnClass.add(TSCollection.class);
        return returnClass;
    }

}
