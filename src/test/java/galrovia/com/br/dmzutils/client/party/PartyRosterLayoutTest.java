package galrovia.com.br.dmzutils.client.party;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PartyRosterLayoutTest {
    @Test
    void pagesHoldTheRowsThatFitAndWideScreensUseTwoColumns() {
        // 427x240: one column of two rows; five members make three pages, a page past the end shows the last
        assertEquals(new PartyRosterLayout.Layout(List.of(new PartyRosterLayout.Slot(4, 8, 84)), 2, 3),
                PartyRosterLayout.arrange(427, 240, 5, 9));
        // Zero members still give one page, numbered 0, with no slots.
        assertEquals(new PartyRosterLayout.Layout(List.of(), 0, 1), PartyRosterLayout.arrange(427, 240, 0, 0));
        // 430 wide: a second column at the right edge, five rows, so one page
        PartyRosterLayout.Layout wide = PartyRosterLayout.arrange(430, 360, 5, 1);
        // Slots alternate between the left column (x 8) and the right column (x 263), and rows are
        // 43 apart: 84, 127, 170.
        assertEquals(List.of(new PartyRosterLayout.Slot(0, 8, 84), new PartyRosterLayout.Slot(1, 263, 84),
                new PartyRosterLayout.Slot(2, 8, 127), new PartyRosterLayout.Slot(3, 263, 127),
                new PartyRosterLayout.Slot(4, 8, 170)), wide.slots());
        assertEquals(1, wide.pages());
        assertEquals(0, wide.page());
    }

    /**
     * For the slot at (8, 84), a marker hits up to x 201 and from y 53 through y 135. One pixel
     * past each edge misses.
     */
    @Test
    void aMarkerIntersectsASlotWhenItsHeadOrDistanceWouldCoverIt() {
        PartyRosterLayout.Slot slot = new PartyRosterLayout.Slot(0, 8, 84);
        assertTrue(slot.intersects(201, 100));
        assertFalse(slot.intersects(202, 100));
        assertTrue(slot.intersects(100, 53));
        assertFalse(slot.intersects(100, 52));
        assertTrue(slot.intersects(100, 135));
        assertFalse(slot.intersects(100, 136));
    }
}
