/*
 * Wires dimension protection into the Forge event bus unless a mod with the same ID is already
 * loaded; in that case it only logs a warning and registers nothing. Otherwise it registers the
 * protection event handler, reloads the JSON config from the config directory before the server
 * starts, adds the admin commands, and clears config and event state when the server stops.
 */
package galrovia.com.br.dmzutils.protection;

import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class DimensionProtection {
    public static final String ID = "dmzdimensionlock";
    static final Logger LOG = LogUtils.getLogger();
    static final LockConfig CONFIG = new LockConfig(FMLPaths.CONFIGDIR.get().resolve(ID + ".json"));

    public DimensionProtection() {
        if (ModList.get().isLoaded(ID)) {
            LOG.warn("[DMZUtils] Legacy standalone DMZ Dimension Lock is installed; it will handle protection. The extra JAR is no longer required.");
            return;
        }
        MinecraftForge.EVENT_BUS.register(new ProtectionEvents());
        MinecraftForge.EVENT_BUS.addListener(this::starting);
        MinecraftForge.EVENT_BUS.addListener(this::commands);
        MinecraftForge.EVENT_BUS.addListener(this::stopped);
        LOG.info("[DMZUtils] Internal dimension protection and administrative commands registered.");
    }

    private void starting(ServerAboutToStartEvent event) {
        try {
            CONFIG.reload();
        } catch (IOException exception) {
            // Rethrows as an unchecked exception, so a config read failure surfaces from the
            // startup event instead of being swallowed.
            throw new IllegalStateException("Cannot load dimension protection: " + CONFIG.path(), exception);
        }
    }

    private void commands(RegisterCommandsEvent event) {
        LockCommands.register(event.getDispatcher());
    }

    private void stopped(ServerStoppedEvent event) {
        CONFIG.clear();
        ProtectionEvents.clear();
    }
}
