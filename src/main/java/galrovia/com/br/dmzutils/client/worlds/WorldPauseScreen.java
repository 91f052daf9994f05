/*
 * Replaces the pause menu. The caller's pause actions appear in a scrollable left column, and a
 * worlds view shows a destination browser and editor fed by a catalog from the server. State
 * changes funnel into rebuild, which recreates every widget and records its panel (0 navigation, 2
 * details) in controls so that drawing and input can apply the right slide offset, clip and
 * scroll. Server replies arrive through the static receive method. Requests go out through send,
 * which allows one at a time until a reply or a ten-second timeout in the tick. Leaving runs the
 * chosen action only after a 140 ms slide-out animation.
 */
package galrovia.com.br.dmzutils.client.worlds;

import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import galrovia.com.br.dmzutils.client.quest.JournalArt;
import galrovia.com.br.dmzutils.client.quest.JournalLayout;
import galrovia.com.br.dmzutils.worlds.WorldDestinations;
import galrovia.com.br.dmzutils.worlds.WorldTravelNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public final class WorldPauseScreen extends ScaledScreen {
    /**
     * One caller-supplied menu entry. The label is also matched against translations to pick its
     * icon, rank and group. Press runs after the closing animation, and enabled sets whether its
     * button is active.
     */
    public record PauseAction(Component label, Runnable press, boolean enabled) {}

    /**
     * Fallback atlas holding four landscape scenes in a 2x2 grid, used by landscape when no
     * destination image can be drawn.
     */
    private static final ResourceLocation LANDSCAPES =
            ResourceLocation.fromNamespaceAndPath("dmzutils", "textures/gui/worlds/destinations.png");
    /**
     * Static, so a received catalog outlives this screen instance. It is replaced by receive and
     * reset by clearCatalog, or by refresh when the server lacks the channel.
     */
    private static WorldTravelNetwork.Catalog catalog;
    /**
     * Caller's actions copied once; rebuild recreates the navigation column from this list every
     * time.
     */
    private final List<PauseAction> originalActions;
    /**
     * Every widget added through add, paired with its panel number for drawing and input routing;
     * emptied at the start of each rebuild.
     */
    private final List<Control> controls = new ArrayList<>();
    /**
     * pending marks a request that is awaiting a reply. While it is set, send ignores new requests
     * and the travel, visibility and save buttons are inactive.
     */
    private boolean worlds, managing, editing, pending;
    /**
     * An empty selectedId means nothing is selected. The status key is shown under "status." by
     * drawStatus, and an empty status hides that line.
     */
    private String selectedId = "", status = "";
    /**
     * Timestamps from System.nanoTime. opened and changed drive the slide-ins and the input delay.
     * lastFrame gives per-frame time for scroll smoothing. closing stays zero unless a leave
     * animation runs, and requestTime starts the timeout.
     */
    private long opened = System.nanoTime(), changed = opened, lastFrame = opened, closing, requestTime;
    private Runnable afterClose;
    /**
     * Each value eases toward its target every frame: scroll moves the filmstrip horizontally,
     * navScroll the navigation column, editorScroll the editor form.
     */
    private float scroll, scrollTarget, navScroll, navTarget, editorScroll, editorTarget;
    /**
     * Rectangles in scaled UI coordinates, recomputed by layout on every rebuild.
     */
    private JournalLayout.Rect navigation, destinations, details, listArea, navArea;
    private NativeButton manageButton, quitButton, cancelButton, saveButton;
    private EditBox nameBox, descriptionBox, xBox, yBox, zBox, iconBox, imageBox;
    /**
     * The lowest editor row, the publish toggle, starts at offset 172 and is 21 tall, ending at
     * 193, so 194 covers the form. The editor scroll range is this minus the visible editor
     * height.
     */
    private static final int EDITOR_HEIGHT = 194;
    private boolean enabledDraft;
    /**
     * draggingScroll is -1 when no scrollbar is held, otherwise the region index used by
     * scrollArea: 0 navigation, 1 filmstrip, 2 editor.
     */
    private int navContentHeight, draggingScroll = -1;
    /**
     * Destination id the editor fields were last built for; null makes buildEditor reload the
     * stored values instead of keeping typed ones.
     */
    private String draftId;
    /**
     * scene is drawn full-screen behind the UI, and previousScene is the one it cross-fades from.
     */
    private WorldDestinations.Destination scene, previousScene;
    private long sceneChanged;

    public WorldPauseScreen(List<PauseAction> actions) {
        super(Component.m_237115_("menu.game"));
        originalActions = List.copyOf(actions);
    }

    /**
     * Makes the next screen start with an empty list until a refresh reply arrives.
     */
    public static void clearCatalog() { catalog = null; }

    /**
     * Caches the reply and applies it to this screen only if it is the one currently shown. It
     * clears pending, shows the reply status and drops admin modes for non-admins. It closes the
     * screen when the player arrived and leaves the editor after a successful save.
     */
    public static void receive(WorldTravelNetwork.Catalog response) {
        catalog = response;
        if (Minecraft.m_91087_().f_91080_ instanceof WorldPauseScreen screen) {
            screen.pending = false;
            screen.status = response.status();
            if (!response.admin()) { screen.managing = false; screen.editing = false; }
            // Returns before rebuild because the screen is being closed.
            if (response.arrived()) { Minecraft.m_91087_().m_91152_(null); return; }
            if ("saved".equals(response.status())) screen.editing = false;
            screen.rebuild();
        }
    }

    /**
     * Keys starting with "menu." are used unchanged. Other keys get the worlds prefix, so "travel"
     * becomes "dmzutils.worlds.travel". Every result uses the DMZ font.
     */
    private Component text(String key, Object... args) {
        return Component.m_237110_(key.startsWith("menu.") ? key : "dmzutils.worlds." + key, args)
                .m_130938_(style -> style.m_131150_(DMZ_FONT));
    }

    /**
     * Setup override: refreshes the UI scale first so layout reads the current scaled width and
     * height, then recreates the widgets.
     */
    @Override
    protected void m_7856_() {
        updateUiScale();
        layout();
        rebuild();
    }

    /**
     * The navigation width is 23% of the UI width but at least 122; a width of 640 gives 147. The
     * details panel fills the rest, and the 44-tall filmstrip sits 65 pixels above the bottom.
     */
    private void layout() {
        int w = getUiWidth(), h = getUiHeight(), navWidth = Math.max(122, Math.round(w * 0.23f));
        navigation = new JournalLayout.Rect(8, 12, navWidth, h - 24);
        navArea = new JournalLayout.Rect(16, 34, navWidth - 12, h - 84);
        int x = navigation.right() + 16, contentWidth = w - x - 14;
        details = new JournalLayout.Rect(x, 12, contentWidth, h - 24);
        destinations = new JournalLayout.Rect(x, h - 65, contentWidth, 44);
        // Reserves room right of the filmstrip for the action buttons. In managing mode the 66
        // manage button, 6 gap and 65 edit button give exactly 137. The other cases (26+6+76 for
        // admins, 76 alone otherwise) get 112 and 83.
        int actions = admin() && managing ? 137 : admin() ? 112 : 83;
        listArea = new JournalLayout.Rect(x, h - 65, Math.max(68, contentWidth - actions - 10), 44);
    }

    /**
     * Hidden destinations appear only in managing mode; with no catalog the list is empty.
     */
    private List<WorldDestinations.Destination> visibleDestinations() {
        if (catalog == null) return List.of();
        return catalog.entries().stream().filter(d -> managing || d.enabled()).toList();
    }

    /**
     * Searches only visible destinations, so a hidden entry picked while managing yields null once
     * managing ends.
     */
    private WorldDestinations.Destination selected() {
        return visibleDestinations().stream().filter(d -> d.id().equals(selectedId)).findFirst().orElse(null);
    }

    /**
     * Compares the destination id with the string form of the player's current dimension; false
     * when no level is loaded.
     */
    private boolean current(WorldDestinations.Destination d) {
        return f_96541_.f_91073_ != null && d.id().equals(f_96541_.f_91073_.m_46472_().m_135782_().toString());
    }

    private boolean admin() { return catalog != null && catalog.admin(); }

    /**
     * Throws away all widgets and rebuilds them for the current flags, so any code that changes
     * modes, selection or pending must call this for buttons to match.
     */
    private void rebuild() {
        // The client reference is unset before the screen is set up, and widgets cannot be built
        // without it.
        if (f_96541_ == null) return;
        m_169413_();
        // manageButton and quitButton are reset because drawing and scrollingNav compare against
        // them. layout reruns because the reserved action width depends on admin and managing.
        controls.clear(); manageButton = null; quitButton = null; layout();
        int y = navArea.y();
        // The fixed return and worlds entries come first; their y values are provisional, since
        // fitNavigation restacks all scrolling rows.
        add(new NativeButton(navArea.x(), y, navArea.width(), 23, text("menu.returnToGame"),
                button -> leave(() -> f_96541_.m_91152_(null)), false), 0);
        y += 28;
        add(new NativeButton(navArea.x(), y, navArea.width(), 23, text("title"), button -> showWorlds(), worlds), 0);
        y += 28;
        // Sorts by navigationRank: options, mods, advancements, stats, LAN, unmatched,
        // patreon-like, then the rest. Stream sorting keeps the caller's order among equal ranks.
        for (PauseAction action : originalActions.stream().sorted(Comparator.comparingInt(a -> navigationRank(a.label()))).toList()) {
            // The caller's own return-to-game entry is dropped because the fixed one above
            // replaces it.
            if (action.label().getString().equals(Component.m_237115_("menu.returnToGame").getString())) continue;
            // Disconnect or return-to-menu is pinned near the bottom of the navigation panel,
            // outside the scrolling stack.
            if (isQuit(action)) {
                quitButton = new NativeButton(navArea.x(), navigation.bottom() - 34, navArea.width(), 23,
                        action.label().m_6881_().m_130938_(style -> style.m_131150_(DMZ_FONT)), button -> leave(action.press()), false);
                quitButton.f_93623_ = action.enabled(); add(quitButton, 0);
                continue;
            }
            NativeButton button = new NativeButton(navArea.x(), y, navArea.width(), 23,
                    action.label().m_6881_().m_130938_(style -> style.m_131150_(DMZ_FONT)), b -> leave(action.press()), false);
            button.f_93623_ = action.enabled(); add(button, 0); y += 28;
        }
        // After restacking, both navigation scroll values are clamped to 0 through content height
        // minus area height, so a shorter list never leaves them past the end.
        fitNavigation(); navTarget = Mth.m_14036_(navTarget, 0, Math.max(0, navContentHeight - navArea.height())); navScroll = Mth.m_14036_(navScroll, 0, Math.max(0, navContentHeight - navArea.height()));
        // The plain pause view has only the navigation column.
        if (!worlds) return;
        if (managing && !admin()) { managing = false; editing = false; }
        List<WorldDestinations.Destination> rows = visibleDestinations();
        // If the selected id is no longer visible, for example after managing ends on a hidden
        // entry, the first row is selected, or nothing when the list is empty.
        if (rows.stream().noneMatch(d -> d.id().equals(selectedId))) selectedId = rows.isEmpty() ? "" : rows.get(0).id();
        syncScene();
        // Clamps the filmstrip scroll to the total minus the visible width; five tiles at stride
        // 100 in a 300-wide strip allow 0 to 200.
        scrollTarget = Mth.m_14036_(scrollTarget, 0, Math.max(0, filmstripTotal() - listArea.width()));
        scroll = Mth.m_14036_(scroll, 0, Math.max(0, filmstripTotal() - listArea.width()));
        // The editor needs a selected destination; otherwise the browse or manage buttons are
        // built.
        if (editing && selected() != null) buildEditor(); else {
            // Buttons sit on the filmstrip row, right-aligned to the details panel. The manage
            // button is a 26-wide gear until managing, when it widens to 66 and reads done.
            int bottom = listArea.y() + 10, manageWidth = managing ? 66 : 26, travelWidth = managing ? 65 : 76;
            int travelX = details.right() - travelWidth;
            if (admin()) {
                // Toggling resets editing and filmstrip scroll and restarts the details slide-in
                // through changed. It also refetches the catalog, because managing lists hidden
                // entries too.
                manageButton = new NativeButton(travelX - 6 - manageWidth, bottom, manageWidth, 23, text(managing ? "done" : "manage"), b -> {
                    managing = !managing; editing = false; scroll = 0; scrollTarget = 0; changed = System.nanoTime(); rebuild(); refresh();
                }, managing);
                manageButton.gearOnly = !managing; add(manageButton, 2);
            }
            WorldDestinations.Destination d = selected();
            if (managing && admin() && d != null) {
                // Sends action 1 with a copy whose enabled flag is flipped; the lambda reads
                // selected() at click time rather than the d captured at build time.
                NativeButton visibility = new NativeButton(details.right() - 104, details.y() + 94, 104, 23,
                        text(d.enabled() ? "hide_world" : "show_world"), b -> {
                            WorldDestinations.Destination target = selected();
                            if (target != null) send(1, new WorldDestinations.Destination(target.id(), target.name(), target.description(), target.icon(), !target.enabled(), target.x(), target.y(), target.z(), target.yaw(), target.image()));
                        }, false);
                visibility.f_93623_ = !pending; add(visibility, 2);
            }
            // The same button edits while managing and travels otherwise. Editing clears draftId
            // so the form loads the stored values, and travel sends action 2.
            NativeButton travel = new NativeButton(travelX, bottom, travelWidth, 23, text(managing ? "edit" : "travel"), b -> {
                if (managing) { editing = true; draftId = null; editorScroll = 0; editorTarget = 0; status = ""; rebuild(); }
                else if (selected() != null) send(2, selected());
            }, !managing);
            // Travel needs a selection, no pending request, and an enabled destination other than
            // the player's dimension; while managing, any selection can be edited.
            travel.f_93623_ = d != null && !pending && (managing || (d.enabled() && !current(d))); add(travel, 2);
        }
    }

    /**
     * Shows at most three tiles, no more than there are destinations, and no more than fit at 68
     * pixels each. A 300-wide strip with five destinations gives min(3, 5, 4) = 3 and stride 100;
     * one destination gets the full width.
     */
    private int tileStride() {
        int capacity = Math.max(1, Math.min(3, Math.min(visibleDestinations().size(), listArea.width() / 68)));
        return Math.max(1, listArea.width() / capacity);
    }

    /**
     * Total width of all tiles laid end to end, the upper bound for filmstrip scrolling.
     */
    private int filmstripTotal() { return visibleDestinations().size() * tileStride(); }

    /**
     * Starts a cross-fade when the selection moves to another id or the same destination has a new
     * image. With nothing selected, the last scene stays.
     */
    private void syncScene() {
        WorldDestinations.Destination next = selected();
        if (next != null && (scene == null || !scene.id().equals(next.id()) || !scene.image().equals(next.image()))) {
            previousScene = scene;
            scene = next;
            sceneChanged = System.nanoTime();
        }
    }

    /**
     * Action kinds are recognised only by comparing label text with the vanilla translations.
     */
    private boolean isQuit(PauseAction action) {
        String label = action.label().getString();
        return label.equals(Component.m_237115_("menu.disconnect").getString()) || label.equals(Component.m_237115_("menu.returnToMenu").getString());
    }

    /**
     * The quit button is in panel 0 but fixed at the bottom, so it is neither scrolled nor clipped
     * with the navigation rows.
     */
    private boolean scrollingNav(Control c) { return c.panel == 0 && c.widget != quitButton; }

    /**
     * Content area of the details panel: 11 pixels in from each side and below a 36-pixel header.
     */
    private JournalLayout.Rect detailInner() { return new JournalLayout.Rect(details.x() + 11, details.y() + 36, details.width() - 22, details.height() - 47); }

    /**
     * Leaves 40 pixels at the bottom for cancel and save, or 65 while a status or loading line
     * sits above them, and never less than 30 of height.
     */
    private JournalLayout.Rect editorArea() {
        JournalLayout.Rect in = detailInner();
        int reserve = !pending && status.isEmpty() ? 40 : 65;
        return new JournalLayout.Rect(in.x(), in.y(), in.width(), Math.max(30, details.bottom() - reserve - in.y()));
    }

    /**
     * Cancel and save stay fixed at the panel bottom, so only the other panel-2 widgets scroll and
     * clip; outside editing nothing in panel 2 scrolls.
     */
    private boolean editorControl(Control c) { return editing && c.panel == 2 && c.widget != cancelButton && c.widget != saveButton; }

    /**
     * Navigation buttons take their icon from their label before the widget is registered with the
     * screen and recorded in controls.
     */
    private void add(AbstractWidget widget, int panel) {
        if (panel == 0 && widget instanceof NativeButton button) button.icon = navigationIcon(widget.m_6035_());
        m_142416_(widget); controls.add(new Control(widget, panel));
    }

    /**
     * Each scrolling navigation row is 18 tall for one wrapped line and 22 for two (9 per line
     * plus 4). The wrap width is the button width minus 24. A 4-pixel gap separates rows of
     * different groups, and rows are spaced 1 pixel apart.
     */
    private void fitNavigation() {
        List<NativeButton> rows = controls.stream().filter(this::scrollingNav).map(c -> (NativeButton) c.widget).toList();
        int[] heights = new int[rows.size()];
        for (int i = 0; i < heights.length; i++) {
            NativeButton button = rows.get(i);
            int lines = Math.min(2, f_96547_.m_92923_(button.m_6035_(), Math.max(10, button.m_5711_() - 24)).size());
            heights[i] = Math.max(18, lines * 9 + 4);
        }
        int y = navArea.y();
        for (int i = 0; i < heights.length; i++) {
            // A gap is added only where the group changes from the row above, never before the
            // first row.
            if (i > 0 && navigationGroup(rows.get(i).icon) != navigationGroup(rows.get(i - 1).icon)) y += 4;
            rows.get(i).m_253211_(y); rows.get(i).setHeight(heights[i]); y += heights[i] + 1;
        }
        // Subtracts the trailing 1-pixel spacing so the scroll range ends at the last row's
        // bottom.
        navContentHeight = Math.max(0, y - navArea.y() - 1);
    }

    /**
     * Group 1 holds advancements, stats and LAN; group 2 holds unmatched and patreon-like entries;
     * everything else is group 0.
     */
    private int navigationGroup(int icon) { return icon == 2 || icon == 3 || icon == 4 ? 1 : icon == 7 || icon == 8 ? 2 : 0; }

    /**
     * Classifies a label by its displayed text; the result is passed to WorldMenuIcons.draw and
     * also feeds navigationRank and navigationGroup. "Mods" matches case-insensitively, any label
     * containing "patreon" gets 8, and unmatched labels get 7.
     */
    private int navigationIcon(Component label) {
        String s = label.getString();
        if (s.equals(text("title").getString())) return 1;
        if (s.equals(Component.m_237115_("menu.returnToGame").getString())) return 0;
        if (s.equals(Component.m_237115_("gui.advancements").getString())) return 2;
        if (s.equals(Component.m_237115_("gui.stats").getString())) return 3;
        if (s.equals(Component.m_237115_("menu.options").getString())) return 9;
        if (s.equals(Component.m_237115_("menu.disconnect").getString()) || s.equals(Component.m_237115_("menu.returnToMenu").getString())) return 6;
        if (s.equalsIgnoreCase("Mods")) return 5;
        if (s.toLowerCase(Locale.ROOT).contains("patreon")) return 8;
        if (s.equals(Component.m_237115_("menu.shareToLan").getString())) return 4;
        return 7;
    }

    /**
     * Lower ranks sort first: options 0, mods 1, advancements 2, stats 3, LAN 4, unmatched 5,
     * patreon-like 6, all others 7.
     */
    private int navigationRank(Component label) {
        return switch (navigationIcon(label)) {
            case 2 -> 2;
            case 3 -> 3;
            case 4 -> 4;
            case 5 -> 1;
            case 7 -> 5;
            case 8 -> 6;
            case 9 -> 0;
            default -> 7;
        };
    }

    /**
     * Builds a 17-tall text field in panel 2 whose text is drawn through JournalArt.label. The
     * length limit is applied before the initial value is set.
     */
    private EditBox field(int x, int y, int width, int maxLength, String value, String label) {
        EditBox box = new EditBox(f_96547_, x, y, width, 17, text(label)); box.m_94199_(maxLength); box.m_94144_(value);
        box.m_94149_((s, cursor) -> JournalArt.label(s).m_7532_()); add(box, 2); return box;
    }

    /**
     * Places the fields at fixed offsets from the details content area, each 10 pixels below its
     * label in drawEditorLabels. It is called only while a destination is selected.
     */
    private void buildEditor() {
        WorldDestinations.Destination d = selected();
        JournalLayout.Rect in = detailInner(); int x = in.x(), w = in.width(), y = in.y();
        // Keep the typed values when the editor is rebuilt for the same destination
        boolean retain = d.id().equals(draftId) && nameBox != null;
        String name = retain ? nameBox.m_94155_() : d.name(), description = retain ? descriptionBox.m_94155_() : d.description();
        String xText = retain ? xBox.m_94155_() : number(d.x()), yText = retain ? yBox.m_94155_() : number(d.y()), zText = retain ? zBox.m_94155_() : number(d.z());
        String icon = retain ? iconBox.m_94155_() : d.icon(), image = retain ? imageBox.m_94155_() : d.image();
        // The publish draft is read from the destination only on a fresh build, so a toggled but
        // unsaved value survives rebuilds from replies or selection-free updates.
        if (!retain) enabledDraft = d.enabled(); draftId = d.id();
        nameBox = field(x, y + 10, w, 64, name, "name");
        descriptionBox = field(x, y + 38, w, 256, description, "description");
        iconBox = field(x, y + 66, w, 256, icon, "icon");
        // Leaves 88 pixels for the 83-wide chooser button plus a 5-pixel gap.
        imageBox = field(x, y + 94, w - 88, 256, image, "image"); imageBox.m_257771_(text("default_image")); imageBox.m_257544_(Tooltip.m_257550_(text("image_help")));
        // The callback reads the imageBox field when the picker answers, so it writes into the
        // newest field even if the editor was rebuilt meanwhile.
        add(new NativeButton(x + w - 83, y + 92, 83, 21, text("choose_image"), b ->
                f_96541_.m_91152_(new WorldImagePicker(this, value -> imageBox.m_94144_(value))), false), 2);
        // Three fields share the width minus two 4-pixel gaps, and z takes the remainder: width
        // 201 gives 64, 64 and 65.
        int third = (w - 8) / 3;
        xBox = field(x, y + 123, third, 24, xText, "x"); yBox = field(x + third + 4, y + 123, third, 24, yText, "y");
        zBox = field(x + (third + 4) * 2, y + 123, w - (third + 4) * 2, 24, zText, "z");
        // Active only for the player's current dimension. It fills the coordinate fields with the
        // player's position using two decimals.
        NativeButton here = new NativeButton(x, y + 146, w, 21, text("use_position"), b -> {
            xBox.m_94144_(number(f_96541_.f_91074_.m_20185_())); yBox.m_94144_(number(f_96541_.f_91074_.m_20186_())); zBox.m_94144_(number(f_96541_.f_91074_.m_20189_()));
        }, false); here.f_93623_ = current(d); add(here, 2);
        // Changes only the draft flag and its label; nothing is sent until save.
        add(new NativeButton(x, y + 172, w, 21, text(enabledDraft ? "published" : "hidden"), b -> {
            enabledDraft = !enabledDraft; b.m_93666_(text(enabledDraft ? "published" : "hidden"));
        }, enabledDraft), 2);
        int bottom = details.bottom() - 34;
        // Clearing draftId makes the next edit reload stored values rather than the abandoned
        // draft.
        add(cancelButton = new NativeButton(x, bottom, (w - 5) / 2, 23, text("cancel"), b -> { editing = false; draftId = null; rebuild(); }, false), 2);
        saveButton = new NativeButton(x + (w - 5) / 2 + 5, bottom, w - (w - 5) / 2 - 5, 23, text("save"), b -> save(), true);
        saveButton.f_93623_ = !pending; add(saveButton, 2);
    }

    /**
     * ROOT locale keeps a dot as the decimal separator so Double.parseDouble reads it back; -3
     * becomes "-3.00".
     */
    private static String number(double value) { return String.format(Locale.ROOT, "%.2f", value); }

    /**
     * Validates the form and sends action 1. Any failure ends in status "invalid", including
     * unparsable numbers, because NumberFormatException is an IllegalArgumentException.
     */
    private void save() {
        WorldDestinations.Destination d = selected();
        if (d == null || !admin() || pending) return;
        try {
            double x = Double.parseDouble(xBox.m_94155_()), y = Double.parseDouble(yBox.m_94155_()), z = Double.parseDouble(zBox.m_94155_());
            ResourceLocation icon = ResourceLocation.m_135820_(iconBox.m_94155_());
            String image = imageBox.m_94155_().strip();
            // Requires a non-blank name, an image accepted by validImage, a parsable non-air
            // registered item id, and finite coordinates, since parseDouble also accepts "NaN" and
            // "Infinity".
            if (nameBox.m_94155_().isBlank() || !WorldTravelNetwork.validImage(image) || icon == null || !ForgeRegistries.ITEMS.containsKey(icon) || icon.toString().equals("minecraft:air") || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) throw new IllegalArgumentException();
            // Yaw comes from the player's facing when editing their current dimension; otherwise
            // the stored yaw is kept.
            send(1, new WorldDestinations.Destination(d.id(), nameBox.m_94155_().strip(), descriptionBox.m_94155_().strip(), icon.toString(), enabledDraft, x, y, z, current(d) ? f_96541_.f_91074_.m_146908_() : d.yaw(), image));
        } catch (IllegalArgumentException exception) { status = "invalid"; }
    }

    /**
     * Does nothing without the server channel or while a request waits, so only one request is in
     * flight. The catalog revision is sent, or -1 when there is no catalog, and the widgets are
     * rebuilt to show the loading state.
     */
    private void send(int action, WorldDestinations.Destination destination) {
        if (!connected() || pending) return;
        pending = true; requestTime = System.nanoTime(); status = "";
        WorldTravelNetwork.request(action, catalog == null ? -1 : catalog.revision(), destination); rebuild();
    }

    /**
     * True only when a connection exists and the server side has the worlds channel.
     */
    private boolean connected() {
        return f_96541_.m_91403_() != null && WorldTravelNetwork.CHANNEL.isRemotePresent(f_96541_.m_91403_().m_104910_());
    }

    /**
     * Opening the view restarts the details slide-in; the catalog is refetched even when the view
     * was already open.
     */
    public void showWorlds() { if (!worlds) { worlds = true; changed = System.nanoTime(); rebuild(); } refresh(); }

    /**
     * Without the channel the cached catalog is dropped and status becomes no_server.
     */
    private void refresh() { if (connected()) send(0, WorldTravelNetwork.empty()); else { status = "no_server"; catalog = null; rebuild(); } }

    /**
     * Only the first call starts the animation; later calls while closing are ignored, and the
     * tick runs the action.
     */
    private void leave(Runnable action) { if (closing == 0) { closing = System.nanoTime(); afterClose = action; } }

    /**
     * A request older than 10 seconds is given up with status timeout. Once 140 ms of closing have
     * passed, the stored action runs after both fields are reset.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        if (pending && (System.nanoTime() - requestTime) / 1_000_000_000.0 > 10.0) { pending = false; status = "timeout"; rebuild(); }
        if (closing != 0 && (System.nanoTime() - closing) / 1_000_000.0 >= 140) { Runnable action = afterClose; closing = 0; afterClose = null; action.run(); }
    }

    /**
     * The game pauses only in the plain menu, not in the worlds view.
     */
    @Override public boolean m_7043_() { return !worlds; }

    /**
     * Steps back one level: editor to browser, browser to plain menu, plain menu to the animated
     * close.
     */
    @Override
    public void m_7379_() {
        if (editing) { editing = false; draftId = null; rebuild(); }
        else if (worlds) { worlds = false; managing = false; changed = System.nanoTime(); rebuild(); }
        else leave(() -> f_96541_.m_91152_(null));
    }

    /**
     * Ignores input while closing, for 520 ms after opening, and for 600 ms after the worlds view
     * changes, matching the slide-in duration.
     */
    public boolean interactive() {
        return closing == 0 && (System.nanoTime() - opened) / 1_000_000.0 >= 520 && (!worlds || (System.nanoTime() - changed) / 1_000_000.0 >= 600);
    }

    /**
     * Back-out curve: 0 at t=0, 1 at t=1, overshooting in between; t=0.8 gives about 1.046.
     */
    private static float ease(float t) { float a = t - 1; return 1 + 2.70158f * a * a * a + 1.70158f * a * a; }

    /**
     * Navigation enters from 180 pixels left and the other panels from the right, timed from
     * opened and changed; panel 2 waits a further 65 ms. While closing, panels move outward on a
     * back-in curve that first pulls slightly inward and ends 180 pixels out.
     */
    private float panelOffset(int panel) {
        long now = System.nanoTime();
        if (closing != 0) {
            float t = Mth.m_14036_((now - closing) / 140_000_000f, 0, 1);
            return (panel == 0 ? -1 : 1) * 180 * (2.70158f * t * t * t - 1.70158f * t * t);
        }
        float elapsed = (now - (panel == 0 ? opened : changed)) / 1_000_000f - (panel == 2 ? 65 : 0);
        return (panel == 0 ? -180 : 180) * (1 - ease(Mth.m_14036_(elapsed / 520f, 0, 1)));
    }

    /**
     * Eases the scrolls, draws the full-screen landscape and darkening, then the scaled UI:
     * navigation shading, panels, widgets, scrollbars and the gear tooltip.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        updateUiScale();
        long now = System.nanoTime(); float dt = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f); lastFrame = now;
        // Each frame closes 1 - e^(-15dt) of the gap, independent of frame rate; dt is capped at
        // 0.1 s, so a stall moves at most about 78%.
        scroll += (scrollTarget - scroll) * (1 - (float) Math.exp(-15 * dt));
        navScroll += (navTarget - navScroll) * (1 - (float) Math.exp(-15 * dt));
        // The editor target is re-clamped every frame because the visible editor height shrinks
        // when a status line appears.
        editorTarget = Mth.m_14036_(editorTarget, 0, Math.max(0, EDITOR_HEIGHT - editorArea().height())); editorScroll += (editorTarget - editorScroll) * (1 - (float) Math.exp(-15 * dt));
        if (worlds && scene != null) {
            RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
            try {
                // The new scene fades in over 300 ms above the old one. It is opaque when there is
                // no previous scene, and the colour is reset in finally.
                float fade = Mth.m_14036_((now - sceneChanged) / 300_000_000f, 0, 1); var screen = new JournalLayout.Rect(0, 0, f_96543_, f_96544_);
                if (previousScene != null && fade < 1) landscape(g, screen, previousScene);
                g.m_280246_(1, 1, 1, previousScene == null ? 1 : fade); landscape(g, screen, scene);
            } finally { g.m_280246_(1, 1, 1, 1); RenderSystem.disableBlend(); }
        }
        // The plain menu darkens more (alpha 0x60) than the worlds view (0x25), where the
        // landscape should show.
        g.m_280509_(0, 0, f_96543_, f_96544_, worlds ? 0x25030b12 : 0x60030b12); g.m_280024_(0, 0, f_96543_, Math.max(1, f_96544_ / 3), 0x58020b13, 0x00020b13); g.m_280024_(0, f_96544_ / 2, f_96543_, f_96544_, 0x00020b13, 0xe6020b13);
        beginUiScale(g); int mx = (int) toUiX(mouseX), my = (int) toUiY(mouseY);
        // Left shading uses 48 vertical strips whose alpha falls linearly from 235 across the
        // navigation width plus 64 pixels.
        for (int i = 0; i < 48; i++) { int x = Math.round(i * (navigation.right() + 64f) / 48), next = Math.round((i + 1) * (navigation.right() + 64f) / 48); int alpha = Math.round(235 * (1 - i / 48f)); g.m_280509_(x, 0, next, getUiHeight(), alpha << 24 | 0x040c14); }
        g.m_280168_().m_85836_(); g.m_280168_().m_252880_(panelOffset(0), 0, 0);
        g.m_280614_(f_96547_, text("menu_title"), navArea.x() + 3, 17, 0xffbac5c9, true); g.m_280509_(navArea.x() + 3, 29, navArea.x() + 28, 30, 0xffd6b65f); g.m_280168_().m_85849_();
        if (worlds) {
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(panelOffset(2), 0, 0);
            // Editor labels are shifted by -editorScroll inside the editor clip so they move with
            // the fields.
            if (editing) { g.m_280509_(details.x(), details.y(), details.right(), details.bottom(), 0xeb09131c); g.m_280509_(details.x(), details.y(), details.x() + 2, details.bottom(), 0xffe8c650); g.m_280614_(f_96547_, text("edit_destination"), details.x() + 11, details.y() + 13, 0xfff0d679, true); clip(g, editorArea(), 0); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0, -editorScroll, 0); drawEditorLabels(g); g.m_280168_().m_85849_(); g.m_280618_(); } else drawDestinationDetails(g);
            drawStatus(g); g.m_280168_().m_85849_();
            // Drawn after popping the panel-2 transform, because drawDestinations applies the
            // panel-1 offset itself.
            if (!editing) drawDestinations(g, mx, my);
        }
        // Scrolled widgets get the mouse position shifted by their scroll offset, or an off-screen one when they may not be hovered
        for (Control c : controls) { if (scrollingNav(c)) clip(g, navArea, panelOffset(0)); if (editorControl(c)) clip(g, editorArea(), panelOffset(2)); float offset = scrollingNav(c) ? navScroll : editorControl(c) ? editorScroll : 0; g.m_280168_().m_85836_(); g.m_280168_().m_252880_(panelOffset(c.panel), -offset, 0); boolean acceptsHover = interactive() && (!scrollingNav(c) || navArea.contains(mx, my)) && (!editorControl(c) || editorArea().contains(mx, my)); c.widget.m_88315_(g, acceptsHover ? mx : -1000, acceptsHover ? my + Math.round(offset) : -1000, partialTick); g.m_280168_().m_85849_(); if (scrollingNav(c) || editorControl(c)) g.m_280618_(); }
        // The navigation scrollbar appears only when the stacked rows exceed the area.
        if (navContentHeight > navArea.height()) scrollbar(g, navArea, navScroll, navContentHeight, panelOffset(0));
        if (editing && editorArea().height() < EDITOR_HEIGHT) scrollbar(g, editorArea(), editorScroll, EDITOR_HEIGHT, panelOffset(2));
        if (worlds && !editing) g.m_280614_(f_96547_, text("illustration"), details.x(), getUiHeight() - 15, 0xff9da8a8, true);
        // The gear-only manage button has no label, so its name is shown as a tooltip on hover.
        if (manageButton != null && manageButton.gearOnly && manageButton.m_198029_() && interactive()) g.m_280557_(f_96547_, text("manage"), mx, my);
        endUiScale(g);
    }

    /**
     * Each tile sits at index times stride minus scroll, is stride minus 5 wide, and tiles wholly
     * outside the strip are skipped.
     */
    private void drawDestinations(GuiGraphics g, int mx, int my) {
        List<WorldDestinations.Destination> rows = visibleDestinations(); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(panelOffset(1), 0, 0); clip(g, listArea, 0);
        // The empty text shows loading while pending, admin wording in managing mode, and a
        // general message otherwise.
        if (rows.isEmpty()) wrapped(g, text(pending ? "loading" : managing ? "empty_admin" : "empty"), listArea.x() + 3, listArea.y() + 5, listArea.width() - 6, 0xffbfc9cc, 4);
        int stride = tileStride();
        for (int i = 0; i < rows.size(); i++) {
            WorldDestinations.Destination d = rows.get(i); var tile = new JournalLayout.Rect(listArea.x() + i * stride - Math.round(scroll), listArea.y() + 2, stride - 5, listArea.height() - 5);
            if (tile.right() <= listArea.x() || tile.x() >= listArea.right()) continue; boolean selected = d.id().equals(selectedId), hovered = interactive() && tile.contains(mx, my);
            int edge = selected ? 0xffffd359 : hovered ? 0xffc4cece : 0x885e747c; g.m_280509_(tile.x(), tile.y(), tile.right(), tile.bottom(), edge);
            var picture = new JournalLayout.Rect(tile.x() + 1, tile.y() + 1, tile.width() - 2, tile.height() - 2); landscape(g, picture, d);
            // Icons in this set get no badge. Other ids that resolve to an item are drawn at 70%
            // scale in the tile's top-right corner.
            if (!Set.of("minecraft:grass_block", "minecraft:slime_ball", "minecraft:magma_cream", "minecraft:ender_pearl").contains(d.icon())) { ResourceLocation iconId = ResourceLocation.m_135820_(d.icon()); Item item = iconId == null ? null : ForgeRegistries.ITEMS.getValue(iconId); if (item != null) { g.m_280168_().m_85836_(); g.m_280168_().m_252880_(tile.right() - 15, tile.y() + 3, 0); g.m_280168_().m_85841_(.7f, .7f, 1); g.m_280480_(new ItemStack(item), 0, 0); g.m_280168_().m_85849_(); } }
            g.m_280024_(picture.x(), picture.y() + picture.height() / 3, picture.right(), picture.bottom(), 0x00030a10, 0xf5030a10);
            List<FormattedCharSequence> lines = f_96547_.m_92923_(JournalArt.label(d.name()), Math.max(12, tile.width() - 8)); int count = Math.min(2, lines.size());
            // Up to two name lines are centred and anchored to the bottom; with two lines the
            // first sits 23 pixels above the bottom.
            for (int line = 0; line < count; line++) g.m_280364_(f_96547_, lines.get(line), tile.x() + tile.width() / 2, tile.bottom() - count * 10 - 3 + line * 10, selected ? 0xffffe4a3 : 0xffffffff);
            // A gold square marks the player's current dimension; a dash marks a hidden
            // destination.
            if (current(d)) g.m_280509_(tile.x() + 4, tile.y() + 4, tile.x() + 8, tile.y() + 8, 0xffffdc6b); else if (!d.enabled()) g.m_280614_(f_96547_, JournalArt.label("—"), tile.x() + 4, tile.y() + 3, 0xffccd1d3, true);
        }
        g.m_280618_();
        if (filmstripTotal() > listArea.width()) {
            // The thumb is proportional with a minimum of 16; 300 visible of 500 total gives 180,
            // moved across 120 pixels as scroll goes from 0 to 200.
            int thumb = Math.max(16, listArea.width() * listArea.width() / filmstripTotal()), x = listArea.x() + Math.round((listArea.width() - thumb) * scroll / Math.max(1, filmstripTotal() - listArea.width()));
            // The pose pushed at the start of the method is popped in both branches.
            g.m_280509_(listArea.x(), listArea.bottom() - 1, listArea.right(), listArea.bottom(), 0x6653666b); g.m_280509_(x, listArea.bottom() - 1, x + thumb, listArea.bottom(), 0xffd4b968); g.m_280168_().m_85849_();
        } else g.m_280168_().m_85849_();
    }

    /**
     * The title is right-aligned at 1.25x, with its wrap width divided by the scale so scaled
     * lines still fit. Below it come up to two description lines, using default text when blank, a
     * status badge, and a short gold rule.
     */
    private void drawDestinationDetails(GuiGraphics g) {
        WorldDestinations.Destination d = selected();
        if (d == null) { wrapped(g, text("select"), details.x(), 54, details.width(), 0xffcdd6d8, 3); return; }
        Component name = JournalArt.label(d.name().toUpperCase(Locale.ROOT));
        float titleScale = 1.25f;
        List<FormattedCharSequence> lines = f_96547_.m_92923_(name, (int) ((details.width() - 8) / titleScale)); int count = Math.min(2, lines.size()), y = 27;
        for (int i = 0; i < count; i++) { int x = details.right() - Math.round(f_96547_.m_92724_(lines.get(i)) * titleScale); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x, y + i * 11 * titleScale, 0); g.m_280168_().m_85841_(titleScale, titleScale, 1); g.m_280649_(f_96547_, lines.get(i), 0, 0, 0xffffffff, true); g.m_280168_().m_85849_(); }
        // Two title lines move y from 27 by round(2 * 11 * 1.25) = 28 plus 7, to 62.
        y += Math.round(count * 11 * titleScale) + 7; int descriptionWidth = Math.max(100, details.width() * 4 / 5);
        List<FormattedCharSequence> description = f_96547_.m_92923_(d.description().isBlank() ? text("default_description") : JournalArt.label(d.description()), descriptionWidth);
        for (int i = 0; i < Math.min(2, description.size()); i++) g.m_280649_(f_96547_, description.get(i), details.right() - f_96547_.m_92724_(description.get(i)), y + i * 11, 0xffe7ece8, true);
        Component badge = text(current(d) ? "you_are_here" : d.enabled() ? "available" : "not_published");
        g.m_280614_(f_96547_, badge, details.right() - f_96547_.m_92852_(badge), y + Math.min(2, description.size()) * 11 + 7, current(d) || managing ? 0xffffd86a : 0xffcbd9cf, true);
        g.m_280509_(details.right() - 30, y - 5, details.right(), y - 4, 0xffdfca87);
    }

    /**
     * Sits above the editor buttons or above the filmstrip. It is green for saved and amber
     * otherwise, and shows loading instead while pending.
     */
    private void drawStatus(GuiGraphics g) { if (status.isEmpty() && !pending) return; int y = editing ? details.bottom() - 59 : listArea.y() - 28; wrapped(g, text(pending ? "loading" : "status." + status), details.x() + 11, y, details.width() - 22, "saved".equals(status) ? 0xffaff0b5 : 0xffffda83, 2); }

    /**
     * Label offsets 0, 28, 56, 84 and 113 match the field rows built in buildEditor.
     */
    private void drawEditorLabels(GuiGraphics g) { var in = detailInner(); int x = in.x(), y = in.y(); g.m_280614_(f_96547_, text("name"), x, y, 0xffffffff, false); g.m_280614_(f_96547_, text("description"), x, y + 28, 0xffffffff, false); g.m_280614_(f_96547_, text("icon"), x, y + 56, 0xffffffff, false); g.m_280614_(f_96547_, text("image"), x, y + 84, 0xffffffff, false); g.m_280614_(f_96547_, JournalArt.label("X / Y / Z"), x, y + 113, 0xffffffff, false); }

    private int wrapped(GuiGraphics g, Component message, int x, int y, int width, int color, int maximumLines) { List<FormattedCharSequence> lines = f_96547_.m_92923_(message, width); int count = Math.min(maximumLines, lines.size()); for (int i = 0; i < count; i++) g.m_280649_(f_96547_, lines.get(i), x, y + i * 11, color, true); return count; }

    /**
     * Trims text to the width, at least 1, and returns it in visual order for drawing.
     */
    private FormattedCharSequence clipped(Component message, int width) { return Language.m_128107_().m_5536_(f_96547_.m_92854_(message, Math.max(1, width))); }

    /**
     * The scissor needs screen coordinates, so both corners pass through the current pose matrix
     * (UI scale and translations) and are rounded outward; offset adds the panel slide.
     */
    private void clip(GuiGraphics g, JournalLayout.Rect r, float offset) { Matrix4f m = g.m_280168_().m_85850_().m_252922_(); Vector3f topLeft = m.transformPosition(new Vector3f(r.x() + offset, r.y(), 0)), bottomRight = m.transformPosition(new Vector3f(r.right() + offset, r.bottom(), 0)); g.m_280588_((int) Math.floor(topLeft.x), (int) Math.floor(topLeft.y), (int) Math.ceil(bottomRight.x), (int) Math.ceil(bottomRight.y)); }

    /**
     * Tries the destination's own image, then the default image for its id, and only then the
     * built-in atlas.
     */
    private void landscape(GuiGraphics g, JournalLayout.Rect r, WorldDestinations.Destination d) {
        if (WorldImages.draw(g, r, d.image())) return;
        if (WorldImages.draw(g, r, WorldImages.defaultImage(d.id()))) return;
        // Fallback: crop one of the four built-in scenes of the 2x2 atlas to the target aspect ratio
        final int tile = d.id().equals("minecraft:the_nether") ? 1 : d.id().equals("minecraft:the_end") ? 2 : d.id().contains("namek") ? 3 : 0;
        // Each atlas scene is 834x467 on an 836x470 pitch with a 1-pixel border. The source is
        // shrunk on one axis to the target's aspect ratio and centred; a 200x200 target uses width
        // 467 starting 183 pixels into the scene.
        int sw = 834, sh = 467; float aspect = (float) r.width() / Math.max(1, r.height());
        if (aspect > (float) sw / sh) sh = Math.max(1, Math.round(sw / aspect)); else sw = Math.max(1, Math.round(sh * aspect));
        int u = tile % 2 * 836 + 1 + (834 - sw) / 2, v = tile / 2 * 470 + 1 + (467 - sh) / 2;
        g.m_280411_(LANDSCAPES, r.x(), r.y(), r.width(), r.height(), u, v, sw, sh, 1672, 941);
    }

    /**
     * The thumb height is proportional with a minimum of 12, drawn 2 pixels wide along the right
     * edge.
     */
    private void scrollbar(GuiGraphics g, JournalLayout.Rect r, float value, int total, float offset) { g.m_280168_().m_85836_(); g.m_280168_().m_252880_(offset, 0, 0); int thumb = Math.max(12, r.height() * r.height() / total), y = r.y() + Math.round((r.height() - thumb) * value / Math.max(1, total - r.height())); g.m_280509_(r.right() - 2, r.y(), r.right(), r.bottom(), 0xff173b1e); g.m_280509_(r.right() - 2, y, r.right(), y + thumb, 0xff8cac88); g.m_280168_().m_85849_(); }

    /**
     * Converts the pointer to UI space and consumes every click. The order is scrollbar grab,
     * filmstrip selection, navigation buttons, then other widgets.
     */
    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (!interactive()) return true; double ux = toUiX(x), uy = toUiY(y);
        // Grabbing needs overflowing content and a press within the last 4 pixels at the bottom of
        // the filmstrip or the right edge of a vertical area.
        if (button == 0) for (int region = 0; region < 3; region++) { var area = scrollArea(region); int total = scrollTotal(region); boolean horizontal = region == 1; if (total > (horizontal ? area.width() : area.height()) && area.contains(ux, uy) && (horizontal ? uy >= area.bottom() - 4 : ux >= area.right() - 4)) { draggingScroll = region; dragScrollbar(horizontal ? ux : uy); return true; } }
        // With stride 100 and scroll 50, a click 80 pixels into the strip maps to 130: tile 1,
        // remainder 30, below 95 so not in the gap.
        if (button == 0 && worlds && !editing && listArea.contains(ux, uy)) { int index = (int) ((ux - listArea.x() + scroll) / tileStride()); List<WorldDestinations.Destination> rows = visibleDestinations(); if (index >= 0 && index < rows.size() && ((ux - listArea.x() + scroll) % tileStride()) < tileStride() - 5) { selectedId = rows.get(index).id(); draftId = null; status = ""; rebuild(); } return true; }
        // Buttons are drawn shifted up by navScroll, so the click y is shifted back. Any click in
        // the area is consumed, and only registered children take focus and drag state.
        if (navArea.contains(ux, uy)) { for (Control c : controls) if (scrollingNav(c) && c.widget.m_6375_(ux, uy + navScroll, button)) { if (m_6702_().contains(c.widget)) { m_7522_(c.widget); m_7897_(button == 0); } return true; } return true; }
        // Editor fields take clicks only inside the visible editor area, so hidden scrolled rows
        // cannot be hit.
        for (Control c : controls) if (!scrollingNav(c) && (!editorControl(c) || editorArea().contains(ux, uy)) && c.widget.m_6375_(ux, uy + (editorControl(c) ? editorScroll : 0), button)) { if (m_6702_().contains(c.widget)) { m_7522_(c.widget); m_7897_(button == 0); } return true; }
        // A click on empty space clears focus.
        m_7522_(null); return true;
    }

    private JournalLayout.Rect scrollArea(int region) { return region == 0 ? navArea : region == 1 ? listArea : editorArea(); }

    /**
     * The filmstrip counts only in the browser and the editor only while editing; zero disables
     * that scrollbar.
     */
    private int scrollTotal(int region) { return region == 0 ? navContentHeight : region == 1 && worlds && !editing ? filmstripTotal() : region == 2 && editing ? EDITOR_HEIGHT : 0; }

    /**
     * Keeps the thumb centred on the pointer, maps 0 to 1 onto the scroll range, and sets value
     * and target together so there is no easing lag. With length 100, total 200 and thumb 50, a
     * pointer at origin plus 50 gives 0.5, so 50.
     */
    private void dragScrollbar(double pointer) { var area = scrollArea(draggingScroll); int total = scrollTotal(draggingScroll); boolean horizontal = draggingScroll == 1; int length = horizontal ? area.width() : area.height(), origin = horizontal ? area.x() : area.y(), thumb = Math.max(12, length * length / Math.max(1, total)); float value = (float) Mth.m_14008_((pointer - origin - thumb / 2.0) / Math.max(1, length - thumb), 0, 1) * Math.max(0, total - length); if (draggingScroll == 0) navScroll = navTarget = value; else if (draggingScroll == 1) scroll = scrollTarget = value; else editorScroll = editorTarget = value; }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        if (!interactive()) return true;
        if (draggingScroll >= 0) { dragScrollbar(draggingScroll == 1 ? toUiX(x) : toUiY(y)); return true; }
        // Forwards the drag to the focused widget with the scroll-adjusted y and deltas divided by
        // the UI scale.
        for (Control c : controls) if (c.widget == m_7222_()) return c.widget.m_7979_(toUiX(x), toUiY(y) + (editorControl(c) ? editorScroll : scrollingNav(c) ? navScroll : 0), button, dx / getUiScale(), dy / getUiScale());
        return true;
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        // Release ends any scrollbar drag and widget dragging even before the screen is
        // interactive.
        draggingScroll = -1; m_7897_(false); for (Control c : controls) if (c.widget == m_7222_()) c.widget.m_6348_(toUiX(x), toUiY(y) + (editorControl(c) ? editorScroll : scrollingNav(c) ? navScroll : 0), button); return true;
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        if (!interactive()) return true;
        // The wheel scrolls the area under the pointer: 25 pixels per notch for navigation, one
        // tile stride for the filmstrip, and 20 for the editor.
        if (navArea.contains(toUiX(x), toUiY(y))) navTarget = Mth.m_14036_(navTarget - (float) delta * 25, 0, Math.max(0, navContentHeight - navArea.height()));
        else if (worlds && !editing && listArea.contains(toUiX(x), toUiY(y))) scrollTarget = Mth.m_14036_(scrollTarget - (float) delta * tileStride(), 0, Math.max(0, filmstripTotal() - listArea.width()));
        else if (editing && editorArea().contains(toUiX(x), toUiY(y))) editorTarget = Mth.m_14036_(editorTarget - (float) delta * 20, 0, Math.max(0, EDITOR_HEIGHT - editorArea().height()));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Escape goes through the step-back close logic instead of closing directly.
        if (!interactive()) return true; if (key == GLFW.GLFW_KEY_ESCAPE) { m_7379_(); return true; }
        // Arrows move the selection within bounds and clamp the scroll so the tile is fully
        // visible; with stride 100, width 300 and index 4, the target lands between 200 and 400.
        if (worlds && !editing && (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT)) { List<WorldDestinations.Destination> rows = visibleDestinations(); int index = 0; for (int i = 0; i < rows.size(); i++) if (rows.get(i).id().equals(selectedId)) index = i; index = Mth.m_14045_(index + (key == GLFW.GLFW_KEY_RIGHT ? 1 : -1), 0, Math.max(0, rows.size() - 1)); if (!rows.isEmpty()) { selectedId = rows.get(index).id(); status = ""; rebuild(); scrollTarget = Mth.m_14036_(scrollTarget, Math.max(0, (index + 1) * tileStride() - listArea.width()), index * tileStride()); } return true; }
        boolean handled = super.m_7933_(key, scan, modifiers);
        // After default key handling, such as focus moves, the focused row is scrolled just into
        // view with no easing.
        for (Control c : controls) if (c.widget == m_7222_()) { if (scrollingNav(c)) { navTarget = Mth.m_14036_(navTarget, c.widget.m_252907_() + c.widget.m_93694_() - navArea.bottom(), c.widget.m_252907_() - navArea.y()); navScroll = navTarget; } else if (editorControl(c)) { var area = editorArea(); editorTarget = Mth.m_14036_(editorTarget, c.widget.m_252907_() + c.widget.m_93694_() - area.bottom(), c.widget.m_252907_() - area.y()); editorScroll = editorTarget; } }
        return handled;
    }

    /**
     * Widget with the panel whose slide offset, clip and scroll apply to it.
     */
    private record Control(AbstractWidget widget, int panel) {}

    /**
     * Button with its own drawing. Navigation rows are flat, highlighted on hover and marked with
     * a gold bar when selected. Other buttons are bordered boxes, gold-edged when selected or
     * labelled edit and grey when inactive. gearOnly draws just icon 9.
     */
    private final class NativeButton extends Button {
        /**
         * icon stays -1 for buttons outside the navigation column, which selects the boxed style.
         */
        private final boolean selected; private int icon = -1; private boolean gearOnly;

        NativeButton(int x, int y, int w, int h, Component label, OnPress press, boolean selected) { super(x, y, w, h, label, press, Button.f_252438_); this.selected = selected; }

        @Override protected void m_87963_(GuiGraphics g, int mx, int my, float tick) {
            var r = new JournalLayout.Rect(m_252754_(), m_252907_(), m_5711_(), m_93694_()); boolean hover = this.m_198029_();
            // The advancements row gets a faint line above it, marking the start of its group.
            if (icon >= 0) { if (icon == 2) g.m_280509_(r.x() + 4, r.y() - 2, r.right() - 4, r.y() - 1, 0x405e7580); if (selected || hover) g.m_280509_(r.x(), r.y(), r.right(), r.bottom(), selected ? 0x22f3cd5b : 0x1fffffff); if (selected) g.m_280509_(r.x(), r.y() + 3, r.x() + 1, r.bottom() - 3, 0xffffd359); }
            else { boolean primary = selected || m_6035_().getString().equals(text("edit").getString()); int fill = !this.f_93623_ ? 0xa5242c32 : primary ? (hover ? 0xf34d5736 : 0xed303d27) : (hover ? 0xe63c4c58 : 0xd51a2833); g.m_280509_(r.x(), r.y(), r.right(), r.bottom(), !this.f_93623_ ? 0x88505a5f : primary ? 0xffdeba56 : 0x995e717d); g.m_280509_(r.x() + 1, r.y() + 1, r.right() - 1, r.bottom() - 1, fill); if (gearOnly) { WorldMenuIcons.draw(g, 9, r.x() + (r.width() - 14) / 2, r.y() + (r.height() - 14) / 2, 14); return; } }
            int iconSpace = icon < 0 ? 0 : 12; if (icon >= 0) WorldMenuIcons.draw(g, icon, m_252754_() + 4, m_252907_() + (m_93694_() - 11) / 2, 11);
            // Text wraps to at most two lines, leaving 12 pixels of padding plus 12 more when an
            // icon is shown.
            List<FormattedCharSequence> lines = f_96547_.m_92923_(m_6035_(), Math.max(10, m_5711_() - 12 - iconSpace)); int count = Math.min(2, lines.size()); int color = !this.f_93623_ ? 0xff8e999e : icon >= 0 ? (selected || hover ? 0xffffd878 : 0xffecefef) : 0xfff1f4f3;
            // Navigation rows draw text left-aligned 20 pixels in, after the icon; other buttons
            // centre it.
            for (int i = 0; i < count; i++) { int y = m_252907_() + (m_93694_() - count * 9) / 2 + i * 9; if (icon >= 0) g.m_280649_(f_96547_, lines.get(i), m_252754_() + 20, y, color, true); else g.m_280364_(f_96547_, lines.get(i), m_252754_() + m_5711_() / 2, y, color); }
        }
    }
}
