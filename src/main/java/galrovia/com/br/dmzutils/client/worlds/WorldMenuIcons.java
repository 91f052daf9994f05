/*
 * Draws one of ten 16-by-16 pixel-art icons at any square size. PIXELS holds one character grid
 * per icon and COLORS holds a six-color palette per icon at the same index, and draw pairs them
 * through the clamped icon number. Each character of a row is looked up in a fixed letter string
 * to pick a palette entry, and characters not in that string are left undrawn. Rows are filled as
 * runs of equal characters, so each run costs one fill call instead of one call per cell.
 */
package galrovia.com.br.dmzutils.client.worlds;

import net.minecraft.client.gui.GuiGraphics;

public final class WorldMenuIcons {
    private WorldMenuIcons() {
    }

    /**
     * Ten grids of sixteen rows, each row sixteen characters. A character's position in its row is
     * its x and the row index is its y in the 16-unit drawing space. Only letters found in draw's
     * lookup string are painted, and '.' is not among them, so it stays transparent.
     */
    private static final String[][] PIXELS = {{
"................",
"................",
".....oo.........",
"....ohmo........",
"...ohhmo........",
"..ohhhmooooooo..",
".ohhwwhhhhhhhmo.",
"ohhwwwwwwwwwhhmo",
".ohhwwhhhhhhhmo.",
"..ohhhmooooooo..",
"...ohhmo........",
"....ohmo........",
".....oo.........",
"................",
"................",
"................"
    },{
".....oooooo.....",
"...oohhhhhmoo...",
"..ohhhhkkhhmmo..",
".ohhwwkkkkhhmmo.",
".ohhkkkkkkhhmmo.",
"ohhhkkkkhhhhmmmo",
"ohhhkkhhhhhhmmmo",
"ohhhhhhhhhkkmmmo",
"ohhhhhhkkkkkmmmo",
"ohhhhhkkkkkkmmmo",
".ohhhhkkkkkkmmo.",
".ohhhhhhkkhhmmo.",
"..ohhhhhhhhmmo..",
"...oommmmmmoo...",
".....oooooo.....",
"................"
    },{
"....oo....oo....",
"...ohmo..ohmo...",
"...ohwmoohwmo...",
"....ohhmmhho....",
".....ohhhho.....",
"....ooooooo.....",
"...ohhhhhmmo....",
"..ohhhwwhhmmo...",
"..ohhwwwwhhmo...",
"..ohhhwwhhmmo...",
"...ohhhhhmmo....",
"....ommmmmo.....",
".....ooooo......",
"................",
"................",
"................"
    },{
"................",
"..........oooo..",
"..........ohwo..",
"......ooo.ohho..",
"......ohwoohho..",
"......ohhoohho..",
"..ooo.ohhoohho..",
"..ohwoohhoohho..",
"..ohhoohhoohho..",
"..ohhoohhoohho..",
"..ommoommoommo..",
"..oooooooooooo..",
"..ohhhhhhhhhhmo.",
"...ooooooooooo..",
"................",
"................"
    },{
"................",
".oooooo..oooooo.",
".ohhhhmoohhhhmo.",
".ohwwhmoohwwhmo.",
".ohhhmmoohhhmmo.",
".oooooo..oooooo.",
"...hh......hh...",
"...hhhhhhhhhh...",
".......hh.......",
".....oooooo.....",
".....ohhhmo.....",
".....ohwwmo.....",
".....ohmmmo.....",
".....oooooo.....",
"................",
"................"
    },{
".....ooo........",
"....ohhmo.......",
"..ooohwmoooo....",
".ohhhhhhwhhmo...",
".ohwwhhhwhhmo...",
".ohhmoooohhmo...",
".ohhmo..ohhmo...",
"..ooo..ooohoo...",
".....oohhhhwhmo.",
"....ohhwwhhwhmo.",
"....ohhmoooohmo.",
"....ohhmo..ohmo.",
"....ohhmmoohmmo.",
".....ooooooooo..",
"................",
"................"
    },{
"..oooooooo......",
"..ohhhhhmo......",
"..ohwwwmmo......",
"..ohwmmmmo..oo..",
"..ohwmmmmo.ohmo.",
"..ohwmmmmoohhmo.",
"..ohwmmhhhhhhhmo",
"..ohwwwwwwwwhhmo",
"..ohwmmhhhhhhhmo",
"..ohwmmmmoohhmo.",
"..ohwmmmmo.ohmo.",
"..ohwmmmmo..oo..",
"..ohmmmmmo......",
"..oooooooo......",
"................",
"................"
    },{
"................",
"...oooooooooo...",
"..ohhhhhhhhhmo..",
".ohhwwwwwwwhhmo.",
".ohwwwwwwwwwhmo.",
".ohwwmwwmwwwhmo.",
".ohwwwwwwwwwhmo.",
".ohwwwmmwwwwhmo.",
".ohwwwwwwwwwhmo.",
"..omhhhhhhhmmo..",
"...ooohhmoooo...",
".....ohmo.......",
".....ooo........",
"................",
"................",
"................"
    },{
"................",
"..oooo...oooo...",
".ohhhmo.ohhhmo..",
"ohhwwhmoohwwhmo.",
"ohwwwwhhhwwwwhmo",
"ohwwwwwwwwwwwhmo",
".ohwwwwwwwwwhmo.",
"..ohwwwwwwwhmo..",
"...ohwwwwwhmo...",
"....ohwwwhmo....",
".....ohwhmo.....",
"......ommo......",
".......oo.......",
"................",
"................",
"................"
    },{
".....oooooo.....",
"...oohhhhhhoo...",
"..ohhhoooohhho..",
".ohhoo....oohho.",
".ohho..oo..ohho.",
"ohho..ohho..ohho",
"ohho.ohwwho.ohho",
"ohho.ohwwho.ohho",
"ohho..ohho..ohho",
".ohho..oo..ohho.",
".ohhoo....oohho.",
"..ohhhoooohhho..",
"...oohhhhhhoo...",
".....oooooo.....",
"................",
"................"
    }};
    /**
     * One row per PIXELS entry in the same order, each holding six ARGB values. The column is the
     * position of the pixel's letter in "odmhwk", so 'o' uses column 0 and 'k' uses column 5. A
     * new icon needs a row here too, because draw indexes both arrays with the same clamped
     * number.
     */
    private static final int[][] COLORS = {{0xFF4C608C, 0xFF7F9ACA, 0xFFA7C9F5, 0xFFD0E7FF, 0xFFF3F6FF, 0xFF91C9A0},{
0xFF405D87, 0xFF5F83B6, 0xFF82B8EB, 0xFFB5DCFF, 0xFFF0FAFF, 0xFF97D99D},{
0xFF8C6B24, 0xFFCBA43D, 0xFFFFDA68, 0xFFFFEB9C, 0xFFFFF4C8, 0xFFFFDA68},{
0xFF5C5488, 0xFF8874B7, 0xFFB0A0DA, 0xFFD5CBF0, 0xFFF2E8FF, 0xFFD5CBF0},{
0xFF4C608C, 0xFF7F9ACA, 0xFFA7C9F5, 0xFFD0E7FF, 0xFFF3F6FF, 0xFFA7C9F5},{
0xFF5C5488, 0xFF8874B7, 0xFFB0A0DA, 0xFFD5CBF0, 0xFFF2E8FF, 0xFFD5CBF0},{
0xFF9D3F58, 0xFFD96079, 0xFFFF8E9F, 0xFFFFBDC0, 0xFFFFE3C5, 0xFFFF8E9F},{
0xFF5C5488, 0xFF8874B7, 0xFFB0A0DA, 0xFFD5CBF0, 0xFFF2E8FF, 0xFFD5CBF0},{
0xFF9D3F58, 0xFFD96079, 0xFFFF8E9F, 0xFFFFBDC0, 0xFFFFE3C5, 0xFFFF8E9F},{
0xFF586572, 0xFF8B9BA9, 0xFFBAC8D2, 0xFFDDE6ED, 0xFFF0F5F8, 0xFFBAC8D2}};

