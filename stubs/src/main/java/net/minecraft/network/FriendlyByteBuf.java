// Stand-in for Minecraft's packet buffer: a growable byte buffer with a read and a write index
// and the game's encodings (var-ints, UTF strings, UUIDs, positions, NBT, stacks). Upper name;
// the host makes class_9129 (its intermediary names).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {}

    /** A reader over bytes another buffer wrote. */
    public FriendlyByteBuf(byte[] bytes) {
        data = Arrays.copyOf(bytes, Math.max(bytes.length, 1));
        writerIndex = bytes.length;
    }

    public byte[] toByteArray() { return Arrays.copyOf(data, writerIndex); }

    public int readableBytes() { return writerIndex - readerIndex; }

    public int readerIndex() { return readerIndex; }

    public int writerIndex() { return writerIndex; }

    private void ensure(int n) { if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n)); }

    private void need(int n) { if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("Buffer underflow: need " + n + ", have " + readableBytes()); }

    public FriendlyByteBuf writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }

    public byte readByte() { need(1); return data[readerIndex++]; }

    public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }

    public byte[] readBytes(int n) { need(n); byte[] b = Arrays.copyOfRange(data, readerIndex, readerIndex + n); readerIndex += n; return b; }

    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }

    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }

    public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }

    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }

    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }

    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }

    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    /** writeVarIntArray */
    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int v : values) m_130130_(v);
        return this;
    }

    /** readVarIntArray */
    public int[] m_130100_() {
        int[] out = new int[m_130242_()];
        for (int i = 0; i < out.length; i++) out[i] = m_130242_();
        return out;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        return writeBytes(b);
    }

    /** readUtf */
    public String m_130277_() { return new String(readBytes(m_130242_()), StandardCharsets.UTF_8); }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    /** readUUID */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }

    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }

    /** readResourceLocation */
    public net.minecraft.class_2960 m_130281_() { return net.minecraft.class_2960.method_60654(m_130277_()); }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(Tag.TAG_END);
        writeTag(tag);
        return this;
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        // No size limit applies while reading, unlike the game's readNbt, which counts the bytes
        // read against a quota and throws past it.
        if (data[readerIndex] == Tag.TAG_END) { readerIndex++; return null; }
        return (CompoundTag) readTag();
    }

    private void writeTag(Tag t) {
        // Not the game's NBT encoding: compounds and lists are a var-int count of entries, each
        // with its own type byte, with no end marker and no list element type, and strings are
        // var-int-prefixed UTF-8.
        writeByte(t.m_7060_());
        if (t instanceof CompoundTag c) {
            m_130130_(c.m_128431_().size());
            for (String k : c.m_128431_()) { m_130070_(k); writeTag(c.m_128423_(k)); }
        } else if (t instanceof ListTag l) {
            m_130130_(l.size());
            for (Tag e : l) writeTag(e);
        } else if (t instanceof StringTag s) {
            m_130070_(s.m_7916_());
        } else if (t instanceof IntArrayTag a) {
            m_130089_(a.m_128648_());
        } else if (t instanceof NumericTag n) {
            // Every numeric type goes out as an eight-byte double, where the game writes each in
            // its own width.
            writeDouble(n.m_8103_().doubleValue());
        } else {
            m_130070_(t.toString());
        }
    }

    private Tag readTag() {
        byte id = readByte();
        switch (id) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                for (int i = m_130242_(); i > 0; i--) { String k = m_130277_(); c.m_128365_(k, readTag()); }
                return c;
            }
            case Tag.TAG_LIST -> {
                ListTag l = new ListTag();
                for (int i = m_130242_(); i > 0; i--) l.add(readTag());
                return l;
            }
            case Tag.TAG_STRING -> { return StringTag.m_129297_(m_130277_()); }
            case Tag.TAG_INT_ARRAY -> { return new IntArrayTag(m_130100_()); }
            case Tag.TAG_BYTE, Tag.TAG_SHORT, Tag.TAG_INT, Tag.TAG_LONG, Tag.TAG_FLOAT, Tag.TAG_DOUBLE -> {
                double d = readDouble();
                Number n = switch (id) {
                    case Tag.TAG_BYTE -> (byte) d;
                    case Tag.TAG_SHORT -> (short) d;
                    case Tag.TAG_INT -> (int) d;
                    case Tag.TAG_LONG -> (long) d;
                    case Tag.TAG_FLOAT -> (float) d;
                    default -> d;
                };
                return new NumericTag(id, n);
            }
            default -> throw new IllegalStateException("Unsupported tag type in buffer: " + id + " " + m_130277_());
        }
    }

    /** writeItem */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        // The whole saved stack goes out as one compound, where the game writes the item's numeric
        // id, the count as a byte and then only the stack's tag.
        if (!stack.m_41619_()) m_130079_(stack.m_41739_(new CompoundTag()));
        return this;
    }

    /** readItem */
    public net.minecraft.class_1799 m_130267_() { return readBoolean() ? ItemStack.m_41712_(m_130260_()) : net.minecraft.class_1799.field_8037; }
}
