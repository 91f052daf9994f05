package galrovia.com.br.dmzutils.client.worlds;

import net.minecraft.client.gui.GuiGraphics;

public final class WorldMenuIcons {
    private WorldMenuIcons() {
    }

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
    private static final int[][] COLORS = {{-11771764, -8414518, -5781003, -3086337, -788737, -7222880},{
-12558969, -10517578, -8210197, -4858625, -984321, -6825571},{
-7574748, -3431363, -9624, -5220, -2872, -9624},{
-10726264, -7834441, -5201702, -2765840, -857857, -2765840},{
-11771764, -8414518, -5781003, -3086337, -788737, -5781003},{
-10726264, -7834441, -5201702, -2765840, -857857, -2765840},{
-6471848, -2531207, -29025, -16960, -7227, -29025},{
-10726264, -7834441, -5201702, -2765840, -857857, -2765840},{
-6471848, -2531207, -29025, -16960, -7227, -29025},{
-10984078, -7627863, -4536110, -2234643, -985608, -4536110}};

    public static void draw(GuiGraphics g, int icon, int x, int y, int size) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0F);
        g.m_280168_().m_85841_(size / 16.0F, size / 16.0F, 1.0F);
        int choice = Math.max(0, Math.min(PIXELS.length - 1, icon));
        for (int row = 0; row < PIXELS[choice].length; row++) {
            String line = PIXELS[choice][row];
            int col = 0;
            // Each run of equal pixels is filled as a single rectangle
            while (col < line.length()) {
                int start = col++;
                while (col < line.length() && line.charAt(col) == line.charAt(start)) {
                    col++;
                }
                int color = "odmhwk".indexOf(line.charAt(start));
                if (color >= 0) {
                    g.m_280509_(start, row, col, row + 1, COLORS[choice][color]);
                }
            }
        }
        g.m_280168_().m_85849_();
    }
}
