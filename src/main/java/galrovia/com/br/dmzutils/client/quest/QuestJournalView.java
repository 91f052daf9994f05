/*
 * Draws a quest journal screen and turns mouse and keyboard input into calls on a
 * QuestJournalHost, which supplies every saga, quest, status, reward, action and preview shown.
 * Each render recomputes the layout, syncs the chapter focus with the host's selection, animates
 * the side drawers, then paints the saga list, category tabs, chapter strip or party page, mission
 * cards, details, rewards and footer. While painting, every clickable area is recorded as a Hit
 * with its action and tooltip. click and key act on the hits of the last frame, so input only
 * works after at least one render. Four smooth Scroll states and the filter, focus and page fields
 * persist between frames.
 */
package galrovia.com.br.dmzutils.client.quest;

import com.dragonminez.client.gui.quest.QuestTreeLayoutHelper;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.quest.rewards.TransformationReward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import galrovia.com.br.dmzutils.quest.RepeatableQuest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Rebuilt per frame from host data; fields below carry only view state across frames (selection,
 * paging, filter, scroll and animation progress).
 */
public final class QuestJournalView {
    private static final int GOLD = 0xFFFFD800;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int MUTED = 0xFFA7B1A2;
    private static final int LINE = 0xFF30443B;
    private static final int RED = 0xFFEE817A;
    private static final int BLUE = 0xFF76BFF0;
    private static final int GREEN = 0xFF94D5A3;

    private final QuestJournalHost host;
    /**
     * Clickable areas of the current frame, in drawing order; cleared at the start of each render
     * and read by click, key and the tooltip pass, where the first matching entry wins.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Index 0 scrolls the saga list, 1 the mission list or party page, 2 the information text and
     * 3 the rewards; dragging and the drawer logic refer to these indices.
     */
    private final Scroll[] scroll = {new Scroll(), new Scroll(), new Scroll(), new Scroll()};
    /**
     * Child quest to the quests with a connection into it, keyed by identity, rebuilt only when
     * the host hands back a different tree object.
     */
    private final Map<Quest, List<Quest>> parents = new IdentityHashMap<>();
    /**
     * Each tree quest mapped to the main quest its side branch hangs from, or to null when no main
     * quest is reachable through parents.
     */
    private final Map<Quest, Quest> anchors = new IdentityHashMap<>();
    private QuestTreeLayoutHelper.TreeLayout cachedTree;
    /**
     * Main quest whose chapter chip is highlighted and whose side branch the mission list shows.
     */
    private Quest focus;
    private Quest lastSelected;
    private Saga lastSaga;
    private JournalLayout layout;
    private Font font;
    private float textScale = 1F;
    private boolean interactive = true;
    private int chapterPage;
    private int lastChapterCapacity;
    /**
     * 0 all, 1 transformations, 2 side quests, 3 training and 4 party, matching the tab order and
     * the values returned by kind.
     */
    private int filter;
    /**
     * Index into hits chosen with Tab, or -1 when none; reset on clicks and on selection changes.
     */
    private int keyboardFocus = -1;
    /**
     * Index of the Scroll whose bar is being dragged, or -1; it also keeps the left drawer open
     * (0) or the right one (2 or 3).
     */
    private int dragging = -1;
    private double mouseX;
    private double mouseY;
    private long lastFrameNanos;
    /**
     * Seconds since the previous frame, capped at 0.1 so a stall does not make animations jump;
     * zero on the first frame.
     */
    private float deltaSeconds;
    private float tabRevealProgress;
    private float leftPanelProgress = 1F;
    private float rightPanelProgress = 1F;
    /**
     * Set when a side quest becomes selected so the right drawer stays open in transformation
     * mode; cleared when the saga or filter changes.
     */
    private boolean detailsRequested;

    public QuestJournalView(QuestJournalHost host) {
        this.host = host;
    }

    public void render(GuiGraphics g, int screenWidth, int screenHeight, int rawMouseX, int rawMouseY) {
        render(g, screenWidth, screenHeight, rawMouseX, rawMouseY, 0);
    }

    /**
     * Order matters: layout and text scale are fixed first, the mouse is mapped into layout space,
     * selection is synced, and drawer progress is applied before anything is drawn or hit-tested.
     */
    public void render(GuiGraphics g, int screenWidth, int screenHeight, int rawMouseX, int rawMouseY, float partialTick) {
        JournalLayout previousLayout = layout;
        layout = JournalLayout.of(screenWidth, screenHeight);
        QuestJournalHost.Motion motion = host.journalMotion(partialTick);
        interactive = motion.interactive();
        // Text never shrinks below 1; for example a host scale of 3 with a layout scale of 2 gives
        // 1.5, so lines become ceil(15) = 15 units tall.
        textScale = Math.max(1F, host.journalUiScale() / layout.scale());
        layout = layout.withTextScale(textScale);
        font = Minecraft.m_91087_().f_91062_;
        mouseX = layout.x(rawMouseX);
        mouseY = layout.y(rawMouseY);
        // Moving the mouse far off screen while the journal is not interactive means no hover,
        // highlight or tooltip can match.
        if (!interactive) {
            mouseX = -10_000;
            mouseY = -10_000;
        }
        hits.clear();
        syncSelection();
        long frameNanos = System.nanoTime();
        // At 60 frames per second this is about 0.0167; a pause of one second is clamped to 0.1,
        // and the first frame after construction uses 0.
        deltaSeconds = lastFrameNanos == 0 ? 0 : Math.min(0.1F, (frameNanos - lastFrameNanos) / 1_000_000_000F);
        lastFrameNanos = frameNanos;
        animateDrawers(previousLayout);
        // Motion is applied only after the drawers, so the drawer hover tests see the resting
        // layout rather than the moving one.
        layout = layout.moving(motion);
        // Painted in raw screen coordinates, before any transform, so the dimming always spans the
        // whole screen.
        g.m_280024_(0, 0, screenWidth, screenHeight, 0x99000000, 0xAA000000);
        g.m_280168_().m_85836_();
        host.journalApplyZoom(g, partialTick);
        g.m_280168_().m_252880_(layout.offsetX(), layout.offsetY(), 0);
        g.m_280168_().m_85841_(layout.scale(), layout.scale(), 1F);
        // The finally block closes the transform opened just before, so a failure while drawing
        // still leaves the outer matrix state balanced.
        try {
        String sagaName = currentSaga() == null ? tr("title") : host.journalSagaName(currentSaga());
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(layout.width() / 2F, 18F + motion.top() / layout.scale(), 0);
        g.m_280168_().m_85841_(textScale * 1.15F, textScale * 1.15F, 1F);
        g.m_280653_(font, JournalArt.label(sagaName), 0, 0, GOLD);
        g.m_280168_().m_85849_();
        // Tabs are drawn before everything else, so their hits take the lowest indices, which
        // animateDrawers relies on when it keeps the tabs revealed under keyboard focus.
        drawCategoryTabs(g);
        drawSagas(g);
        JournalLayout.Rect mainTop = layout.chapters();
        JournalLayout.Rect mainBottom = layout.missions();
        panel(g, new JournalLayout.Rect(mainTop.x(), mainTop.y(), mainTop.width(), mainBottom.bottom() - mainTop.y()));
        if (filter == 4) {
            drawParty(g);
        } else {
            drawChapters(g);
            drawMissions(g);
        }
        drawDetails(g);
        drawFooter(g);
        // Focus can outlive the hits that existed when it was chosen; an index past the new list
        // is dropped instead of failing.
        if (keyboardFocus >= hits.size()) keyboardFocus = -1;
        if (keyboardFocus >= 0)
            border(g, hits.get(keyboardFocus).rect, GOLD);
        // Only the first hit under the mouse with a non-empty tooltip shows one, so later
        // overlapping areas never show theirs.
        for (Hit hit : hits)
            if (hit.rect.contains(mouseX, mouseY) && !hit.tooltip.isEmpty()) {
                tooltip(g, hit.tooltip);
                break;
            }
        } finally {
            g.m_280168_().m_85849_();
        }
    }

