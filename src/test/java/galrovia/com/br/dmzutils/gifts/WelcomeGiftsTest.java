/*
 * Checks the one-time welcome gift on a test server. After 40 ticks the player should hold one
 * armor gift and four full stacks of cooked meat, and should have two chat messages in that order.
 * Neither part is handed out again once the items are gone, nor after the server restarts on the
 * same world folder. The second test fills the inventory so delivery has to wait, then frees slots
 * a few at a time; this shows that the armor and the meat are tracked apart and that what is still
 * owed survives a restart.
 */
package galrovia.com.br.dmzutils.gifts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dragonminez.common.init.MainItems;

import galrovia.com.br.dmzutils.Dmzutils;

import host.Game;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WelcomeGiftsTest {
    /**
     * Both Game.start calls in a test get this same folder, so whatever the gift code saved when
     * the server stopped is loaded again on the second start.
     */
    @TempDir
    Path world;

    /**
     * Adds up m_41613_ over every stack whose m_41720_ is the given item; the assertions read the
     * result as a total, so four stacks of 64 give 256.
     */
    static int count(ServerPlayer player, Item item) {
        return player.m_150109_().f_35974_.stream().filter(stack -> stack.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    /**
     * Puts a new stack in each slot from free up to 35, so slots below free keep what they held;
     * fill(player, 5) leaves exactly five slots open.
     */
    static void fill(ServerPlayer player, int free) {
        for (int slot = free; slot < 36; slot++) player.m_150109_().m_6836_(slot, new ItemStack(Items.f_42518_));
    }

    static List<String> messages(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }

    static String text(String key) {
        return Component.m_237115_(key).getString();
    }

    @Test
    void everyPlayerGetsOneGiftAndFourMeatStacksOnceAcrossRestarts() throws Exception {
        Game game = Game.start(world);
        ServerPlayer watcher = game.addPlayer("Watcher", false, 0);
        watcher.m_143403_(GameType.SPECTATOR);
        // Nothing after 39 ticks and a delivery on the 40th pins the delay at exactly 40 ticks.
        game.tick(39);
        assertEquals(0, count(game.player, Dmzutils.ARMOR_GIFT.get()));
        game.tick(1);
        assertEquals(1, count(game.player, Dmzutils.ARMOR_GIFT.get()));
        assertEquals(4 * 64, count(game.player, MainItems.DINO_MEAT_COOKED.get()));
        assertEquals(List.of(text("dmzutils.gift.received"), text("dmzutils.gift.food_received")), messages(game.player));
        // The spectator is on the same server through the same ticks but gets nothing.
        assertEquals(0, count(watcher, Dmzutils.ARMOR_GIFT.get()));

        // Emptying the inventory shows that the next 40 ticks do not grant again because the items
        // are missing; the player must be remembered as served.
        game.player.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
        game.tick(40);
        assertEquals(0, count(game.player, Dmzutils.ARMOR_GIFT.get()) + count(game.player, MainItems.DINO_MEAT_COOKED.get()));
        game.stop();

        game = Game.start(world);
        try {
            // 80 ticks is twice the delay, so a grant that was due again after the restart would
            // have shown up here, along with its messages.
            game.tick(80);
            assertEquals(0, count(game.player, Dmzutils.ARMOR_GIFT.get()) + count(game.player, MainItems.DINO_MEAT_COOKED.get()));
            assertEquals(List.of(), messages(game.player));
        } finally {
            game.stop();
        }
    }

    @Test
    void aFullInventoryIsRetriedUntilEveryStackFitsEvenAfterARestart() throws Exception {
        Game game = Game.start(world);
        ServerPlayer goku = game.addPlayer("Goku", true, 0);
        fill(goku, 0);
        // With no free slot, neither the armor nor any meat is given and no message is sent.
        game.tick(40);
        assertEquals(0, count(goku, Dmzutils.ARMOR_GIFT.get()) + count(goku, MainItems.DINO_MEAT_COOKED.get()));
        assertEquals(List.of(), messages(goku));

        // Two slots are freed: one takes the armor and the other one meat stack. Only the gift
        // message is expected, because three meat stacks are still owed.
        goku.m_150109_().m_6836_(7, ItemStack.f_41583_);
        goku.m_150109_().m_6836_(20, ItemStack.f_41583_);
        game.tick(40);
        assertEquals(1, count(goku, Dmzutils.ARMOR_GIFT.get()));
        assertEquals(64, count(goku, MainItems.DINO_MEAT_COOKED.get()));
        assertEquals(List.of(text("dmzutils.gift.received")), messages(goku));
        game.stop();

        game = Game.start(world);
        try {
            goku = game.addPlayer("Goku", true, 0);
            // After the restart the player starts over, and fill leaves five free slots, enough
            // for the three remaining stacks; the armor is not given twice, and the food message
            // comes only now that all four stacks are delivered.
            fill(goku, 5);
            game.tick(40);
            assertEquals(0, count(goku, Dmzutils.ARMOR_GIFT.get()));
            assertEquals(3 * 64, count(goku, MainItems.DINO_MEAT_COOKED.get()));
            assertEquals(List.of(text("dmzutils.gift.food_received")), messages(goku));
        } finally {
            game.stop();
        }
    }
}
