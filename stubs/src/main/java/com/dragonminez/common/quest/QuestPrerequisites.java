// Stand-in for DragonMineZ (com.dragonminez.common.quest.QuestPrerequisites): only what dmzutils calls.
package com.dragonminez.common.quest;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public record QuestPrerequisites(Operator operator, List<Condition> conditions) {
    public enum Operator { AND, OR }
    public enum ConditionType { RACE, QUEST, GROUP }

    public record Condition(@SerializedName("type") ConditionType getType, String value, @SerializedName("nested") QuestPrerequisites getNested) {
        public String getRace() { return getType == ConditionType.RACE ? value : null; }
        public boolean isNestedGroup() { return getType == ConditionType.GROUP; }

        boolean test(PlayerQuestData data, String race) {
            return switch (getType) {
                case RACE -> value.equalsIgnoreCase(race);
                case QUEST -> data.isQuestCompleted(value);
                case GROUP -> getNested.test(data, race);
            };
        }
    }

    public boolean test(PlayerQuestData data, String race) {
        return operator == Operator.OR ? conditions.stream().anyMatch(c -> c.test(data, race)) : conditions.stream().allMatch(c -> c.test(data, race));
    }
}
