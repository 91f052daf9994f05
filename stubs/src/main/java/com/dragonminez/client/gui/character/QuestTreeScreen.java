// Stand-in for DragonMineZ (com.dragonminez.client.gui.character.QuestTreeScreen): only what dmzutils calls.
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.buttons.TexturedTextButton;
import com.dragonminez.client.gui.character.util.BaseMenuScreen;
import com.dragonminez.client.gui.quest.QuestTreeLayoutHelper;
import com.dragonminez.client.gui.quest.preview.QuestEnemyPreview;
import com.dragonminez.common.network.C2S.QuestActionC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.quest.Difficulty;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.QuestReward;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.quest.rewards.TransformationReward;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class QuestTreeScreen extends BaseMenuScreen {
    private enum NodeStatus { LOCKED, AVAILABLE, ACTIVE, CLAIMABLE, COMPLETED }
    private enum NodeVisibility { VISIBLE, HIDDEN }
    private static final int[] COLORS = {0xFF444444, 0xFFE0B040, 0xFF4080E0, 0xFFE06040, 0xFF40B050};
    private StatsData statsData;
    private final List<Saga> availableSagas = new ArrayList<>();
    private int currentSagaIndex;
    private Quest selectedQuest;
    private QuestTreeLayoutHelper.TreeLayout currentLayout;
    private final List<Quest> navigatorEntries = new ArrayList<>();
    private TexturedTextButton actionButton, claimAllButton, partyPrimaryButton, partySecondaryButton;
    private List<Component> actionButtonTooltip;
    private boolean invitePopupOpen, confirmOverlayOpen;
    private PlayerQuestData.PartyInviteData shownInvite;
    private final QuestEnemyPreview enemyPreview = new QuestEnemyPreview();

    public QuestTreeScreen() { super(Component.m_237115_("gui.dragonminez.quests.title")); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        statsData = StatsProvider.get(StatsCapability.INSTANCE, f_96541_.f_91074_).orElse(null);
        availableSagas.clear();
        availableSagas.addAll(QuestRegistry.getClientSagas().values());
        currentSagaIndex = Math.max(0, Math.min(currentSagaIndex, availableSagas.size() - 1));
        rebuildLayout();
        rebuildNavigatorEntries();
        int x = getUiWidth() - 150, y = getUiHeight() - 54;
        actionButton = m_142416_(new TexturedTextButton(x, y, 70, 20, Component.m_237119_(), b -> send(getNodeStatus(selectedQuest) == NodeStatus.CLAIMABLE ? QuestActionC2S.Action.CLAIM : QuestActionC2S.Action.START, key(selectedQuest))));
        claimAllButton = m_142416_(new TexturedTextButton(x + 72, y, 70, 20, Component.m_237115_("gui.dragonminez.quests.claim_all"), b -> currentLayout.getNodes().stream()
                .filter(n -> getNodeStatus(n.getQuest()) == NodeStatus.CLAIMABLE).toList().forEach(n -> send(QuestActionC2S.Action.CLAIM, key(n.getQuest())))));
        partyPrimaryButton = m_142416_(new TexturedTextButton(8, y, 48, 20, Component.m_237119_(), b -> {
            if (statsData.getPlayerQuestData().isInParty()) confirmOverlayOpen = true;
            else send(QuestActionC2S.Action.ACCEPT_INVITE, "");
        }));
        partySecondaryButton = m_142416_(new TexturedTextButton(58, y, 48, 20, Component.m_237115_("gui.dragonminez.party.decline"), b -> send(QuestActionC2S.Action.DECLINE_INVITE, "")));
        updateButtons();
    }

    private Saga sagaOf(Quest quest) { return availableSagas.stream().filter(s -> s.getQuests().contains(quest)).findFirst().orElse(null); }
    private String key(Quest quest) { return key(sagaOf(quest), quest); }
    private String key(Saga saga, Quest quest) { return quest.isSideQuest() || saga == null ? quest.getStringId() : PlayerQuestData.sagaQuestKey(saga.getId(), quest.getId()); }

    private void selectQuest(Quest quest, boolean edges) {
        selectedQuest = quest;
        updateButtons();
    }

    private void rebuildLayout() {
        currentLayout = availableSagas.isEmpty() ? new QuestTreeLayoutHelper.TreeLayout(List.of(), List.of()) : QuestTreeLayoutHelper.layout(availableSagas.get(currentSagaIndex));
    }

    private void rebuildNavigatorEntries() {
        navigatorEntries.clear();
        currentLayout.getNodes().stream().map(QuestTreeLayoutHelper.NodePosition::getQuest).filter(q -> getNodeVisibility(q) == NodeVisibility.VISIBLE).forEach(navigatorEntries::add);
    }

    private boolean isSagaUnlockedByPreviousCompletion(Saga saga) {
        int index = availableSagas.indexOf(saga);
        Saga previous = index > 0 ? availableSagas.get(index - 1) : null;
        return previous == null || statsData != null && previous.getQuests().stream().filter(Quest::isSagaQuest).allMatch(q -> statsData.getPlayerQuestData().isQuestCompleted(key(previous, q)));
    }

    private String getSagaDisplayName(Saga saga) { return Component.m_237115_(saga.getName()).getString(); }

    private List<String> buildObjectiveRenderLines(Saga saga, int previewWidth) {
        String mark = statsData != null && statsData.getPlayerQuestData().isQuestCompleted(key(saga, selectedQuest)) ? "+ " : "- ";
        return selectedQuest.getObjectives().stream().map(o -> mark + Component.m_237115_(o).getString()).map(l -> l.substring(0, Math.min(l.length(), previewWidth / 6))).toList();
    }

    private List<QuestReward> getDisplayRewards(Quest quest) { return quest.getRewards().stream().filter(r -> r.isUnlockedFor(statsData.getPlayerQuestData().getDifficulty())).toList(); }

    private Component rewardDescription(QuestReward reward) {
        return reward instanceof TransformationReward form ? Component.m_237110_("gui.dragonminez.quests.reward.form", form.getFormGroup(), form.getFormName())
                : Component.m_237110_("gui.dragonminez.quests.reward.tps", reward.getAmount());
    }

    private ItemStack rewardIconStack(QuestReward reward) { return ItemStack.f_41583_; }
    private Component difficultyLabel(Difficulty difficulty) { return Component.m_237115_("gui.dragonminez.difficulty." + difficulty.name().toLowerCase()); }
    private boolean shouldShowDifficultySelect() { return statsData != null && statsData.getPlayerQuestData().getDifficulty() == null; }

    private String resolvePlayerName(UUID playerId) {
        return statsData == null ? "?" : statsData.getPlayerQuestData().getPartyMembers().getOrDefault(playerId, playerId.toString().substring(0, 8));
    }

    private PlayerQuestData.PartyInviteData getVisiblePartyInvite() { return statsData == null ? null : statsData.getPlayerQuestData().getPartyInvite(); }
    private void queuePartyRefresh() { updateButtons(); }
    private boolean isQuestCompleted(PlayerQuestData data, Saga saga, Quest quest) { return data.isQuestCompleted(key(saga, quest)); }

    private NodeStatus getNodeStatus(Quest quest) {
        if (statsData == null) return NodeStatus.LOCKED;
        PlayerQuestData data = statsData.getPlayerQuestData();
        Saga saga = sagaOf(quest);
        String key = key(saga, quest);
        if (isQuestCompleted(data, saga, quest)) {
            for (int i = 0; i < quest.getRewards().size(); i++)
                if (quest.getRewards().get(i).isUnlockedFor(data.getDifficulty()) && !data.isRewardClaimed(key, i)) return NodeStatus.CLAIMABLE;
            return NodeStatus.COMPLETED;
        }
        if (data.isQuestActive(key)) return NodeStatus.ACTIVE;
        List<Quest> main = saga == null ? List.of() : saga.getQuests().stream().filter(Quest::isSagaQuest).toList();
        int index = main.indexOf(quest);
        boolean open = (saga == null || isSagaUnlockedByPreviousCompletion(saga)) && (index <= 0 || data.isQuestCompleted(key(saga, main.get(index - 1))));
        return open && (quest.getPrerequisites() == null || quest.getPrerequisites().test(data, statsData.getCharacter().getRaceName())) ? NodeStatus.AVAILABLE : NodeStatus.LOCKED;
    }

    private NodeVisibility getNodeVisibility(Quest quest) {
        return quest.isSideQuest() && getNodeStatus(quest) == NodeStatus.LOCKED ? NodeVisibility.HIDDEN : NodeVisibility.VISIBLE;
    }

    private void updateButtons() {
        NodeStatus status = selectedQuest == null ? null : getNodeStatus(selectedQuest);
        actionButton.f_93624_ = status != null;
        actionButton.f_93623_ = status == NodeStatus.AVAILABLE || status == NodeStatus.CLAIMABLE;
        actionButton.m_93666_(Component.m_237115_("gui.dragonminez.quests.action." + status));
        actionButtonTooltip = status == NodeStatus.LOCKED ? List.of(Component.m_237115_("gui.dragonminez.quests.locked")) : List.of();
        claimAllButton.f_93624_ = claimAllButton.f_93623_ = currentLayout.getNodes().stream().anyMatch(n -> getNodeStatus(n.getQuest()) == NodeStatus.CLAIMABLE);
        PlayerQuestData.PartyInviteData invite = getVisiblePartyInvite();
        boolean inParty = statsData != null && statsData.getPlayerQuestData().isInParty();
        partyPrimaryButton.f_93624_ = inParty || invite != null;
        partyPrimaryButton.m_93666_(Component.m_237115_(inParty ? "gui.dragonminez.party.leave" : "gui.dragonminez.party.accept"));
        partySecondaryButton.f_93624_ = !inParty && invite != null;
        invitePopupOpen = invite != null && (invitePopupOpen || invite != shownInvite);
        shownInvite = invite;
    }

    private void send(QuestActionC2S.Action action, String key) {
        NetworkHandler.sendToServer(new QuestActionC2S(action, key));
        queuePartyRefresh();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        updateUiScale();
        beginUiScale(g);
        int mx = (int) toUiX(mouseX), my = (int) toUiY(mouseY), w = getUiWidth(), left = (int) getLeftPanelSwitchOffset(partialTick);
        g.m_280509_(0, 0, w, getUiHeight(), 0xE0101018);
        for (int i = 0; i < availableSagas.size(); i++)
            g.m_280614_(f_96547_, Component.m_237113_(getSagaDisplayName(availableSagas.get(i))), 8 + left, 28 + i * 14,
                    i == currentSagaIndex ? 0xFFFFFF55 : isSagaUnlockedByPreviousCompletion(availableSagas.get(i)) ? -1 : 0xFF777777, false);
        for (QuestTreeLayoutHelper.NodeConnection link : currentLayout.getConnections())
            g.m_280509_(130 + link.getFrom().getX(), 50 + link.getFrom().getY(), 131 + link.getTo().getX(), 51 + link.getTo().getY(), 0xFF888888);
        for (Quest quest : navigatorEntries) {
            QuestTreeLayoutHelper.NodePosition node = currentLayout.getNodes().stream().filter(n -> n.getQuest() == quest).findFirst().orElseThrow();
            g.m_280509_(119 + node.getX(), 39 + node.getY(), 141 + node.getX(), 61 + node.getY(), quest == selectedQuest ? -1 : 0xFF000000);
            g.m_280509_(120 + node.getX(), 40 + node.getY(), 140 + node.getX(), 60 + node.getY(), COLORS[getNodeStatus(quest).ordinal()]);
        }
        if (selectedQuest != null) g.m_280614_(f_96547_, Component.m_237115_(selectedQuest.getTitle()), w - 150 + (int) getRightPanelSwitchOffset(partialTick), 8, -1, true);
        super.m_88315_(g, mx, my, partialTick);
        if (invitePopupOpen) renderInvitePopup(g, mx, my);
        if (confirmOverlayOpen) renderConfirmOverlay(g, mx, my);
        endUiScale(g);
    }

    private void renderPopup(GuiGraphics g, Component text, String yes, String no) {
        int x = getUiWidth() / 2 - 90, y = getUiHeight() / 2 - 30;
        g.m_280509_(x, y, x + 180, y + 60, 0xF0202030);
        g.m_280653_(f_96547_, text, x + 90, y + 10, -1);
        g.m_280509_(x + 10, y + 34, x + 85, y + 52, 0xFF306030);
        g.m_280509_(x + 95, y + 34, x + 170, y + 52, 0xFF603030);
        g.m_280653_(f_96547_, Component.m_237115_(yes), x + 47, y + 39, -1);
        g.m_280653_(f_96547_, Component.m_237115_(no), x + 132, y + 39, -1);
    }

    private void renderInvitePopup(GuiGraphics g, int mouseX, int mouseY) {
        renderPopup(g, Component.m_237110_("gui.dragonminez.party.invite", getVisiblePartyInvite().getInviterName()), "gui.dragonminez.party.accept", "gui.dragonminez.party.decline");
    }

    private void renderConfirmOverlay(GuiGraphics g, int mouseX, int mouseY) { renderPopup(g, Component.m_237115_("gui.dragonminez.party.leave_confirm"), "gui.yes", "gui.no"); }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        double x = toUiX(mouseX), y = toUiY(mouseY), px = x - getUiWidth() / 2 + 90, py = y - getUiHeight() / 2 + 30;
        int choice = py < 34 || py >= 52 ? 0 : px >= 10 && px < 85 ? 1 : px >= 95 && px < 170 ? 2 : 0;
        if (confirmOverlayOpen) {
            confirmOverlayOpen = false;
            if (choice == 1) send(QuestActionC2S.Action.LEAVE_PARTY, "");
            return true;
        }
        if (invitePopupOpen) {
            invitePopupOpen = false;
            if (choice != 0) send(choice == 1 ? QuestActionC2S.Action.ACCEPT_INVITE : QuestActionC2S.Action.DECLINE_INVITE, "");
            return true;
        }
        int row = (int) Math.floor((y - 28) / 14);
        if (x >= 8 && x < 108 && row >= 0 && row < availableSagas.size() && isSagaUnlockedByPreviousCompletion(availableSagas.get(row))) {
            currentSagaIndex = row;
            selectedQuest = null;
            rebuildLayout();
            rebuildNavigatorEntries();
            updateButtons();
            return true;
        }
        for (QuestTreeLayoutHelper.NodePosition node : currentLayout.getNodes())
            if (x >= 120 + node.getX() && x < 140 + node.getX() && y >= 40 + node.getY() && y < 60 + node.getY() && navigatorEntries.contains(node.getQuest())) {
                selectQuest(node.getQuest(), false);
                return true;
            }
        return super.m_6375_(x, y, button);
    }

    @Override public boolean m_6050_(double mouseX, double mouseY, double scroll) { return super.m_6050_(toUiX(mouseX), toUiY(mouseY), scroll); }
    @Override public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) { return super.m_7979_(toUiX(mouseX), toUiY(mouseY), button, dx, dy); }
    @Override public boolean m_6348_(double mouseX, double mouseY, int button) { return super.m_6348_(toUiX(mouseX), toUiY(mouseY), button); }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return super.m_7933_(keyCode, scanCode, modifiers); }
}
