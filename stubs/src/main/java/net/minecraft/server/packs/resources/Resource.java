// Stand-in for Minecraft's resource: one file of a pack, opened as a stream.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    public interface IoSupplier { InputStream get() throws IOException; }

    private final IoSupplier stream;

    public Resource(String source, IoSupplier stream) {
        this.stream = stream;
    }

    /** open */
    public InputStream m_215507_() throws IOException { return stream.get(); }

}
