// Stand-in for Minecraft's chat text: literal or translatable text with a style and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.List;

public interface Component extends FormattedText {
    String getString();

    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy */
    default MutableComponent m_6881_() { return ((MutableComponent) this).copyAll(); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }

    /** literal */
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }

    /** 1.21 name of literal */
    static MutableComponent literal(String text) { return m_237113_(text); }

    /** empty */
    static MutableComponent m_237119_() { return MutableComponent.literal(""); }

    /** Text components as JSON, the form item names are stored in. */
    class Serializer {
        /** fromJson */
        public static MutableComponent m_130701_(String json) { return json == null ? null : fromTree(JsonParser.parseString(json)); }

        /** toJson */
        public static String m_130703_(Component c) { return toTree(c).toString(); }

        private static MutableComponent fromTree(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent out = null;
                for (JsonElement part : e.getAsJsonArray()) {
                    MutableComponent c = fromTree(part);
                    if (out == null) out = c; else out.m_7220_(c);
                }
                // An empty JSON array gives an empty literal in this stub, where the game's
                // serializer throws a JsonParseException.
                return out == null ? m_237119_() : out;
            }
            // Only text, translate, with, extra, color and the five style flags are read; keys the
            // game also handles, such as keybind, score, selector, nbt, insertion, clickEvent,
            // hoverEvent and font, are ignored here.
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            // Translate is checked before text here, so an object carrying both becomes
            // translatable, whereas the game's serializer tries text first and makes it a literal.
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) args[i] = fromTree(with.get(i));
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else {
                // An object with neither text nor translate becomes an empty literal in this stub,
                // where the game throws a JsonParseException.
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style s = Style.f_131099_;
            if (o.has("color")) s = s.m_131148_(TextColor.m_131268_(o.get("color").getAsString()));
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
            if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
            c.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromTree(x));
            return c;
        }

        private static JsonElement toTree(Component c) {
            JsonObject o = new JsonObject();
            MutableComponent m = (MutableComponent) c;
            if (m.getKey() != null) {
                o.addProperty("translate", m.getKey());
                if (m.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.getArgs()) with.add(a instanceof Component ac ? toTree(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", m.getText());
            }
            Style s = c.m_7383_();
            if (s.m_131135_() != null) o.addProperty("color", s.m_131135_().m_131274_());
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (s.underlined != null) o.addProperty("underlined", s.underlined);
            if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
            if (s.obfuscated != null) o.addProperty("obfuscated", s.obfuscated);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component x : c.m_7360_()) extra.add(toTree(x));
                o.add("extra", extra);
            }
            return o;
        }
    }
}
