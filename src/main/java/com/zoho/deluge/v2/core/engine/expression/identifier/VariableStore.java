/*
 * A nested store in which each path segment but the last selects a child in subPaths, and the last
 * segment keys into that child's values, returnTypes or universalName map. Writes create missing
 * children, reads throw VARIABLE_DOES_NOT_EXIST, and a missing leaf reads as null. Child stores
 * and leaves live in separate maps, so "a" and "a.b" can both hold values.
 */
package com.zoho.deluge.v2.core.engine.expression.identifier;

import com.zoho.deluge.v2.core.engine.expression.http.HttpResponse;
import com.zoho.deluge.v2.core.exception.VariableException;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VariableStore implements ValueStore {

	private final Map<String, DelugeObject> values = new HashMap<String, DelugeObject>();
	private final Map<String, Set<Class<?>>> returnTypes = new HashMap<String, Set<Class<?>>>();
	private final Map<String, String> universalName = new HashMap<String, String>();
	private final Map<String, VariableStore> subPaths = new HashMap<String, VariableStore>();

	@Override
	public DelugeObject getValue(String[] path) {
		try {
			VariableStore v = this.getVariableStore(path, false, 0);
			return v.values.get(path[path.length - 1]);
		} catch (VariableException ex) {
			// When the top-level value is an HttpResponse, the full path goes to it to resolve a
			// sub-field, as for ["resp","x"] with no child store "resp".
			if (ex.t == VariableException.Type.VARIABLE_DOES_NOT_EXIST) {
				Object value = values.get(path[0]);
				if (value instanceof HttpResponse) {
					return (DelugeObject) ((HttpResponse) value).getSubField(path);
				}
			}
			throw ex;
		}
	}

	@Override
	public DelugeObject setValue(String[] path, DelugeObject value) {
		VariableStore v = this.getVariableStore(path, true, 0);
		// Returns the previous value at that leaf, or null if there was none.
		return v.values.put(path[path.length - 1], value);
	}

	@Override
	public Set<Class<?>> getVariableReturnType(String[] path) {
		try {
			VariableStore v = this.getVariableStore(path, false, 0);
			return v.returnTypes.get(path[path.length - 1]);
		} catch (VariableException ex) {
			if (ex.t == VariableException.Type.VARIABLE_DOES_NOT_EXIST) {
				Set<Class<?>> ret = new HashSet<Class<?>>();
				// Every class recorded for the top-level name must be HttpResponse, whose
				// sub-field types are merged; any other class rethrows, and with none recorded the
				// result is an empty set.
				if (this.returnTypes.get(path[0]) != null) {
					for (Class<?> returnType : this.returnTypes.get(path[0])) {
						if (returnType == HttpResponse.class) {
							ret.addAll(HttpResponse.getSubFieldReturnType(path));
						} else {
							throw ex;
						}
					}
				}
				return ret;
			}
			throw ex;
		}
	}

	@Override
	public Set<Class<?>> setVariableReturnType(String[] path, Set<Class<?>> returnType) {
		VariableStore v = this.getVariableStore(path, true, 0);
		return v.returnTypes.put(path[path.length - 1], returnType);
	}

	@Override
	public String getUniversalName(String[] path) {
		VariableStore v = this.getVariableStore(path, false, 0);
		return v.universalName.get(path[path.length - 1]);
	}
	
	private VariableStore getVariableStore(String[] path, boolean createSubPathIfNotExist, int index) {
		if (index + 1 == path.length) {
			return this;
		} else {
			// For ["a","b","c"] this walks to child a, then its child b, and returns that store; a
			// throwing lambda leaves no mapping, so a failed read adds nothing.
			VariableStore s = subPaths.computeIfAbsent(path[index], key -> {
				if (createSubPathIfNotExist) {
					return new VariableStore();
				} else {
					throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
				}
			});
			return s.getVariableStore(path, createSubPathIfNotExist, index+1);
		}
	}
}
