// Stand-in for Minecraft's SNBT reader (TagParser): compounds, lists, quoted ('' or "") and bare strings,
// true/false as bytes, numbers with their type suffix (b s l f d; none: int, or double with a point).
// The host's give reads an item's tag with it, from where the item id ends.
package net.minecraft.nbt;

public class TagParser {
    private final String s;
    private int pos;

    public TagParser(String s, int pos) { this.s = s; this.pos = pos; }

    /** Where reading stopped (just after the last tag read). */
    public int pos() { return pos; }

    /** A compound from here (readStruct). */
    public CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek() != '}') do {
            String key = string();
            expect(':');
            tag.m_128365_(key, value());
        } while (next(','));
        expect('}');
        return tag;
    }

    private Tag value() {
        char c = peek();
        if (c == '{') return compound();
        if (c == '"' || c == '\'') return StringTag.m_129297_(string());
        if (c != '[') return literal(string());
        pos++;
        ListTag list = new ListTag();
        if (peek() != ']') do list.add(value()); while (next(','));
        expect(']');
        return list;
    }

    /** A quoted string (backslash escapes the next character) or a bare word of [0-9A-Za-z_-.+]. */
    private String string() {
        char q = peek();
        StringBuilder out = new StringBuilder();
        if (q == '"' || q == '\'') {
            for (pos++; pos < s.length() && s.charAt(pos) != q; pos++) out.append(s.charAt(pos) == '\\' ? s.charAt(++pos) : s.charAt(pos));
            expect(q);
        } else {
            for (char c; pos < s.length() && (Character.isLetterOrDigit(c = s.charAt(pos)) || "_-.+".indexOf(c) >= 0); pos++) out.append(c);
            if (out.isEmpty()) throw error("Expected a value");
        }
        return out.toString();
    }

    private static Tag literal(String word) {
        if (word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false")) return new NumericTag(Tag.TAG_BYTE, (byte) (word.equalsIgnoreCase("true") ? 1 : 0));
        if (word.matches("(?i)[-+]?(\\d+\\.?\\d*|\\.\\d+)(e[-+]?\\d+)?[bslfd]?")) {
            char t = Character.toLowerCase(word.charAt(word.length() - 1));
            String n = "bslfd".indexOf(t) >= 0 ? word.substring(0, word.length() - 1) : word;
            try {
                return switch (t) {
                    case 'b' -> new NumericTag(Tag.TAG_BYTE, Byte.parseByte(n));
                    case 's' -> new NumericTag(Tag.TAG_SHORT, Short.parseShort(n));
                    case 'l' -> new NumericTag(Tag.TAG_LONG, Long.parseLong(n));
                    case 'f' -> new NumericTag(Tag.TAG_FLOAT, Float.parseFloat(n));
                    case 'd' -> new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(n));
                    default -> n.matches("[-+]?\\d+") ? new NumericTag(Tag.TAG_INT, Integer.parseInt(n)) : new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(n));
                };
            } catch (NumberFormatException e) {
                // out of its type's range (or 1.5b): the word stays a string, as the game reads it
            }
        }
        return StringTag.m_129297_(word);
    }

    /** The next non-blank character (0 at the end), not taken. */
    private char peek() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        return pos < s.length() ? s.charAt(pos) : 0;
    }

    private boolean next(char c) {
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private void expect(char c) { if (!next(c)) throw error("Expected '" + c + "'"); }

    private IllegalArgumentException error(String what) { return new IllegalArgumentException(what + " at " + pos + ": " + s.substring(Math.min(pos, s.length()))); }
}
