/*
 * Narrows the skills screen's list of quests granting a form to the exact hovered form (group and
 * name) and the player's race, not just category and tier. A hook at the head of renderFormsTree
 * finds the hovered node by reflection and stores a FormLookup in a thread-local. When
 * getQuestsGrantingForm next returns on that thread, the lookup is taken and cleared. Client sagas
 * and standalone quests are scanned for matching TransformationRewards, and the result is
 * replaced. Reflection reaches members of the screen, node and character; a reflection failure
 * leaves the original result.
 */
package galrovia.com.br.dmzutils.mixin.client;

import com.dragonminez.client.gui.character.SkillsMenuScreen;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestPrerequisites;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.QuestReward;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.quest.rewards.TransformationReward;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SkillsMenuScreen.class, remap = false)
public abstract class DmzUtilsSkillsMenuMixin {
    /**
     * The race may be null, meaning no race filter.
     */
    @Unique
    private record FormLookup(String group, String formName, String race) {
    }

    // Hovered form captured while rendering, consumed by getQuestsGrantingForm
    @Unique
    private static final ThreadLocal<FormLookup> DMZUTILS$currentFormLookup = new ThreadLocal<>();

    @Inject(method = "renderFormsTree", at = @At("HEAD"))
    private void dmzutils$captureHoveredForm(
            GuiGraphics graphics,
            int mouseX,
            int mouseY,
            CallbackInfo callback
    ) {
        // Clearing first means a frame with no hovered form, or a failed lookup, leaves nothing
        // for getQuestsGrantingForm to use.
        DMZUTILS$currentFormLookup.remove();
        try {
            // Looked up by declared name and parameter types; if the method is absent,
            // NoSuchMethodException is swallowed and no lookup is stored.
            Method getter = SkillsMenuScreen.class.getDeclaredMethod("getHoveredFormNode", double.class, double.class);
            getter.setAccessible(true);
            Object node = getter.invoke(this, (double) mouseX, (double) mouseY);
            String currentRace = dmzutils$getCurrentRace();
            FormLookup lookup = dmzutils$lookupFromNode(node, currentRace);
            if (lookup != null) {
                DMZUTILS$currentFormLookup.set(lookup);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    @Inject(method = "getQuestsGrantingForm", at = @At("RETURN"), cancellable = true)
    private void dmzutils$findQuestsForExactForm(
            String formCategory,
            int formTier,
            CallbackInfoReturnable<List<Component>> callback
    ) {
        FormLookup lookup = DMZUTILS$currentFormLookup.get();
        // Removing at once makes the lookup one-shot: a second call in the same frame keeps its
        // original result.
        DMZUTILS$currentFormLookup.remove();
        if (lookup == null) {
            return;
        }

        List<Component> exactMatches = dmzutils$getQuestsForForm(lookup);
        // Exact matches replace the original list; only when there are none is the original result
        // kept.
        List<Component> combined = exactMatches.isEmpty()
                ? new ArrayList<>(callback.getReturnValue())
                : new ArrayList<>(exactMatches);
        // seen.add is false for a repeated display string, so only the first component with each
        // text stays, in order.
        Set<String> seen = new HashSet<>();
        callback.setReturnValue(combined.stream()
                .filter(component -> seen.add(component.getString()))
                .toList());
    }

    @Unique
    private String dmzutils$getCurrentRace() {
        try {
            // getDeclaredField does not search superclasses, so statsData must be declared on the
            // screen's runtime class itself.
            Field statsDataField = getClass().getDeclaredField("statsData");
            statsDataField.setAccessible(true);
            Object statsData = statsDataField.get(this);
            if (statsData == null) {
                return null;
            }

            Method getCharacter = statsData.getClass().getMethod("getCharacter");
            Object character = getCharacter.invoke(statsData);
            if (character == null) {
                return null;
            }

            // First non-null value of any no-arg getter whose name contains "race"
            for (Method method : character.getClass().getMethods()) {
                // getMethods has no fixed order, so when several getters match, which one wins is
                // not fixed.
                if (method.getParameterCount() != 0
                        || !method.getName().toLowerCase(Locale.ROOT).contains("race")) {
                    continue;
                }

                Object value = method.invoke(character);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
        // A null race turns off race filtering in questMatchesRace.
        return null;
    }

    @Unique
    private static FormLookup dmzutils$lookupFromNode(Object node, String race) {
        if (node == null) {
            return null;
        }
        try {
            // Only fields declared on the node's own class are found; a node without group or data
            // yields no lookup.
            Field groupField = node.getClass().getDeclaredField("group");
            Field dataField = node.getClass().getDeclaredField("data");
            groupField.setAccessible(true);
            dataField.setAccessible(true);
            Object data = dataField.get(node);
            if (data == null) {
                return null;
            }
            Method getName = data.getClass().getMethod("getName");
            return new FormLookup((String) groupField.get(node), (String) getName.invoke(data), race);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    @Unique
    private static List<Component> dmzutils$getQuestsForForm(FormLookup lookup) {
        List<Component> result = new ArrayList<>();
        // Saga quests are listed as the translated saga name plus the quest id under the quest_ref
        // key.
        for (Saga saga : QuestRegistry.getClientSagas().values()) {
            for (Quest quest : saga.getQuests()) {
                if (dmzutils$questMatchesForm(quest, lookup)) {
                    result.add(Component.m_237110_(
                            "gui.dragonminez.skills.quest_ref",
                            Component.m_237115_(saga.getName()),
                            quest.getId()));
                }
            }
        }
        // Standalone quests are shown by raw title; saga quests and quests with a null or blank
        // title are skipped here.
        for (Quest quest : QuestRegistry.getClientQuests().values()) {
            if (!quest.isSagaQuest()
                    && dmzutils$questMatchesForm(quest, lookup)
                    && quest.getTitle() != null
                    && !quest.getTitle().isBlank()) {
                result.add(Component.m_237113_(quest.getTitle()));
            }
        }
        Set<String> seen = new HashSet<>();
        return result.stream().filter(component -> seen.add(component.getString())).toList();
    }

    @Unique
    private static boolean dmzutils$questMatchesForm(Quest quest, FormLookup lookup) {
        // Quests limited to another race are dropped before their rewards are scanned.
        if (!dmzutils$questMatchesRace(quest, lookup.race())) {
            return false;
        }
        for (QuestReward reward : quest.getRewards()) {
            // Group and form name are both compared ignoring case.
            if (reward instanceof TransformationReward form
                    && form.getFormGroup().equalsIgnoreCase(lookup.group())
                    && form.getFormName().equalsIgnoreCase(lookup.formName())) {
                return true;
            }
        }
        return false;
    }

    @Unique
    private static boolean dmzutils$questMatchesRace(Quest quest, String currentRace) {
        // With no known race, every quest passes.
        if (currentRace == null || currentRace.isBlank()) {
            return true;
        }
        Set<String> requiredRaces = new HashSet<>();
        dmzutils$collectRequiredRaces(quest.getPrerequisites(), requiredRaces);
        // No race condition anywhere means open to all; otherwise one listed race matching is
        // enough. Example: conditions "saiyan" and nested "namek" with current race "Namek" give
        // true.
        return requiredRaces.isEmpty()
                || requiredRaces.stream().anyMatch(race -> race.equalsIgnoreCase(currentRace));
    }

    /**
     * Walks conditions depth-first through nested prerequisites, collecting each non-blank race in
     * lowercase; how conditions combine is ignored, so any race mentioned counts.
     */
    @Unique
    private static void dmzutils$collectRequiredRaces(
            QuestPrerequisites prerequisites,
            Set<String> races
    ) {
        if (prerequisites == null) {
            return;
        }
        for (QuestPrerequisites.Condition condition : prerequisites.conditions()) {
            if (condition.getRace() != null && !condition.getRace().isBlank()) {
                races.add(condition.getRace().toLowerCase(Locale.ROOT));
            }
            if (condition.getNested() != null) {
                dmzutils$collectRequiredRaces(condition.getNested(), races);
            }
        }
    }
}
