/*
 * Named key/value store backed by a ConcurrentHashMap, registered under the Type name "Hashtable"
 * and described by an initial capacity and a load factor. The null-key checks in put, get, remove
 * and containsKey stop null keys before they reach the map, which would reject them. The threshold
 * is fixed at construction and only drives isFull and the reports; the map keeps accepting entries
 * past it. Statistics, performance text and the size estimate are all computed from the live entry
 * count or by scanning the entries.
 */
package com.calrevik.shizuku.jvm.hotspot.oops;

import com.calrevik.shizuku.jvm.helfy.JVM;
import com.calrevik.shizuku.jvm.hotspot.JVMObject;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Hashtable extends JVMObject {
    private final Map<Object, Object> entries;
    private final String name;
    private final int initialCapacity;
    private final float loadFactor;
    private final int threshold;

    public Hashtable(String name, int initialCapacity, float loadFactor) {
        super(JVM.type("Hashtable"));
        this.name = name;
        this.initialCapacity = initialCapacity;
        this.loadFactor = loadFactor;
        // The cast truncates: 16 * 0.75 gives 12, and 10 * 0.75 = 7.5 gives 7.
        this.threshold = (int) (initialCapacity * loadFactor);
        // A negative capacity or a non-positive load factor makes this constructor throw
        // IllegalArgumentException; ConcurrentHashMap uses the load factor only to pick its
        // initial table size.
        this.entries = new ConcurrentHashMap<>(initialCapacity, loadFactor);
    }

    public Hashtable(String name, int initialCapacity) {
        this(name, initialCapacity, 0.75f);
    }

    public Hashtable(String name) {
        this(name, 16, 0.75f);
    }

    public String getName() {
        return name;
    }

    public int getInitialCapacity() {
        return initialCapacity;
    }

    public float getLoadFactor() {
        return loadFactor;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public boolean isFull() {
        // With the default threshold of 12, this turns true at the twelfth entry, but later puts
        // are still accepted.
        return entries.size() >= threshold;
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
        return entries.containsValue(value);
    }

    public Set<Object> keySet() {
        // Like values() and entrySet(), this returns a live view of the map, so removing through
        // it changes this table.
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
        // Six entries with the defaults print "Size: 6/16, Load: 37.50%, Threshold: 12"; the
        // percentage is taken against the initial capacity, not the map's current table size.
        return String.format("Hashtable: %s, Size: %d/%d, Load: %.2f%%, Threshold: %d", 
                name, getEntryCount(), initialCapacity, 
                (double) getEntryCount() / initialCapacity * 100, threshold);
    }

    public long getMemoryUsage() {
        long baseSize = 64;
        // Each entry is costed as 2 bytes per character of its key and value strings plus 16, on
        // top of a base of 64, so one entry with key "k" and value "v" gives 64 + 2 + 2 + 16 = 84.
        long entriesSize = entries.entrySet().stream()
                .mapToLong(entry -> {
                    long keySize = (entry.getKey() != null) ? entry.getKey().toString().length() * 2 : 0;
                    long valueSize = (entry.getValue() != null) ? entry.getValue().toString().length() * 2 : 0;
                    return keySize + valueSize + 16;
                })
                .sum();
        return baseSize + entriesSize;
    }

    public String getPerformanceMetrics() {
        int size = getEntryCount();
        int capacity = initialCapacity;
        // The current fill ratio, separate from the configured loadFactor field.
        // 13/16 = 0.81 gives "High Load" and "Needs Attention"; 9/16 = 0.56 gives "Medium Load"
        // and "Good".
        double fillRatio = (double) size / capacity;
        // The bounds are strict: a ratio of exactly 0.8 is "Medium Load", exactly 0.5 is "Low
        // Load", and exactly 0.7 counts as "Needs Attention".
        String status = fillRatio > 0.8 ? "High Load" : (fillRatio > 0.5 ? "Medium Load" : "Low Load");
        return String.format("Performance: %s, Load Factor: %.2f, Efficiency: %s", 
                status, fillRatio, fillRatio < 0.7 ? "Good" : "Needs Attention");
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
        // 在哈希表中通常不设置标记
    }

    @Override
    public long getKlass() {
        // The identity hash of the Class object is the same for every Hashtable, so all instances
        // report one klass value.
        return System.identityHashCode(this.getClass());
    }

    @Override
    public void setKlass(long klass) {
        // 在哈希表中通常不设置类信息
    }

    @Override
    public String toString() {
        return "Hashtable{" +
                "name='" + name + '\'' +
                ", size=" + getEntryCount() +
                ", capacity=" + initialCapacity +
                ", loadFactor=" + loadFactor +
                '}';
    }
}
