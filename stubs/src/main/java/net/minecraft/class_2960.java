// Stand-in for the intermediary name of ResourceLocation (lower; keys and codecs make this class).
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class class_2960 extends ResourceLocation {
    /** CODEC */
    public static final Codec<class_2960> field_25139 = Codec.STRING.comapFlatMap(s -> {
        class_2960 id = method_12829(s);
        return id == null ? DataResult.error(() -> "Not a valid resource location: " + s) : DataResult.success(id);
    }, ResourceLocation::toString);
    /** PACKET_CODEC */
    public static final class_9139<FriendlyByteBuf, class_2960> field_48267 = class_9139.of(FriendlyByteBuf::m_130085_, FriendlyByteBuf::m_130281_);

    public class_2960(String namespace, String path) { super(namespace, path); }

    public class_2960(String id) { super(id); }

    private class_2960(ResourceLocation other) { super(other); }

    /** The same id under this name. */
    public static class_2960 of(ResourceLocation id) { return id == null || id instanceof class_2960 ? (class_2960) id : new class_2960(id); }

    /** of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** parse: throws on an invalid id */
    public static class_2960 method_60654(String id) { return new class_2960(id); }

    /** tryParse */
    public static class_2960 method_12829(String id) { return of(ResourceLocation.m_135820_(id)); }

    /** getNamespace */
    public String method_12836() { return m_135827_(); }

}
