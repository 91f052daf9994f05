/*
 * Adds the repeatable flag to each quest's JSON after serializeQuest builds it for the
 * SyncQuestRegistryS2C packet. The property is written on every quest, with false when the quest
 * is not flagged, so the JSON carries the same flag the parser set.
 */
package galrovia.com.br.dmzutils.mixin;

import com.dragonminez.common.network.S2C.SyncQuestRegistryS2C;
import com.dragonminez.common.quest.Quest;
import com.google.gson.JsonObject;

import galrovia.com.br.dmzutils.quest.RepeatableQuest;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SyncQuestRegistryS2C.class, remap = false)
public abstract class SyncQuestRegistryMixin {
    @Inject(method = "serializeQuest", at = @At("RETURN"))
    private static void dmzutils$syncRepeatableFlag(
            Quest quest,
            CallbackInfoReturnable<JsonObject> callback
    ) {
        JsonObject object = callback.getReturnValue();
        boolean repeatable = quest instanceof RepeatableQuest repeatableQuest
                && repeatableQuest.dmzutils$isRepeatable();
        // An explicit false is written too, so a receiver always finds the key rather than relying
        // on its absence.
        object.addProperty("repeatable", repeatable);
    }
}
