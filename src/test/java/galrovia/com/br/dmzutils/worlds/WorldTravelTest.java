/*
 * Runs the world-travel flow on a started game: the local player's requests go through
 * WorldTravelNetwork.request, and every Catalog the client would receive is captured by swapping
 * clientReceiver for a list appender. The test checks the admin listing, then saving with a
 * revision number (stale, invalid, missing, saved). It then checks that a non-operator is refused
 * and sees fewer entries. Last, it checks each travel outcome, from refusals to arrival and the
 * wait that follows. Each test gets a fresh game in a temporary directory, and the original
 * receiver is put back afterwards.
 */
package galrovia.com.br.dmzutils.worlds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galrovia.com.br.dmzutils.worlds.WorldDestinations.Destination;
import host.Game;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldTravelTest {
    /**
     * Every Catalog delivered to the local client, in arrival order; ask reads the new one by the
     * list size taken before the request.
     */
    private final List<WorldTravelNetwork.Catalog> replies = new ArrayList<>();
    /**
     * The receiver that was installed before the test, kept so stop can restore it; without this,
     * later code would keep appending to a dead test's list.
     */
    private Consumer<WorldTravelNetwork.Catalog> receiver;
    private Game game;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        game = Game.start(dir);
        // Saved before it is overwritten on the next line; swapping the order would save the
        // test's own appender.
        receiver = WorldTravelNetwork.clientReceiver;
        WorldTravelNetwork.clientReceiver = replies::add;
    }

    @AfterEach
    void stop() {
        // Restored before the game stops, so nothing delivered during shutdown reaches this test's
        // list.
        WorldTravelNetwork.clientReceiver = receiver;
        game.stop();
    }

    // the local player's request goes through the channel; the answer comes back through it
    private String ask(int action, int revision, Destination destination) {
        game.tick(4);
        int before = replies.size();
        WorldTravelNetwork.request(action, revision, destination);
        // Exactly one reply per request is required, so a request that is answered twice or not at
        // all fails here instead of yielding a misleading status.
        assertEquals(before + 1, replies.size());
        return replies.get(before).status();
    }

    private ServerLevel level(String id) {
        // Looks up the server level registered under the given dimension id, for example
        // "minecraft:the_nether".
        return game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(id)));
    }

    /**
     * Keeps the id and fixes the description, icon, x and z of 0.5 and yaw of 90, so cases differ
     * only in name, image, enabled flag and y.
     */
    private static Destination edit(Destination d, String name, String image, boolean enabled, double y) {
        return new Destination(d.id(), name, "A hot place", "minecraft:magma_cream", enabled, 0.5, y, 0.5, 90, image);
    }

    @Test
    void adminSavesDestinationsAndPlayersTravel() {
        // Action 0 with an empty destination is a plain listing; its reply carries no status text.
        assertEquals("", ask(0, 0, WorldTravelNetwork.empty()));
        // Index 0 is that listing because replies starts empty in every test.
        WorldTravelNetwork.Catalog catalog = replies.get(0);
        assertTrue(catalog.admin());
        // The order is the three vanilla dimensions, then dragonminez:otherworld, which is why
        // indexes 0, 1 and 2 are used below as overworld, nether and end.
        assertEquals(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end", "dragonminez:otherworld"),
                catalog.entries().stream().map(Destination::id).toList());
        Destination nether = edit(catalog.entries().get(1), "Nether", "dmzutils:textures/gui/worlds/custom/null_realm.png", true, 65);
        int revision = catalog.revision();

        // A save must quote the catalog's current revision; one ahead is refused as stale.
        assertEquals("stale", ask(1, revision + 1, nether));
        assertEquals("invalid", ask(1, revision, edit(nether, " ", "", true, 65)));
        assertEquals("invalid", ask(1, revision, edit(nether, "Nether", "dmzutils:gui/a.jpg", true, 65)));
        assertEquals("invalid", ask(1, revision, edit(nether, "Nether", "", true, 300)));
        assertEquals("missing", ask(1, revision, new Destination("minecraft:nowhere", "X", "", "minecraft:stone", true, 0, 64, 0, 0)));
        assertEquals("saved", ask(1, revision, nether));
        // The stored entry equals the one sent, so every field is kept as given.
        assertEquals(nether, WorldDestinations.get(game.server).find("minecraft:the_nether"));
        // The same revision is now stale, so a successful save moves the revision on.
        assertEquals("stale", ask(1, revision, nether));

        // a player without operator rights may not save, and sees only published worlds
        var guest = game.addPlayer("Guest", true, 0);
        // handle is called directly because request always speaks for the local player; the
        // guest's replies are collected by Game.received instead of replies.
        WorldTravelNetwork.handle(new WorldTravelNetwork.Request(1, revision + 1, nether), guest);
        game.tick(4);
        WorldTravelNetwork.handle(new WorldTravelNetwork.Request(0, 0, WorldTravelNetwork.empty()), guest);
        // Index 0 answers the refused save and index 1 answers the listing, in the order the two
        // requests were handled.
        var denied = (WorldTravelNetwork.Catalog) Game.received(guest).get(0);
        var seen = (WorldTravelNetwork.Catalog) Game.received(guest).get(1);
        assertEquals("denied", denied.status());
        assertFalse(seen.admin());
        assertEquals(List.of(nether), seen.entries());

        // travel: refusals, then arrival on a solid floor
        ServerLevel netherLevel = level("minecraft:the_nether"), overworld = game.server.m_129783_();
        // The end entry comes from the first catalog and was never saved, so travel to it is
        // refused as unavailable.
        Destination end = replies.get(0).entries().get(2);
        assertEquals("unavailable", ask(2, 0, end));
        assertEquals("unsafe", ask(2, 0, nether));
        netherLevel.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50069_.m_49966_());
        netherLevel.m_46597_(new BlockPos(0, 65, 0), Blocks.f_49990_.m_49966_());
        assertEquals("unsafe", ask(2, 0, nether));
        netherLevel.m_46597_(new BlockPos(0, 65, 0), Blocks.f_50016_.m_49966_());
        netherLevel.m_6857_().m_61917_(0);
        assertEquals("unsafe", ask(2, 0, nether));
        netherLevel.m_6857_().m_61917_(5.9999968E7);

        Destination home = edit(replies.get(0).entries().get(0), "Home", "", true, 65);
        // put writes straight to storage, without a revision check, so the overworld entry becomes
        // available for the current check.
        WorldDestinations.get(game.server).put(home);
        overworld.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50069_.m_49966_());
        // The player is already in the overworld, so travel there is refused as current.
        assertEquals("current", ask(2, 0, home));

        // busy: dead, riding, sleeping; blocked: a listener cancels the dimension change
        game.player.m_21153_(0);
        assertEquals("busy", ask(2, 0, nether));
        game.player.m_21153_(20);
        game.player.m_20329_(guest);
        assertEquals("busy", ask(2, 0, nether));
        game.player.m_8127_();
        game.player.m_5802_(new BlockPos(0, 64, 0));
        assertEquals("busy", ask(2, 0, nether));
        game.player.m_5796_();
        // Cancels only this player's change into the nether, so no other travel in the game is
        // affected.
        Consumer<EntityTravelToDimensionEvent> block = e -> e.setCanceled(e.getEntity() == game.player && e.getDimension().equals(netherLevel.m_46472_()));
        MinecraftForge.EVENT_BUS.addListener(block);
        assertEquals("blocked", ask(2, 0, nether));
        MinecraftForge.EVENT_BUS.unregister(block);
        assertSame(overworld, game.player.m_284548_());

        assertEquals("arrived", ask(2, 0, nether));
        assertTrue(replies.get(replies.size() - 1).arrived());
        assertSame(netherLevel, game.player.m_284548_());
        // The player lands on the exact values stored in the entry (x 0.5, y 65, z 0.5, yaw 90),
        // with no adjustment.
        assertEquals(List.of(0.5, 65.0, 0.5, 90f), List.of(game.player.m_20185_(), game.player.m_20186_(), game.player.m_20189_(), game.player.m_146908_()));

        // A trip straight after arriving is refused with wait; after 60 ticks the next trip goes
        // through.
        assertEquals("wait", ask(2, 0, home));
        game.tick(60);
        assertEquals("arrived", ask(2, 0, home));
        assertSame(overworld, game.player.m_284548_());
        // request is called without ask's four ticks, so the wait from the arrival just before
        // still holds, and even a listing is answered with wait.
        WorldTravelNetwork.request(0, 0, WorldTravelNetwork.empty());
        assertEquals("wait", replies.get(replies.size() - 1).status());
    }
}
