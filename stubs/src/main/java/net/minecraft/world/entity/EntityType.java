// Stand-in for Minecraft's entity type: factory, size, category, default attributes; vanilla types the mods name.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1299;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> extends class_1299<T> {
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, 0);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = vanilla("experience_orb", ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F, 0);
    /** ZOMBIE */
    public static final EntityType<Monster> f_20501_ = vanilla("zombie", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, 20);
    /** SKELETON */
    public static final EntityType<Monster> f_20524_ = vanilla("skeleton", Monster::new, MobCategory.MONSTER, 0.6F, 1.99F, 20);
    /** CREEPER */
    public static final EntityType<Monster> f_20558_ = vanilla("creeper", Monster::new, MobCategory.MONSTER, 0.6F, 1.7F, 20);
    /** SPIDER */
    public static final EntityType<Monster> f_20479_ = vanilla("spider", Monster::new, MobCategory.MONSTER, 1.4F, 0.9F, 16);
    /** CAVE_SPIDER */
    public static final EntityType<Monster> f_20554_ = vanilla("cave_spider", Monster::new, MobCategory.MONSTER, 0.7F, 0.5F, 12);
    /** ENDERMAN */
    public static final EntityType<Monster> f_20566_ = vanilla("enderman", Monster::new, MobCategory.MONSTER, 0.6F, 2.9F, 40);
    /** WITCH */
    public static final EntityType<Monster> f_20495_ = vanilla("witch", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, 26);
    /** BLAZE */
    public static final EntityType<Monster> f_20551_ = vanilla("blaze", Monster::new, MobCategory.MONSTER, 0.6F, 1.8F, 20);
    /** GHAST */
    public static final EntityType<Monster> f_20453_ = vanilla("ghast", Monster::new, MobCategory.MONSTER, 4.0F, 4.0F, 10);
    /** MAGMA_CUBE */
    public static final EntityType<Slime> f_20468_ = vanilla("magma_cube", Slime::new, MobCategory.MONSTER, 2.04F, 2.04F, 16);
    /** SLIME */
    public static final EntityType<Slime> f_20526_ = vanilla("slime", Slime::new, MobCategory.MONSTER, 2.04F, 2.04F, 16);
    /** WITHER */
    public static final EntityType<WitherBoss> f_20496_ = vanilla("wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F, 300);
    /** ENDER_DRAGON */
    public static final EntityType<EnderDragon> f_20565_ = vanilla("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, 200);
    /** PLAYER (players are made by the server, not by this factory) */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = vanilla("player", (t, l) -> null, MobCategory.MISC, 0.6F, 1.8F, 20);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final Map<Attribute, Double> attributes = new LinkedHashMap<>();
    private final java.util.Set<net.minecraft.tags.TagKey<EntityType<?>>> tags = new java.util.HashSet<>();
    private String id;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category, float w, float h, double maxHealth) {
        EntityType<T> type = Builder.m_20704_(factory, category).m_20699_(w, h).m_20712_("minecraft:" + name);
        // Max health is the only value set per type here; in the game each mob has its own
        // attribute set, a zombie for instance having attack damage 3, armor 2 and follow range
        // 35.
        if (maxHealth > 0) type.addDefaultAttribute(Attributes.f_22276_, maxHealth);
        registry().register(new ResourceLocation(name), type);
        return type;
    }

    public static MappedRegistry<EntityType<?>> registry() { return BuiltInRegistries.get(Registries.f_256939_); }

    /** The attributes a living entity of this type starts with (the game's DefaultAttributes + Forge's modification event). */
    public Map<Attribute, Double> defaultAttributes() {
        Map<Attribute, Double> all = new LinkedHashMap<>();
        for (Attribute a : new Attribute[] {Attributes.f_22276_, Attributes.f_22277_, Attributes.f_22278_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_}) all.put(a, a.m_22082_());
        all.putAll(attributes);
        return all;
    }

    public void addDefaultAttribute(Attribute attribute, double base) { attributes.put(attribute, base); }

    /** is(tag) */
    public boolean m_204039_(net.minecraft.tags.TagKey<EntityType<?>> tag) { return tags.contains(tag); }

    /** Puts this type in a tag (what loading the data pack's entity_types tags does). */
    public void bindTag(net.minecraft.tags.TagKey<EntityType<?>> tag) { tags.add(tag); }

    /** The server's tag load for one data-pack namespace: data/<ns>/tags/entity_types/<path>.json binds its listed types. */
    public static void loadTags(java.nio.file.Path namespace) throws java.io.IOException {
        java.nio.file.Path dir = namespace.resolve("tags/entity_types");
        if (!java.nio.file.Files.isDirectory(dir)) return;
        try (var walk = java.nio.file.Files.walk(dir)) {
            for (java.nio.file.Path f : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                String path = dir.relativize(f).toString().replace('\\', '/');
                var key = net.minecraft.tags.TagKey.<EntityType<?>>m_203882_(Registries.f_256939_, new ResourceLocation(namespace.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5)));
                try (var in = java.nio.file.Files.newBufferedReader(f)) {
                    // Each entry is read as a plain type id; the game's tag loader also takes #tag
                    // references and optional {id, required} objects, honours replace, and merges
                    // same-named files from all data packs.
                    for (var v : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        EntityType<?> type = registry().m_7745_(new ResourceLocation(v.getAsString()));
                        // Unknown ids are skipped silently here, where the game fails the tag for
                        // a required entry that is missing.
                        if (type != null) type.bindTag(key);
                    }
                }
            }
        }
    }

    /** create */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    /** getWidth */
    public float m_20678_() { return width; }

    /** getHeight */
    public float m_20679_() { return height; }

    /** getDescriptionId */
    public String m_20675_() { return id == null ? "entity.unregistered" : "entity." + id.replace(':', '.'); }

    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    /** getDefaultLootTable */
    public ResourceLocation m_20677_() {
        ResourceLocation key = registry().m_7981_(this);
        return key == null ? new ResourceLocation("empty") : new ResourceLocation(key.m_135827_(), "entities/" + key.m_135815_());
    }

    @Override
    public String toString() { return id == null ? "EntityType" : id; }

    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            EntityType<T> type = new EntityType<>(factory, category, width, height);
            type.id = id;
            return type;
        }
    }
}
