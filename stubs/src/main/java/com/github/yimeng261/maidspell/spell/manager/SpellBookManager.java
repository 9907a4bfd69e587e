// Stand-in for MaidSpell: each maid's spell providers.
package com.github.yimeng261.maidspell.spell.manager;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.yimeng261.maidspell.api.ISpellBookProvider;
import com.github.yimeng261.maidspell.spell.providers.IronsSpellbooksProvider;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SpellBookManager {
    private static final Map<UUID, SpellBookManager> MANAGERS = new ConcurrentHashMap<>();
    private final List<ISpellBookProvider<?, ?>> providers = List.of(new IronsSpellbooksProvider());

    public static SpellBookManager getOrCreateManager(EntityMaid maid) {
        return MANAGERS.computeIfAbsent(maid.m_20148_(), id -> new SpellBookManager());
    }

    public List<ISpellBookProvider<?, ?>> getProviders() { return providers; }
}
