/*
 * Decides whether a quest can ever apply to a given race, judging only race conditions and
 * transformation rewards. A null or blank race always passes. Otherwise the prerequisite group and
 * the start-requirement group must both still be satisfiable by that race. If the quest grants
 * transformation rewards, at least one of them must be usable by the race. The check on condition
 * groups recurses through nested groups, and every condition other than a race condition counts as
 * satisfiable.
 */
package galrovia.com.br.dmzutils.client.quest;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestPrerequisites;
import com.dragonminez.common.quest.rewards.TransformationReward;

import java.util.List;
import java.util.function.Predicate;

public final class QuestRaceVisibility {
    private QuestRaceVisibility() {
    }

    public static boolean applicable(Quest quest, String race) {
        // Default support test: a form reward counts as supported if it is a stack form, if the
        // race defines that form, or if no race defines it at all, so a form that no race knows
        // does not hide the quest.
        return race == null || race.isBlank() || applicable(quest, race, reward -> {
            if (reward.isStack() || ConfigManager.getStackForm(reward.getFormGroup(), reward.getFormName()) != null) {
                return true;
            }
            if (ConfigManager.getForm(race, reward.getFormGroup(), reward.getFormName()) != null) {
                return true;
            }
            return ConfigManager.getAllForms().keySet().stream()
                    .noneMatch(other -> ConfigManager.getForm(other, reward.getFormGroup(), reward.getFormName()) != null);
        });
    }

    public static boolean applicable(Quest quest, String race, Predicate<TransformationReward> supportsForm) {
        if (race == null || race.isBlank()) {
            return true;
        }
        // Both groups must pass; a missing or empty group counts as possible.
        if (!possible(quest.getPrerequisites(), race) || !possible(quest.getStartRequirements(), race)) {
            return false;
        }
        List<TransformationReward> forms = quest.getRewards().stream()
                .filter(TransformationReward.class::isInstance)
                .map(TransformationReward.class::cast)
                .toList();
        // Quests with no transformation rewards pass; otherwise any one supported form is enough.
        return forms.isEmpty() || forms.stream().anyMatch(supportsForm);
    }

    public static boolean possible(QuestPrerequisites group, String race) {
        if (group == null || group.conditions().isEmpty()) {
            return true;
        }
        // Race conditions match case-insensitively. For example, with race "Human", an OR group of
        // RACE saiyan and RACE human passes, while the same two conditions under AND fail.
        Predicate<QuestPrerequisites.Condition> possible = condition -> condition.isNestedGroup()
                ? possible(condition.getNested(), race)
                : condition.getType() != QuestPrerequisites.ConditionType.RACE
                || race.equalsIgnoreCase(condition.getRace());
        return group.operator() == QuestPrerequisites.Operator.OR
                ? group.conditions().stream().anyMatch(possible)
                : group.conditions().stream().allMatch(possible);
    }
}