    /**
     * In transformation mode (filter 1 with at least one matching quest) both drawers hide unless
     * hovered, requested or dragged; in any other mode they open fully.
     */
    private void animateDrawers(JournalLayout previousLayout) {
        // Hover tests use the layout drawn on the previous frame, since the drawers move every frame.
        JournalLayout hoverLayout = previousLayout == null ? layout : previousLayout;
        JournalLayout.Rect sagaHover = hoverLayout.sagas();
        // The saga panel's hover zone extends this far to the right so the pointer can move onto
        // the revealed tabs without closing them.
        int revealWidth = Math.round(30F * textScale);
        boolean leftHover = mouseX >= 0
                && mouseY >= sagaHover.y() && mouseY < sagaHover.bottom()
                && mouseX >= sagaHover.x() && mouseX < sagaHover.right() + revealWidth;
        boolean bodyEdgeHover = mouseX >= 0 && mouseX < 36;
        boolean linearFilter = filter == 1;
        boolean transformationFilter = linearFilter && hasTransformationInChapter();
        // Progress moves from 0 to 1 in 0.22 seconds; at 0.0167 seconds per frame each step is
        // about 0.076.
        float speed = deltaSeconds / (22F / 100F);
        if (interactive) {
            leftPanelProgress = approach(leftPanelProgress,
                    !transformationFilter || bodyEdgeHover || leftHover || dragging == 0, speed);
            JournalLayout.Rect detailsHover = hoverLayout.details();
            // A nearly closed right drawer does not count as hovered, so only the edge strip or a
            // request opens it from shut.
            boolean rightHover = detailsHover.contains(mouseX, mouseY) && rightPanelProgress > 0.05F;
            boolean rightEdgeHover = mouseX >= layout.width() - 24 && mouseX < layout.width();
            rightPanelProgress = approach(rightPanelProgress,
                    !transformationFilter || detailsRequested || rightHover || rightEdgeHover || dragging >= 2, speed);
        }
        layout = layout.drawers(ease(leftPanelProgress), ease(rightPanelProgress));
        JournalLayout.Rect sagaActual = layout.sagas();
        boolean tabHover = mouseX >= 0
                && mouseX >= sagaActual.x() && mouseX < sagaActual.right() + revealWidth
                && mouseY >= sagaActual.y() && mouseY < sagaActual.bottom();
        tabRevealProgress = approach(tabRevealProgress,
                interactive && (tabHover || keyboardFocus >= 0 && keyboardFocus < 5), speed);
    }

    /**
     * Uses the same branch filter as drawMissions, so the drawers hide only when the
     * transformations list would not be empty.
     */
    private boolean hasTransformationInChapter() {
        if (cachedTree == null) return false;
        for (QuestTreeLayoutHelper.NodePosition node : cachedTree.getNodes()) {
            Quest quest = node.getQuest();
            if (quest.isSideQuest() && kind(quest) == 1
                    && host.journalApplicable(quest)
                    && (anchors.get(quest) == focus || anchors.get(quest) == null)
                    && !"HIDDEN".equals(host.journalVisibility(quest))) return true;
        }
        return false;
    }

    /**
     * Steps linearly toward 1 or 0 and clamps there; for example 0.95 opening by 0.076 stops at 1.
     */
    private static float approach(float current, boolean open, float amount) {
        return open ? Math.min(1, current + amount) : Math.max(0, current - amount);
    }

    /**
     * Cubic ease in and out: 0.25 maps to 0.0625, 0.5 to 0.5 and 0.75 to 0.9375, so drawers start
     * and end slowly.
     */
    private static float ease(float value) {
        return value < 0.5F ? 4F * value * value * value : 1F - (float) Math.pow(-2F * value + 2F, 3) / 2F;
    }

    /**
     * Runs each frame before drawing, reconciling cached tree maps, the current saga, the host
     * selection, the focused chapter and the chapter page.
     */
    private void syncSelection() {
        QuestTreeLayoutHelper.TreeLayout tree = host.journalTree();
        // Compared by reference, so the parent and anchor maps are rebuilt only when the host
        // returns a new tree object.
        if (tree != cachedTree) {
            cachedTree = tree;
            parents.clear();
            anchors.clear();
            if (tree != null) {
                for (QuestTreeLayoutHelper.NodeConnection connection : tree.getConnections())
                    parents.computeIfAbsent(connection.getTo().getQuest(), ignored -> new ArrayList<>())
                            .add(connection.getFrom().getQuest());
                // Anchors are computed only after every parent list exists, because the walk
                // follows parents recursively; a fresh visiting set per quest keeps results
                // independent.
                for (QuestTreeLayoutHelper.NodePosition node : tree.getNodes())
                    anchors.put(node.getQuest(), anchor(node.getQuest(), Collections.newSetFromMap(new IdentityHashMap<>())));
            }
        }
        Saga saga = currentSaga();
        // A saga change resets filter, focus, paging and the three content scrolls, while the saga
        // list keeps its own position.
        if (lastSaga != saga) {
            lastSaga = saga;
            focus = null;
            chapterPage = 0;
            filter = 0;
            detailsRequested = false;
            scroll[1].snap(0);
            scroll[2].snap(0);
            scroll[3].snap(0);
        }
        Quest selected = host.journalSelected();
        // A selection that no longer applies is replaced by the first applicable chapter, or
        // cleared when the saga has none.
        if (selected != null && !host.journalApplicable(selected)) {
            host.journalSelect(chapters().stream().findFirst().orElse(null));
            selected = host.journalSelected();
        }
        // A main quest anchors itself, a side quest uses its anchor; with no selection and no
        // focus the first chapter becomes the focus.
        Quest selectedAnchor = selected == null ? null : selected.isSideQuest() ? anchors.get(selected) : selected;
        if (selectedAnchor == null && focus == null)
            selectedAnchor = chapters().stream().findFirst().orElse(null);
        if (selectedAnchor != null && selectedAnchor != focus) {
            focus = selectedAnchor;
            scroll[1].snap(0);
            // Jumps to the page holding the focus; index 5 with 3 chips per page gives page 1, and
            // an absent focus gives page 0.
            chapterPage = Math.max(0, chapters().indexOf(focus)) / chapterCapacity();
        }
        if (selected != lastSelected) {
            detailsRequested = selected != null && selected.isSideQuest();
            lastSelected = selected;
            scroll[2].snap(0);
            scroll[3].snap(0);
            keyboardFocus = -1;
        }
        int capacity = chapterCapacity();
        if (capacity != lastChapterCapacity) {
            // A resize changes how many chips fit, so the page is recomputed; with capacity 4 the
            // same index 5 lands on page 1.
            chapterPage = Math.max(0, chapters().indexOf(focus)) / capacity;
            lastChapterCapacity = capacity;
        }
    }

