// Host glue standing in for the game launcher: starts the integrated game, then runs each input line as the local player's command.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of("world"));
        System.out.println("Mods: " + ModList.get().ids);
        System.out.println("Items: " + ForgeRegistries.ITEMS.getKeys().stream().filter(k -> !k.m_135827_().equals("minecraft")).toList());
        System.out.println("Channels: " + NetworkRegistry.CHANNELS);
        System.out.println("Commands: " + game.dispatcher.getRoot().getChildren().stream().map(c -> c.getName()).toList());
        System.out.println("Mixins applied:");
        Loader.mixins.forEach(m -> System.out.println("  " + m));
        System.out.println("Type commands (without /), one per line:");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
            if (!line.isBlank()) System.out.println("> " + line + "\n" + game.command(game.player, line));
        game.stop();
    }
}
