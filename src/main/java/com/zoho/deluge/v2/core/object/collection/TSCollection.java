/*
 * Wraps a script collection that holds either a TSArrayList or a TSHashMap, or neither while it is
 * empty, and forwards each underscore operation to whichever one is set. Results that come back as
 * a raw TSArrayList or TSHashMap are wrapped again in a new TSCollection, so callers keep seeing
 * the wrapper type. An empty collection takes on a kind at its first _insert, _insertall or
 * _update. Several constructors and _values share the underlying list or map instead of copying
 * it, so changes made through one wrapper show through the others. The class also supplies
 * in/notIn, equality checks and iterators for the OperationUtil interfaces.
 */
package com.zoho.deluge.v2.core.object.collection;

import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.KeyValueObject;
import com.zoho.deluge.v2.core.object.operation.OperationReturnType;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class TSCollection extends DelugeObject implements OperationUtil.InOperation, OperationUtil.EqualsOperation, OperationUtil.ValueIteratorOperation, OperationUtil.KeyValueIteratorOperation {

    /**
     * At most one of list and map is ever set, and both null means an empty collection of no kind
     * yet. Because of this, the order in which methods test the two fields does not change their
     * results.
     */
    TSArrayList<Object> list;
    TSHashMap<Object, Object> map;

    public TSCollection() {
    }

    /**
     * A class other than these two leaves the collection empty.
     */
    public TSCollection(Class type) {
        if (type == TSArrayList.class) {
            list = new TSArrayList<Object>();
        } else if (type == TSHashMap.class) {
            map = new TSHashMap<Object, Object>();
        }
    }

    public TSCollection(String content) throws TSException {
        // The kind is chosen from the first character only, so text starting with a space or any
        // other character throws TSException.
        if (content.startsWith("{"))
            map = new TSHashMap<Object, Object>(content);
        else if (content.startsWith("["))
            list = new TSArrayList<Object>(content);
        else
            throw new TSException("Invalid collection string");
    }

    /**
     * A TSCollection argument shares its list and map. A List goes through getInstance, so an
     * existing TSArrayList is shared rather than copied. Arguments of other types leave the
     * collection empty.
     */
    public TSCollection(Object collectionObj) {
        if (collectionObj instanceof TSCollection) {
            map = ((TSCollection)collectionObj).map;
            list = ((TSCollection)collectionObj).list;
        } else if (collectionObj instanceof Map) {
            map = TSHashMap.getInstance((Map)collectionObj);
        } else if (collectionObj instanceof List) {
            list = TSArrayList.getInstance((List)collectionObj);
        } else if (collectionObj instanceof KeyValueObject[]) {
            map = new TSHashMap<Object, Object>();
            for (KeyValueObject x : (KeyValueObject[])collectionObj) {
                map.put(x.getKey(), x.getValue());
            }
        } else if (collectionObj instanceof Object[]) {
            list = new TSArrayList<Object>();
            for (Object x : (Object[])collectionObj) {
                // A plain array that mixes in key/value pairs is rejected instead of being stored
                // as list elements.
                if (x instanceof KeyValueObject)
                    throw new DelugeExecutionException("Unsupported Datatypes",null);
                list.add(x);
            }
        }
    }

    public TSCollection(List<Object> value) {
        // Java picks this overload for an argument whose static type is List<Object>, including
        // TSArrayList<Object>, and the elements are copied. A TSArrayList<?> argument resolves to
        // the Object constructor and is shared instead.
        list = new TSArrayList<Object>(value);
    }

    public TSCollection(Map<Object, Object> value) {
        map = new TSHashMap<Object, Object>(value);
    }

    public TSCollection(TSCollection value) {
        // Shares the other wrapper's list and map; nothing is copied.
        this.list = value.list;
        this.map = value.map;
    }

    public boolean isList() {
        return list != null;
    }

    public boolean isMap() {
        return map != null;
    }

    public Object getObj() {
        // Returns null for an empty collection, and callers use that null to spot an empty
        // argument.
        if (list != null)
            return this.list;
        else
            return this.map;
    }

    public boolean equals(Object compareObject) {
        // For a wrapper argument, its list and then its map are passed back into this method,
        // which reaches the TSArrayList or TSHashMap branch and delegates to that object's equals.
        // A null part yields false, so two empty wrappers compare unequal here. Unlike isEquals,
        // this compares contents.
        if (compareObject instanceof TSCollection)
            return this.equals(((TSCollection)compareObject).list) || this.equals(((TSCollection)compareObject).map);
        else if (compareObject instanceof TSHashMap)
            return compareObject.equals(this.map);
        else if (compareObject instanceof TSArrayList)
            return compareObject.equals(this.list);
        else
            return false;
    }

    public String toString() {
        if (list != null)
            return list.toString();
        else if (map != null)
            return map.toString();
        else
            return "";
    }

    public int hashCode() {
        // Uses DelugeObject's hashCode rather than one derived from the contents that equals
        // compares.
        return super.hashCode();
    }

    public TSCollection _reverse() {
        // The map is rebuilt by inserting its entries from last to first in entrySet order. The
        // list is reversed in a copy, so this collection is left unchanged in both cases.
        if (map != null) {
            ListIterator<Map.Entry<Object, Object>> iter = new ArrayList<Map.Entry<Object, Object>>(map.entrySet()).listIterator(map.size());
            TSHashMap<Object, Object> reverseMap = new TSHashMap<Object, Object>();
            while (iter.hasPrevious()) {
                Map.Entry<Object, Object> eachentry = iter.previous();
                reverseMap.put(eachentry.getKey(), eachentry.getValue());
            }
            return new TSCollection(reverseMap);
        } else if (list != null) {
            TSArrayList<Object> reverseList = new TSArrayList<Object>(list);
            Collections.reverse(reverseList);
            return new TSCollection(reverseList);
        } else
            return new TSCollection();
    }

    public TSCollection _getkeys() {
        // An empty collection gives a wrapper holding an empty list, not an empty wrapper.
        if (map != null)
            return new TSCollection(map._getkeys());
        else if (list != null)
            return new TSCollection(list._getkeys());
        else
            return new TSCollection(new TSArrayList<Object>());
    }

    public Object _deleteKey(Object key) {
        Object ret = null;
        if (map != null) {
            ret = map._deleteKey(key);
        } else if (list != null) {
            ret = list._deleteKey(key);
        }
        // A removed value that is itself a raw list or map is returned wrapped. _delete, _get,
        // _getkey and _update use the same pattern.
        return (ret instanceof TSArrayList || ret instanceof TSHashMap) ? new TSCollection(ret) : ret;
    }

    public void _clear() {
        if (map != null)
            map._clear();
        else if (list != null)
            list._clear();
    }

    public boolean _containskey(Object key) {
        // An empty collection reports every key as absent.
        if (map != null)
            return map._containsKey(key);
        else if (list != null)
            return list._containsKey(key);
        else
            return false;
    }

    public boolean _containsvalue(Object values) {
        if (map != null) {
            return map._containsValue(values);
        }
        else if (list != null) {
            return list._containsValue(values);
        }
        else {
            return false;
        }
    }

    public Object _delete(Object value) {
        Object ret = null;
        if (map != null) {
            ret = map._delete(value);
        }
        else if (list != null) {
            ret = list._delete(value);
        }
        return (ret instanceof TSArrayList || ret instanceof TSHashMap) ? new TSCollection(ret) : ret;
    }

    /**
     * On an empty collection, a list or map argument does nothing and any other argument throws,
     * unless it is an empty collection.
     */
    public void _deleteall(Object collection) {
        // An empty argument returns here before getObj turns it into null, which the inner
        // _deleteall methods would reject with an exception.
        if (collection instanceof TSCollection && ((TSCollection)collection).getObj() == null)
            return; // an empty collection deletes nothing
        if (collection instanceof TSCollection)
            collection = ((TSCollection)collection).getObj();
        // Once this collection has a kind, checking the argument is left to the inner method; a
        // list, for example, rejects a Map.
        if (map != null) {
            map._deleteall(collection);
        } else if (list != null) {
            list._deleteall(collection);
        } else if (collection instanceof List || collection instanceof Map) {
            // nothing to delete from an empty collection
        } else {
            throw new DelugeExecutionException("Unsupported Datatypes",null);
        }
    }

    public void _deletekeys(Object collection) {
        if (collection instanceof TSCollection && ((TSCollection)collection).getObj() == null)
            return; // an empty collection deletes nothing
        if (collection instanceof TSCollection)
            collection = ((TSCollection)collection).getObj();
        if (map != null)
            map._deletekeys(collection);
        else if (list != null)
            list._deletekeys(collection);
        else if (collection instanceof List || collection instanceof Map) {
            // do nothing
        } else
            throw new DelugeExecutionException("Unsupported Datatypes",null);
    }

    public TSCollection _distinct() {
        if (map != null)
            return new TSCollection(map._distinct());
        else if (list != null)
            return new TSCollection(list._distinct());
        else
            return new TSCollection(new TSArrayList<Object>());
    }

    public Object _get(Object key) {
        // Returns null on an empty collection. A list needs a Long key and throws for any other
        // key type.
        Object ret = null;
        if (map != null) {
            ret = map._get(key);
        } else if (list != null) {
            ret = list._get(key);
        }
        return (ret instanceof TSArrayList || ret instanceof TSHashMap) ? new TSCollection(ret) : ret;
    }

    public Object _getkey(Object value) {
        Object ret = null;
        if (map != null) {
            ret = map._getkey(value);
        } else if (list != null) {
            ret = list._getkey(value);
        }
        return (ret instanceof TSArrayList || ret instanceof TSHashMap) ? new TSCollection(ret) : ret;
    }

    public void _insertall(Object coll) {
        if (coll instanceof TSCollection && ((TSCollection)coll).getObj() == null)
            return; // an empty collection adds nothing
        if (coll instanceof TSCollection)
            coll = ((TSCollection)coll).getObj();

        // An empty collection takes the kind of the argument: a list makes it a list, a map a map.
        if (coll instanceof List || coll instanceof Map) {
            if (map != null)
                map._insertall(coll);
            else if (list != null)
                list._insertall(coll);
            else if (coll instanceof List) {
                list = new TSArrayList<Object>();
                list._insertall(coll);
            } else if (coll instanceof Map) {
                map = new TSHashMap<Object, Object>();
                map._insertall(coll);
            }
        } else
            throw new DelugeExecutionException("Unsupported Datatypes",null);
    }

    /**
     * An empty collection throws here even when the argument is a list or map. An empty collection
     * as the argument gives an empty list.
     */
    public TSCollection _intersect(Object coll) {
        if (coll instanceof TSCollection && ((TSCollection)coll).getObj() == null)
            return new TSCollection(new TSArrayList<Object>());
        if (coll instanceof TSCollection)
            coll = ((TSCollection)coll).getObj();
        if (coll instanceof List || coll instanceof Map) {
            if (map != null)
                return new TSCollection(map._intersect(coll));
            else if (list != null)
                return new TSCollection(list._intersect(coll));
            else
                throw new DelugeExecutionException("Unsupported Datatypes",null);
        } else
            throw new DelugeExecutionException("Unsupported Datatypes",null);
    }

    public Boolean _isEmpty() {
        // An empty collection counts as empty.
        if (map != null)
            return map._isEmpty();
        else if (list != null)
            return list._isEmpty();
        else
            return true;
    }

    public TSCollection _keys() {
        if (map != null)
            return new TSCollection(map._keys());
        else if (list != null)
            return new TSCollection(list._keys());
        else
            return new TSCollection(new TSArrayList<Object>());
    }

    public Long _size() {
        // An empty collection has size 0.
        if (map != null)
            return map._size();
        else if (list != null)
            return list._size();
        else
            return 0l;
    }

    public void _insert(Object val) throws TSException {
        // The first value inserted decides the kind: a KeyValueObject makes this a map, and
        // anything else makes it a list. For example, inserting 5 into an empty collection gives
        // [5], and later values then go to the list.
        if (map == null && list == null) {
            if (val instanceof KeyValueObject) {
                map = new TSHashMap<Object, Object>();
            } else {
                list = new TSArrayList<Object>();
            }
        }
        if (map != null)
            map._insert(val);
        else if (list != null)
            list._insert(val);
    }

    public Object _update(Object key, Object value) {
        // A list needs a Long key in range, and the previous value is returned. An empty
        // collection becomes a map holding just this pair and returns null.
        Object ret = null;
        if (map != null) {
            ret = map._update(key, value);
        } else if (list != null) {
            ret = list._update(key, value);
        } else {
            map = new TSHashMap<Object, Object>();
            map.put(key, value);
        }
        return (ret instanceof TSArrayList || ret instanceof TSHashMap) ? new TSCollection(ret) : ret;
    }

    public Object _values() {
        if (map != null)
            return new TSCollection(map._values());
        else if (list != null)
            return (this);
        else
            return new TSCollection(new TSArrayList<Object>());
    }

    @Override
    public String getTextValue() {
        return toString();
    }

    /**
     * Reports that it has no elements. As an inner class, each instance keeps a reference to its
     * enclosing collection.
     */
    public class EmptyIterator implements OperationUtil.ValueIteratorOperation.DelugeValueIterator, OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator{

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public DelugeObject getNextValue() {
            return null;
        }

        @Override
        public Map.Entry<DelugeObject, DelugeObject> getNextKeyValue() {
            return null;
        }


    }

    @Override
    public OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator getDelugeKeyValueIterator() {
        // An empty collection gets an iterator that is finished before it starts.
        return (list != null) ? (list.getDelugeKeyValueIterator()) :
            (map != null ? map.getDelugeKeyValueIterator() : new EmptyIterator());
    }

    @Override
    public OperationUtil.ValueIteratorOperation.DelugeValueIterator getDelugeValueIterator() {
        return (list != null) ? (list.getDelugeValueIterator()) :
            (map != null ? map.getDelugeValueIterator() : new EmptyIterator());
    }

    /**
     * A fixed key/value pair; setValue always throws.
     */
    public static class SimpleKeyValue implements Map.Entry<DelugeObject, DelugeObject> {
        DelugeObject key;
        DelugeObject value;
        public SimpleKeyValue(DelugeObject key, DelugeObject value) {
            this.key= key;
            this.value=value;
        }

        @Override
        public DelugeObject getKey() {
            return key;
        }

        @Override
        public DelugeObject getValue() {
            return value;
        }

        @Override
        public DelugeObject setValue(DelugeObject value) {

            throw new RuntimeException();
        }

    }

    @OperationReturnType(inputClasses = { DelugeObject.class }, returnClasses = { DelugeBoolean.class })
    @Override
    public DelugeObject in(Object rhs) {
        // A list uses contains, which compares with equals. A map tests its values only, never its
        // keys. An empty collection gives FALSE.
        if (isList()) {
            return list.contains(rhs) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
        }
        if (isMap()) {
            return map.containsValue(rhs)? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
        }
        return DelugeBoolean.FALSE;
    }

    @OperationReturnType(inputClasses = { DelugeObject.class }, returnClasses = { DelugeBoolean.class })
    @Override
    public DelugeObject notIn(Object rhs) {
        // The cast always succeeds, because in returns only DelugeBoolean constants.
        return ((DelugeBoolean)in(rhs)).not();
    }

    @Override
    public DelugeObject isEquals(Object rhs) {
        if (rhs instanceof TSCollection) {
            // Compares by reference: TRUE only when both wrappers hold the very same list and map
            // objects, as with two wrappers built from one source by TSCollection(TSCollection),
            // or two empty wrappers. Equal contents held in different lists give FALSE.
            return ((TSCollection)rhs).list == this.list
                    && ((TSCollection)rhs).map == this.map ? DelugeBoolean.TRUE
                            : DelugeBoolean.FALSE;
        }
        return DelugeBoolean.FALSE;
    }

    @Override
    public DelugeObject isNotEquals(Object rhs) {
        return ((DelugeBoolean)isEquals(rhs)).not();
    }

    @Override
    public Long memSize() {
        // Returns 0 whatever the contents.
        return 0l;
    }
}