    /**
     * Depth-first walk up parent links returning the first main quest found; the visiting set
     * makes a cycle of side quests return null instead of recursing forever.
     */
    private Quest anchor(Quest quest, Set<Quest> visiting) {
        if (!quest.isSideQuest()) return quest;
        if (!visiting.add(quest)) return null;
        for (Quest parent : parents.getOrDefault(quest, List.of())) {
            Quest result = anchor(parent, visiting);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Each saga row takes 58 units, a 53-unit card plus a 5-unit gap, scrolled by scroll[0] and
     * clipped to the list area.
     */
    private void drawSagas(GuiGraphics g) {
        JournalLayout.Rect sagasPanel = layout.sagas();
        panel(g, sagasPanel);
        drawHeading(g, sagasPanel, tr("sagas"));
        boolean previewed = host.journalPreviewAvailable();
        JournalLayout.Rect sagaListRect = layout.sagaList(previewed, textScale);
        List<Saga> sagas = host.journalSagas();
        scroll[0].prepare(sagaListRect, sagas.size() * 58);
        scroll[0].advance(deltaSeconds);
        clip(g, sagaListRect);
        for (int row = 0; row < sagas.size(); row++) {
            Saga saga = sagas.get(row);
            JournalLayout.Rect item = new JournalLayout.Rect(sagaListRect.x(), sagaListRect.y() + row * 58 - (int) scroll[0].position, sagaListRect.width() - 7, 53);
            // Rows fully outside the list are skipped; partly visible rows are drawn and their hit
            // is trimmed to the visible part.
            if (item.bottom() <= sagaListRect.y() || item.y() >= sagaListRect.bottom()) continue;
            boolean selected = row == host.journalSagaIndex();
            boolean unlocked = host.journalUnlocked(saga);
            g.m_280509_(item.x(), item.y(), item.right(), item.bottom(), selected ? 0x88456A16 : 0x44000800);
            if (selected) g.m_280509_(item.x(), item.y(), item.x() + 2, item.bottom(), GOLD);
            String sagaTitle = host.journalSagaName(saga);
            ellipsis(g, sagaTitle, item.x() + 10, item.y() + 8, item.width() - 18, unlocked ? TEXT : MUTED);
            // Counts every main quest of the saga, including those the host does not treat as
            // applicable.
            long total = saga.getQuests().stream().filter(quest -> !quest.isSideQuest()).count();
            long done = host.journalCompletedChapters(saga);
            text(g, unlocked ? done + " / " + total + " " + tr("chapters") : tr("locked"), item.x() + 10, item.y() + 30, selected ? GOLD : MUTED);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            int choice = row;
            hit(item, sagaListRect, unlocked, () -> host.journalSelectSaga(choice), sagaTitle);
        }
        // Closes the clip opened before the rows; each clip in this class is paired with this call
        // after its content.
        g.m_280618_();
        scrollbar(g, scroll[0]);
        if (previewed) {
            JournalLayout.Rect preview = layout.enemyPreview(textScale);
            g.m_280509_(preview.x(), preview.y(), preview.right(), preview.bottom(), 0x77001808);
            border(g, preview, LINE);
            clip(g, preview);
            g.m_280168_().m_85836_();
            g.m_280168_().m_85841_(textScale, textScale, 1F);
            JournalLayout.Rect previewArea = preview.inset(4);
            // The preview is drawn under an extra scale by textScale, so its rectangle and the
            // mouse are divided by it; at 1.5 a 150-unit area becomes 100.
            host.journalRenderPreview(g, new JournalLayout.Rect(
                    (int) (previewArea.x() / textScale), (int) (previewArea.y() / textScale),
                    (int) (previewArea.width() / textScale), (int) (previewArea.height() / textScale)),
                    (int) (mouseX / textScale), (int) (mouseY / textScale), deltaSeconds);
            g.m_280168_().m_85849_();
            g.m_280618_();
            if (host.journalPreviewCanCycle()) {
                if (preview.contains(mouseX, mouseY)) border(g, preview, GOLD);
                // Registered with an empty tooltip, so hovering the preview never shows one.
                hit(preview, sagasPanel, true, host::journalCyclePreview, "");
            }
        }
    }

    /**
     * Pages the applicable main quests into chips; 7 chapters with a capacity of 3 give (7 + 2) /
     * 3 = 3 pages.
     */
    private void drawChapters(GuiGraphics g) {
        JournalLayout.Rect mapPanel = layout.chapters();
        List<Quest> chapters = chapters();
        int capacity = chapterCapacity();
        int pages = Math.max(1, (chapters.size() + capacity - 1) / capacity);
        // The page is clamped here because the chapter list can shrink between frames.
        chapterPage = Math.min(chapterPage, pages - 1);
        JournalLayout.ChapterStrip strip = layout.chapterStrip(textScale);
        button(g, strip.previous(), "<", chapterPage > 0, () -> chapterPage--, List.of());
        button(g, strip.next(), ">", chapterPage < pages - 1, () -> chapterPage++, List.of());
        for (int slot = 0; slot < capacity; slot++) {
            int chapterIndex = chapterPage * capacity + slot;
            if (chapterIndex >= chapters.size()) break;
            Quest quest = chapters.get(chapterIndex);
            JournalLayout.Rect button = strip.chip(slot);
            // Only chapters the host reports as VISIBLE get a number and a working hit; others
            // show a question mark and stay disabled.
            boolean discovered = "VISIBLE".equals(host.journalVisibility(quest));
            boolean selected = quest == focus;
            JournalArt.chapterButton(g, button, discovered, button.contains(mouseX, mouseY), selected);
            String label = discovered ? Integer.toString(chapterIndex + 1) : "?";
            centered(g, label, button.x() + button.width() / 2,
                    button.y() + (int) ((button.height() - 8F * textScale) / 2F),
                    selected ? GOLD : statusColor(host.journalStatus(quest)));
            hit(button, mapPanel, discovered, () -> host.journalSelect(quest), discovered ? title(quest) : tr("undiscovered"));
        }
        JournalLayout.Rect captionRect = strip.next();
        int captionX = captionRect.right() + 12;
        int available = mapPanel.right() - JournalLayout.padding(textScale) - captionX;
        // The caption appears only when at least 120 scaled units remain right of the next button.
        if (available >= 120F * textScale && focus != null) {
            String chapterCaption = (chapters.indexOf(focus) + 1) + " / " + chapters.size() + "  " + tr("chapters");
            ellipsis(g, chapterCaption, captionX,
                    strip.slots().y() + Math.round((strip.slots().height() - 8F * textScale) / 2F),
                    available, GOLD);
        }
    }

    private void drawCategoryTabs(GuiGraphics g) {
        String[] keys = {"all", "transformations", "sidequests", "training", "party.title"};
        JournalLayout.Rect content = layout.sagas();
        // The viewport spans from the saga panel's right edge to the layout's edge, so tabs are
        // visible only where they slide out of the panel.
        JournalLayout.Rect viewport = new JournalLayout.Rect(content.right(), content.y(), Math.max(1, layout.width() - content.right()), content.height());
        clip(g, viewport);
        for (int column = 0; column < keys.length; column++) {
            // The same eased reveal progress positions all five tabs.
            JournalLayout.Rect button = layout.categoryTab(column, textScale, ease(tabRevealProgress));
            JournalArt.categoryTab(g, button, column, column == filter, button.contains(mouseX, mouseY));
            int choice = column;
            hit(button, viewport, true, () -> {
                filter = choice;
                detailsRequested = false;
                scroll[1].snap(0);
            }, tr(keys[column]));
        }
        g.m_280618_();
    }

    /**
     * Replaces the chapter strip and mission list when filter is 4; party text scrolls with
     * scroll[1] and the action buttons stack from the bottom.
     */
    private void drawParty(GuiGraphics g) {
        JournalLayout.Rect map = layout.chapters();
        JournalLayout.Rect missions = layout.missions();
        JournalLayout.Rect full = new JournalLayout.Rect(map.x(), map.y(), map.width(), missions.bottom() - map.y());
        drawHeading(g, full, tr("party.title"));
        int outerPad = JournalLayout.padding(textScale);
        List<QuestJournalHost.Action> actions = new ArrayList<>(host.journalPartyActions());
        List<QuestJournalHost.Action> menus = host.journalMenus();
        // The first host menu is reused as a players button with its own label, keeping its
        // enabled state, action and tooltip.
        if (!menus.isEmpty()) {
            QuestJournalHost.Action players = menus.get(0);
            actions.add(new QuestJournalHost.Action(tr("party.players"), players.enabled(), players.press(), players.tooltip()));
        }
        // Buttons are 28 tall with 32 spacing; three actions place the first at bottom minus
        // padding minus 96 plus 4.
        int buttonsY = full.bottom() - outerPad - actions.size() * 32 + 4;
        int headerBottom = JournalLayout.heading(full, textScale).bottom() + 8;
        JournalLayout.Rect content = new JournalLayout.Rect(full.x() + outerPad, headerBottom,
                full.width() - outerPad * 2, Math.max(1, buttonsY - 12 - headerBottom));
        QuestJournalHost.PartyInfo info = host.journalPartyInfo();
        List<DetailLine> lines = new ArrayList<>();
        if (!info.ready()) addLines(lines, tr("party.loading"), content.width() - 10, MUTED);
        else {
            addLines(lines, tr(!info.inParty() ? "party.none" : info.leader() ? "party.leader" : "party.member"), content.width() - 10, GOLD);
            lines.add(new DetailLine("", TEXT));
            if (!info.invitation().isBlank()) {
                addLines(lines, Component.m_237110_("dmzutils.journal.party.invitation", info.invitation()).getString(),
                        content.width() - 10, BLUE);
                lines.add(new DetailLine("", TEXT));
            }
            if (info.inParty()) {
                addLines(lines, tr("party.members") + " / " + info.members().size(), content.width() - 10, GOLD);
                for (String name : info.members())
                    addLines(lines, name + (name.equals(info.leaderName()) ? "  (" + tr("party.leader_tag") + ")" : ""), content.width() - 10, TEXT);
            } else addLines(lines, tr("party.hint"), content.width() - 10, TEXT);
        }
        drawDetailLines(g, content, lines, scroll[1]);
        int y = buttonsY;
        for (QuestJournalHost.Action action : actions) {
            JournalLayout.Rect button = new JournalLayout.Rect(full.x() + outerPad, y, full.width() - outerPad * 2, 28);
            button(g, button, action.label(), action.enabled(), action.press(), action.tooltip());
            y += 32;
        }
    }

    /**
     * Lists the focused chapter's side branch by category in one or two columns, with the main
     * quest card fixed at the top.
     */
    private void drawMissions(GuiGraphics g) {
        JournalLayout.Rect full = layout.missions();
        int outerPad = JournalLayout.padding(textScale);
        g.m_280509_(full.x() + outerPad, full.y() - 3, full.right() - outerPad, full.y() - 2, LINE);
        JournalLayout.Rect pane = full.inset(outerPad);
        List<Quest> branch = new ArrayList<>();
        // Side quests anchored to the focus, or to no main quest at all, and not HIDDEN, make up
        // the branch.
        if (cachedTree != null)
            for (QuestTreeLayoutHelper.NodePosition node : cachedTree.getNodes())
                if (node.getQuest().isSideQuest()
                        && (anchors.get(node.getQuest()) == focus || anchors.get(node.getQuest()) == null)
                        && !"HIDDEN".equals(host.journalVisibility(node.getQuest()))) branch.add(node.getQuest());
        List<Quest> trainingQuests = branch.stream().filter(quest -> kind(quest) == 3).toList();
        // With the all filter, training quests leave the list and one pinned card sits at the
        // bottom, with 54 units kept for it.
        boolean trainingVisibleInFluid = filter == 0 && !trainingQuests.isEmpty();
        JournalLayout.Rect heading = new JournalLayout.Rect(pane.x(), pane.y(), pane.width(), 44);
        JournalLayout.Rect listRect = new JournalLayout.Rect(heading.x(), heading.y() + 52, heading.width(), pane.height() - 52 - (trainingVisibleInFluid ? 54 : 0));
        JournalLayout.Rect listInner = new JournalLayout.Rect(listRect.x(), listRect.y(), listRect.width() - 8, listRect.height());
        // Two columns once the inner width reaches 320 scaled units; five quests then fill rows of
        // 2, 2 and 1.
        int columns = listInner.width() >= 320F * textScale ? 2 : 1;
        int cardGap = 8;
        List<MissionListLayout.Row<Quest>> rows = new ArrayList<>();
        for (int category = 1; category <= 3; category++) {
            // Filter 4 never reaches this method, so only filter 0 keeps every category and 1 to 3
            // keep their own.
            if (filter != 0 && filter != category) continue;
            if (trainingVisibleInFluid && category == 3) continue;
            int cat = category;
            List<Quest> categoryQuests = branch.stream().filter(quest -> kind(quest) == cat).toList();
            for (int index = 0; index < categoryQuests.size(); index += columns)
                rows.add(new MissionListLayout.Row<>(cat,
                        categoryQuests.subList(index, Math.min(index + columns, categoryQuests.size()))));
        }
        // Total height is computed from the rows before drawing, so scrolling is clamped correctly
        // this frame.
        scroll[1].prepare(listRect, MissionListLayout.height(rows));
        scroll[1].advance(deltaSeconds);
        if (focus != null) card(g, focus, new JournalLayout.Rect(pane.x(), pane.y(), pane.width(), MissionListLayout.CARD_HEIGHT), pane, tr("main_quest"), GOLD);
        else ellipsis(g, tr("no_sagas"), pane.x() + 10, pane.y() + 15, pane.width() - 20, MUTED);
        int rowY = listInner.y() - (int) scroll[1].position;
        int lastCategory = -1;
        clip(g, listInner);
        for (MissionListLayout.Row<Quest> row : rows) {
            int category = row.group();
            // Transformations are red, training blue and ordinary side quests gold, in the list
            // and on card borders.
            int accent = category == 1 ? RED : category == 3 ? BLUE : GOLD;
            // A category heading is drawn only when the group changes, because consecutive rows of
            // one category share a heading.
            if (category != lastCategory) {
                String categoryTitle = tr(category == 1 ? "transformations" : category == 3 ? "training" : "sidequests");
                // The heading count covers the whole branch for that kind.
                long count = branch.stream().filter(quest -> kind(quest) == category).count();
                g.m_280509_(listInner.x() + 2, rowY + 2, listInner.x() + 5, rowY + 11, accent);
                ellipsis(g, categoryTitle + "  /  " + count, listInner.x() + 12, rowY + 2, listInner.width() - 14, accent);
                rowY += MissionListLayout.HEADING_HEIGHT;
            }
            // Cards share the width minus gaps; 400 units with two cards and an 8-unit gap give
            // 196 each.
            int cardWidth = (listInner.width() - (row.entries().size() - 1) * cardGap) / row.entries().size();
            for (int index = 0; index < row.entries().size(); index++) {
                Quest quest = row.entries().get(index);
                JournalLayout.Rect card = new JournalLayout.Rect(listInner.x() + index * (cardWidth + cardGap), rowY, cardWidth, MissionListLayout.CARD_HEIGHT);
                // Only the first parent is named; a hidden parent reads as undiscovered and a
                // quest without parents as independent.
                String parent = parents.getOrDefault(quest, List.of()).stream().findFirst().map(value ->
                        "VISIBLE".equals(host.journalVisibility(value)) ? title(value) : tr("undiscovered")).orElse(tr("independent"));
                card(g, quest, card, listInner, tr("after") + " " + parent, accent);
            }
            rowY += MissionListLayout.ROW_HEIGHT;
            lastCategory = category;
        }
        if (rows.isEmpty()) ellipsis(g, tr("no_branch"), listInner.x() + 4, listInner.y() + 10, listInner.width() - 12, MUTED);
        g.m_280618_();
        scrollbar(g, scroll[1]);
        if (trainingVisibleInFluid) {
            int training = pane.bottom() - 50;
            g.m_280509_(pane.x(), training, pane.right(), training + 1, LINE);
            JournalLayout.Rect trainingCard = new JournalLayout.Rect(heading.x(), training + 5,
                    heading.width() - (trainingQuests.size() > 1 ? 102 : 0), MissionListLayout.CARD_HEIGHT);
            card(g, trainingQuests.get(0), trainingCard, pane,
                    tr("training") + " / " + trainingQuests.size() + "\n" + tr("repeatable"), BLUE);
            if (trainingQuests.size() > 1)
                button(g, new JournalLayout.Rect(pane.right() - 96, training + 13, 92, 28),
                        tr("view_all"), true, () -> {
                            filter = 3;
                            scroll[1].snap(0);
                        }, List.of());
        }
    }

    /**
     * Draws one quest card and registers its hit; cards wholly outside the viewport return before
     * drawing or registering anything.
     */
    private void card(GuiGraphics g, Quest quest, JournalLayout.Rect rect, JournalLayout.Rect viewport, String description, int accent) {
        if (rect.bottom() <= viewport.y() || rect.y() >= viewport.bottom()) return;
        boolean visible = "VISIBLE".equals(host.journalVisibility(quest));
        boolean selected = quest == host.journalSelected();
        // Hover also needs the pointer inside the viewport, so a card trimmed by scrolling is not
        // highlighted from the hidden part.
        boolean hovered = rect.contains(mouseX, mouseY) && viewport.contains(mouseX, mouseY);
        g.m_280509_(rect.x(), rect.y(), rect.right(), rect.bottom(), selected ? 0xAA304C10 : hovered ? 0x99224A17 : 0xAA001B08);
        border(g, rect, selected ? GOLD : hovered ? accent : LINE);
        g.m_280509_(rect.x(), rect.y(), rect.x() + 3, rect.bottom(), accent);
        int iconSize = Math.round(20F * textScale);
        int textX = rect.x() + iconSize + 20;
        String status = host.journalStatus(quest);
        g.m_280168_().m_85836_();
        // The icon is centred vertically, then drawn in text-scaled units, so it grows with the
        // text.
        g.m_280168_().m_252880_(rect.x() + 10, rect.y() + (rect.height() - iconSize) / 2, 0);
        g.m_280168_().m_85841_(textScale, textScale, 1F);
        JournalArt.questIcon(g, font, 0, 0, visible ? status : "LOCKED", kind(quest), quest.isSideQuest());
        g.m_280168_().m_85849_();
        List<FormattedCharSequence> titleLines = wrap(visible ? title(quest) : tr("undiscovered"), rect.right() - textX - 10);
        // At most two title lines, fewer if the card height cannot hold them, but always at least
        // one.
        int maxLines = Math.min(titleLines.size(), Math.max(1, Math.min(2, (rect.height() - 6) / lineHeight())));
        int titleHeight = maxLines * lineHeight();
        int titleY = (rect.height() - titleHeight) / 2;
        for (int line = 0; line < maxLines; line++) drawLine(g, titleLines.get(line), textX, rect.y() + titleY + line * lineHeight(), TEXT);
        // Hidden quests stay disabled and show only the undiscovered label; visible ones list
        // title, status and the given description.
        hit(rect, viewport, visible, () -> host.journalSelect(quest), visible ? title(quest) + "\n" + tr("status." + status.toLowerCase(Locale.ROOT)) + "\n" + description : tr("undiscovered"));
    }

    /**
     * The three panels are laid out from the action count; the actions panel gets buttons only
     * when a visible quest is selected.
     */
    private void drawDetails(GuiGraphics g) {
        List<QuestJournalHost.Action> actions = host.journalActions();
        JournalLayout.DetailSections sections = layout.detailSections(actions.size(), textScale);
        JournalLayout.Rect details = sections.info();
        panel(g, details);
        panel(g, sections.rewards());
        panel(g, sections.actions());
        Quest selected = host.journalSelected();
        drawHeading(g, details, tr("information"));
        JournalLayout.Rect rewardsPanel = sections.rewards();
        drawHeading(g, rewardsPanel, tr("rewards"));
        int pad = JournalLayout.padding(textScale);
        JournalLayout.Rect infoRect = detailContent(details);
        JournalLayout.Rect rewardRect = detailContent(rewardsPanel);
        // With no visible selection the rewards scroll is prepared with zero height, giving no
        // range and no scrollbar.
        if (selected == null || !"VISIBLE".equals(host.journalVisibility(selected))) {
            List<DetailLine> lines = new ArrayList<>();
            addLines(lines, tr("select_quest"), infoRect.width() - 10, MUTED);
            drawDetailLines(g, infoRect, lines, scroll[2]);
            scroll[3].prepare(rewardRect, 0);
        } else {
            String status = host.journalStatus(selected);
            List<DetailLine> lines = new ArrayList<>();
            addLines(lines, title(selected), infoRect.width() - 10, TEXT);
            addLines(lines, tr("status." + status.toLowerCase(Locale.ROOT)), infoRect.width() - 10, statusColor(status));
            lines.add(new DetailLine("", TEXT));
            addSection(lines, "description", Component.m_237115_(selected.getDescription()).getString(), infoRect.width() - 10);
            addLines(lines, tr("objectives"), infoRect.width() - 10, GOLD);
            // The host wraps objectives itself, so it gets the width in unscaled font units.
            for (String objective : host.journalObjectives((int) ((infoRect.width() - 10) / textScale))) addLines(lines, objective, infoRect.width() - 10, TEXT);
            drawDetailLines(g, infoRect, lines, scroll[2]);
            List<DetailLine> rewardLines = new ArrayList<>();
            for (QuestJournalHost.Reward reward : host.journalRewards())
                rewardLines.add(new DetailLine(reward.description().getString(), TEXT, reward));
            drawDetailLines(g, rewardRect, rewardLines, scroll[3]);
            JournalLayout.Rect actionPanel = sections.actions();
            int actionY = actionPanel.y() + pad;
            for (QuestJournalHost.Action action : actions) {
                button(g, new JournalLayout.Rect(actionPanel.x() + pad, actionY, actionPanel.width() - pad * 2, 28), action.label(), action.enabled(), action.press(), action.tooltip());
                actionY += 32;
            }
        }
    }

    /**
     * Titles wider than the heading minus a 20-unit scaled margin are shortened with an ellipsis.
     */
    private void drawHeading(GuiGraphics g, JournalLayout.Rect panel, String title) {
        JournalLayout.Rect heading = JournalLayout.heading(panel, textScale);
        JournalArt.heading(g, heading);
        centered(g, fit(title, heading.width() - Math.round(20F * textScale)),
                heading.x() + heading.width() / 2, heading.y() + Math.round((heading.height() - 8F * textScale) / 2F), GOLD);
    }

    /**
     * Content starts 6 units under the heading and keeps the panel padding on the other sides,
     * with a height of at least 1.
     */
    private JournalLayout.Rect detailContent(JournalLayout.Rect panel) {
        int pad = JournalLayout.padding(textScale);
        int top = JournalLayout.heading(panel, textScale).bottom() + 6;
        return new JournalLayout.Rect(panel.x() + pad, top, panel.width() - pad * 2,
                Math.max(1, panel.bottom() - pad - top));
    }

    /**
     * Heights come from detailHeight before drawing, so the scroll range and row offsets agree.
     */
    private void drawDetailLines(GuiGraphics g, JournalLayout.Rect area, List<DetailLine> lines, Scroll scroll) {
        scroll.prepare(area, lines.stream().mapToInt(line -> detailHeight(line, area.width())).sum());
        scroll.advance(deltaSeconds);
        clip(g, area);
        int y = area.y() - (int) scroll.position;
        for (DetailLine line : lines) {
            int height = detailHeight(line, area.width());
            if (line.reward == null) text(g, line.text, area.x(), y, line.color);
            else {
                ItemStack stack = line.reward.icon();
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(area.x() + 1, y + 1, 0);
                g.m_280168_().m_85841_(textScale, textScale, 1F);
                // An empty stack gets a placeholder icon instead of the item render.
                if (stack.m_41619_()) JournalArt.rewardIcon(g, 0, 0);
                else {
                    g.m_280480_(stack, 0, 0);
                    g.m_280370_(font, stack, 0, 0);
                }
                g.m_280168_().m_85849_();
                int textX = area.x() + Math.round(21F * textScale);
                List<FormattedCharSequence> wrapped = wrap(line.text, area.right() - textX - 8);
                for (int row = 0; row < wrapped.size(); row++)
                    drawLine(g, wrapped.get(row), textX, y + row * lineHeight() + 3, line.color);
                String stackTooltip = line.text;
                // For a real item the tooltip is the item's own tooltip lines joined by newlines,
                // falling back to the reward text if it yields none.
                if (!stack.m_41619_())
                    stackTooltip = stack.m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.Default.f_256752_)
                            .stream().map(Component::getString).reduce((a, b) -> a + "\n" + b).orElse(line.text);
                // A disabled hit with a no-op action, used only so the reward shows its tooltip.
                hit(new JournalLayout.Rect(area.x(), y, area.width() - 7, height), area, false, () -> {}, stackTooltip);
            }
            y += height;
        }
        g.m_280618_();
        scrollbar(g, scroll);
    }

    /**
     * Must match the wrap width used in drawDetailLines; reward rows are at least 18 scaled units
     * tall, plain rows one line.
     */
    private int detailHeight(DetailLine line, int width) {
        return line.reward == null ? lineHeight()
                : Math.max((int) (18F * textScale), wrap(line.text, width - Math.round(21F * textScale) - 8).size() * lineHeight() + 4);
    }

    private void addSection(List<DetailLine> lines, String heading, String value, int width) {
        lines.add(new DetailLine(tr(heading), GOLD));
        addLines(lines, value, width, TEXT);
        lines.add(new DetailLine("", TEXT));
    }

    /**
     * Flattens each wrapped row to plain text, so every DetailLine is exactly one line high and
     * styling is dropped.
     */
    private void addLines(List<DetailLine> lines, String value, int width, int color) {
        for (FormattedCharSequence sequence : wrap(value, width)) {
            StringBuilder plain = new StringBuilder();
            sequence.m_13731_((index, style, codePoint) -> {
                plain.appendCodePoint(codePoint);
                return true;
            });
            lines.add(new DetailLine(plain.toString(), color));
        }
    }

    /**
     * Icons are centred as a group; three menus with a 40-unit gap and 20-unit icons span 100
     * units, starting 50 left of centre.
     */
    private void drawFooter(GuiGraphics g) {
        JournalLayout.Rect footer = layout.footer();
        List<QuestJournalHost.Action> menus = host.journalMenus();
        int iconSize = Math.round(20F * textScale);
        int gap = Math.round(40F * textScale);
        int x = layout.width() / 2 - ((menus.size() - 1) * gap + iconSize) / 2;
        for (int index = 0; index < menus.size(); index++) {
            QuestJournalHost.Action action = menus.get(index);
            JournalLayout.Rect icon = new JournalLayout.Rect(x + index * gap, footer.y(), iconSize, iconSize);
            JournalArt.menuIcon(g, index, icon.x(), icon.y(), iconSize, icon.contains(mouseX, mouseY));
            hit(icon, footer, action.enabled(), action.press(), action.label());
        }
        String difficulty = host.journalDifficulty();
        text(g, difficulty, footer.right() - textWidth(difficulty), footer.y() + 7, GOLD);
    }

    /**
     * Adds its hit without trimming to a viewport, unlike hit.
     */
    private void button(GuiGraphics g, JournalLayout.Rect rect, String label, boolean enabled, Runnable action, List<Component> tooltip) {
        boolean hovered = rect.contains(mouseX, mouseY);
        JournalArt.button(g, rect, enabled, hovered);
        // Single-character labels like the arrows keep a 4-unit margin; longer labels keep 12.
        String drawn = fit(label, rect.width() - (label.length() == 1 ? 4 : 12));
        centered(g, drawn, rect.x() + rect.width() / 2, rect.y() + (int) ((rect.height() - 8F * textScale) / 2F), enabled ? (hovered ? 0xFF14300A : GOLD) : MUTED);
        String hoverText = tooltip.stream().map(Component::getString).reduce((a, b) -> a + "\n" + b).orElse("");
        // A shortened label puts the full text first in the tooltip, so nothing is lost to the
        // ellipsis.
        if (!drawn.equals(label)) hoverText = label + (hoverText.isEmpty() ? "" : "\n" + hoverText);
        hits.add(new Hit(rect, enabled, action, hoverText));
    }

    /**
     * Stores only the part of the area inside the viewport and drops it if nothing remains, so
     * scrolled-out items cannot be clicked.
     */
    private void hit(JournalLayout.Rect rect, JournalLayout.Rect viewport, boolean enabled, Runnable action, String tooltip) {
        int left = Math.max(rect.x(), viewport.x());
        int top = Math.max(rect.y(), viewport.y());
        int right = Math.min(rect.right(), viewport.right());
        int bottom = Math.min(rect.bottom(), viewport.bottom());
        if (right > left && bottom > top)
            hits.add(new Hit(new JournalLayout.Rect(left, top, right - left, bottom - top), enabled, action, tooltip));
    }

    /**
     * Wraps to at most 400 units, keeps only the lines that fit the screen height, and clamps the
     * box 4 units inside the layout edges.
     */
    private void tooltip(GuiGraphics g, String tooltip) {
        List<FormattedCharSequence> lines = wrap(tooltip, Math.min(400, layout.width() - 24));
        lines = lines.subList(0, Math.min(lines.size(), Math.max(1, (layout.height() - 24) / lineHeight())));
        int width = Math.round(lines.stream().mapToInt(font::m_92724_).max().orElse(0) * textScale) + 16;
        int height = lines.size() * lineHeight() + 12;
        int x = Math.max(4, Math.min((int) mouseX + 12, layout.width() - width - 4));
        int y = Math.max(4, Math.min((int) mouseY + 14, layout.height() - height - 4));
        g.m_280168_().m_85836_();
        // Moved forward in depth so the box is drawn over the panels.
        g.m_280168_().m_252880_(0, 0, 300);
        g.m_280509_(x, y, x + width, y + height, 0xFF09130F);
        border(g, new JournalLayout.Rect(x, y, width, height), LINE);
        for (int row = 0; row < lines.size(); row++) drawLine(g, lines.get(row), x + 8, y + 6 + row * lineHeight(), TEXT);
        g.m_280168_().m_85849_();
    }

    /**
     * Thumb size follows the visible share of content; a 100-unit area with a max of 300 gives 100
     * * 100 / 400 = 25, never under 18.
     */
    private void scrollbar(GuiGraphics g, Scroll scroll) {
        if (scroll.max <= 0) return;
        JournalLayout.Rect area = scroll.area;
        int thumb = Math.max(18, Math.round(area.height() * (area.height() / (float) (area.height() + scroll.max))));
        // Position 150 of 300 places that 25-unit thumb 37 units down, half of the 75-unit travel.
        int y = area.y() + (int) ((area.height() - thumb) * scroll.position / scroll.max);
        g.m_280509_(area.right() - 3, area.y(), area.right(), area.bottom(), 0xFF17281E);
        g.m_280509_(area.right() - 3, y, area.right(), y + thumb, 0xFF68816D);
    }

    /**
     * Corners pass through the current matrix, so the clip covers the area where it appears after
     * translation and scaling; floor and ceil keep partial pixels inside.
     */
    private void clip(GuiGraphics g, JournalLayout.Rect area) {
        Matrix4f matrix = g.m_280168_().m_85850_().m_252922_();
        Vector3f topLeft = matrix.transformPosition(new Vector3f(area.x(), area.y(), 0));
        Vector3f bottomRight = matrix.transformPosition(new Vector3f(area.right(), area.bottom(), 0));
        g.m_280588_((int) Math.floor(topLeft.x), (int) Math.floor(topLeft.y), (int) Math.ceil(bottomRight.x), (int) Math.ceil(bottomRight.y));
    }

    private void panel(GuiGraphics g, JournalLayout.Rect area) {
        JournalArt.panel(g, area, textScale);
    }

    private void border(GuiGraphics g, JournalLayout.Rect area, int color) {
        g.m_280509_(area.x(), area.y(), area.right(), area.y() + 1, color);
        g.m_280509_(area.x(), area.bottom() - 1, area.right(), area.bottom(), color);
        g.m_280509_(area.x(), area.y(), area.x() + 1, area.bottom(), color);
        g.m_280509_(area.right() - 1, area.y(), area.right(), area.bottom(), color);
    }

    private int lineHeight() {
        // Rounded up so scaled lines never overlap; 1.25 gives ceil(12.5) = 13.
        return (int) Math.ceil(10F * textScale);
    }

    private int textWidth(String value) {
        return (int) Math.ceil(font.m_92852_(JournalArt.label(value)) * textScale);
    }

    private List<FormattedCharSequence> wrap(String value, int outerWidth) {
        // The width is divided by textScale because lines are drawn scaled; at least 1 unit is
        // always requested.
        return font.m_92923_(JournalArt.label(value), Math.max(1, (int) (outerWidth / textScale)));
    }

    private void drawLine(GuiGraphics g, FormattedCharSequence line, int x, int y, int color) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(textScale, textScale, 1F);
        g.m_280649_(font, line, 0, 0, color, true);
        g.m_280168_().m_85849_();
    }

