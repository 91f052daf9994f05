/*
 * Teaches QuestParser a boolean "repeatable" quest key. Once the class initializer finishes,
 * QUEST_KEYS is swapped for a copy that includes the key; after each parseQuest returns, the flag
 * is read from the same JSON object and stored on the built quest through RepeatableQuest.
 * QUEST_KEYS is final in the target, which is why it carries @Mutable here.
 */
package galrovia.com.br.dmzutils.mixin;

import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestParser;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import galrovia.com.br.dmzutils.quest.RepeatableQuest;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = QuestParser.class, remap = false)
public abstract class QuestParserMixin {
    @Shadow
    @Mutable
    @Final
    private static Set<String> QUEST_KEYS;

    // Registers "repeatable" as a known quest key so the parser accepts it
    @Inject(method = "<clinit>", at = @At("RETURN"))
    private static void dmzutils$allowRepeatableQuestKey(CallbackInfo ci) {
        // Copying into a HashSet lets the key be added whatever kind of set the initializer built.
        Set<String> keys = new HashSet<>(QUEST_KEYS);
        keys.add("repeatable");
        QUEST_KEYS = keys;
    }

    @Inject(method = "parseQuest", at = @At("RETURN"))
    private static void dmzutils$readRepeatableFlag(
            JsonObject obj,
            CallbackInfoReturnable<Quest> callback
    ) {
        Quest quest = callback.getReturnValue();
        // If parseQuest returns null, the instanceof test fails and nothing is written.
        if (quest instanceof RepeatableQuest repeatable) {
            // Only a JSON boolean true gives true; a missing key, the string "true", a number or
            // an object give false, e.g. {"repeatable":"yes"} gives false.
            repeatable.dmzutils$setRepeatable(
                    obj.has("repeatable")
                            && obj.get("repeatable").isJsonPrimitive()
                            && obj.get("repeatable").getAsJsonPrimitive().isBoolean()
                            && obj.get("repeatable").getAsBoolean()
            );
        }
    }
}
