/*
 * Key/value node with a caller-supplied hash and a mutable next link that HashtableBucket uses to
 * chain entries. Key, value and hash are fixed at construction, and only next can change
 * afterwards. Equality and hashCode rest on hash and key alone, so value and next never affect
 * them.
 */
package com.calrevik.shizuku.jvm.hotspot.oops;

import com.calrevik.shizuku.jvm.helfy.JVM;
import com.calrevik.shizuku.jvm.hotspot.JVMObject;

public class HashtableEntry extends JVMObject {
    private final Object key;
    private final Object value;
    /**
     * The hash is stored exactly as passed and is never checked against key.hashCode(), so two
     * entries with equal keys but different hashes are unequal.
     */
    private final int hash;
    private HashtableEntry next;

    public HashtableEntry(Object key, Object value, int hash) {
        super(JVM.type("HashtableEntry"));
        this.key = key;
        this.value = value;
        this.hash = hash;
        this.next = null;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        // value 不可变，此处忽略设置
    }

    public int getHash() {
        return hash;
    }

    public HashtableEntry getNext() {
        return next;
    }

    public void setNext(HashtableEntry next) {
        this.next = next;
    }

    public boolean hasNext() {
        return next != null;
    }

    /**
     * The count includes this node and every node after it, so the head of a three-node chain
     * returns 3 and the tail returns 1.
     */
    public int getChainLength() {
        int length = 1;
        HashtableEntry current = next;
        while (current != null) {
            length++;
            current = current.next;
        }
        return length;
    }

    public String getEntryString() {
        return String.format("Entry{key=%s, value=%s, hash=%d}", key, value, hash);
    }

    @Override
    public long getSize() {
        // A flat 32 plus 2 bytes per character of the key and value strings: key "id" with value
        // 42 gives 32 + 4 + 4 = 40.
        return 32 + (key != null ? key.toString().length() * 2 : 0) + 
               (value != null ? value.toString().length() * 2 : 0);
    }

    @Override
    public long getMark() {
        // The mark is the stored hash, and setMark does not change it.
        return hash;
    }

    @Override
    public void setMark(long mark) {
        // 在哈希表项中通常不设置标记
    }

    @Override
    public long getKlass() {
        return System.identityHashCode(this.getClass());
    }

    @Override
    public void setKlass(long klass) {
        // 在哈希表项中通常不设置类信息
    }

    @Override
    public String toString() {
        return "HashtableEntry{" +
                "key=" + key +
                ", value=" + value +
                ", hash=" + hash +
                ", hasNext=" + hasNext() +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        HashtableEntry that = (HashtableEntry) obj;
        // Two null keys count as equal; a null key never equals a non-null key.
        return hash == that.hash && 
               (key == null ? that.key == null : key.equals(that.key));
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