    private void text(GuiGraphics g, String value, int x, int y, int color) {
        drawLine(g, JournalArt.label(value).m_7532_(), x, y, color);
    }

    private void centered(GuiGraphics g, String value, int centerX, int y, int color) {
        text(g, value, centerX - textWidth(value) / 2, y, color);
    }

    private void ellipsis(GuiGraphics g, String value, int x, int y, int width, int color) {
        text(g, fit(value, width), x, y, color);
    }

    /**
     * Returns the text unchanged when it fits; otherwise trims to the width left after the
     * ellipsis, measured in unscaled units.
     */
    private String fit(String value, int width) {
        if (textWidth(value) <= width) return value;
        String shortened = font.m_92854_(JournalArt.label(value), Math.max(1, (int) ((width - textWidth("...")) / textScale))).getString();
        return shortened + "...";
    }

    private static String title(Quest quest) {
        return Component.m_237115_(quest.getTitle()).getString();
    }

    private static String tr(String suffix) {
        return Component.m_237115_("dmzutils.journal." + suffix).getString();
    }

    private Saga currentSaga() {
        // An out-of-range index, including a negative one, means no current saga.
        return host.journalSagaIndex() >= 0 && host.journalSagaIndex() < host.journalSagas().size()
                ? host.journalSagas().get(host.journalSagaIndex()) : null;
    }

