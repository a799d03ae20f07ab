/*
 * Holds a script list as an ArrayList that can be built from bracketed text read through TSTokener
 * and turned back into bracketed text. The underscore methods treat each element's position as a
 * Long key for lookup, deletion, update and key listing, and also offer value operations such as
 * distinct, sort and intersect. Bulk operations accept a raw List or a TSCollection, which they
 * unwrap through getObj first. ValueIterator serves both OperationUtil iterator interfaces: it
 * casts each element to DelugeObject and, for key/value iteration, pairs it with its zero-based
 * position.
 */
package com.zoho.deluge.v2.core.object.collection;

import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TSArrayList<V> extends ArrayList<V> implements OperationUtil.ValueIteratorOperation, OperationUtil.KeyValueIteratorOperation {

    private static final Logger LOGGER = Logger.getLogger(TSArrayList.class.getName());
    private static final long serialVersionUID = -1320809158484665909L;
    public static final String SPECIAL_CHARACTERS = ",]\"[;";

    public TSArrayList() {
    }

    /**
     * ArrayList's collection constructor copies the elements, so this list does not share storage
     * with the argument.
     */
    public TSArrayList(Collection<V> collection) {
        super(collection);
    }

    /**
     * A List argument picks this overload over the Collection one, and it copies the elements in
     * the same way.
     */
    public TSArrayList(List<V> listValue) {
        super(listValue);
    }

    /**
     * Parses a list from its bracketed text form.
     *
     * @param listString
     *            The list text, starting with '['
     * @exception TSException
     *                If the text is not a valid list
     */
    public TSArrayList(String listString) throws TSException {
        this(new TSTokener(listString));
    }

    /**
     * Reads a bracketed, comma separated list; empty slots become empty strings.
     *
     * @param listTokener
     *            The tokener positioned at the list text
     * @exception TSException
     *                If the text is not a valid list
     */
    public TSArrayList(TSTokener listTokener) throws TSException {
        // Traced results: "[a,,b]" gives a, "", b; "[a,]" gives a, ""; "[,a]" gives "", a; "[]"
        // gives an empty list.
        this();
        if (listTokener.nextClean() != '[') {
            throw new TSException("A JSONArray text must start with '['");
        }
        if (listTokener.nextClean() != ']') {
            // The character just read was not ']', so it is pushed back and the loop's first read
            // sees it again.
            listTokener.back();
            for (;;) {
                // A comma where a value should start marks an empty slot. The comma is pushed back
                // so the switch below reads it as the separator.
                if (listTokener.nextClean() == ',') {
                    listTokener.back();
                    this.add((V)"");
                } else {
                    listTokener.back();
                    this.add((V)listTokener.nextValue(SPECIAL_CHARACTERS));
                }
                switch (listTokener.nextClean()) {
                case ',':
                    // A comma followed directly by ']' means the last slot is empty, so an empty
                    // string is added before returning.
                    if (listTokener.nextClean() == ']') {
                        this.add((V)"");
                        return;
                    }
                    listTokener.back();
                    break;
                case ']':
                    return;
                default:
                    // Any other character after a value ends parsing with an error that reports
                    // the tokener's position.
                    throw new TSException("Expecting ',' or ']' at " + listTokener.getIndex());
                }
            }
        }
    }

    /**
     * Each string becomes one element as given, without any parsing.
     */
    public TSArrayList(String[] split) {
        for (String eachElement : split) {
            this.add((V)eachElement);
        }
    }

    @Override
    public String toString() {
        return toString(null);
    }

    /**
     * Renders the list in brackets, joining the elements with the given separator.
     *
     * @param separator
     *            The separator between elements; a comma when null or empty.
     * @return the text of the list, or null if an element could not be converted.
     */
    public String toString(String separator) {
        // An empty separator is treated the same as a null one.
        if (separator == null || separator.equals("")){
            separator = ",";
        }

        // If any element fails to convert, the whole text is dropped: the failure is logged at
        // SEVERE and null is returned, and toString() passes that null on.
        try {
            int len = this.size();
            StringBuilder sb = new StringBuilder();

            sb.append('[');

            if (len > 0 ) {
                // The first element is written without a separator, so separators only fall
                // between elements; three elements with ";" give "[x;y;z]", where x, y and z are
                // valueToString's text.
                sb.append(TSTokener.valueToString(this.get(0)));

                for (int i = 1; i < len; i++) {
                    sb.append(separator);
                    sb.append(TSTokener.valueToString(this.get(i)));
                }
            }
            sb.append(']');
            return sb.toString();
        } catch (ClassCastException | ParseException e) {
            LOGGER.log(Level.SEVERE, "Error while converting a object to string", e);
            return null;
        }
    }

    public static <V> TSArrayList<V> getInstance(List<V> listValue) {
        // An existing TSArrayList is returned as is, so the result shares the caller's list; any
        // other List is copied.
        return (listValue instanceof TSArrayList) ? ((TSArrayList<V>)listValue) : new TSArrayList<V>(listValue);
    }

    public static TSArrayList<Object> getInstance(String string) throws TSException {
        return new TSArrayList<Object>(string);
    }

    /**
     * Sorts this list in place and returns this same instance, because getInstance does not copy a
     * TSArrayList. The elements must be mutually Comparable or Collections.sort throws
     * ClassCastException. A null flag fails when it is unboxed.
     */
    public TSArrayList<?> _sort(Boolean ascending) {
        List retList = this;
        if (!ascending) {
            Collections.sort(retList, Collections.reverseOrder());
        } else {
            Collections.sort(retList);
        }
        return getInstance(retList);
    }

    public TSArrayList<V> _distinct() {
        // LinkedHashSet keeps the first occurrence of each element in its original order, so
        // [3,1,3,2] gives [3,1,2]. The result is a new list and this one is left unchanged.
        return (new TSArrayList<V>((new LinkedHashSet<>(this))));
    }

    /**
     * Each element adds its position as a Long, giving 0 to size-1; the content is the same as
     * _keys() returns.
     */
    public TSArrayList<?> _getkeys() {
        Long counter = 0l;
        TSArrayList<Long> temp = new TSArrayList<Long>();
        for (Object i : this) {
            temp.add(counter++);
        }
        return temp;
    }

    public Object _deleteKey(Object key) {
        // Only a Long key in [0, size) removes anything. The removed element is returned and the
        // later elements shift down. An Integer key or an out-of-range Long returns null and
        // leaves the list unchanged.
        if (key instanceof Long && ((Long)key >= 0 && (Long)key < size()))
            return remove(((Long)key).intValue());
        else
            return null;
    }

    public void _clear() {
        clear();
    }

    public boolean _containsKey(Object key) {
        // Uses the same range test as _deleteKey, so an Integer key is reported as absent.
        if (key instanceof Long && ((Long)key >= 0 && (Long)key < size()))
            return true;
        return false;
    }

    public boolean _containsValue(Object value) {
        return indexOf(value) >= 0 ? true : false;
    }

    /**
     * indexOf returns -1 when the value is absent, and remove(-1) then throws
     * IndexOutOfBoundsException, which becomes null. Otherwise only the first equal element is
     * removed, and its former index is returned as a Long.
     */
    public Object _delete(Object value) {
        long index = indexOf(value);
        try {
            remove(Long.valueOf(index).intValue());
        } catch (IndexOutOfBoundsException ie) {
            return null;
        }
        return index;
    }

    public void _deleteall(Object keys) {
        if (keys instanceof TSCollection)
            keys = ((TSCollection)keys).getObj();
        if (keys instanceof List) {
            // each index once, from the highest down, so earlier removals don't shift later ones
            keys = ((List<?>)keys).stream().filter(Long.class::isInstance).sorted(Collections.reverseOrder()).distinct().toList();
            for (Object x : (List)keys) {
                if (x instanceof Long)
                    try {
                        remove(((Long)x).intValue());
                    } catch (IndexOutOfBoundsException ie) {
                        LOGGER.log(Level.INFO,"----Suppress------");
                    }
            }
        } else
            throw new DelugeExecutionException("Unsupported Datatypes",null);
    }

    public void _deletekeys(Object keys) {
        if (keys instanceof TSCollection)
            keys = ((TSCollection)keys).getObj();
        if (keys instanceof List) {
            // remove from the highest index down so earlier removals don't shift later ones; the
            // Long keys are sorted in a copy, so the caller's list keeps its order
            keys = ((List<?>)keys).stream().filter(Long.class::isInstance).sorted().distinct().toList();
            for (int i = ((List)keys).size()-1;i>=0;i--) {
                Object val = ((List)keys).get(i);
                if (val instanceof Long)
                    try {
                        remove(((Long)val).intValue());
                    } catch (IndexOutOfBoundsException ie) {
                        LOGGER.log(Level.INFO,"---Suppress");
                    }
            }
        } else
            throw new DelugeExecutionException("Unsupported Datatypes",null);
    }

    /**
     * Only Long keys are accepted. An out-of-range key returns null, and any other key type
     * throws.
     */
    public Object _get(Object key) {
        if (key instanceof Long) {
            try {
                return get(((Long)key).intValue());
            } catch (IndexOutOfBoundsException ex) {
                return null;
            }
        } else
            throw new DelugeExecutionException("Unsupported Datatypes",null);
    }

    public Object _getkey(Object value) {
        // Returns the index of the first equal element as a Long, or null when there is none;
        // [a,b,a] searched for a gives 0.
        long index = indexOf(value);
        if (index == -1)
            return null;
        else
            return index;
    }

    public void _insert(Object value) {
        add((V)value);
    }

    public void _insertall(Object collection) {
        // A Map argument, whether raw or wrapped, is rejected here. A list's elements are appended
        // in order, and duplicates are kept.
        if (collection instanceof TSCollection)
            collection = ((TSCollection)collection).getObj();
        if (collection instanceof List)
            addAll((List)collection);
        else
            throw new DelugeExecutionException("Unsupported Datatypes",null);
    }

    /**
     * Walks the argument, not this list, so the result follows the argument's order and keeps its
     * duplicates: this [1,2] with argument [2,2,3] gives [2,2]. For a Map only its values are
     * tested. A null argument gives an empty list.
     */
    public TSArrayList<Object> _intersect(Object collection) {
        if (collection instanceof TSCollection)
            collection = ((TSCollection)collection).getObj();
        TSArrayList<Object> intersect = new TSArrayList<Object>();
        if (collection instanceof List) {
            for (Object x : (List)collection) {
                if(contains(x)){
                    intersect.add(x);
                }
            }
        } else if (collection instanceof Map) {
            for (Object x : ((Map)collection).values()) {
                if(contains(x)){
                    intersect.add(x);
                }
            }
        } else if( collection == null ){
			// DO_NOTHING
		} else {
            throw new DelugeExecutionException("Unsupported Datatypes",null);
        }
        return intersect;
    }

	public Boolean _isEmpty() {
		return isEmpty();
	}

    public TSArrayList<Object> _keys() {
        TSArrayList<Object> keys = new TSArrayList<Object>();
        Long i = 0l;
        // For [x,y] this builds [0,1], with every key a Long.
        while (i < size()) {
            keys.add(i);
            ++i;
        }
        return keys;
    }

    public Long _size() {
        return (long)size();
    }

    /**
     * set returns the element that was replaced. A non-Long key and an out-of-range Long key raise
     * the same error.
     */
    public V _update(Object key, V value) {
        if (key instanceof Long) {
            try {
                return set(((Long)key).intValue(), value);
            } catch (IndexOutOfBoundsException ex) {
                throw new DelugeExecutionException("The keys is not found in the collection that has to be updated", null);
            }
        } else
            throw new DelugeExecutionException("The keys is not found in the collection that has to be updated", null);
    }

    public TSArrayList<V> _values() {
        // Returns this list itself, not a copy, so changes made through the result change this
        // list.
        return (this);
    }

    /**
     * Wraps ArrayList's fail-fast iterator, so changing the list structurally during iteration
     * makes the next read throw ConcurrentModificationException. Every element must be a
     * DelugeObject, or the cast in getNextValue throws ClassCastException.
     */
    public static class ValueIterator  implements OperationUtil.ValueIteratorOperation.DelugeValueIterator, OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator{

		Iterator<?> iter;
		ValueIterator(TSArrayList<?> l) {
			iter=l.iterator();
		}

		@Override
		public boolean hasNext() {
			return iter.hasNext();
		}

		/**
		 * Counts the values returned so far, which is also the position of the element to be
		 * returned next.
		 */
		int index=0;
		@Override
		public DelugeObject getNextValue() {
		    index++;
			return (DelugeObject) iter.next();
		}

        @Override
        public Map.Entry<DelugeObject, DelugeObject> getNextKeyValue() {
            // The key is read before getNextValue increments index, so the first pair gets key 0
            // and the second gets key 1.
            DelugeNumber key = DelugeNumber.getValueFromJavaObject(index);
            DelugeObject value = getNextValue();
            return new TSCollection.SimpleKeyValue(key, value);
        }
	}

	@Override
	public OperationUtil.ValueIteratorOperation.DelugeValueIterator getDelugeValueIterator() {
		// Each call creates a fresh iterator that starts at the first element.
		return new ValueIterator(this);
	}

    @Override
    public OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator getDelugeKeyValueIterator() {
        return new ValueIterator(this);
    }

}
