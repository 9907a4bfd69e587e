package org.calnono.chapterofyuusha3.mixin.touhoulittlemaid.maidspell;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.yimeng261.maidspell.api.ISpellBookProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = ISpellBookProvider.class, remap = false)
public interface ISpellBookProviderAccessor {
    /**
     * The provider's data of the maid, whatever data type the provider keeps.
     */
    @Invoker("getData")
    <D> D getDataInvoker(EntityMaid maid);
}