    /**
     * Applicable main quests in saga order; the chapter strip and arrow keys both index this list.
     */
    private List<Quest> chapters() {
        Saga saga = currentSaga();
        return saga == null ? List.of() : saga.getQuests().stream().filter(quest -> !quest.isSideQuest() && host.journalApplicable(quest)).toList();
    }

    private int chapterCapacity() {
        return layout.chapterStrip(textScale).capacity();
    }

    /**
     * A transformation reward wins over being repeatable, so such a quest counts as 1 even if it
     * also repeats.
     */
    private static int kind(Quest quest) {
        if (quest.getRewards().stream().anyMatch(TransformationReward.class::isInstance)) return 1;
        if (quest instanceof RepeatableQuest repeatable && repeatable.dmzutils$isRepeatable()) return 3;
        return 2;
    }

    /**
     * Any other status string, including LOCKED, falls back to the muted color.
     */
    private static int statusColor(String status) {
        return switch (status) {
            case "COMPLETED" -> GREEN;
            case "CLAIMABLE" -> GOLD;
            case "ACTIVE" -> BLUE;
            case "AVAILABLE" -> TEXT;
            default -> MUTED;
        };
    }

    /**
     * Always reports the event as handled; only left clicks with an active layout do anything.
     */
    public boolean click(double rawMouseX, double rawMouseY, int button) {
        if (layout == null || !interactive || button != 0) return true;
        double x = layout.x(rawMouseX);
        double y = layout.y(rawMouseY);
        mouseX = x;
        mouseY = y;
        keyboardFocus = -1;
        // A 6-unit strip at the right edge of each scroll area grabs the bar, wider than the
        // 3-unit bar drawn there.
        for (int index = 0; index < scroll.length; index++) {
            Scroll scroll = this.scroll[index];
            if (scroll.area != null && scroll.max > 0
                    && x >= scroll.area.right() - 6 && x < scroll.area.right()
                    && y >= scroll.area.y() && y < scroll.area.bottom()) {
                dragging = index;
                drag(rawMouseX, rawMouseY);
                return true;
            }
        }
        // Iterates a copy, so the loop is unaffected by changes to hits while an action runs; only
        // the first hit under the pointer is tried.
        for (Hit hit : List.copyOf(hits))
            if (hit.rect.contains(x, y)) {
                if (hit.enabled) hit.press.run();
                break;
            }
        return true;
    }

