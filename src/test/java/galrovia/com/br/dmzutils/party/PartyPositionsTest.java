/*
 * Drives the party HUD from the server to the rendered frame. The test builds a party of five and
 * places its members: one close by, one far away, one in another dimension and one behind a wall.
 * It then checks the snapshots that one member receives for member order, vitals, position,
 * dimension and appearance, and scans the rendered frame for pixels of exact colours inside fixed
 * screen regions. Each tick(5) here yields one more snapshot. Appearance is present in the first
 * snapshot and null in the next, and the member list is empty once the leader leaves. The second
 * test shows that sending an oversized or malformed snapshot throws with a specific message and
 * delivers nothing.
 */
package galrovia.com.br.dmzutils.party;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.stats.StatsData;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import galrovia.com.br.dmzutils.party.PartyPositionNetwork.Member;
import galrovia.com.br.dmzutils.party.PartyPositionNetwork.Snapshot;
import galrovia.com.br.dmzutils.party.PartyPositionNetwork.Vitals;
import host.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartyPositionsTest {
    /**
     * Pixels are matched by exact ARGB value, so any change of tint, shading or alpha in the HUD
     * drawing makes these counts drop to zero.
     */
    private static final int MARKER = 0xFFFFD34D, HEALTH = 0xFFE0443E, KI = 0xFF3DA5F4, INDICATOR = 0xFFC8B4FF, FIGURE = 0xFF3B5BA5;

    @Test
    void partyMembersSeeEachOtherOnTheHudUntilTheyLeave(@TempDir Path dir) throws Exception {
        Game game = Game.start(dir);
        ServerPlayer near = game.addPlayer("Near", true, 0), far = game.addPlayer("Far", true, 0),
                away = game.addPlayer("Away", true, 0), plain = game.addPlayer("Plain", false, 0);
        // Dev at the spawn facing south sees Near 4 m west; Plain is east behind a wall
        near.m_8999_(near.m_284548_(), -3.5, 64, 0.5, 0, 0);
        // Far sits about 200 blocks from Dev along z, which should place its marker at the bottom
        // centre, behind the viewer.
        far.m_8999_(far.m_284548_(), 0.5, 64, -199.5, 0, 0);
        plain.m_8999_(plain.m_284548_(), 6.5, 64, 0.5, 0, 0);
        // Puts the block at x = 3, between Dev at the spawn and Plain at x = 6.5, so Plain counts
        // as hidden.
        game.player.m_284548_().m_46597_(new BlockPos(3, 65, 0), Blocks.f_50069_.m_49966_());
        away.m_8999_(game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"))), 8, 70, 8, 0, 0);
        // The creator comes first and the invitees follow in the order of this loop; the roster
        // order asserted below depends on that.
        PartyManager.createParty(game.player);
        for (ServerPlayer p : List.of(near, far, away, plain)) {
            PartyManager.invite(game.player, p);
            PartyManager.answerInvite(p, true);
            StatsData.of(p).getStatus().setHasCreatedCharacter(true);
        }
        // These values show up as the third and fifth Vitals fields of Far (150 of 200 and 25 of
        // 100); the other fields come from the host's defaults.
        StatsData.of(far).getResources().setCurrentEnergy(150);
        StatsData.of(far).getResources().setCurrentStamina(25);

        game.tick(5);
        // Plain was added with false and receives no snapshot, even though it is a member.
        assertEquals(List.of(), Game.received(plain));
        Snapshot first = (Snapshot) Game.received(near).get(0);
        // The receiver, Near, is left out of its own list, so four of the five members appear.
        assertEquals(List.of("Dev", "Far", "Away", "Plain"), first.members().stream().map(Member::name).toList());
        Member farSeen = first.members().get(1);
        assertEquals(new Vitals(20, 20, 150, 200, 25, 100), farSeen.vitals());
        assertEquals(-199.5, farSeen.position().f_82481_);
        assertEquals(new ResourceLocation("the_nether"), first.members().get(2).dimension());
        assertTrue(farSeen.appearance().m_128471_("Created"));

        BufferedImage frame = frame("party-hud.png");
        // markers for Far, 200 m behind (bottom centre), and Plain, hidden (left, beside the roster); none for Near
        int behind = count(frame, 195, 180, 232, 235, MARKER), left = count(frame, 185, 105, 225, 150, MARKER);
        assertTrue(behind > 0 && left > 0);
        // The full 427 by 240 frame holds no marker pixel outside the two regions, which rules out
        // a marker for Near or Away.
        assertEquals(count(frame, 0, 0, 427, 240, MARKER), behind + left);
        // Away in the Nether: the indicator at the top left, above the roster
        assertTrue(count(frame, 8, 8, 200, 22, INDICATOR) > 0);
        // the roster: two slots with a 3D portrait and health and ki bars
        for (int top : new int[]{84, 127}) {
            assertTrue(count(frame, 10, top + 2, 45, top + 37, FIGURE) > 0);
            assertTrue(count(frame, 49, top + 14, 161, top + 19, HEALTH) > 0);
        }

        game.tick(5);
        Snapshot second = (Snapshot) Game.received(near).get(1);
        // The second snapshot carries no appearance, yet the portraits are still drawn, so the
        // client must keep the appearance it got first.
        assertTrue(second.members().stream().allMatch(member -> member.appearance() == null));
        BufferedImage again = frame("party-hud-2.png");
        for (int top : new int[]{84, 127}) assertTrue(count(again, 10, top + 2, 45, top + 37, FIGURE) > 0);

        PartyManager.leaveParty(game.player);
        game.tick(5);
        // Once the leader leaves, Near gets an empty list and none of the five HUD colours remains
        // anywhere in the frame.
        assertEquals(List.of(), ((Snapshot) Game.received(near).get(2)).members());
        BufferedImage cleared = frame("party-hud-3.png");
        for (int color : new int[]{MARKER, INDICATOR, HEALTH, KI, FIGURE}) assertEquals(0, count(cleared, 0, 0, 427, 240, color));
        game.stop();
    }

    @Test
    void theDecoderRefusesABadCountPositionOrResource(@TempDir Path dir) throws Exception {
        Game game = Game.start(dir);
        ServerPlayer other = game.addPlayer("Other", true, 0);
        Vitals vitals = new Vitals(20, 20, 10, 100, 10, 100);
        Member fine = new Member(UUID.randomUUID(), "Fine", new ResourceLocation("overworld"), new Vec3(1, 2, 3), vitals, null);
        // 65 copies are one more than the size the sender accepts.
        refused(other, Collections.nCopies(65, fine), "Invalid party size");
        refused(other, List.of(new Member(fine.id(), "Lost", fine.dimension(), new Vec3(Double.NaN, 64, 0), vitals, null)),
                "Invalid party position");
        refused(other, List.of(new Member(fine.id(), "Drained", fine.dimension(), fine.position(),
                new Vitals(20, 20, -1, 100, 10, 100), null)), "Invalid party resource");
        assertEquals(List.of(), Game.received(other));
        game.stop();
    }

    /**
     * assertThrows hands back the exception, so its message can be compared to the expected
     * reason.
     */
    private static void refused(ServerPlayer to, List<Member> members, String message) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, () -> PartyPositionNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> to), new Snapshot(members))).getMessage());
    }

    private static BufferedImage frame(String name) throws Exception {
        GuiGraphics graphics = Minecraft.m_91087_().render(0, 0, 1);
        graphics.save(Path.of(name)); // in mod/target/test-run
        return graphics.image;
    }

    /**
     * The bounds are half-open: x runs from x0 to x1 - 1 and y from y0 to y1 - 1, so (0, 0, 427,
     * 240) covers the whole frame.
     */
    private static int count(BufferedImage image, int x0, int y0, int x1, int y1, int color) {
        int found = 0;
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if (image.getRGB(x, y) == color) found++;
        return found;
    }
}
