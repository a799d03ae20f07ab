/*
 * Keeps an insertion-ordered map that can be parsed from and printed as brace-delimited key:value
 * text, and adds underscore-prefixed operations such as sorting, deleting, intersecting and
 * looking up keys. The text constructor reads pairs through a TSTokener, and toString writes them
 * back through TSTokener.valueToString. Operations that take another collection first unwrap a
 * TSCollection through getObj, then accept only a List or Map and throw DelugeExecutionException
 * otherwise; _intersect alone returns an empty list for null. ValueIterator walks the live entry
 * set for both iterator interfaces the class implements.
 */
package com.zoho.deluge.v2.core.object.collection;

import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.object.KeyValueObject;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TSHashMap<K, V> extends LinkedHashMap<K, V> implements OperationUtil.ValueIteratorOperation, OperationUtil.KeyValueIteratorOperation
{
	  private static final Logger LOGGER = Logger.getLogger(TSHashMap.class.getName());
	  private static final long serialVersionUID = 2534279652887700985L;
	  /**
	   * Handed to each nextValue call in the parsing constructor, while the parser itself checks
	   * ',', ';', ':', '=' and '}' between tokens.
	   */
	  public static final String SPECIAL_CHARACTERS = ",:}\"{;=";
	  public TSHashMap() {
	    	
	    }
	
	    public TSHashMap(Map<K, V> mapValue) {
	        super(mapValue);
	    }
	    
	    public TSHashMap(String mapString) throws TSException {
	        this(new TSTokener(mapString));
	    }
	
	    /**
	     * Either ':' or '=' may separate a key from its value, and either ',' or ';' may separate
	     * pairs. For example, "{a:1;b=2,}" yields a then b. A repeated key overwrites the earlier
	     * value but keeps its first position.
	     */
	    public TSHashMap(TSTokener mapTokener) throws TSException {
	        this();
	        if (mapTokener.nextClean() != '{') {
	            throw new TSException("A JSONObject text must begin with '{'");
	        }

	        char c;
	        while (true) {
	        		c = mapTokener.nextClean();
	
	            switch (c) {
	            // A 0 from nextClean is taken as input running out before the closing '}'.
	            case 0:
	                throw new TSException("A JSONObject text must end with '}'");
	            case '}':
	                return;
	            default:
	                // Pushes the peeked character back so that nextValue reads the key from its
	                // first character.
	                mapTokener.back();
	                Object key = mapTokener.nextValue(SPECIAL_CHARACTERS);
	                c = mapTokener.nextClean();
	                if (c != ':' && c != '=') {
	                    throw new TSException("Expected a ':' after a key");
	                }
	                // Keys and values are stored with unchecked casts, so K and V are not enforced
	                // here.
	                this.put((K)key, (V)mapTokener.nextValue(SPECIAL_CHARACTERS));
	                switch (mapTokener.nextClean()) {
	                case ',':
	                case ';':
	                    // An immediate '}' after a separator ends parsing, which allows one
	                    // trailing separator; otherwise the character is pushed back for the next
	                    // key.
	                    if (mapTokener.nextClean() == '}') {
	                        return;
	                    }
	                    mapTokener.back();
	                    break;
	                case '}':
	                    return;
	                default:
	                    throw new TSException("Expected a ',' or '}'");
	                }
	            }
	        }
	    }
	    
	    /**
	     * Writes {key:value,...} in insertion order, and an empty map gives "{}". A
	     * ClassCastException or ParseException during rendering is logged, and the method returns
	     * null instead of a partial string.
	     */
	    @Override
	    public String toString() {
	        try {
	            StringBuilder sb = new StringBuilder();
	            sb.append('{');
	            boolean notFirst = false;
	            for (Map.Entry<K, V> x : this.entrySet()) {
	                if (notFirst) {
	                    sb.append(',');
	                }
	                String key = TSTokener.valueToString(x.getKey());
	                sb.append(key);
	                sb.append(':');
	                String value = TSTokener.valueToString(x.getValue());
	                sb.append(value);
	                notFirst = true;
	            }
	            sb.append('}');
	            return sb.toString();
	        } catch (ClassCastException | ParseException e) {
	        	LOGGER.log(Level.SEVERE, "Error while typecasiting a tshashmap to string",e);
	        }
	        return null;
	    }
	    
	    /**
	     * An existing TSHashMap is returned as is, so changes through the result also reach the
	     * argument; any other Map is copied in its iteration order.
	     */
	    public static <K, V> TSHashMap<K, V> getInstance(Map<K, V> mapValue) {
	    	if(mapValue instanceof TSHashMap) {
	    		return (TSHashMap<K, V>)mapValue;
	    	}
	        return new TSHashMap<K, V>(mapValue);
	    }
	    
	    public static TSHashMap<Object, Object> getInstance(String s) throws TSException {
	        return new TSHashMap<Object, Object>(s);
	    }

	    /**
	     * Pairs each sorted value with the first unused key, in sorted key order, that maps to it.
	     * For example, {a:3,b:1,c:2} ascending gives values [1,2,3] and keys [a,b,c]; 1 matches b,
	     * 2 matches c and 3 matches a, giving {b:1,c:2,a:3}. Keys and values must each be mutually
	     * Comparable.
	     */
	    public TSHashMap<?, ?> _sort(Boolean ascending)
	    {
	        List mapKeys = new ArrayList(this.keySet());
	        List mapValues = new ArrayList(this.values());
	        if (ascending == false) {
	            Collections.sort((List<Comparable>)mapValues, Collections.<Comparable>reverseOrder());
	            Collections.sort((List<Comparable>)mapKeys, Collections.<Comparable>reverseOrder());
	        }
	        else {
	            Collections.sort((List<Comparable>)mapValues);
	            Collections.sort((List<Comparable>)mapKeys);
	        }
	        final Map sortedMap = new LinkedHashMap();
	        final Iterator valueIt = mapValues.iterator();
	        while (valueIt.hasNext()) {
	            final Object val = valueIt.next();
	            final Iterator keyIt = mapKeys.iterator();
	            while (keyIt.hasNext()) {
	                final Object key = keyIt.next();
	                // Removing the matched key keeps it from being paired again, so {a:1,b:1}
	                // assigns the two 1s to a and then b. The break stops keyIt before it can
	                // advance over the changed list.
	                if (this.get(key).equals(val)) {
	                    this.remove(key);
	                    mapKeys.remove(key);
	                    sortedMap.put(key, val);
	                    break;
	                }
	            }
	        }
	        // The matched entries were removed above, so putAll re-inserts them at the end and
	        // leaves this map in sorted order too.
	        this.putAll(sortedMap);
	        return getInstance(sortedMap);
	    }
	    
	    /**
	     * Returns a new map ordered by key, ascending unless ascending is false, and leaves this
	     * map unchanged.
	     */
	    public TSHashMap<?, ?> _sortkey(Boolean ascending) {
			List sortedKeys = new ArrayList(this.keySet());
			if (ascending == false) {
				Collections.sort((List<Comparable>) sortedKeys, Collections.<Comparable>reverseOrder());
			} else {
				Collections.sort((List<Comparable>) sortedKeys);
			}
			Map sortedMap = new LinkedHashMap();
			for (final Object key : sortedKeys) {
				sortedMap.put(key, this.get(key));
			}
			return getInstance(sortedMap);
		}
	    /**
	     * Removes each listed key, from the last index to the first; keys that are absent are
	     * ignored.
	     */
	    public void _deletekeys(Object keys) {
		    	if(keys instanceof TSCollection) {
		    		keys = ((TSCollection)keys).getObj();
		    	}
		    	if(keys instanceof List) {
		    		for(int i =  ((List) keys).size()-1; i>=0; i--) {
		    			this.remove(((List) keys).get(i));
		    		}
		    		return;
		    	}
		    	throw new DelugeExecutionException("Unsupported Datatypes",null);
		}
	    
	    /**
	     * LinkedHashSet keeps only the first of equal values, in insertion order.
	     */
	    public TSArrayList<V> _distinct() {
		    	return new TSArrayList<V>(new LinkedHashSet(this.values()));
		    	
		 }
	    
	    public TSArrayList<K> _getkeys()  {
	    	return new TSArrayList<K>(this.keySet());
		}
	    
	    public Object _deleteKey(Object key) {
		     return this.remove(key);
		 }
		 
	    public void _clear() {
	        this.clear();
	    }
	    
	    public boolean _containsKey(Object key) {
	        return this.containsKey(key);
	    }
	    
	    public boolean _containsValue(Object value) {
	        return this.containsValue(value);
	    }
	    
	    /**
	     * Removes only the first entry whose value matches, where null matches null, and returns
	     * its key, or null if none matches. Returning right after remove means the entry iterator
	     * never advances once the map has changed.
	     */
	    public Object _delete (Object value) {
	    	for (Map.Entry<K, V> x : this.entrySet()) {
	    		if(x.getValue() == value || (x.getValue()!=null && x.getValue().equals(value)) ) {
	    			this.remove(x.getKey());
	    			return x.getKey();
	    		}
	    	}
	    	return null;
	    }
	    
	    /**
	     * Each listed value removes only the first entry that holds it, because values().remove
	     * drops a single match. For example, {a:1,b:1} with [1] leaves {b:1}.
	     */
	    public void _deleteall (Object keys) {
	    	if(keys instanceof TSCollection)
	    	{
	    		keys = ((TSCollection)keys).getObj();
	    	}
	    	if(keys instanceof List)
	    	{
		    	for(Object x: (List)keys)
		    	{
		    		this.values().remove(x);
		    	}
		    	return;
	    	}
	    	throw new DelugeExecutionException("Unsupported Datatypes", null);
		}
	    
	    public Object _get (Object key) {
	    	return this.get(key);
	    }

		/**
		 * Returns the first key, in insertion order, whose value matches; the identity check lets
		 * a null argument match a null value.
		 */
		public Object _getkey(Object value) {
			for (Iterator<Map.Entry<K, V>> entrySet = this.entrySet().iterator(); entrySet.hasNext();) {
		       Map.Entry<K, V> entry = entrySet.next();
		       if(value == entry.getValue() || (value!=null && value.equals(entry.getValue()))) {
		    	   return entry.getKey();
		       }
			}  
			return null;
		}
		
		public void _insert(Object value) {
			if(value instanceof KeyValueObject) {
				this.put((K)((KeyValueObject)value).getKey(),(V)((KeyValueObject)value).getValue());
				return;
			}
			throw new DelugeExecutionException("Unsupported Datatypes",null);
		}
	    
		public void _insertall(Object collection) {
			if( collection instanceof TSCollection)
			{
				collection = ((TSCollection)collection).getObj();
			}
			if(collection instanceof Map)
			{
				this.putAll((Map)collection);
				return;
			}
			throw new DelugeExecutionException("Unsupported Datatypes", null);
		}
		
		/**
		 * Keeps the argument's order and its duplicates. For example, values {1,2} against [2,2,3]
		 * give [2,2]. Each contains call scans all of this map's values.
		 */
		public TSArrayList<Object> _intersect(Object collection)
		{
			if( collection instanceof TSCollection)
			{
				collection = ((TSCollection)collection).getObj();
			}
			TSArrayList<Object> intersect = new TSArrayList<Object>();
			if(collection instanceof List)
			{
				for(Object x: (List)collection)
				{
					if(this.values().contains(x)) {
						intersect.add(x);
					}
				}
				return intersect;
			}
			if(collection instanceof Map)
			{
				for(Object x: ((Map)collection).values())
				{
					if(this.values().contains(x)) {
						intersect.add(x);
					}
				}
				return intersect;
			}
			if( collection==null)
			{
				return intersect;
			}
			throw new DelugeExecutionException("Unsupported Datatypes",null);
		}
		
		public Boolean _isEmpty() {
			return this.isEmpty();
		}

		public TSArrayList _keys() {
			TSArrayList<Object> keys = new TSArrayList<Object>();
			keys.addAll(this.keySet());
			return keys;
		}
	
		public Long _size() {
			return (long)this.size();
		}
	
		/**
		 * Returns the previous value for the key, or null if the key was absent.
		 */
		public V _update(K key, V value) {
			return this.put(key, value);
		}
		
		public TSArrayList<V> _values() {
	    	return new TSArrayList<V>(this.values());
	    	
	    }

		/**
		 * getNextValue and getNextKeyValue both consume the next entry of the same iterator. Keys
		 * and values must be DelugeObject or the casts throw ClassCastException, and changing the
		 * map mid-walk makes the iterator throw ConcurrentModificationException.
		 */
		public static class ValueIterator implements OperationUtil.ValueIteratorOperation.DelugeValueIterator, OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator {
			
			Iterator<Map.Entry<?, ?>> keyValues;
			
			ValueIterator(TSHashMap map) {
				keyValues = map.entrySet().iterator();
			}

			@Override
			public boolean hasNext() {
				return keyValues.hasNext();
			}

			@Override
			public DelugeObject getNextValue() {
				return (DelugeObject) keyValues.next().getValue();
			}

			@Override
			public Map.Entry<DelugeObject, DelugeObject> getNextKeyValue() {
				Map.Entry<?, ?> keyValue = keyValues.next();
				DelugeObject key = (DelugeObject) keyValue.getKey();
				DelugeObject value = (DelugeObject) keyValue.getValue();
				return new TSCollection.SimpleKeyValue(key, value);
			}
		}

		/**
		 * Each call returns a fresh iterator that starts at the first entry.
		 */
		@Override
		public OperationUtil.ValueIteratorOperation.DelugeValueIterator getDelugeValueIterator() {
			return new ValueIterator(this);
		}
		
		@Override
		public OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator getDelugeKeyValueIterator() {
			return new ValueIterator(this);
		}
}
