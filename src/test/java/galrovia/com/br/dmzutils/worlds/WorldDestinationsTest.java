/*
 * Checks the world travel catalog. It checks which image paths are valid, the built-in
 * destinations and their defaults, and which destinations are listed as visible. It also covers
 * the revision count, the size limit enforced when a catalog entry is encoded, and that stored
 * destinations and the revision survive a restart on the same folder.
 */
package galrovia.com.br.dmzutils.worlds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galrovia.com.br.dmzutils.worlds.WorldDestinations.Destination;
import host.Game;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldDestinationsTest {
    @Test
    void imagesMustBePngTexturesInsideTheirNamespace() {
        // An empty string counts as valid, meaning no image.
        assertTrue(WorldTravelNetwork.validImage(""));
        assertTrue(WorldTravelNetwork.validImage("dmzutils:textures/gui/worlds/custom/earth_city.png"));
        assertFalse(WorldTravelNetwork.validImage("dmzutils:gui/worlds/earth_city.png"));
        assertFalse(WorldTravelNetwork.validImage("dmzutils:textures/earth_city.jpg"));
        // A path has to sit under textures/, end in .png and contain no ".." segment.
        assertFalse(WorldTravelNetwork.validImage("dmzutils:textures/../secret.png"));
        assertFalse(WorldTravelNetwork.validImage("Bad Name:textures/a.png"));
        // An overlong path is refused even when the rest of it is well formed.
        assertFalse(WorldTravelNetwork.validImage("dmzutils:textures/" + "a".repeat(240) + ".png"));
    }

    @Test
    void catalogDefaultsVisibilityAndRestart(@TempDir Path dir) throws Exception {
        Game game = Game.start(dir);
        WorldDestinations data = WorldDestinations.get(game.server);
        List<Destination> all = data.catalog(game.server, true);
        assertEquals(List.of("Overworld", "The Nether", "The End", "Otherworld"), all.stream().map(Destination::name).toList());
        // The defaults come in a fixed order, with one icon item for each destination.
        assertEquals(List.of("minecraft:grass_block", "minecraft:magma_cream", "minecraft:ender_pearl", "minecraft:slime_ball"), all.stream().map(Destination::icon).toList());
        // With nine arguments the image is left empty; the defaults are built that way, with the
        // hidden flag false.
        assertEquals(new Destination("minecraft:the_end", "The End", "", "minecraft:ender_pearl", false, 0.5, 64, 0.5, 0), all.get(2));
        // With false, the catalog leaves out entries whose flag is false, and find returns null
        // for destinations that exist only as defaults.
        assertEquals(List.of(), data.catalog(game.server, false));
        assertNull(data.find("minecraft:the_end"));

        Destination end = new Destination("minecraft:the_end", "End", "Dragons", "minecraft:ender_pearl", true, 3, 70, -4, 45, "dmzutils:textures/gui/worlds/custom/null_realm.png");
        data.put(end);
        // Each put adds one to the revision; three puts end up at 3 after the restart, the entry
        // with the overlong name included.
        assertEquals(1, data.revision());
        assertEquals(List.of(end), data.catalog(game.server, false));
        assertEquals(end, data.catalog(game.server, true).get(2));

        // a name longer than 64 characters is refused by the decoder on either side
        Destination tooLong = new Destination("minecraft:the_nether", "N".repeat(65), "", "minecraft:magma_cream", true, 0, 64, 0, 0);
        assertThrows(IllegalArgumentException.class, () -> WorldTravelNetwork.request(1, 1, tooLong));
        // The store takes the overlong name, but reply then throws because the catalog it encodes
        // contains that entry.
        data.put(tooLong);
        var player = game.player;
        assertThrows(IllegalArgumentException.class, () -> WorldTravelNetwork.reply(player, "", false));
        // Overwriting the same id with a valid name brings the catalog back within the limits
        // before the server stops.
        data.put(new Destination("minecraft:the_nether", "Nether", "", "minecraft:magma_cream", false, 0, 64, 0, 0));
        game.stop();

        game = Game.start(dir);
        data = WorldDestinations.get(game.server);
        // The revision is restored from the saved data, not recounted from the defaults.
        assertEquals(3, data.revision());
        assertEquals(end, data.find("minecraft:the_end"));
        assertEquals(List.of(end), data.catalog(game.server, false));
        assertEquals("Nether", data.catalog(game.server, true).get(1).name());
        game.stop();
    }
}
