/*
 * Path-addressed lookup and assignment of variable values and their sets of return classes, plus a
 * universal name per path; getDisplayPath joins segments with dots, so ["a","b"] gives "a.b".
 */
package com.zoho.deluge.v2.core.engine.expression.identifier;

import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;
import java.util.StringJoiner;

public interface ValueStore {
	
	Set<Class<?>> getVariableReturnType(String [] path);
	Set<Class<?>> setVariableReturnType(String[] path, Set<Class<?>> returnType);
	DelugeObject getValue(String [] path);
	DelugeObject setValue(String[] path, DelugeObject value);
	
	String getUniversalName(String[] path);
	
	public static String getDisplayPath(String [] path) {		
		StringJoiner joiner = new StringJoiner(".");
		for(String segment : path) {
			joiner.add(segment);
		}
		return joiner.toString();
	}
}