    /**
     * Renders icon at x, y, scaled to size by size pixels. An icon number outside 0..9 is clamped,
     * so -3 draws the first icon and 42 the last. size is divided by 16 in floating point, so a
     * size of 24 gives scale 1.5 and each grid cell covers 1.5 by 1.5 pixels.
     */
    public static void draw(GuiGraphics g, int icon, int x, int y, int size) {
        // The first call here and the final call after the loop bracket the translate and scale
        // with x, y and size/16, so they apply only to this icon's fills and not to later drawing.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0F);
        g.m_280168_().m_85841_(size / 16.0F, size / 16.0F, 1.0F);
        int choice = Math.max(0, Math.min(PIXELS.length - 1, icon));
        for (int row = 0; row < PIXELS[choice].length; row++) {
            String line = PIXELS[choice][row];
            int col = 0;
            // Each run of equal pixels is filled as a single rectangle
            while (col < line.length()) {
                // start marks the run's first character and the inner loop moves col past every
                // following equal one, so ".....oo........." splits into the runs [0,5), [5,7) and
                // [7,16).
                int start = col++;
                while (col < line.length() && line.charAt(col) == line.charAt(start)) {
                    col++;
                }
                // indexOf returns -1 for any character not in the string, such as '.', and that is
                // how empty cells are skipped.
                int color = "odmhwk".indexOf(line.charAt(start));
                if (color >= 0) {
                    // Fills x from start to col on a single row in grid units. For the run [5,7)
                    // of 'o' this is a 2-by-1 rectangle in palette column 0, which the scale then
                    // stretches.
                    g.m_280509_(start, row, col, row + 1, COLORS[choice][color]);
                }
            }
        }
        g.m_280168_().m_85849_();
    }
}