    /**
     * Scrolls the first area containing the pointer, 30 units per wheel step; a positive direction
     * moves the content up.
     */
    public void wheel(double x, double y, double direction) {
        if (layout == null || !interactive) return;
        for (Scroll scroll : scroll)
            if (scroll.area != null && scroll.area.contains(layout.x(x), layout.y(y))) {
                scroll.aim(scroll.target - direction * 30);
                return;
            }
    }

    public void drag(double x, double y) {
        if (layout == null || !interactive || dragging < 0) return;
        Scroll scroll = this.scroll[dragging];
        // Uses the same thumb formula as scrollbar, so the grabbed point stays under the pointer.
        int thumb = Math.max(18, Math.round(scroll.area.height() * (scroll.area.height() / (float) (scroll.area.height() + scroll.max))));
        // Maps the pointer, minus half a thumb, over the thumb's travel onto 0 to max; the divisor
        // is at least 1 to avoid dividing by zero.
        scroll.snap((layout.y(y) - scroll.area.y() - thumb / 2.0) * scroll.max / Math.max(1, scroll.area.height() - thumb));
    }

    public void release() {
        dragging = -1;
    }

    public boolean key(int key, boolean shift) {
        if (!interactive) return true;
        // Paging moves the mission list by its height minus 48, but at least 48; a 200-unit area
        // pages 152.
        if (key == GLFW.GLFW_KEY_PAGE_UP || key == GLFW.GLFW_KEY_PAGE_DOWN) {
            Scroll scrollView = scroll[1];
            if (scrollView.area != null) scrollView.aim(scrollView.target + (key == GLFW.GLFW_KEY_PAGE_DOWN ? 1 : -1) * Math.max(48, scrollView.area.height() - 48));
            return true;
        }
        if (key == GLFW.GLFW_KEY_TAB && !hits.isEmpty()) {
            int direction = shift ? -1 : 1;
            // Shift-Tab with no focus first sets 0, so stepping back lands on the last hit; plain
            // Tab starts at 0.
            if (keyboardFocus < 0 && shift) keyboardFocus = 0;
            // Skips disabled hits, trying each at most once, so it ends even if none is enabled.
            for (int step = 0; step < hits.size(); step++) {
                keyboardFocus = Math.floorMod(keyboardFocus + direction, hits.size());
                if (hits.get(keyboardFocus).enabled) break;
            }
            return true;
        }
        if ((key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_SPACE) && keyboardFocus >= 0 && keyboardFocus < hits.size()) {
            Hit hit = hits.get(keyboardFocus);
            if (hit.enabled) hit.press.run();
            return true;
        }
        // Left and right arrows move to the neighbouring chapter only if it exists and is VISIBLE.
        if (filter != 4 && (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT)) {
            List<Quest> visible = chapters();
            int nextIndex = visible.indexOf(focus) + (key == GLFW.GLFW_KEY_LEFT ? -1 : 1);
            if (nextIndex >= 0 && nextIndex < visible.size() && "VISIBLE".equals(host.journalVisibility(visible.get(nextIndex)))) host.journalSelect(visible.get(nextIndex));
            return true;
        }
        return false;
    }

