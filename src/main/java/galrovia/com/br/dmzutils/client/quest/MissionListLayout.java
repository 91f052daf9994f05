/*
 * Measures a grouped mission list: each row takes ROW_HEIGHT, and each group adds one
 * HEADING_HEIGHT heading.
 */
package galrovia.com.br.dmzutils.client.quest;

import java.util.List;

public final class MissionListLayout {

    public static final int CARD_HEIGHT = 44;

    public static final int ROW_HEIGHT = 48;

    public static final int HEADING_HEIGHT = 22;

    private MissionListLayout() {
    }

    public record Row<T>(int group, List<T> entries) {
    }

    public static int height(final List<? extends Row<?>> rows) {
        int groups = 0;
        int previous = -1;
        for (final Row<?> row : rows) {
            // A heading is counted each time the group differs from the previous row, so a group
            // split into two runs is counted twice. For example, groups 0, 0, 1 give 3*48 + 2*22 =
            // 188.
            if (row.group() != previous) {
                groups++;
                previous = row.group();
            }
        }
        return rows.size() * ROW_HEIGHT + groups * HEADING_HEIGHT;
    }
}
