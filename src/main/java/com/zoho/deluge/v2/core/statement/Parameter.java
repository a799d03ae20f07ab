/*
 * Binds one declared parameter to its argument. execute registers the parameter name as a
 * one-element variable path with a type set and then assigns the argument value. getParameterMap
 * describes the parameter as text under "name" and "type".
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Parameter {
    
    protected String paramName;
    protected String parametertype;

    public Parameter(String paramName, String parametertype) {
        this.paramName = paramName;
        this.parametertype = parametertype;
    }

    public void execute(Object argumentValue, ExecutionDetails executionDetails, EngineSet engineSet) {
        Set<Class<?>> set = new HashSet<>();

        // Only an untyped parameter gets DelugeObject as its type; a typed one is registered with
        // an empty set.
        if(parametertype == null) {
            set.add(DelugeObject.class);
        }

        engineSet.getExpressionEngine().setVariableReturnType(new String[] { paramName }, set);
        engineSet.getExpressionEngine().setVariableValue(new String[] { paramName }, argumentValue);
    }

    public Map<String, String> getParameterMap() {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("name", paramName);
        // A parameter without a type yields a null value under "type".
        parameterMap.put("type", parametertype);
        
        return parameterMap;
    }
}
