/*
 * Replaces the quest tree screen's drawing and most of its input with a QuestJournalView, while
 * the screen's own fields, popups and buttons stay the source of truth. Each render and input hook
 * runs at the head of the original method. When no modal is open, it hands the event to the lazily
 * built view and cancels the original. The view reads state and triggers actions back through the
 * QuestJournalHost methods here, which read shadowed fields and call private screen methods
 * through invokers, so journal actions press the screen's real buttons. Two further hooks let
 * repeatable quests whose unlocked rewards are all claimed show as available and be started again.
 */
package galrovia.com.br.dmzutils.mixin.client;

import com.dragonminez.client.gui.buttons.CustomTextureButton;
import com.dragonminez.client.gui.buttons.TexturedTextButton;
import com.dragonminez.client.gui.character.QuestTreeScreen;
import com.dragonminez.client.gui.character.util.BaseMenuScreen;
import com.dragonminez.client.gui.quest.QuestTreeLayoutHelper;
import com.dragonminez.client.gui.quest.preview.QuestEnemyPreview;
import com.dragonminez.common.network.C2S.CreatePartyC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.quest.Difficulty;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.QuestReward;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.stats.StatsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import galrovia.com.br.dmzutils.client.quest.JournalEnemyArt;
import galrovia.com.br.dmzutils.client.quest.JournalLayout;
import galrovia.com.br.dmzutils.client.quest.QuestJournalHost;
import galrovia.com.br.dmzutils.client.quest.QuestJournalView;
import galrovia.com.br.dmzutils.client.quest.QuestRaceVisibility;
import galrovia.com.br.dmzutils.client.quest.QuestScreenIntrospection;
import galrovia.com.br.dmzutils.quest.RepeatableQuest;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The screen event hooks list each target under two method names, so whichever one the class
 * carries matches.
 */
@Mixin(value = QuestTreeScreen.class, remap = false)
public abstract class QuestTreeScreenMixin extends BaseMenuScreen implements QuestJournalHost {
    /**
     * Shadowed screen state read by the host methods below; journalSelectSaga also writes
     * currentSagaIndex and selectedQuest directly.
     */
    @Shadow private StatsData statsData;
    @Shadow @Final private List<Saga> availableSagas;
    @Shadow private int currentSagaIndex;
    @Shadow private Quest selectedQuest;
    @Shadow private QuestTreeLayoutHelper.TreeLayout currentLayout;
    @Shadow private TexturedTextButton actionButton;
    @Shadow private TexturedTextButton claimAllButton;
    @Shadow private TexturedTextButton partyPrimaryButton;
    @Shadow private TexturedTextButton partySecondaryButton;
    @Shadow private List<Component> actionButtonTooltip;
    @Shadow private boolean invitePopupOpen;
    @Shadow private boolean confirmOverlayOpen;
    @Shadow @Final private QuestEnemyPreview enemyPreview;

    /**
     * Invokers expose private screen methods to the host methods; every call to
     * dmzutils$selectQuest here passes true for the second flag.
     */
    @Invoker("selectQuest") protected abstract void dmzutils$selectQuest(Quest quest, boolean edges);
    @Invoker("rebuildLayout") protected abstract void dmzutils$rebuildLayout();
    @Invoker("rebuildNavigatorEntries") protected abstract void dmzutils$rebuildNavigator();
    @Invoker("isSagaUnlockedByPreviousCompletion") protected abstract boolean dmzutils$sagaUnlocked(Saga saga);
    @Invoker("getSagaDisplayName") protected abstract String dmzutils$sagaName(Saga saga);
    @Invoker("buildObjectiveRenderLines") protected abstract List<String> dmzutils$objectiveLines(Saga saga, int previewWidth);
    @Invoker("getDisplayRewards") protected abstract List<QuestReward> dmzutils$displayRewards(Quest quest);
    @Invoker("rewardDescription") protected abstract Component dmzutils$rewardDescription(QuestReward reward);
    @Invoker("rewardIconStack") protected abstract ItemStack dmzutils$rewardIcon(QuestReward reward);
    @Invoker("difficultyLabel") protected abstract Component dmzutils$difficultyLabel(Difficulty difficulty);
    @Invoker("shouldShowDifficultySelect") protected abstract boolean dmzutils$difficultySelectOpen();
    @Invoker("renderInvitePopup") protected abstract void dmzutils$renderInvites(GuiGraphics graphics, int mouseX, int mouseY);
    @Invoker("renderConfirmOverlay") protected abstract void dmzutils$renderConfirm(GuiGraphics graphics, int mouseX, int mouseY);
    @Invoker("resolvePlayerName") protected abstract String dmzutils$playerName(UUID playerId);
    @Invoker("getVisiblePartyInvite") protected abstract PlayerQuestData.PartyInviteData dmzutils$partyInvite();
    @Invoker("queuePartyRefresh") protected abstract void dmzutils$queuePartyRefresh();

