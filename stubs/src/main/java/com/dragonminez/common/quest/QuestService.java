// Stand-in for DragonMineZ (com.dragonminez.common.quest.QuestService): only what dmzutils calls.
package com.dragonminez.common.quest;

import com.dragonminez.common.quest.rewards.TransformationReward;
import com.dragonminez.common.stats.StatsData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class QuestService {
    public record ResolvedQuest(String questKey, Quest quest) {}

    public static ResolvedQuest resolve(String key) {
        for (Saga saga : QuestRegistry.getSagas().values())
            for (Quest q : saga.getQuests())
                if (key.equals(q.isSideQuest() ? q.getStringId() : PlayerQuestData.sagaQuestKey(saga.getId(), q.getId()))) return new ResolvedQuest(key, q);
        Quest quest = QuestRegistry.getQuests().get(key);
        return quest == null ? null : new ResolvedQuest(key, quest);
    }

    public static Component startQuest(ServerPlayer requester, ServerPlayer controller, ResolvedQuest resolved, StatsData statsData, Difficulty difficulty) {
        PlayerQuestData data = statsData.getPlayerQuestData();
        Quest quest = resolved.quest();
        String race = statsData.getCharacter().getRaceName();
        if (data.isQuestCompleted(resolved.questKey()) || data.isQuestActive(resolved.questKey())) return Component.m_237115_("gui.dragonminez.quests.already_taken");
        if (quest.getPrerequisites() != null && !quest.getPrerequisites().test(data, race) || quest.getStartRequirements() != null && !quest.getStartRequirements().test(data, race))
            return Component.m_237115_("gui.dragonminez.quests.locked");
        data.setDifficulty(difficulty);
        data.startQuest(resolved.questKey());
        return Component.m_237110_("gui.dragonminez.quests.started", quest.getTitle(), controller.m_36316_().getName());
    }

    public static void claimRewards(StatsData statsData, ResolvedQuest resolved) {
        PlayerQuestData data = statsData.getPlayerQuestData();
        for (int i = 0; i < resolved.quest().getRewards().size() && data.isQuestCompleted(resolved.questKey()); i++) {
            QuestReward reward = resolved.quest().getRewards().get(i);
            if (!reward.isUnlockedFor(data.getDifficulty()) || data.isRewardClaimed(resolved.questKey(), i)) continue;
            if (reward instanceof TransformationReward form) statsData.unlockForm(form.getFormGroup(), form.getFormName());
            else statsData.addTrainingPoints(reward.getAmount());
            data.claimReward(resolved.questKey(), i);
        }
    }
}
