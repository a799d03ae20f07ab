package com.zoho.deluge.v2.core.engine.expression.identifier;

import com.zoho.deluge.v2.core.exception.SuperDelugeException;
import com.zoho.deluge.v2.core.exception.VariableException;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Predefined stores are tried in insertion order; the first one that returns without throwing
 * SuperDelugeException answers, and only then is the plain variable store used. A write to a
 * read-only predefined value throws instead.
 */
public class CompleteVariableStore implements ValueStore {

	private static final Logger LOGGER = Logger.getLogger(CompleteVariableStore.class.getCanonicalName());
	
	List<ValueStore> predefinedVariableStore = new ArrayList<ValueStore>();
	VariableStore vs;
	
	public CompleteVariableStore(SimpleDateFormat dateTimeFormat,SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
		predefinedVariableStore.add(new SystemVariableStore(dateTimeFormat, dateFormat, timeFormat));
		vs = new VariableStore(); 
	}
	
	@Override
	public Set<Class<?>> getVariableReturnType(String[] path) {
		for(ValueStore s : predefinedVariableStore) {
			try {
				// Any other exception type propagates out and stops the search.
				return s.getVariableReturnType(path);
			}catch (SuperDelugeException e) {
			}
		}
		return vs.getVariableReturnType(path);
	}

	@Override
	public Set<Class<?>> setVariableReturnType(String[] path, Set<Class<?>> returnType) {
		for(ValueStore s : predefinedVariableStore) {
			try {
				return s.setVariableReturnType(path,returnType);
			}catch (SuperDelugeException e) {
				// A read-only value is refused rather than written into the plain store.
				if (e instanceof VariableException ve && ve.t == VariableException.Type.VARIABLE_CANNOT_BE_UPDATED) {
					throw e;
				}
			}
		}
		return vs.setVariableReturnType(path,returnType);
	}

	@Override
	public DelugeObject getValue(String[] path) {
		for(ValueStore s : predefinedVariableStore) {
			try {
				return s.getValue(path);
			}catch (SuperDelugeException e) {
			}
		}
		return vs.getValue(path);
	}

	@Override
	public DelugeObject setValue(String[] path, DelugeObject value) {
		for(ValueStore s : predefinedVariableStore) {
			try {
				return s.setValue(path,value);
			}catch (SuperDelugeException e) {
				// A read-only value is refused rather than written into the plain store.
				if (e instanceof VariableException ve && ve.t == VariableException.Type.VARIABLE_CANNOT_BE_UPDATED) {
					throw e;
				}
			}
		}
		return vs.setValue(path,value);
	}

	@Override
	public String getUniversalName(String[] path) {
		for(ValueStore s : predefinedVariableStore) {
			try {
				return s.getUniversalName(path);
			}catch (SuperDelugeException e) {
			}
		}
		return vs.getUniversalName(path);
	}

	/**
	 * Added stores come after the system store, so they cannot shadow system.* paths, and the
	 * constructor's plain store still answers last.
	 */
	public void addValueStore(ValueStore vs) {
		predefinedVariableStore.add(vs);
	}
	
}
