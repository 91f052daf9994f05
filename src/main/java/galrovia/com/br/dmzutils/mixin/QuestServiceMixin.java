/*
 * Lets a quest flagged repeatable be started again. Before startQuest runs, the hook checks the
 * resolved quest and the player's quest data. If the quest is repeatable, already completed, and
 * every reward unlocked at the player's difficulty is claimed, resetQuest clears it. The hook
 * cannot cancel, so startQuest still runs afterwards and its own checks decide whether the start
 * succeeds.
 */
package galrovia.com.br.dmzutils.mixin;

import com.dragonminez.common.quest.Difficulty;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestReward;
import com.dragonminez.common.quest.QuestService;
import com.dragonminez.common.stats.StatsData;

import galrovia.com.br.dmzutils.quest.RepeatableQuest;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = QuestService.class, remap = false)
public abstract class QuestServiceMixin {
    // A completed repeatable quest whose rewards were all claimed is reset so it can be started again
    @Inject(
            method = "startQuest(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerPlayer;Lcom/dragonminez/common/quest/QuestService$ResolvedQuest;Lcom/dragonminez/common/stats/StatsData;Lcom/dragonminez/common/quest/Difficulty;)Lnet/minecraft/network/chat/Component;",
            at = @At("HEAD"),
            remap = false
    )
    private static void dmzutils$resetClaimedRepeatableQuest(
            ServerPlayer requester,
            ServerPlayer controller,
            QuestService.ResolvedQuest resolved,
            StatsData statsData,
            Difficulty difficulty,
            CallbackInfoReturnable<Component> callback
    ) {
        Quest quest = resolved.quest();
        // Quests that are not flagged repeatable leave startQuest untouched.
        if (!(quest instanceof RepeatableQuest repeatable) || !repeatable.dmzutils$isRepeatable()) {
            return;
        }

        PlayerQuestData questData = statsData.getPlayerQuestData();
        String questKey = resolved.questKey();
        // Both conditions must hold, so an unfinished quest, or a finished one with an unclaimed
        // unlocked reward, keeps its state.
        if (!questData.isQuestCompleted(questKey) || !allRewardsClaimed(questData, questKey, quest)) {
            return;
        }

        questData.resetQuest(questKey);
    }

    /**
     * Claims are looked up by reward list index, and rewards not unlocked at
     * questData.getDifficulty() are ignored. Example: rewards [A unlocked, B locked] with index 0
     * claimed gives true. An empty reward list gives true.
     */
    private static boolean allRewardsClaimed(PlayerQuestData questData, String questKey, Quest quest) {
        for (int index = 0; index < quest.getRewards().size(); index++) {
            QuestReward reward = quest.getRewards().get(index);
            if (reward.isUnlockedFor(questData.getDifficulty())
                    && !questData.isRewardClaimed(questKey, index)) {
                return false;
            }
        }
        return true;
    }
}