    protected QuestTreeScreenMixin(Component title) { super(title); }

    /**
     * Built on first use by dmzutils$view with this screen as its host, then reused for every
     * later event.
     */
    @Unique private QuestJournalView dmzutils$journal;
    @Unique private QuestJournalView dmzutils$view() {
        if (dmzutils$journal == null) dmzutils$journal = new QuestJournalView(this);
        return dmzutils$journal;
    }

    /**
     * With the difficulty select open it returns without cancelling, so the original render draws
     * everything. Otherwise the journal is drawn in place of the screen, any open invite or
     * confirm popup is drawn on top, and the original render is cancelled.
     */
    @Inject(method = {"render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void dmzutils$renderJournal(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (dmzutils$difficultySelectOpen()) return;
        dmzutils$view().render(graphics, f_96543_, f_96544_, mouseX, mouseY, partialTick);
        // The difficulty select was already ruled out above, so here this is true only for the
        // invite popup or the confirm overlay.
        if (dmzutils$modalOpen()) {
            graphics.m_280262_();
            // beginUiScale is paired with endUiScale in finally, so the graphics state is unwound
            // even if a popup render throws.
            beginUiScale(graphics);
            try {
                // Lift the popups above the journal.
                graphics.m_280168_().m_252880_(0, 0, 400);
                // The popups work in scaled UI coordinates, so the raw mouse position is converted
                // with toUiX and toUiY and rounded to whole pixels.
                int uiMouseX = (int) Math.round(toUiX(mouseX));
                int uiMouseY = (int) Math.round(toUiY(mouseY));
                if (invitePopupOpen) dmzutils$renderInvites(graphics, uiMouseX, uiMouseY);
                if (confirmOverlayOpen) dmzutils$renderConfirm(graphics, uiMouseX, uiMouseY);
            } finally {
                endUiScale(graphics);
            }
        }
        ci.cancel();
    }

    /**
     * True while any of the screen's three modal states is active; every input hook then returns
     * early and lets the original handler run.
     */
    @Unique private boolean dmzutils$modalOpen() {
        return invitePopupOpen || confirmOverlayOpen || dmzutils$difficultySelectOpen();
    }

    /**
     * With no modal open, the journal's click result becomes the return value, which cancels the
     * original handler even when the journal returns false.
     */
    @Inject(method = {"mouseClicked(DDI)Z", "m_6375_(DDI)Z"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void dmzutils$clickJournal(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!dmzutils$modalOpen()) cir.setReturnValue(dmzutils$view().click(mouseX, mouseY, button));
    }

    /**
     * Scroll, drag and release always report true when no modal is open, so the original handlers
     * never see these events.
     */
    @Inject(method = {"mouseScrolled(DDD)Z", "m_6050_(DDD)Z"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void dmzutils$scrollJournal(double mouseX, double mouseY, double scroll, CallbackInfoReturnable<Boolean> cir) {
        if (dmzutils$modalOpen()) return;
        dmzutils$view().wheel(mouseX, mouseY, scroll);
        cir.setReturnValue(true);
    }

    @Inject(method = {"mouseDragged(DDIDD)Z", "m_7979_(DDIDD)Z"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void dmzutils$dragJournal(double mouseX, double mouseY, int button, double dx, double dy, CallbackInfoReturnable<Boolean> cir) {
        if (dmzutils$modalOpen()) return;
        dmzutils$view().drag(mouseX, mouseY);
        cir.setReturnValue(true);
    }

    @Inject(method = {"mouseReleased(DDI)Z", "m_6348_(DDI)Z"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void dmzutils$releaseJournal(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (dmzutils$modalOpen()) return;
        dmzutils$view().release();
        cir.setReturnValue(true);
    }

    /**
     * Cancels only when the journal consumes the key; otherwise the original keyPressed still
     * runs. The shift flag comes from the GLFW modifier bits.
     */
    @Inject(method = {"keyPressed(III)Z", "m_7933_(III)Z"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void dmzutils$keyJournal(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (!dmzutils$modalOpen() && dmzutils$view().key(keyCode, (modifiers & GLFW.GLFW_MOD_SHIFT) != 0)) cir.setReturnValue(true);
    }

    /**
     * These getters return the screen's live objects, so the view sees updates the screen makes
     * between frames.
     */
    @Override public List<Saga> journalSagas() { return availableSagas; }
    @Override public int journalSagaIndex() { return currentSagaIndex; }
    @Override public Quest journalSelected() { return selectedQuest; }
    @Override public QuestTreeLayoutHelper.TreeLayout journalTree() { return currentLayout; }
    @Override public boolean journalUnlocked(Saga saga) { return dmzutils$sagaUnlocked(saga); }
    @Override public String journalSagaName(Saga saga) { return dmzutils$sagaName(saga); }
    /**
     * Counts only non-side quests whose saga-scoped key is completed; with no stats it is 0. A
     * saga with five main and two side quests, three main ones done, gives 3.
     */
    @Override public long journalCompletedChapters(Saga saga) {
        if (statsData == null) return 0L;
        return saga.getQuests().stream().filter(q -> !q.isSideQuest()).filter(q -> statsData.getPlayerQuestData().isQuestCompleted(PlayerQuestData.sagaQuestKey(saga.getId(), q.getId()))).count();
    }
    @Override public String journalStatus(Quest quest) { return QuestScreenIntrospection.status(this, quest); }
    /**
     * Quests that don't apply to the character's race report HIDDEN without consulting the
     * screen's own visibility.
     */
    @Override public String journalVisibility(Quest quest) { return journalApplicable(quest) ? QuestScreenIntrospection.visibility(this, quest) : "HIDDEN"; }
    /**
     * Without stats data every quest is treated as applicable.
     */
    @Override public boolean journalApplicable(Quest quest) { return statsData == null || QuestRaceVisibility.applicable(quest, statsData.getCharacter().getRaceName()); }
    @Override public float journalUiScale() { return getUiScale(); }

    /**
     * Falls back to a partial tick of 0 when f_96541_ is null.
     */
    @Override public Motion journalMotion() {
        return journalMotion(f_96541_ == null ? 0f : f_96541_.getPartialTick());
    }

    /**
     * Panel offsets are converted into screen pixels by the UI scale; an offset of 10 at scale 1.5
     * becomes 15. The settled flag needs no animation, no menu switch and all three offsets
     * exactly zero.
     */
    @Override public Motion journalMotion(float partialTick) {
        float left = getLeftPanelSwitchOffset(partialTick) * getUiScale();
        float right = getRightPanelSwitchOffset(partialTick) * getUiScale();
        float top = getTopPanelSwitchOffset(partialTick) * getUiScale();
        return new Motion(left, right, top, isNotAnimating() && !isSwitchingMenu && left == 0 && right == 0 && top == 0);
    }

    @Override public void journalApplyZoom(GuiGraphics graphics) {
        journalApplyZoom(graphics, f_96541_ == null ? 0f : f_96541_.getPartialTick());
    }

    /**
     * Scales up, applies the screen's zoom, then scales by the reciprocal; at scale 2 that is ×2
     * then ×0.5, so only applyZoom's own transform remains.
     */
    @Override public void journalApplyZoom(GuiGraphics graphics, float partialTick) {
        float scale = getUiScale();
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        applyZoom(graphics, partialTick);
        graphics.m_280168_().m_85841_(1f / scale, 1f / scale, 1f);
    }

    /**
     * Null or non-VISIBLE quests are ignored, which keeps hidden and race-excluded quests
     * unselectable.
     */
    @Override public void journalSelect(Quest quest) {
        if (quest != null && "VISIBLE".equals(journalVisibility(quest))) dmzutils$selectQuest(quest, true);
    }

    /**
     * Ignores out-of-range, locked or already-current indexes. Selection is cleared before the
     * rebuilds; if it is still null afterwards, the saga's first non-side quest is selected, and a
     * saga with only side quests ends with nothing selected.
     */
    @Override public void journalSelectSaga(int index) {
        if (index < 0 || index >= availableSagas.size() || !journalUnlocked(availableSagas.get(index)) || currentSagaIndex == index) return;
        currentSagaIndex = index;
        selectedQuest = null;
        dmzutils$rebuildLayout();
        dmzutils$rebuildNavigator();
        Quest fallback = selectedQuest != null ? selectedQuest : availableSagas.get(index).getQuests().stream()
                .filter(q -> !q.isSideQuest()).findFirst().orElse(null);
        if (fallback != null) dmzutils$selectQuest(fallback, true);
    }

    /**
     * Empty when nothing is selected or the saga index is out of range, so the invoker is never
     * given an invalid saga.
     */
    @Override public List<String> journalObjectives(int previewWidth) {
        return selectedQuest == null || currentSagaIndex < 0 || currentSagaIndex >= availableSagas.size()
                ? List.of() : dmzutils$objectiveLines(availableSagas.get(currentSagaIndex), previewWidth);
    }

    /**
     * A null reward icon is replaced by ItemStack.f_41583_, so a Reward never carries a null
     * stack.
     */
    @Override public List<Reward> journalRewards() {
        if (selectedQuest == null || statsData == null) return List.of();
        return dmzutils$displayRewards(selectedQuest).stream().map(reward -> {
            ItemStack stack = dmzutils$rewardIcon(reward);
            return new Reward(dmzutils$rewardDescription(reward), stack == null ? ItemStack.f_41583_ : stack);
        }).toList();
    }

    /**
     * Besides answering, this points enemyPreview at the selected quest each call, so the preview
     * is configured before journalRenderPreview draws it. Difficulty defaults to NORMAL, and party
     * size is at least 1, so an empty member list counts as solo.
     */
    @Override public boolean journalPreviewAvailable() {
        if (selectedQuest == null || f_96541_ == null || f_96541_.f_91073_ == null || !"VISIBLE".equals(journalVisibility(selectedQuest))) return false;
        Difficulty difficulty = statsData == null ? Difficulty.NORMAL : statsData.getPlayerQuestData().getDifficulty();
        int party = statsData == null ? 1 : Math.max(1, statsData.getPlayerQuestData().getPartyMemberIds().size());
        enemyPreview.setQuest(selectedQuest, difficulty, party);
        return enemyPreview.isActive();
    }

    @Override public void journalRenderPreview(GuiGraphics graphics, JournalLayout.Rect rect, int mouseX, int mouseY, float deltaSeconds) {
        JournalEnemyArt.render(enemyPreview, graphics, f_96547_, rect, mouseX, mouseY, deltaSeconds);
    }

    /**
     * Cycling is a no-op for a single target, matching journalPreviewCanCycle.
     */
    @Override public void journalCyclePreview() { if (enemyPreview.hasMultipleTargets()) enemyPreview.advanceTarget(); }
    @Override public boolean journalPreviewCanCycle() { return enemyPreview.hasMultipleTargets(); }

    /**
     * Empty without stats data; otherwise the localized difficulty label is formatted into the
     * journal's text key.
     */
    @Override public String journalDifficulty() {
        return statsData == null ? "" : Component.m_237110_("dmzutils.journal.difficulty", dmzutils$difficultyLabel(statsData.getPlayerQuestData().getDifficulty())).getString();
    }

    /**
     * The indexes 0 to 3 are the ones dmzutils$pressAction maps back to these four buttons. Only
     * the main action carries the screen's tooltip, and hidden or missing buttons are left out.
     */
    @Override public List<Action> journalActions() {
        List<Action> actions = new ArrayList<>();
        dmzutils$addAction(actions, actionButton, 0, actionButtonTooltip == null ? List.of() : actionButtonTooltip);
        dmzutils$addAction(actions, claimAllButton, 1, List.of());
        dmzutils$addAction(actions, partyPrimaryButton, 2, List.of());
        dmzutils$addAction(actions, partySecondaryButton, 3, List.of());
        return actions;
    }

    /**
     * Falls back to the interface default without stats. A blank or null inviter name is resolved
     * from the inviter's UUID, and any name still null becomes an empty string. The leader flag
     * needs a local player, and the leader name is empty outside a party.
     */
    @Override public PartyInfo journalPartyInfo() {
        if (statsData == null) return QuestJournalHost.super.journalPartyInfo();
        PlayerQuestData data = statsData.getPlayerQuestData();
        PlayerQuestData.PartyInviteData invite = dmzutils$partyInvite();
        String inviterName = invite == null ? "" : invite.getInviterName();
        if (invite != null && (inviterName == null || inviterName.isBlank())) inviterName = dmzutils$playerName(invite.getInviterUUID());
        return new PartyInfo(
                true,
                data.isInParty(),
                f_96541_ != null && f_96541_.f_91074_ != null && data.isPartyLeader(f_96541_.f_91074_.m_20148_()),
                data.getPartyMemberIds().stream().map(this::dmzutils$playerName).toList(),
                data.isInParty() ? dmzutils$playerName(data.getPartyLeaderId()) : "",
                inviterName == null ? "" : inviterName
        );
    }

    /**
     * Outside a party, a create action comes first. It is disabled when the client can't act or an
     * invite is pending, and in that case it carries a tooltip. With no invite, only that action
     * is returned; with one, the screen's two party buttons follow. Inside a party, only the party
     * buttons are listed.
     */
    @Override public List<Action> journalPartyActions() {
        List<Action> actions = new ArrayList<>();
        if (statsData == null || !statsData.getPlayerQuestData().isInParty()) {
            boolean canAct = statsData != null && f_96541_ != null && f_96541_.f_91074_ != null && f_96541_.m_91403_() != null;
            boolean hasInvite = canAct && dmzutils$partyInvite() != null;
            actions.add(new Action(
                    Component.m_237115_("gui.dragonminez.party.create").getString(),
                    canAct && !hasInvite,
                    this::dmzutils$createParty,
                    hasInvite ? List.of(Component.m_237115_("dmzutils.journal.party.resolve_invite")) : List.of()
            ));
            if (!hasInvite) return actions;
        }
        dmzutils$addAction(actions, partyPrimaryButton, 2, List.of());
        dmzutils$addAction(actions, partySecondaryButton, 3, List.of());
        return actions;
    }

    /**
     * Rechecks every condition behind the create action's enabled state, since the callback may
     * run after that state changed. It then plays the click sound, asks the server to create the
     * party and queues a party refresh.
     */
    @Unique private void dmzutils$createParty() {
        if (statsData == null || statsData.getPlayerQuestData().isInParty() || dmzutils$partyInvite() != null || f_96541_ == null || f_96541_.f_91074_ == null || f_96541_.m_91403_() == null) return;
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        NetworkHandler.sendToServer(new CreatePartyC2S());
        dmzutils$queuePartyRefresh();
    }

    /**
     * The callback captures the index rather than the button, so a press reaches whichever button
     * the field holds at that time.
     */
    @Unique private void dmzutils$addAction(List<Action> actions, TexturedTextButton button, int index, List<Component> tooltip) {
        if (button != null && button.f_93624_) actions.add(new Action(button.m_6035_().getString(), button.f_93623_, () -> dmzutils$pressAction(index), tooltip));
    }

    /**
     * Any index other than 0, 1 or 2 resolves to partySecondaryButton. The enabled and visible
     * flags are checked again at press time, then the button's sound and press handler run; a null
     * f_96541_ makes requireNonNull throw.
     */
    @Unique private void dmzutils$pressAction(int actionIndex) {
        TexturedTextButton button = actionIndex == 0 ? actionButton : actionIndex == 1 ? claimAllButton : actionIndex == 2 ? partyPrimaryButton : partySecondaryButton;
        if (button != null && button.f_93623_ && button.f_93624_) {
            button.m_7435_(Objects.requireNonNull(f_96541_).m_91106_());
            button.m_5691_();
        }
    }

    /**
     * Collects the screen's CustomTextureButton children in child order; journalMenus relies on
     * that order to pair them with its ids.
     */
    @Unique private List<AbstractButton> dmzutils$menuButtons() {
        return m_6702_().stream().filter(CustomTextureButton.class::isInstance).map(AbstractButton.class::cast).toList();
    }

    /**
     * Labels are paired with buttons by position, and the number of actions is the smaller of six
     * and the button count. Each callback fetches the list again and checks bounds and f_93623_
     * before pressing, so a changed child list can't cause an out-of-range press.
     */
    @Override public List<Action> journalMenus() {
        String[] ids = {"party", "character", "skills", "quests", "minigames", "settings"};
        List<Action> actions = new ArrayList<>();
        List<AbstractButton> buttons = dmzutils$menuButtons();
        for (int i = 0; i < Math.min(ids.length, buttons.size()); i++) {
            int index = i;
            actions.add(new Action(Component.m_237115_("dmzutils.journal.menu." + ids[i]).getString(), buttons.get(i).f_93623_, () -> {
                List<AbstractButton> current = dmzutils$menuButtons();
                if (index < current.size() && current.get(index).f_93623_) current.get(index).m_5691_();
            }, List.of()));
        }
        return actions;
    }

    @Override public void journalClose() { m_7379_(); }

    /**
     * Applies only to repeatable quests when stats exist and the quest's progress key is
     * completed. Rewards locked at the current difficulty are skipped. For example, with three
     * rewards, one locked and the other two claimed, the result is AVAILABLE; one unclaimed
     * unlocked reward gives CLAIMABLE, replacing whatever the original returned.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Inject(method = "getNodeStatus", at = @At("RETURN"), cancellable = true)
    private void dmzutils$makeClaimedRepeatableQuestsAvailable(Quest quest, CallbackInfoReturnable<Object> cir) {
        if (!(quest instanceof RepeatableQuest repeatable) || !repeatable.dmzutils$isRepeatable() || statsData == null) return;
        PlayerQuestData data = statsData.getPlayerQuestData();
        String progressKey = dmzutils$progressKey(quest);
        if (progressKey == null || !data.isQuestCompleted(progressKey)) return;
        boolean allClaimed = true;
        List<QuestReward> rewards = quest.getRewards();
        for (int i = 0; i < rewards.size(); i++) {
            QuestReward reward = rewards.get(i);
            if (reward.isUnlockedFor(data.getDifficulty()) && !data.isRewardClaimed(progressKey, i)) {
                allClaimed = false;
                break;
            }
        }
        // The status enum isn't reachable from here, so its constants are looked up through the returned value.
        Object status = cir.getReturnValue();
        cir.setReturnValue(Enum.valueOf((Class) status.getClass(), allClaimed ? "AVAILABLE" : "CLAIMABLE"));
    }

    /**
     * Turns a true result into false only when every reward unlocked at the player's difficulty
     * has been claimed, so a repeatable quest can be started again. Any unclaimed unlocked reward,
     * or a missing progress key, leaves the original result standing.
     */
    @Inject(method = "isQuestCompleted", at = @At("RETURN"), cancellable = true)
    private void dmzutils$allowStartingClaimedRepeatableQuest(PlayerQuestData data, Saga saga, Quest quest, CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue() || !(quest instanceof RepeatableQuest repeatable) || !repeatable.dmzutils$isRepeatable()) return;
        String progressKey = dmzutils$progressKey(quest);
        if (progressKey == null) return;
        List<QuestReward> rewards = quest.getRewards();
        for (int i = 0; i < rewards.size(); i++) {
            QuestReward reward = rewards.get(i);
            if (reward.isUnlockedFor(data.getDifficulty()) && !data.isRewardClaimed(progressKey, i)) return;
        }
        cir.setReturnValue(false);
    }

    /**
     * Side quests use their string id. Main quests are matched by identity against every client
     * saga's quest list to build the saga-scoped key. When no saga holds the instance this returns
     * null, and both hooks then leave the original result unchanged.
     */
    @Unique private String dmzutils$progressKey(Quest quest) {
        if (quest.isSideQuest()) return quest.getStringId();
        for (Saga candidate : QuestRegistry.getClientSagas().values()) {
            if (candidate.getQuests().stream().anyMatch(stored -> stored == quest)) return PlayerQuestData.sagaQuestKey(candidate.getId(), quest.getId());
        }
        return null;
    }
}
