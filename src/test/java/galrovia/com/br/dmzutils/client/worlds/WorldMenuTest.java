/*
 * Drives the world menu added to the pause screen as the local player: opening a PauseScreen
 * yields a WorldPauseScreen, whose worlds page lets an admin edit a destination, pick an image,
 * hide and show worlds and travel. Results are checked both through the screen's private status
 * field and through WorldDestinations read straight from the server. Each press waits a few ticks
 * because the server throttles requests, and the longer sleeps let screen transitions finish
 * before the next click or frame.
 */
package galrovia.com.br.dmzutils.client.worlds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galrovia.com.br.dmzutils.worlds.WorldDestinations;
import host.Game;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class WorldMenuTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private Game game;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        game = Game.start(dir);
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    private Button button(String text) {
        // Takes the first Button on the current screen whose label equals text, failing with that
        // label when none matches.
        return mc.f_91080_.m_6702_().stream().filter(w -> w instanceof Button b && b.m_6035_().getString().equals(text))
                .map(Button.class::cast).findFirst().orElseThrow(() -> new AssertionError("no button " + text));
    }

    // presses a button by its label's key, a few ticks after the last request (the server throttles requests)
    private void press(String key) {
        game.tick(4);
        // The button is matched by the translated text of key, so it must carry exactly that
        // label.
        button(Component.m_237115_(key).getString()).m_5691_();
    }

    private List<EditBox> boxes() {
        return mc.f_91080_.m_6702_().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    private String status() throws ReflectiveOperationException {
        // The private status on WorldPauseScreen: empty once the worlds page has loaded, saved
        // after a save, and no_server when the server lacks the mod.
        Field status = WorldPauseScreen.class.getDeclaredField("status");
        status.setAccessible(true);
        return (String) status.get(mc.f_91080_);
    }

    private WorldPauseScreen pause() {
        // Opening a plain PauseScreen and ticking once is expected to leave a WorldPauseScreen in
        // its place; assertInstanceOf returns it already cast.
        mc.m_91152_(new PauseScreen(true));
        game.tick(1);
        return assertInstanceOf(WorldPauseScreen.class, mc.f_91080_);
    }

    private WorldDestinations.Destination saved(String id) {
        // Read straight from the server's saved data, so assertions see what was stored rather
        // than the client's draft.
        return WorldDestinations.get(game.server).find(id);
    }

    @Test
    void adminManagesWorldsAndTravelClosesTheMenu() throws Exception {
        WorldPauseScreen screen = pause();
        // Every vanilla pause button must still be present; button throws if any label is missing.
        for (String key : List.of("menu.returnToGame", "gui.advancements", "gui.stats", "menu.sendFeedback", "menu.reportBugs", "menu.options", "menu.shareToLan", "menu.returnToMenu"))
            button(Component.m_237115_(key).getString());
        press("gui.stats");
        Thread.sleep(160);
        game.tick(1);
        // After Stats and the wait some other screen is shown: neither none nor the world menu.
        assertFalse(mc.f_91080_ == null || mc.f_91080_ instanceof WorldPauseScreen);

        screen = pause();
        press("dmzutils.worlds.title");
        // An empty status here contrasts with no_server in the second test.
        assertEquals("", status());
        press("dmzutils.worlds.manage");
        press("dmzutils.worlds.edit");
        // Box 0 holds the name, box 3 the image path and box 5 the y value, as the assertions on
        // the saved fields confirm.
        assertEquals("Overworld", boxes().get(0).m_94155_());
        boxes().get(0).m_94144_("Earth");
        boxes().get(5).m_94144_("65");
        press("dmzutils.worlds.choose_image");
        assertInstanceOf(WorldImagePicker.class, mc.f_91080_);
        // The picker offers ten images from the custom worlds folder.
        assertEquals(10, mc.f_91080_.m_6702_().stream().filter(w -> ((Button) w).m_6035_().getString().contains(":textures/gui/worlds/custom/")).count());
        button("dmzutils:textures/gui/worlds/custom/earth_city.png").m_5691_();
        // Picking an image returns to the same screen instance, keeping the draft's name and
        // placing the chosen path in box 3.
        assertSame(screen, mc.f_91080_);
        assertEquals(List.of("Earth", "dmzutils:textures/gui/worlds/custom/earth_city.png"), List.of(boxes().get(0).m_94155_(), boxes().get(3).m_94155_()));
        press("dmzutils.worlds.hidden");
        // clicks the middle of Save at the default GUI size: the editor's last rows must not sit on it
        Thread.sleep(650);
        game.tick(4);
        Button save = button(Component.m_237115_("dmzutils.worlds.save").getString());
        screen.m_6375_(save.m_252754_() + save.m_5711_() / 2, save.m_252907_() + save.m_93694_() / 2, 0);
        assertEquals("saved", status());
        var earth = saved("minecraft:overworld");
        // The y value is stored as a double, so the text 65 comes back as 65.0.
        assertEquals(List.of("Earth", true, 65.0, "dmzutils:textures/gui/worlds/custom/earth_city.png"), List.of(earth.name(), earth.enabled(), earth.y(), earth.image()));
        // editing again after the destination was hidden starts from the server's values, not the saved draft
        press("dmzutils.worlds.hide_world");
        assertFalse(saved("minecraft:overworld").enabled());
        press("dmzutils.worlds.edit");
        // The hidden label on the edit form shows it was filled from the server's now hidden
        // state.
        button(Component.m_237115_("dmzutils.worlds.hidden").getString());
        press("dmzutils.worlds.cancel");

        Thread.sleep(650);
        // After the wait the right key moves the editor on to the nether, which the following
        // presses show, hide and show again.
        screen.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
        press("dmzutils.worlds.show_world");
        assertTrue(saved("minecraft:the_nether").enabled());
        press("dmzutils.worlds.hide_world");
        assertFalse(saved("minecraft:the_nether").enabled());
        press("dmzutils.worlds.show_world");
        assertTrue(saved("minecraft:the_nether").enabled());
        press("dmzutils.worlds.done");

        Thread.sleep(700);
        mc.render(200, 200, 2).save(Path.of("world-menu.png"));
        // Puts a block at (0, 63, 0) in the server's nether level before travelling there.
        var netherLevel = game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_("minecraft:the_nether")));
        netherLevel.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50069_.m_49966_());
        press("dmzutils.worlds.travel");
        // Travel closes the menu, leaving no screen, and the player ends up in that very nether
        // level instance.
        assertNull(mc.f_91080_);
        assertSame(netherLevel, game.player.m_284548_());
    }

    @Test
    void worldsSayNoServerWhenTheServerLacksTheMod() throws Exception {
        // Clearing the player connection's channel list makes the client see the server as lacking
        // the mod, so the worlds page reports no_server.
        game.player.f_8906_.f_9742_.channels.clear();
        pause();
        press("dmzutils.worlds.title");
        assertEquals("no_server", status());
    }
}
