/*
 * Opens the title screen and checks its side menu of eight MenuButton widgets. A click on Quit is
 * refused at first and accepted only after a scroll and some frames. The quit action then takes
 * effect only after a short delay rather than on the tick of the click.
 */
package galrovia.com.br.dmzutils.client.menu;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TitleMenuTest {
    @Test
    void sideMenuRunsTheOriginalActionAfterTheSlideAndScrolls(@TempDir Path dir) throws Exception {
        Game game = Game.start(dir);
        Minecraft mc = Minecraft.m_91087_();
        TitleScreen title = new TitleScreen();
        mc.m_91152_(title);
        List<Button> menu = mc.f_91080_.m_6702_().stream().filter(w -> w.getClass().getSimpleName().equals("MenuButton")).map(Button.class::cast).toList();
        assertEquals(8, menu.size());
        assertEquals("Singleplayer", menu.get(0).m_6035_().getString());
        // Lets the opening animation run before the screenshot and the clicks.
        Thread.sleep(600);
        mc.render(0, 0, 2).save(Path.of("title-menu.png"));
        Button quit = menu.get(7);
        // The first click is not handled; after the scroll of -5 and twenty frames the same offset
        // from the button is accepted.
        assertFalse(mc.mouseClicked(quit.m_252754_() + 30, quit.m_252907_() + 5, 0));
        assertTrue(mc.mouseScrolled(60, 120, -5));
        for (int i = 0; i < 20; i++, Thread.sleep(20)) mc.render(0, 0, 1);
        assertTrue(mc.mouseClicked(quit.m_252754_() + 30, quit.m_252907_() + 5, 0));
        // One tick after the click the client is still running; only after the further 150 ms wait
        // does running turn false.
        game.tick(1);
        assertTrue(mc.running);
        Thread.sleep(150);
        game.tick(1);
        assertFalse(mc.running);
        // running is put back to true before game.stop, undoing what the quit action set.
        mc.running = true;
        game.stop();
    }
}
