// Stand-in for Minecraft's resource manager; the host's one reads assets/<namespace>/<path> from the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

public interface ResourceManager extends ResourceProvider {
    /** Client resources from the loader's class path (the mods' jars and folders). */
    static ResourceManager classpath(ClassLoader loader, String root) {
        return location -> {
            URL url = loader.getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
            return url == null ? Optional.empty() : Optional.of(new Resource(url.toString(), url::openStream));
        };
    }
}
