/*
 * Named key/value store backed by a ConcurrentHashMap and registered under the Type name
 * "Dictionary". The null-key checks in put, get, remove and containsKey stop null keys before they
 * reach the map, which would reject them. Capacity only sizes the map and feeds isFull and the
 * load figure; put never refuses an entry once that capacity is reached. The size reported to
 * JVMObject is a rough estimate computed by scanning every entry.
 */
package com.calrevik.shizuku.jvm.hotspot.oops;

import com.calrevik.shizuku.jvm.helfy.JVM;
import com.calrevik.shizuku.jvm.hotspot.JVMObject;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Dictionary extends JVMObject {
    private final Map<Object, Object> entries;
    private final String name;
    private final int capacity;
    private final int size;

    public Dictionary(String name, int capacity) {
        super(JVM.type("Dictionary"));
        this.name = name;
        this.capacity = capacity;
        // A negative capacity makes the ConcurrentHashMap constructor throw
        // IllegalArgumentException.
        this.entries = new ConcurrentHashMap<>(capacity);
        this.size = 0;
    }

    public Dictionary(String name) {
        this(name, 16);
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public boolean isFull() {
        // This is only a report: with capacity 16, a seventeenth put still succeeds and isFull
        // stays true.
        return getEntryCount() >= capacity;
    }

    public void put(Object key, Object value) {
        // Null keys are dropped silently, but a null value still reaches the map, which throws
        // NullPointerException for it.
        if (key != null) {
            entries.put(key, value);
        }
    }

    public Object get(Object key) {
        return key != null ? entries.get(key) : null;
    }

    public Object remove(Object key) {
        return key != null ? entries.remove(key) : null;
    }

    public boolean containsKey(Object key) {
        return key != null && entries.containsKey(key);
    }

    public boolean containsValue(Object value) {
        // ConcurrentHashMap throws NullPointerException for a null value here, because this call
        // has no guard.
        return entries.containsValue(value);
    }

    public Set<Object> keySet() {
        // Like values() and entrySet(), this returns a live view, so removing through it also
        // removes from the dictionary.
        return entries.keySet();
    }

    public Collection<Object> values() {
        return entries.values();
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return entries.entrySet();
    }

    public void clear() {
        entries.clear();
    }

    public String getStatistics() {
        return String.format("Dictionary: %s, Size: %d/%d, Load: %.2f%%", 
                name, getEntryCount(), capacity, (double) getEntryCount() / capacity * 100);
    }

    public long getMemoryUsage() {
        long baseSize = 64;
        // Each entry is costed as 2 bytes per character of its key and value strings plus 16, on
        // top of a base of 64: key "ab" with value "xyz" adds 4 + 6 + 16 = 26, for a total of 90.
        long entriesSize = entries.entrySet().stream()
                .mapToLong(entry -> {
                    long keySize = (entry.getKey() != null) ? entry.getKey().toString().length() * 2 : 0;
                    long valueSize = (entry.getValue() != null) ? entry.getValue().toString().length() * 2 : 0;
                    return keySize + valueSize + 16;
                })
                .sum();
        return baseSize + entriesSize;
    }

    @Override
    public long getSize() {
        return getMemoryUsage();
    }

    @Override
    public long getMark() {
        // The mark is this instance's identity hash, and setMark leaves it as it is.
        return System.identityHashCode(this);
    }

    @Override
    public void setMark(long mark) {
        // 在字典中通常不设置标记
    }

    @Override
    public long getKlass() {
        // The identity hash of the Class object is the same for every Dictionary, so all instances
        // report one klass value.
        return System.identityHashCode(this.getClass());
    }

    @Override
    public void setKlass(long klass) {
        // 在字典中通常不设置类信息
    }

    @Override
    public String toString() {
        return "Dictionary{" +
                "name='" + name + '\'' +
                ", size=" + getEntryCount() +
                ", capacity=" + capacity +
                '}';
    }
}
