/*
 * Immutable geometry for the quest journal. of builds five panels (sagas, chapters, missions,
 * details, footer) on a virtual canvas, scaled down so the canvas is at least 900x520. The other
 * methods return sub-rectangles or adjusted copies. withTextScale, drawers and moving each return
 * a new layout, so callers chain them, and x and y map screen mouse coordinates back into the
 * canvas. Many sizes derive from textScale through border and padding, the same border
 * JournalArt.panel draws.
 */
package galrovia.com.br.dmzutils.client.quest;

public record JournalLayout(
        float scale, int width, int height,
        float offsetX, float offsetY,
        Rect sagas, Rect chapters, Rect missions, Rect details, Rect footer
) {

    public static JournalLayout of(final int screenWidth, final int screenHeight) {
        // The scale only shrinks, never grows. A 1800x1040 screen keeps 1.0, while a 450x520
        // screen gets 0.5 and a 900x1040 canvas.
        final float scale = Math.min(1.0F, Math.min(screenWidth / 900.0F, screenHeight / 520.0F));
        final int width = Math.round(screenWidth / scale);
        final int height = Math.round(screenHeight / scale);
        final int margin = 16;
        final int top = 58;
        final int bottom = height - 52;
        // The side panels take 24% and 30% of the canvas width, capped at 230 and 340. At width
        // 900 that is 216 and 270, which places the centre at x 288 with width 314.
        final int leftWidth = Math.min(230, Math.round(width * 0.24F));
        final int rightWidth = Math.min(340, Math.round(width * 0.3F));
        final int centerX = margin + leftWidth + 56;
        final int rightX = width - margin - rightWidth;
        final int centerWidth = rightX - centerX - 12;
        return new JournalLayout(
                scale, width, height, 0.0F, 0.0F,
                new Rect(margin, top, leftWidth, bottom - top),
                new Rect(centerX, top, centerWidth, 34),
                new Rect(centerX, top + 44, centerWidth, bottom - top - 44),
                new Rect(rightX, top, rightWidth, bottom - top),
                new Rect(margin, height - 44, width - margin * 2, 40)
        );
    }

    public double x(final double screenX) {
        // Reverses the canvas transform for mouse input. of sets both offsets to 0, and the
        // derived layouts carry them over unchanged.
        return (screenX - offsetX) / scale;
    }

    public double y(final double screenY) {
        return (screenY - offsetY) / scale;
    }

    public static int border(final float textScale) {
        // A 7-pixel border scaled by textScale, never below 1; padding adds 4 inside it.
        return Math.max(1, Math.round(7.0F * textScale));
    }

    public static int padding(final float textScale) {
        return border(textScale) + 4;
    }

    public JournalLayout withTextScale(final float textScale) {
        // The rail beside the sagas panel holds the category tabs. It is at least 56, or the tab
        // width plus 12 for large text.
        final int railWidth = Math.max(56, Math.round(26.0F * textScale) + 12);
        final int x = sagas.right() + railWidth;
        // The centre ends 12 before details and never past width - 16. The chapter strip grows
        // with the button height, while the missions panel keeps its old bottom.
        final int centerWidth = Math.min(width - 16, details.x() - 12) - x;
        final int controlled = padding(textScale) * 2
                + chapterButtonHeight(textScale) + 4;
        return new JournalLayout(
                scale, width, height, offsetX, offsetY,
                sagas,
                new Rect(x, chapters.y(), centerWidth, controlled),
                new Rect(x, chapters.y() + controlled, centerWidth, missions.bottom() - chapters.y() - controlled),
                details, footer
        );
    }

    public static int chapterButtonHeight(final float textScale) {
        return Math.max(28, Math.round(8.0F * textScale + 14.0F));
    }

    /**
     * Places square prev/next arrows, each one button-height wide, at the strip ends, with the
     * chip area between them and 6 pixels on each side. Capacity is how many slotWidth chips fit,
     * at least 1.
     */
    public ChapterStrip chapterStrip(final float textScale) {
        final int gap = padding(textScale);
        final int height = chapterButtonHeight(textScale);
        final int arrowWidth = height;
        final int railWidth = Math.max(56, Math.round(26.0F * textScale) + 12);
        // Computed from panel widths only, not positions, so a chapters panel widened by drawers
        // cannot push the next arrow past this bound.
        final int unboundedWidth = width - 16 - details.width() - (16 + sagas.width() + railWidth) - 12;
        final int availableRight = chapters.x() + Math.min(chapters.width(), unboundedWidth);
        final Rect previous = new Rect(chapters.x() + gap, chapters.y() + gap, arrowWidth, height);
        final Rect next = new Rect(availableRight - gap - arrowWidth, previous.y(), arrowWidth, height);
        final Rect slots = new Rect(
                previous.right() + 6,
                previous.y(),
                next.x() - previous.right() - 12,
                height
        );
        final int slotWidth = Math.max(28, Math.round(14.0F * textScale + 8.0F));
        return new ChapterStrip(previous, next, slots, Math.max(1, slots.width() / slotWidth));
    }

    public record ChapterStrip(Rect previous, Rect next, Rect slots, int capacity) {

        public Rect chip(final int index) {
            // Chips split the slot area evenly and are each 4 pixels narrower than their share.
            // For example, 200 wide with capacity 5 gives 36-wide chips, 40 apart.
            final int width = slots.width() / capacity;
            return new Rect(slots.x() + index * width, slots.y(), width - 4, slots.height());
        }
    }

    public static Rect heading(final Rect panel, final float textScale) {
        final int gap = padding(textScale);
        // The height is 21 * textScale where space allows. It shrinks to what fits after padding
        // and one text line, but not below 12 * textScale. Example: a 40-high panel at scale 1
        // gives max(12, 40 - 22 - 6 - 10) = 12.
        final int maximumHeight = panel.height() - gap * 2
                - 6 - (int) Math.ceil(10.0F * textScale);
        final int height = Math.min(
                Math.round(21.0F * textScale),
                Math.max(Math.round(12.0F * textScale), maximumHeight)
        );
        return new Rect(panel.x() + gap, panel.y() + gap,
                panel.width() - gap * 2, height);
    }

    public Rect sagaList(final boolean enemyPreviewVisible) {
        return sagaList(enemyPreviewVisible, 1.0F);
    }

    public Rect sagaList(final boolean enemyPreviewVisible, final float textScale) {
        final int gap = padding(textScale);
        final int top = heading(sagas, textScale).bottom() + 8;
        // With the enemy preview shown, the list ends 8 above the 240-high preview box at the
        // bottom of the sagas panel.
        final int bottom = enemyPreviewVisible ? enemyPreview(textScale).y() - 8 : sagas.bottom() - gap;
        return new Rect(sagas.x() + gap, top, sagas.width() - gap * 2, Math.max(1, bottom - top));
    }

    public Rect enemyPreview() {
        return enemyPreview(1.0F);
    }

    public Rect enemyPreview(final float textScale) {
        final int gap = padding(textScale);
        return new Rect(sagas.x() + gap, sagas.bottom() - gap - 240, sagas.width() - gap * 2, 240);
    }

    public static final int TAB_COUNT = 5;

    public Rect categoryTab(final int slot, final float textScale) {
        // Tabs keep a 26:32 aspect ratio. They are limited by the rail gap, by textScale, and by
        // fitting TAB_COUNT of them in the sagas height minus 32. At scale 1 with room, that gives
        // 26x32 tabs, 36 apart, overlapping the sagas edge by 2.
        final int maxHeight = (sagas.height() - 16 - 16) / TAB_COUNT;
        final int configured = Math.round(26.0F * textScale);
        final int width = Math.min(Math.min(chapters.x() - sagas.right() - 8, configured), maxHeight * 26 / 32);
        final int height = Math.round(width * 32.0F / 26.0F);
        return new Rect(sagas.right() - 2, sagas.y() + 8 + slot * (height + 4), width, height);
    }

    public Rect categoryTab(final int slot, final float textScale, final float open) {
        final Rect rest = categoryTab(slot, textScale);
        // the tab slides back by up to 19 of its 26 source pixels
        final float protrusion = rest.width() * 0.7307692F;
        // open 1 leaves the tab in place. open 0.5 on a 26-wide tab shifts it left by round(9.5) =
        // 10.
        return rest.move(-Math.round(protrusion * (1.0F - open)), 0);
    }

    public JournalLayout drawers(final float leftOpen, final float rightOpen) {
        // The left drawer slides by up to sagas.right() - 36, so 36 pixels stay visible when it is
        // closed. The right sheet slides until it sits 12 past the canvas edge.
        final int leftOffset = Math.round((sagas.right() - 36) * (1.0F - leftOpen));
        final int rightOffset = Math.round((width - details.x() + 12) * (1.0F - rightOpen));
        final Rect leftSheet = sagas.move(-leftOffset, 0);
        final Rect detailSheet = details.move(rightOffset, 0);
        // The centre panels grow into the space freed on both sides.
        final int centerLeft = chapters.x() - leftOffset;
        final int centerRight = Math.min(width - 16, detailSheet.x() - 12);
        return new JournalLayout(
                scale, width, height, offsetX, offsetY,
                leftSheet,
                new Rect(centerLeft, chapters.y(), centerRight - centerLeft, chapters.height()),
                new Rect(centerLeft, missions.y(), centerRight - centerLeft, missions.height()),
                detailSheet,
                footer
        );
    }

    public DetailSections detailSections(final int visibleActions) {
        return detailSections(visibleActions, 1.0F);
    }

    public DetailSections detailSections(final int visibleActions, final float textScale) {
        final int gap = padding(textScale);
        final int actionGap = 4;
        // The action area holds visibleActions rows, 32 apart, minus the last gap, at least 28,
        // plus padding. For example, 2 actions at scale 1 gives 22 + 60 = 82.
        final int actionHeight = 2 * gap
                + Math.max(28, visibleActions * 32 - actionGap);
        final int gapsBetween = 8 + 8;
        final int available = details.height() - actionHeight - gapsBetween;
        // The remaining height is split 60/40 between info and rewards, or 50/50 with three or
        // more actions.
        final float infoShare = visibleActions >= 3 ? 0.50F : 0.60F;
        final int infoHeight = Math.round(available * infoShare);
        final Rect info = new Rect(details.x(), details.y(), details.width(), infoHeight);
        final Rect rewards = new Rect(details.x(), info.bottom() + 8, details.width(),
                available - infoHeight);
        final Rect actions = new Rect(details.x(), rewards.bottom() + 8, details.width(), actionHeight);

        return new DetailSections(info, rewards, actions);
    }

    public record DetailSections(Rect info, Rect rewards, Rect actions) {
    }

    public JournalLayout moving(final QuestJournalHost.Motion motion) {
        // Motion offsets are in screen pixels and are divided by scale to get canvas pixels. The
        // footer stays fixed.
        final int left = Math.round(motion.left() / scale);
        final int right = Math.round(motion.right() / scale);
        final int chapterLift = Math.round(motion.top() / scale);
        return new JournalLayout(
                scale, width, height, offsetX, offsetY,
                sagas.move(left, 0),
                chapters.move(0, chapterLift),
                missions.move(0, chapterLift),
                details.move(right, 0),
                footer
        );
    }

    public record Rect(int x, int y, int width, int height) {

        public int right() {
            return x + width;
        }

        public int bottom() {
            return y + height;
        }

        public boolean contains(final double mouseX, final double mouseY) {
            // Half-open bounds: the right and bottom edges count as outside.
            return mouseX >= x && mouseX < right() && mouseY >= y && mouseY < bottom();
        }

        public Rect inset(final int amount) {
            // No clamping: an inset of more than half the size gives a negative width or height.
            return new Rect(x + amount, y + amount, width - amount * 2, height - amount * 2);
        }

        public Rect move(final int deltaX, final int deltaY) {
            return new Rect(x + deltaX, y + deltaY, width, height);
        }
    }
}
