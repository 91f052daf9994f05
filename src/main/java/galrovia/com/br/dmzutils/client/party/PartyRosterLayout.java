/*
 * Computes a paged layout of fixed-size party roster cards for a screen. arrange picks one or two
 * columns and as many rows as fit below TOP, clamps the requested page, and returns a slot for
 * each member shown on that page. Slot.intersects checks a region around a point against one card.
 */
package galrovia.com.br.dmzutils.client.party;

import java.util.ArrayList;
import java.util.List;

final class PartyRosterLayout {

    static final int WIDTH = 159;
    static final int HEIGHT = 39;
    static final int GAP = 4;
    static final int TOP = 84;
    static final int MARGIN = 8;

    private PartyRosterLayout() {
    }

    record Slot(int memberIndex, int x, int y) {

        /**
         * True when the region from 34 left to 34 right and from 12 above to 31 below (left, top)
         * overlaps this card; the comparisons are inclusive, so touching edges count.
         */
        boolean intersects(final int left, final int top) {
            return left + 34 >= x
                    && left - 34 <= x + WIDTH
                    && top + 31 >= y
                    && top - 12 <= y + HEIGHT;
        }
    }

    record Layout(List<Slot> slots, int page, int pages) {
    }

    static Layout arrange(final int width, final int height, final int memberCount, final int requestedPage) {
        // Example: height 300 gives (300 - 84 - 52) / 43 = 3 rows; very short screens still get 1
        // row.
        final int rows = Math.max(1, (height - TOP - 52) / (HEIGHT + GAP));
        final int columns = width >= 430 ? 2 : 1;
        final int capacity = rows * columns;
        // Ceiling division, so 7 members with capacity 3 gives 3 pages; 0 members still gives 1
        // page.
        final int pages = Math.max(1, (memberCount + capacity - 1) / capacity);
        final int page = Math.max(0, Math.min(pages - 1, requestedPage));
        final int first = page * capacity;
        // The last page may be partial; with no members, no slots are produced.
        final int visible = Math.max(0, Math.min(capacity, memberCount - first));

        final List<Slot> slots = new ArrayList<>(visible);
        for (int index = 0; index < visible; index++) {
            final int column = index % columns;
            final int row = index / columns;
            // Slots fill left to right, then down. The second column is aligned to the right
            // screen edge, not placed next to the first.
            slots.add(new Slot(
                    first + index,
                    column == 0 ? MARGIN : width - MARGIN - WIDTH,
                    TOP + row * (HEIGHT + GAP)
            ));
        }
        return new Layout(List.copyOf(slots), page, pages);
    }
}
