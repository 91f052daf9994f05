/*
 * Drives the quest journal that QuestTreeScreen and SkillsMenuScreen show, drawing frames at
 * 427x240 into an off-screen GuiGraphics that records every string drawn. Before each test two
 * sagas are loaded into a cleared QuestRegistry for a saiyan player; open syncs them, shows a
 * screen and draws a first frame, and the tests then act through mouse and key events. The
 * journal's private state (layout, textScale and the hits list of rects with tooltips) is read by
 * reflection, and the hit rects double as click targets. The last tests check JournalLayout,
 * MissionListLayout, PreviewSizing and QuestRaceVisibility directly with fixed numbers.
 */
package galrovia.com.br.dmzutils.client.quest;

import static org.junit.jupiter.api.Assertions.*;

import com.dragonminez.client.gui.character.QuestTreeScreen;
import com.dragonminez.client.gui.character.SkillsMenuScreen;
import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.QuestParser;
import com.dragonminez.common.quest.QuestPrerequisites;
import com.dragonminez.common.quest.QuestPrerequisites.Condition;
import com.dragonminez.common.quest.QuestPrerequisites.ConditionType;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.google.gson.JsonParser;
import host.Game;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuestJournalTest {
    // saga s1 for a saiyan: two chapters, side quests (one for namekians only, one repeatable); s2 has seven chapters
    static final String S1 = """
            {"id":"s1","name":"Saiyan Saga","quests":[{"id":1,"title":"Arrival","objectives":["Find Raditz"],"rewards":[{"type":"tps","amount":50}],
              "enemies":[{"name":"Raditz","health":400},{"name":"Nappa","health":800}]},{"id":2,"title":"Fight"},
             {"id":3,"key":"ssj","title":"Super Saiyan","side":true,"prerequisites":{"operator":"AND","conditions":[{"type":"RACE","value":"saiyan"}]},
              "rewards":[{"type":"transformation","group":"ssgrades","form":"ssj1"}]},
             {"key":"giant","title":"Giant Form","side":true,"rewards":[{"type":"transformation","group":"namekforms","form":"giant"}]},
             {"key":"train","title":"Push-ups","side":true,"repeatable":true},
             {"key":"after","title":"Aftermath","side":true,"prerequisites":{"operator":"OR","conditions":[{"type":"QUEST","value":"s1:1"},{"type":"RACE","value":"saiyan"}]}},
             {"key":"e1","title":"Errand A","side":true},{"key":"e2","title":"Errand B","side":true}]}""";
    /**
     * A single client instance is shared by every test; open replaces the screen it holds.
     */
    final Minecraft mc = Minecraft.m_91087_();
    /**
     * Filled by frame with each string passed to the overridden text method, and cleared at the
     * start of each frame, so it only holds the latest frame.
     */
    final List<String> drawn = new ArrayList<>();
    Game game;
    PlayerQuestData data;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        game = Game.start(dir);
        // Stats are cleared first so this test starts fresh, then the race is set to saiyan, which
        // the race-gated quests are judged against.
        StatsProvider.clear();
        StatsData.of(game.player).getCharacter().setRace("saiyan");
        data = StatsData.of(game.player).getPlayerQuestData();
        // Both maps are cleared because loadSaga adds to them; s1 loads first, so it is saga index
        // 0 and s2 index 1, as journalSagaIndex checks later.
        QuestRegistry.getSagas().clear();
        QuestRegistry.getQuests().clear();
        QuestRegistry.loadSaga(JsonParser.parseString(S1).getAsJsonObject());
        // Builds s2 with seven chapters N1 to N7, more than the five the chapter strip holds on
        // the small screen.
        QuestRegistry.loadSaga(JsonParser.parseString("{\"id\":\"s2\",\"name\":\"Namek Saga\",\"quests\":["
                + String.join(",", IntStream.rangeClosed(1, 7).mapToObj(i -> "{\"id\":" + i + ",\"title\":\"N" + i + "\"}").toList()) + "]}").getAsJsonObject());
    }

    @AfterEach
    void stop() { game.stop(); }

    void open(Screen screen) {
        // The registry is synced before the screen is shown, then six ticks run and one frame is
        // drawn, so drawn and the journal's hits are filled before any assertion.
        QuestRegistry.syncTo(game.player);
        mc.m_91152_(screen);
        game.tick(6);
        frame(0, 0);
    }

    // draws the screen as the game would, noting every text drawn
    GuiGraphics frame(int mx, int my) {
        drawn.clear();
        // 427x240 at factor 2 is the small screen JournalLayout scales down; the override records
        // the text and then still draws it as usual.
        GuiGraphics g = new GuiGraphics(427, 240, 2) {
            @Override
            public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
                drawn.add(text.getString());
                return super.m_280614_(font, text, x, y, color, shadow);
            }
        };
        // Renders the screen held in f_91080_ with the mouse at (mx, my); endFrame finishes the
        // frame so its image can be read or saved.
        mc.f_91080_.m_88315_(g, mx, my, 0);
        g.endFrame();
        return g;
    }

    /**
     * getDeclaredField only looks at the object's own class, not its superclasses; any reflection
     * failure becomes an AssertionError so the test fails rather than erroring.
     */
    static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The journal object sits in a field named dmzutils$journal on the current screen; the helpers
     * below read its layout, textScale and hits.
     */
    Object view() { return get(mc.f_91080_, "dmzutils$journal"); }
    JournalLayout layout() { return (JournalLayout) get(view(), "layout"); }
    float ts() { return (float) get(view(), "textScale"); }
    QuestJournalHost host() { return (QuestJournalHost) mc.f_91080_; }
    String selected() { return host().journalSelected().getTitle(); }
    /**
     * The tooltips of the latest frame's hits, which name everything the journal made clickable.
     */
    List<String> tips() { return ((List<?>) get(view(), "hits")).stream().map(h -> (String) get(h, "tooltip")).toList(); }

    JournalLayout.Rect hit(String tip) {
        // Takes the first hit whose tooltip starts with tip, so a tooltip with more text after the
        // title still matches; with no match the error lists every tooltip present.
        return ((List<?>) get(view(), "hits")).stream().filter(h -> ((String) get(h, "tooltip")).startsWith(tip))
                .map(h -> (JournalLayout.Rect) get(h, "rect")).findFirst().orElseThrow(() -> new AssertionError(tip + " in " + tips()));
    }

    // a click at a point of the journal's own coordinates, then the next frame
    void click(double x, double y) {
        // Journal coordinates are multiplied by the layout scale to get the screen point the
        // client receives.
        float s = layout().scale();
        mc.mouseClicked(x * s, y * s, 0);
        // Press and release are both sent, and a new frame is drawn so the hits reflect the result
        // of the click.
        mc.mouseReleased(x * s, y * s, 0);
        frame(0, 0);
    }

    void click(JournalLayout.Rect r) { click(r.x() + r.width() / 2.0, r.y() + r.height() / 2.0); }
    void click(String tip) { click(hit(tip)); }

    void key(int key, int times) {
        for (int i = 0; i < times; i++) {
            // A frame after every press lets the next press and the assertions see the focus or
            // selection it changed.
            mc.keyPressed(key);
            frame(0, 0);
        }
    }

    int settle() throws InterruptedException {
        // Twenty frames 30 ms apart let animated scrolling finish; Aftermath's bottom edge then
        // serves as the measure of the scroll position.
        for (int i = 0; i < 20; i++, Thread.sleep(30)) frame(0, 0);
        return hit("Aftermath").bottom();
    }

    @Test
    void theJournalReplacesTheQuestScreenAndActsOnMouseAndKeys() throws Exception {
        // A second player creates a party and invites the test player, so the journal opens with
        // the invite popup over it.
        ServerPlayer bulma = game.addPlayer("Bulma", true, 0);
        PartyManager.createParty(bulma);
        PartyManager.invite(bulma, game.player);
        open(new QuestTreeScreen());
        frame(0, 0).save(Path.of("quest-journal.png"));
        assertTrue(drawn.contains("Bulma invites you to a party"));
        mc.mouseClicked(255, 133, 0); // the popup's Decline goes to the native screen
        assertNull(data.getPartyInvite());
        frame(0, 0);
        assertTrue(tips().contains("Saiyan Saga"));
        // Giant Form grants a namekforms form, so it is left out of the list for this saiyan
        // player.
        assertTrue(tips().stream().noneMatch(t -> t.startsWith("Giant Form")));

        click("Fight");
        assertEquals("Fight", selected());
        // One press of key 263 moves the selection back from Fight to Arrival.
        key(263, 1);
        assertEquals("Arrival", selected());
        click("Super Saiyan");
        assertEquals("Super Saiyan", selected());
        JournalLayout l = layout();
        int pad = JournalLayout.padding(ts());
        JournalLayout.Rect actions = l.detailSections(1, ts()).actions();
        // The start button is found inside the actions section of the details: centred across it
        // and pad plus 14 units below its top; clicking it starts the ssj quest.
        click(actions.x() + actions.width() / 2.0, actions.y() + pad + 14);
        assertTrue(data.isQuestActive("ssj"));

        // The scrolling part of the mission list: the list inset by padding, then 52 units off the
        // top and 54 off the bottom (106 in total).
        JournalLayout.Rect list = l.missions().inset(pad);
        list = new JournalLayout.Rect(list.x(), list.y() + 52, list.width(), list.height() - 106);
        int top = hit("Aftermath").bottom();
        float s = l.scale();
        // One notch down scrolls 30 units, shown by Aftermath's bottom moving from top to top - 30
        // once settled.
        mc.mouseScrolled(list.x() * s + 20, list.y() * s + 20, -1);
        assertEquals(top - 30, settle());
        // A click at the very top of the scrollbar track, near the list's right edge, jumps
        // straight back to the start without settling.
        click(list.right() - 2, list.y() + 1);
        assertEquals(top, hit("Aftermath").bottom());
        mc.mouseClicked((list.right() - 2) * s, (list.y() + 1) * s, 0);
        // Dragging the thumb from the top of the track to the list's bottom scrolls further than
        // the one-notch position.
        mc.mouseDragged((list.right() - 2) * s, list.bottom() * s, 0, 0, 50);
        mc.mouseReleased((list.right() - 2) * s, list.bottom() * s, 0);
        frame(0, 0);
        assertTrue(hit("Aftermath").bottom() < top - 30);
        // Key 266 brings the list back to the top and key 267 scrolls it down again; both are
        // animated, hence settle.
        key(266, 1);
        assertEquals(top, settle());
        key(267, 1);
        assertTrue(settle() < top);

        // The Transformations tab lists the quest that grants a form (Super Saiyan) but not Errand
        // A, which grants none.
        click("Transformations");
        assertTrue(tips().stream().anyMatch(t -> t.startsWith("Super Saiyan")));
        assertTrue(tips().stream().noneMatch(t -> t.startsWith("Errand A")));
        key(258, 5); // Tab to the party tab, Enter opens it
        key(257, 1);
        JournalLayout.Rect party = l.chapters();
        // In the party tab the button sits 60 units above the mission panel's padded bottom, and
        // 14 more reaches inside it; clicking it puts the player in a party.
        click(party.x() + party.width() / 2.0, l.missions().bottom() - pad - 60 + 14);
        assertTrue(data.isInParty());
        // Skills leaves the journal for the skills screen.
        click("Skills");
        assertInstanceOf(SkillsMenuScreen.class, mc.f_91080_);
    }

    @Test
    void chaptersPageByTheStripAndKeyboardFocusSkipsWhatIsDisabled() throws Exception {
        data.completeQuest("s1:1");
        data.completeQuest("s1:2");
        open(new QuestTreeScreen());
        click("Namek Saga");
        assertEquals(1, host().journalSagaIndex());
        assertEquals("N1", selected());
        // The strip holds five chapters on this screen (its capacity at 427x240), so N1 to N5 are
        // shown and N6 is not.
        assertTrue(tips().containsAll(List.of("N1", "N5")) && !tips().contains("N6"));
        // Five presses of key 262 step from N1 to N6, which turns the strip to the page holding N6
        // and N7.
        key(262, 5);
        assertEquals("N6", selected());
        assertTrue(tips().containsAll(List.of("N6", "N7")) && !tips().contains("N1"));
        // previous() is the rect of the strip's back control; clicking it turns back to the page
        // of N1 to N5.
        click(layout().chapterStrip(ts()).previous());
        assertTrue(tips().contains("N1") && !tips().contains("N6"));
        // tabs, the two sagas, "<" (disabled on the first page, skipped), ">" and then chapter 1
        key(258, 9);
        key(257, 1);
        assertEquals("N1", selected());
    }

    @Test
    void theEnemyPreviewSitsInItsBoxAndCyclesTargets() throws Exception {
        open(new QuestTreeScreen());
        click("Arrival");
        // k converts text-scaled journal units to screen units: the text scale times the layout
        // scale.
        float ts = ts(), k = ts * layout().scale();
        JournalLayout.Rect a = layout().enemyPreview(ts).inset(4);
        // The preview box inset by 4, divided by the text scale to get unscaled units.
        int x = (int) (a.x() / ts), y = (int) (a.y() / ts), w = (int) (a.width() / ts), h = (int) (a.height() / ts);
        // cx and base are pixel coordinates in the frame image, doubled because the GuiGraphics
        // draws at factor 2; base is 4 units above the line at baseFraction(0) of the box height.
        int cx = Math.round((x + w / 2) * k * 2), base = Math.round((y + (int) (h * PreviewSizing.baseFraction(0)) - 4) * k * 2);
        GuiGraphics g = frame(0, 0);
        g.save(Path.of("enemy-preview.png"));
        // The first frame has this exact colour at that pixel; the check below expects it to
        // change once the hovered model is drawn at its smaller hovered scale.
        assertEquals(0xFF6A4A8A, g.image.getRGB(cx, base));
        assertTrue(drawn.containsAll(List.of("Raditz", "1/2")));
        // The mouse is held at the box centre for eight frames; cx / 2 turns the image x back into
        // a screen x.
        for (int i = 0; i < 8; i++, Thread.sleep(30)) g = frame(cx / 2, (int) ((y + h / 2) * k));
        assertNotEquals(0xFF6A4A8A, g.image.getRGB(cx, base));
        // Hovering also shows the first target's health.
        assertTrue(drawn.contains("HP 400"));
        // A click on the preview moves on to the next target, Nappa, counted as 2 of 2.
        mc.mouseClicked(cx / 2.0, (y + h / 2) * k, 0);
        frame(0, 0);
        assertTrue(drawn.containsAll(List.of("Nappa", "2/2")));
    }

    @Test
    void hoveringAFormListsTheQuestsGrantingExactlyItForThePlayersRace() throws Exception {
        // Template for a prerequisite of two RACE conditions, filled with the operator and the two
        // races.
        String races = "\"prerequisites\":{\"operator\":\"%s\",\"conditions\":[{\"type\":\"RACE\",\"value\":\"%s\"},{\"type\":\"RACE\",\"value\":\"%s\"}]},";
        // Four more side quests: lw1 (human or saiyan, ssj1), lw2 (no prerequisite, ssj1), nk
        // (namekian only, ssj1) and two (ssj2); lw1 and lw2 share the title Legendary.
        for (String[] q : new String[][]{{"lw1", "Legendary", races.formatted("OR", "human", "saiyan"), "ssj1"}, {"lw2", "Legendary", "", "ssj1"},
                {"nk", "Namek Super", races.formatted("AND", "namekian", "namekian"), "ssj1"}, {"two", "Second Grade", "", "ssj2"}})
            QuestRegistry.loadSideQuest(JsonParser.parseString("""
                    {"key":"%s","title":"%s","side":true,%s"rewards":[{"type":"transformation","group":"ssgrades","form":"%s"}]}""".formatted((Object[]) q)).getAsJsonObject());
        open(new SkillsMenuScreen());
        frame(20, 45).save(Path.of("skills-menu.png"));
        // Hovering at (20, 45) lists quests granting ssj1 for a saiyan: Legendary is drawn once
        // although two quests carry that title, the saga's quest 3 is included, and nk (wrong
        // race) and two (other form) are left out.
        assertEquals(1, Collections.frequency(drawn, "Legendary"));
        assertTrue(drawn.contains("Saiyan Saga - Quest 3"));
        assertFalse(drawn.contains("Namek Super") || drawn.contains("Second Grade"));
        frame(20, 93); // nothing grants ssj3 exactly: the native list stays
        assertTrue(drawn.containsAll(List.of("Second Grade", "Namek Super")));
    }

    @Test
    void journalLayoutScalesSmallScreensAndKeepsItsPanelsApart() {
        // A 427x240 screen is laid out at 925x520, while 1920x1080 keeps a scale of 1.
        JournalLayout small = JournalLayout.of(427, 240), large = JournalLayout.of(1920, 1080);
        assertEquals(List.of(925, 520, 1F), List.of(small.width(), small.height(), large.scale()));
        // Text on the small screen is scaled by the inverse of the layout scale, so its size on
        // screen stays the same.
        float ts = 1 / small.scale();
        for (JournalLayout l : List.of(small.withTextScale(ts), large.withTextScale(1))) {
            // For both sizes the saga, chapter and detail panels run left to right without
            // overlap, missions start exactly where chapters end, the footer lies below missions,
            // the enemy preview ends above the saga panel's bottom, and the action section fills
            // the details to the bottom.
            assertTrue(l.sagas().right() < l.chapters().x() && l.chapters().right() < l.details().x());
            assertEquals(l.chapters().bottom(), l.missions().y());
            assertTrue(l.footer().y() > l.missions().bottom() && l.enemyPreview().bottom() < l.sagas().bottom());
            assertEquals(l.details().bottom(), l.detailSections(2).actions().bottom());
        }
        // The chapter strip holds 5 chapters on the small screen and 41 on the large one.
        assertEquals(List.of(5, 41), List.of(small.withTextScale(ts).chapterStrip(ts).capacity(), large.withTextScale(1).chapterStrip(1).capacity()));
    }

    @Test
    void missionListHeightCountsAHeadingForEachRunOfAGroup() {
        var a = new MissionListLayout.Row<>(1, List.of("x")); var b = new MissionListLayout.Row<>(3, List.of("y", "z"));
        assertEquals(List.of(188, 210), List.of(MissionListLayout.height(List.of(a, a, b)), MissionListLayout.height(List.of(a, b, a))));
    }

    @Test
    void previewSizingShrinksTheHoveredModelAndFitsNarrowBoxes() {
        // scale(0.6, 1.8, 81, 107, 0) is 28 and drops to 9 with a last argument of 1; a 2 by 1
        // model in a 40 by 200 box gets 11, and a 1 by 2 model in a 4 by 10 box gets 1.
        assertEquals(List.of(28, 9, 11, 1), List.of(PreviewSizing.scale(0.6F, 1.8F, 81, 107, 0), PreviewSizing.scale(0.6F, 1.8F, 81, 107, 1),
                PreviewSizing.scale(2, 1, 40, 200, 0), PreviewSizing.scale(1, 2, 4, 10, 0)));
    }

    @Test
    void raceVisibilityFollowsNestedAndOrPrerequisitesAndFormRewards() {
        // and requires saiyan plus (namekian or quest s1:1); the quest branch can still be met, so
        // it is possible for Saiyan in any letter case, but not for namekian, which fails the
        // saiyan condition.
        Condition namek = new Condition(ConditionType.RACE, "namekian", null), saiyan = new Condition(ConditionType.RACE, "saiyan", null);
        var or = new QuestPrerequisites(QuestPrerequisites.Operator.OR, List.of(namek, new Condition(ConditionType.QUEST, "s1:1", null)));
        var and = new QuestPrerequisites(QuestPrerequisites.Operator.AND, List.of(saiyan, new Condition(ConditionType.GROUP, null, or)));
        assertTrue(QuestRaceVisibility.possible(and, "Saiyan"));
        assertFalse(QuestRaceVisibility.possible(and, "namekian"));
        // both is (namekian and saiyan) or human; the AND group cannot hold for a single race, so
        // only human passes.
        var both = new QuestPrerequisites(QuestPrerequisites.Operator.OR, List.of(new Condition(ConditionType.GROUP, null,
                new QuestPrerequisites(QuestPrerequisites.Operator.AND, List.of(namek, saiyan))), new Condition(ConditionType.RACE, "human", null)));
        assertEquals(List.of(false, true), List.of(QuestRaceVisibility.possible(both, "namekian"), QuestRaceVisibility.possible(both, "human")));
        var quests = JsonParser.parseString(S1).getAsJsonObject().getAsJsonArray("quests");
        // Index 3 is Giant Form, which grants a namekforms form: not applicable to a saiyan but
        // applicable to a namekian; index 5 is Aftermath, applicable to a saiyan.
        var giant = QuestParser.parseQuest(quests.get(3).getAsJsonObject());
        assertEquals(List.of(false, true, true), List.of(QuestRaceVisibility.applicable(giant, "saiyan"), QuestRaceVisibility.applicable(giant, "namekian"),
                QuestRaceVisibility.applicable(QuestParser.parseQuest(quests.get(5).getAsJsonObject()), "saiyan")));
    }
}
