/*
 * Draws one of five 16x16 pixel-art icons as filled rectangles, with no texture. Each icon is a
 * grid of characters: o, d, m, h and w select a shade from that icon's five-colour palette, and
 * any other character, such as the dots, is left transparent. draw clamps the category to a valid
 * icon. It then merges each horizontal run of equal characters into a single fill, which keeps the
 * number of draw calls per row small.
 */
package galrovia.com.br.dmzutils.client.quest;

import net.minecraft.client.gui.GuiGraphics;

public final class JournalCategoryIcons {

    private JournalCategoryIcons() {
    }

    /**
     * One array of strings per category. Each icon must have 16 rows and each row 16 characters,
     * because draw reads fixed indices. PIXELS and PALETTES must keep the same length and order.
     */
    private static final String[][] PIXELS = {
            {
                    "................",
                    "..ooooooooooo...",
                    ".ohhhhhhhhhhmmo.",
                    ".ohwwwwwwwwmmoo.",
                    ".odmhhhhhhhmmo..",
                    ".odmmooooommmo..",
                    ".odmmhhhhmmmmo..",
                    ".odmmooooommmo..",
                    ".odmmhhhhmmmmo..",
                    ".odmmooooommmo..",
                    ".odmmhhhhmmmmo..",
                    ".odmmmmmmmmmmmo.",
                    "..ooooooooohhmo.",
                    "..ohhhhhhhhmmo..",
                    "...oooooooooo...",
                    "................"
            },
            {
                    ".......o........",
                    "......oho.......",
                    "......ohmo......",
                    "...o.ohhmo......",
                    "...ohohwhmo.o...",
                    "..ohhohwhmomo...",
                    "..ohhhwwhhmmo...",
                    ".ohhhwwwwhhmmo..",
                    ".ohhwwwwwwhmmo..",
                    ".ohhwwwwwwhmmo..",
                    "..ohhwwwwhmmo...",
                    "..ohhhwwhhmmo...",
                    "...ohhhhhmmo....",
                    "....ommmmmo.....",
                    ".....ooooo......",
                    "................"
            },
            {
                    "................",
                    "......oooo......",
                    ".....ohhhmo.....",
                    ".....ohwwmo.....",
                    "......ommo......",
                    ".......oo.......",
                    ".......hh.......",
                    "....hhhhhhhh....",
                    "....hooooohh....",
                    "....hh....hh....",
                    "...oooo..oooo...",
                    "..ohhhmoohhhmo..",
                    "..ohwwmoohwwmo..",
                    "...ommo..ommo...",
                    "....oo....oo....",
                    "................"
            },
            {
                    ".....oooooo.....",
                    "...oohhhhhmoo...",
                    "..ohhmmmmmhhmo..",
                    ".ohhmo....ohhmo.",
                    ".ohmo....ohhhhmo",
                    ".oho......ooooo.",
                    ".oho..oo..oo....",
                    "....oohhoohhoo..",
                    "....ohwwhhwwho..",
                    ".ooooohooohhoo..",
                    "omhhhho...oo.oho",
                    ".omhho....ohmho.",
                    "..omhhmmmmhhmo..",
                    "...oomhhhhmoo...",
                    ".....oooooo.....",
                    "................"
            },
            {
                    "................",
                    "......oooo......",
                    "..oo.ohhhmo.oo..",
                    ".ohmoohwwmoohmo.",
                    ".owhhohwwhohhwo.",
                    ".ommo.ommo.ommo.",
                    "..oo...oo...oo..",
                    ".ohhmoohhmoohhmo",
                    "ohhmmohwwhohmmho",
                    "ohmmoohwwhoommho",
                    "ooooohwwwwhooooo",
                    "....ohwwwwho....",
                    "....ohhmmhho....",
                    "....ommmmmmo....",
                    ".....oooooo.....",
                    "................"
            }
    };

    /**
     * Five colours per icon, in the order of the letters o, d, m, h, w that draw uses to index
     * them.
     */
    private static final int[][] PALETTES = {
            {0xFF83602A, 0xFFC08E3F, 0xFFFFCE70, 0xFFFFE6A4, 0xFFFFF2CB},
            {0xFF9D3F58, 0xFFD96079, 0xFFFF8E9F, 0xFFFFBDC0, 0xFFFFE3C5},
            {0xFF8C6B24, 0xFFCBA43D, 0xFFFFDA68, 0xFFFFEB9C, 0xFFFFF4C8},
            {0xFF526EA3, 0xFF7AA4D6, 0xFFA4CDFF, 0xFFD2E3FF, 0xFFF1F5FF},
            {0xFF5C5488, 0xFF8874B7, 0xFFB0A0DA, 0xFFD5CBF0, 0xFFF2E8FF}
    };

    public static void draw(final GuiGraphics graphics, final int category, final int x, final int y) {
        // Out-of-range categories fall back to the nearest icon: -2 draws icon 0 and 9 draws icon
        // 4.
        final int index = Math.max(0, Math.min(PIXELS.length - 1, category));
        for (int row = 0; row < 16; row++) {
            final String pixels = PIXELS[index][row];
            // col jumps to the end of each run instead of moving by one. So '..ooooooooooo...'
            // gives three runs, and only the run of 11 o's is filled, as a single 11x1 rectangle.
            for (int col = 0; col < 16; ) {
                int runEnd = col + 1;
                while (runEnd < 16 && pixels.charAt(runEnd) == pixels.charAt(col)) runEnd++;
                // indexOf maps the character to its palette slot. It returns -1 for '.' and any
                // unknown character, so nothing is drawn there.
                final int color = "odmhw".indexOf(pixels.charAt(col));
                if (color >= 0) graphics.m_280509_(x + col, y + row, x + runEnd, y + row + 1, PALETTES[index][color]);
                col = runEnd;
            }
        }
    }
}
