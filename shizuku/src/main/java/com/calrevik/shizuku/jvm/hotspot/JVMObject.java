/*
 * Abstract base that gives each subclass a Type and an "address" taken from
 * System.identityHashCode at construction. That value fixes the hash code and, together with the
 * Type, decides equality. Subclasses supply the size and the mark and klass accessors that
 * toString-style helpers such as getDetails rely on.
 */
package com.calrevik.shizuku.jvm.hotspot;

import com.calrevik.shizuku.jvm.helfy.Type;

public abstract class JVMObject {
    protected final Type type;
    protected final long address;
    protected final int hashCode;

    protected JVMObject(Type type) {
        this.type = type;
        // The value is the identity hash of this instance, not a memory location, so it only stays
        // stable for the lifetime of the object.
        this.address = System.identityHashCode(this);
        // Folds the high and low 32 bits with XOR so the long fits in an int hash code.
        this.hashCode = (int) (address ^ (address >>> 32));
    }

    public Type getType() {
        return type;
    }

    public long getAddress() {
        return address;
    }

    public abstract long getSize();
    public abstract long getMark();
    public abstract void setMark(long mark);
    public abstract long getKlass();
    public abstract void setKlass(long klass);

    public boolean isNull() {
        return this == null;
    }

    public boolean isValid() {
        return this != null && type != null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "type=" + type +
                ", address=0x" + Long.toHexString(address) +
                ", hashCode=" + hashCode +
                '}';
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        JVMObject that = (JVMObject) obj;
        // Two objects are equal only if they share a concrete class, an identity-hash "address"
        // and an equal Type, so distinct instances match only when their identity hashes collide.
        return address == that.address && type.equals(that.type);
    }

    public String getDetails() {
        // This calls the subclass getSize(), so its cost is that of the subclass estimate; for
        // Dictionary and Hashtable that means a scan of every entry.
        return String.format("Type: %s, Address: 0x%x, Size: %d bytes", 
                type.getTypeName(), address, getSize());
    }
}
