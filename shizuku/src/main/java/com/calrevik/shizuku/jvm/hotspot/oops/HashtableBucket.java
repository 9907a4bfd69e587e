/*
 * One bucket of a chained hash table: a singly linked list of HashtableEntry nodes joined through
 * each entry's own next field, plus a running count. Adds push onto the head, so the chain runs
 * from newest to oldest, and every add, remove and clear updates firstEntry and entryCount
 * together. The bucket never checks hashes; lookups and removals by key compare keys with equals
 * along the chain.
 */
package com.calrevik.shizuku.jvm.hotspot.oops;

import com.calrevik.shizuku.jvm.helfy.JVM;
import com.calrevik.shizuku.jvm.hotspot.JVMObject;

public class HashtableBucket extends JVMObject {
    private final int bucketIndex;
    private HashtableEntry firstEntry;
    private int entryCount;
    private final int maxEntries;

    public HashtableBucket(int bucketIndex, int maxEntries) {
        super(JVM.type("HashtableBucket"));
        this.bucketIndex = bucketIndex;
        this.firstEntry = null;
        this.entryCount = 0;
        this.maxEntries = maxEntries;
    }

    public HashtableBucket(int bucketIndex) {
        this(bucketIndex, 8);
    }

    public int getBucketIndex() {
        return bucketIndex;
    }

    public HashtableEntry getFirstEntry() {
        return firstEntry;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    public boolean isEmpty() {
        return firstEntry == null;
    }

    public boolean isFull() {
        return entryCount >= maxEntries;
    }

    public void addEntry(HashtableEntry entry) {
        // A null entry, or any add once entryCount reaches maxEntries, is dropped without notice.
        // Keys are not checked, so adding a key twice leaves two nodes, and the newer one shadows
        // the older.
        if (entry != null && !isFull()) {
            // Linking must come before moving the head; in the other order the new entry would
            // point at itself and the old chain would be lost. Adding A then B gives the chain B
            // -> A.
            entry.setNext(firstEntry);
            firstEntry = entry;
            entryCount++;
        }
    }

    public boolean removeEntry(HashtableEntry entry) {
        if (entry == null || isEmpty()) {
            return false;
        }

        // Matching here is by reference (==), not equals, so an equal but distinct entry object is
        // not removed.
        if (firstEntry == entry) {
            firstEntry = firstEntry.getNext();
            entryCount--;
            return true;
        }

        HashtableEntry current = firstEntry;
        // The loop stops on the predecessor of the target; if the target is absent it runs off the
        // end and current becomes null.
        while (current != null && current.getNext() != entry) {
            current = current.getNext();
        }

        // Unlinking skips the target but leaves the target's own next link in place.
        if (current != null) {
            current.setNext(entry.getNext());
            entryCount--;
            return true;
        }

        return false;
    }

    public boolean removeEntryByKey(Object key) {
        if (key == null || isEmpty()) {
            return false;
        }

        // Only the first match is removed, which is the newest entry for that key, so an older
        // duplicate becomes visible again.
        if (firstEntry != null && key.equals(firstEntry.getKey())) {
            firstEntry = firstEntry.getNext();
            entryCount--;
            return true;
        }

        HashtableEntry current = firstEntry;
        while (current != null && current.getNext() != null) {
            if (key.equals(current.getNext().getKey())) {
                current.setNext(current.getNext().getNext());
                entryCount--;
                return true;
            }
            current = current.getNext();
        }

        return false;
    }

    public HashtableEntry findEntry(Object key) {
        if (key == null || isEmpty()) {
            return null;
        }

        // A linear scan from the head returns the newest entry whose key equals the argument;
        // entries with null keys never match, because key.equals(null) is false.
        HashtableEntry current = firstEntry;
        while (current != null) {
            if (key.equals(current.getKey())) {
                return current;
            }
            current = current.getNext();
        }

        return null;
    }

    public double getLoadFactor() {
        // Three of eight entries gives 0.375, shown as "Load: 37.50%"; with maxEntries 0, isFull
        // blocks every add and this gives 0/0 = NaN.
        return (double) entryCount / maxEntries;
    }

    public String getStatistics() {
        return String.format("Bucket[%d]: %d/%d entries, Load: %.2f%%", 
                bucketIndex, entryCount, maxEntries, getLoadFactor() * 100);
    }

    public void clear() {
        // Only the head and the count are reset; the removed entries keep their next links to one
        // another.
        firstEntry = null;
        entryCount = 0;
    }

    public HashtableEntry[] getAllEntries() {
        // The array follows the chain from newest to oldest; the index bound keeps writes inside
        // the array if the chain is longer than entryCount.
        HashtableEntry[] entries = new HashtableEntry[entryCount];
        HashtableEntry current = firstEntry;
        int index = 0;
        
        while (current != null && index < entryCount) {
            entries[index++] = current;
            current = current.getNext();
        }
        
        return entries;
    }

    @Override
    public long getSize() {
        // A flat 32 plus 16 per entry, so three entries give 80.
        return 32 + (entryCount * 16);
    }

    @Override
    public long getMark() {
        // The mark is the bucket index, and setMark does not change it.
        return bucketIndex;
    }

    @Override
    public void setMark(long mark) {
        // 在哈希桶中通常不设置标记
    }

    @Override
    public long getKlass() {
        return System.identityHashCode(this.getClass());
    }

    @Override
    public void setKlass(long klass) {
        // 在哈希桶中通常不设置类信息
    }

    @Override
    public String toString() {
        return "HashtableBucket{" +
                "index=" + bucketIndex +
                ", entries=" + entryCount +
                ", maxEntries=" + maxEntries +
                ", loadFactor=" + String.format("%.2f", getLoadFactor()) +
                '}';
    }
}
