/*
 * Makes an ItemStack report itself as not damageable when DragonArmorSets.isDragonArmor accepts
 * the stack's m_41720_ value; any other stack runs the original isDamageableItem.
 */
package galrovia.com.br.dmzutils.mixin;

import galrovia.com.br.dmzutils.gifts.DragonArmorSets;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class DragonArmorDurabilityMixin {
    @Inject(method = "isDamageableItem", at = @At("HEAD"), cancellable = true)
    private void dmzutils$indestructibleArmor(CallbackInfoReturnable<Boolean> callback) {
        if (DragonArmorSets.isDragonArmor(((ItemStack) (Object) this).m_41720_())) {
            // Setting a return value on the cancellable callback ends the call here, so the
            // original method body is skipped.
            callback.setReturnValue(false);
        }
    }
}