    private record Hit(JournalLayout.Rect rect, boolean enabled, Runnable press, String tooltip) {
    }

    /**
     * A null reward marks a plain text row; a reward row draws an icon and its tooltip.
     */
    private record DetailLine(String text, int color, QuestJournalHost.Reward reward) {
        DetailLine(String text, int color) { this(text, color, null); }
    }

    /**
     * Smooth scroll state: target is where input aims, position eases toward it, and both stay
     * within 0 to max.
     */
    private static final class Scroll {
        private double position;
        private double target;
        private int max;
        private JournalLayout.Rect area;

        /**
         * Must run each frame before advance, since area and max change with layout; content of
         * 400 in a 100-unit area gives max 300.
         */
        void prepare(JournalLayout.Rect area, int height) {
            this.area = area;
            max = Math.max(0, height - area.height());
            position = Math.max(0, Math.min(position, max));
            target = Math.max(0, Math.min(target, max));
        }

        void aim(double value) {
            target = Math.max(0, Math.min(max, value));
        }

        /**
         * Moves instantly, skipping the easing.
         */
        void snap(double value) {
            aim(value);
            position = target;
        }

        void advance(float deltaSeconds) {
            // Closes a fixed share of the gap per frame; at 1/60 second that is 1 - e^-0.25, about
            // 22 percent.
            position += (target - position) * (1 - Math.exp(-15F * Math.max(0, deltaSeconds)));
            // Settles once within 0.05 units, so position stops creeping toward the target.
            if (Math.abs(target - position) < 0.05) position = target;
        }
    }
}
