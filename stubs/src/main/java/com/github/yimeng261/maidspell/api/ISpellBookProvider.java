// Stand-in for MaidSpell: casts one spell mod's spells for maids; keeps each maid's data by UUID.
package com.github.yimeng261.maidspell.api;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public abstract class ISpellBookProvider<T, S> {
    private final Map<UUID, T> data = new ConcurrentHashMap<>();
    private final Function<UUID, T> dataFactory;

    protected ISpellBookProvider(Function<UUID, T> dataFactory, Class<S> spellClass) {
        this.dataFactory = dataFactory;
    }

    protected T getData(EntityMaid maid) { return data.computeIfAbsent(maid.m_20148_(), dataFactory); }
}
