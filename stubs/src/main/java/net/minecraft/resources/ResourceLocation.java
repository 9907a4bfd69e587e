// Stand-in for Minecraft's namespaced id (namespace:path), validated as the game does.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!isValidNamespace(namespace) || !isValidPath(path)) {
            // The game throws its ResourceLocationException here; this stub throws
            // IllegalArgumentException, so a catch written for the game's exception type does not
            // catch it.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        this(split(id)[0], split(id)[1]);
    }

    protected ResourceLocation(ResourceLocation other) {
        this(other.namespace, other.path);
    }

    private static String[] split(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new String[] {"minecraft", id} : new String[] {colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1)};
    }

    static boolean isValidNamespace(String s) { return s != null && s.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')); }

    static boolean isValidPath(String s) { return s != null && s.chars().allMatch(c -> c == '/' || c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')); }

    /** tryParse: null when the text is no valid id. */
    public static ResourceLocation m_135820_(String id) {
        String[] parts = split(id);
        return isValidNamespace(parts[0]) && isValidPath(parts[1]) ? new ResourceLocation(parts[0], parts[1]) : null;
    }

    public static ResourceLocation tryParse(String id) { return m_135820_(id); }

    /** 1.21 name of the (namespace, path) constructor. */
    public static net.minecraft.class_2960 fromNamespaceAndPath(String namespace, String path) { return new net.minecraft.class_2960(namespace, path); }

    /** getNamespace */
    public String m_135827_() { return namespace; }

    public String getNamespace() { return namespace; }

    /** getPath */
    public String m_135815_() { return path; }

    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
