/*
 * Contract a quest journal screen implements so shared journal code can read sagas, the selected
 * quest, the tree layout, status strings, objectives, rewards and buttons, and can send selection
 * changes and close requests back. Default methods let a host leave out features: every quest
 * counts as applicable, the UI scale is 1, zoom and preview do nothing, there is no party data,
 * and motion stays still. Overloads that take a partial tick forward to their tick-less forms, so
 * a host only needs to override one of each pair.
 */
package galrovia.com.br.dmzutils.client.quest;

import com.dragonminez.client.gui.quest.QuestTreeLayoutHelper;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.Saga;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface QuestJournalHost {
    List<Saga> journalSagas();
    int journalSagaIndex();
    Quest journalSelected();
    QuestTreeLayoutHelper.TreeLayout journalTree();
    boolean journalUnlocked(Saga saga);
    String journalSagaName(Saga saga);
    long journalCompletedChapters(Saga saga);
    String journalStatus(Quest quest);
    String journalVisibility(Quest quest);
    default boolean journalApplicable(Quest quest) { return true; }
    default float journalUiScale() { return 1.0F; }
    default void journalApplyZoom(GuiGraphics graphics) {}
    /**
     * Forwards to the one-argument overload, so hosts that do not interpolate by partial tick only
     * implement that one.
     */
    default void journalApplyZoom(GuiGraphics graphics, float partialTicks) { journalApplyZoom(graphics); }
    void journalSelect(Quest quest);
    void journalSelectSaga(int index);
    List<String> journalObjectives(int previewWidth);
    List<Reward> journalRewards();
    default boolean journalPreviewAvailable() { return false; }
    default void journalRenderPreview(GuiGraphics graphics, JournalLayout.Rect area, int mouseX, int mouseY, float deltaSeconds) {}
    default void journalCyclePreview() {}
    default boolean journalPreviewCanCycle() { return false; }
    List<Action> journalActions();
    /**
     * Default party state: not ready, not in a party, not leader, no members, and empty leader and
     * invitation strings.
     */
    default PartyInfo journalPartyInfo() { return new PartyInfo(false, false, false, List.of(), "", ""); }
    default List<Action> journalPartyActions() { return List.of(); }
    List<Action> journalMenus();
    String journalDifficulty();
    void journalClose();

    record Reward(Component description, ItemStack icon) {
    }

    record Action(String label, boolean enabled, Runnable press, List<Component> tooltip) {
    }

    record PartyInfo(boolean ready, boolean inParty, boolean leader, List<String> members, String leaderName,
                     String invitation) {
    }

    /**
     * Zero offsets on every side and interactive, which describes a journal that is not moving.
     */
    default Motion journalMotion() { return new Motion(0.0F, 0.0F, 0.0F, true); }
    default Motion journalMotion(float partialTick) { return journalMotion(); }

    record Motion(float left, float right, float top, boolean interactive) {
    }
}
