/*
 * Client event handlers that swap the vanilla pause screen for WorldPauseScreen. When a pause
 * screen finishes initialising it is recorded. At the end of the next client tick it is replaced
 * by a WorldPauseScreen built from its visible buttons, provided it is still open and a level is
 * loaded. The HUD is not rendered while that screen is open, and logging out drops any pending
 * swap and clears the pause screen's catalog. The nested Setup class, on the mod bus, clears the
 * image size cache on every resource reload and installs the client receivers for the travel and
 * party position networks.
 */
package galrovia.com.br.dmzutils.client.worlds;

import java.util.List;

import galrovia.com.br.dmzutils.client.party.PartyMarkerHud;
import galrovia.com.br.dmzutils.party.PartyPositionNetwork;
import galrovia.com.br.dmzutils.worlds.WorldTravelNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "dmzutils", value = Dist.CLIENT)
public final class WorldMenuClient {
    /**
     * Single pending slot: a later pause screen init overwrites an earlier one, and the tick
     * handler consumes it.
     */
    private static PauseScreen queuedPause;

    /**
     * Lowest priority makes this run after other handlers of the same event, so buttons they add
     * are already present.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void pauseInitialized(ScreenEvent.Init.Post event) {
        // Remember the pause screen; it is replaced at the end of the client tick.
        if (event.getScreen() instanceof PauseScreen pauseScreen)
            queuedPause = pauseScreen;
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || queuedPause == null) return;
        // Mirror the visible pause buttons, keeping their enabled state.
        PauseScreen pauseScreen = queuedPause;
        // Cleared before the checks, so each init leads to at most one swap attempt.
        queuedPause = null;
        Minecraft minecraft = Minecraft.m_91087_();
        // Gives up if another screen has opened since, or if the client has no level.
        if (minecraft.f_91080_ != pauseScreen || minecraft.f_91073_ == null) return;
        // Only visible buttons are kept. Each press re-checks that the original button is still
        // active before pressing it, and its active state at capture time is passed along too.
        List<WorldPauseScreen.PauseAction> actions = pauseScreen.m_6702_().stream()
                .filter(widget -> widget instanceof Button)
                .map(widget -> (Button) widget)
                .filter(button -> button.f_93624_)
                .map(button -> new WorldPauseScreen.PauseAction(button.m_6035_().m_6881_(), () -> {
                    if (button.f_93623_) button.m_5691_();
                }, button.f_93623_))
                .toList();
        // With no visible buttons, the vanilla pause screen stays.
        if (actions.isEmpty()) return;
        // Replace the pause screen with the custom one that reuses its button actions.
        minecraft.m_91152_(new WorldPauseScreen(actions));
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drops a pending swap so it cannot fire after leaving the world.
        queuedPause = null;
        WorldPauseScreen.clearCatalog();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void pauseHud(RenderGuiEvent.Pre event) {
        // Highest priority cancels HUD rendering early while the custom pause screen is open.
        if (Minecraft.m_91087_().f_91080_ instanceof WorldPauseScreen) event.setCanceled(true);
    }

    @Mod.EventBusSubscriber(modid = "dmzutils", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void reloadImages(RegisterClientReloadListenersEvent event) {
            // Drop cached image sizes whenever resources reload.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> WorldImages.clear());
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // Route received network data to the client-side handlers.
            event.enqueueWork(() -> WorldTravelNetwork.clientReceiver = WorldPauseScreen::receive);
            event.enqueueWork(() -> PartyPositionNetwork.clientReceiver = PartyMarkerHud::receive);
        }
    }
}
