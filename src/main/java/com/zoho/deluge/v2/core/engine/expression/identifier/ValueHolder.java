/*
 * A tree of named nodes addressed by string paths, where each node can hold a value and a set of
 * return classes. The public String[] methods wrap the path in a CustomQueue cursor, and the
 * protected overloads consume one segment per level, recursing into subValues. Writes create plain
 * intermediate nodes on demand. Reads throw VARIABLE_DOES_NOT_EXIST at the first missing segment
 * or at a leaf never set. Subclasses override the protected overloads to take over a subtree.
 */
package com.zoho.deluge.v2.core.engine.expression.identifier;

import com.zoho.deluge.v2.core.exception.VariableException;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ValueHolder {
	
	/**
	 * Cursor over a path array; index is the last consumed position, starting at -1, so the next
	 * segment is arr[index+1].
	 */
	protected static class CustomQueue {
		String[] arr;
		int index = -1;
		public CustomQueue(String[] arr) {
			this.arr = arr;
		}
		
		public String poll() {
			if(index+1>=arr.length) {
				throw new RuntimeException();
			}
			return arr[++index];
		}
		
		public String peek() {
			if(index+1>=arr.length) {
				throw new RuntimeException();
			}
			return arr[index+1];
		}
		
		public boolean isLast() {
			// True when exactly one segment remains: for a length-2 array after one poll, index is
			// 0 and 0+2 equals 2.
			return index+2 == arr.length; 
		}

		public boolean isEmpty() {
			return index+1>=arr.length;
		}
	}
	
	private DelugeObject value;
	private final Set<Class<?>> returnClasses = new HashSet<Class<?>>();
	private boolean valueSet = false;
	private boolean isReturnTypeSet = false;
	Map<String,ValueHolder> subValues;
	
	public ValueHolder() {}
	
	public void addSubValues(String[] q,ValueHolder v) {
		this.addSubValues(new CustomQueue(q),v);
	}
	
	protected void addSubValues(CustomQueue q,ValueHolder v) {
		// The last segment replaces any node already there with v, while earlier segments reuse
		// existing nodes; an empty path reaches poll and throws a RuntimeException.
		if(q.isLast()) {
			if(subValues == null) {
				subValues = new HashMap<String,ValueHolder>();
			}
			subValues.put(q.poll(), v);
		} else {
			String subName = q.poll();
			if(subValues == null) {
				subValues = new HashMap<String,ValueHolder>();
			}
			subValues.putIfAbsent(subName, new ValueHolder());
			subValues.get(subName).addSubValues(q,v);
		}
	}
	
	public DelugeObject getValue(String[] q) {
		return this.getValue(new CustomQueue(q));
	}

	protected DelugeObject getValue(CustomQueue q) {
		if(q.isEmpty()) {
			// The flag separates a stored null, which is returned, from a value never set.
			if(valueSet) {
				return value;
			} else {
				throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
			}
		}
		String subName = q.poll();
		if(subValues != null && subValues.containsKey(subName)) {
			return subValues.get(subName).getValue(q);
		} else {
			throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
		}
	}
	
	public void setValue(String[] q,DelugeObject value) {
		this.setValue(new CustomQueue(q),value);
	}
	
	protected void setValue(CustomQueue q,DelugeObject value) {
		if(q.isEmpty()) {
			this.value = value;
			valueSet = true;
		} else {
			String subName = q.poll();
			if(subValues == null) {
				subValues = new HashMap<String,ValueHolder>();
			}
			subValues.putIfAbsent(subName, new ValueHolder());
			subValues.get(subName).setValue(q,value);
		}
	}

	public Set<Class<?>> getReturnClasses(String[] q) {
		return this.getReturnClasses(new CustomQueue(q));
	}

	protected Set<Class<?>> getReturnClasses(CustomQueue q) {
		if (q.isEmpty()) {
			if (!isReturnTypeSet) {
				throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
			} else {
				return returnClasses;
			}
		}
		String subName = q.poll();
		if (subValues != null && subValues.containsKey(subName)) {
			return subValues.get(subName).getReturnClasses(q);
		} else {
			throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
		}
	}

	public void addReturnClasses(String[] q, Set<Class<?>> retClass) {
		this.addReturnClasses(new CustomQueue(q),retClass);
	}
	
	protected void addReturnClasses(CustomQueue q, Set<Class<?>> retClass) {
		if(q.isEmpty()) {
			// Classes accumulate: registering {A} and then {B} leaves {A, B}, and getReturnClasses
			// hands back this same set.
			returnClasses.addAll(retClass);
			isReturnTypeSet = true;
		} else {
			String subName = q.poll();
			if(subValues == null) {
				subValues = new HashMap<String,ValueHolder>();
			}
			subValues.putIfAbsent(subName, new ValueHolder());
			subValues.get(subName).addReturnClasses(q,retClass);
		}
	}
}
