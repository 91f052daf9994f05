/*
 * Tests the armor gift: DragonArmorSets lists four armor sets, the gift explains itself in its
 * tooltip, each use gives one set the player has neither opened nor owns, and a use fails and
 * keeps the gift when no new set is left or the inventory lacks room. The helpers put a gift in
 * hotbar slot 0 and use it through the item, then read back the items of the non-empty main
 * inventory stacks and the player's last message. fill and text are shared with WelcomeGiftsTest.
 */
package galrovia.com.br.dmzutils.gifts;

import static galrovia.com.br.dmzutils.gifts.WelcomeGiftsTest.fill;
import static galrovia.com.br.dmzutils.gifts.WelcomeGiftsTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.MainItems;

import galrovia.com.br.dmzutils.Dmzutils;

import host.Game;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmorGiftItemTest {
    static final String GOKU = "dragonminez:goku_gi", PICCOLO = "dragonminez:piccolo_gi", TURTLE = "dragonminez:turtle_gi", VEGETA = "dragonminez:vegeta_armor";

    @TempDir
    Path world;

    /**
     * Returns the items of the set with this id; orElseThrow fails the test when no set has it.
     */
    static List<Item> pieces(String id) {
        return DragonArmorSets.all().stream().filter(set -> set.id().equals(id)).findFirst().orElseThrow().pieces();
    }

    // the local player right-clicks with a gift held in hotbar slot 0
    static InteractionResult open(ServerPlayer player) {
        // Slot 0 is overwritten on each call, replacing whatever was there, so every use starts
        // from a fresh gift.
        player.m_150109_().m_6836_(0, new ItemStack(Dmzutils.ARMOR_GIFT.get()));
        return Dmzutils.ARMOR_GIFT.get().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    static List<Item> received(ServerPlayer player) {
        // Items of the non-empty stacks in f_35974_, in slot order.
        return player.m_150109_().f_35974_.stream().filter(stack -> !stack.m_41619_()).map(ItemStack::m_41720_).toList();
    }

    static String lastMessage(ServerPlayer player) {
        // The most recent message sent to the player; fails if none was sent.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void onlyCompleteDistinctMapsOfDragonArmorMakeSetsAndTheGiftExplainsItself() throws Exception {
        Game game = Game.start(world);
        try {
            // Order matters: the sets are listed goku, piccolo, turtle, vegeta.
            assertEquals(List.of(GOKU, PICCOLO, TURTLE, VEGETA), DragonArmorSets.all().stream().map(DragonArmorSets.ArmorSet::id).toList());
            // A full set lists its pieces head to feet: helmet, chestplate, leggings, boots.
            assertEquals(List.of(ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS).stream()
                    .map(type -> MainItems.GOKU_GI.get(type).get()).toList(), pieces(GOKU));
            // The piccolo set is accepted with only three pieces.
            assertEquals(3, pieces(PICCOLO).size());
            // The tooltip's first line is the item name, followed by the two translated lines.
            assertEquals(List.of("Armor Gift", text("dmzutils.gift.tooltip"), text("dmzutils.gift.tooltip.use")),
                    new ItemStack(Dmzutils.ARMOR_GIFT.get()).m_41651_(game.player, TooltipFlag.f_256752_).stream().map(Component::getString).toList());
        } finally {
            game.stop();
        }
    }

    @Test
    void eachGiftGivesOneSetNotYetOpenedOrOwnedUntilNoneIsNew() throws Exception {
        Game game = Game.start(world);
        try {
            ServerPlayer dev = game.player;
            List<Item> turtle = pieces(TURTLE);
            // The turtle pieces are put in the container from m_36327_ at slots 0 to 3, which
            // makes the set owned, so the three gifts must cover the other three sets.
            for (int i = 0; i < turtle.size(); i++) dev.m_36327_().m_6836_(i, new ItemStack(turtle.get(i)));
            Set<List<Item>> opened = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                // The main inventory is emptied before each use, so received shows only what that
                // gift gave.
                dev.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
                assertEquals(InteractionResult.CONSUME, open(dev));
                assertEquals(text("dmzutils.gift.opened"), lastMessage(dev));
                opened.add(received(dev));
            }
            // Three uses give three distinct sets, each exactly once, and never the owned turtle
            // set.
            assertEquals(Set.of(pieces(GOKU), pieces(PICCOLO), pieces(VEGETA)), opened);

            dev.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
            // A fourth gift has no new set left: the use fails, the gift stays as the only item,
            // and the no_new_sets message is sent.
            assertEquals(InteractionResult.FAIL, open(dev));
            assertEquals(List.of(Dmzutils.ARMOR_GIFT.get()), received(dev));
            assertEquals(text("dmzutils.gift.no_new_sets"), lastMessage(dev));
        } finally {
            game.stop();
        }
    }

    @Test
    void allowedSetsNarrowTheChoiceAndTooLittleSpaceKeepsTheGift() throws Exception {
        Game game = Game.start(world);
        // Only the goku set is allowed; the list is reset to empty in finally so later tests are
        // not narrowed.
        GiftSettings.ALLOWED_SETS.set(List.of(GOKU));
        try {
            ServerPlayer dev = game.player;
            // With the inventory filled by fill(dev, 4), the use fails, the gift stays in slot 0
            // and the space message names 4, the number of goku pieces.
            fill(dev, 4);
            assertEquals(InteractionResult.FAIL, open(dev));
            assertEquals(Dmzutils.ARMOR_GIFT.get(), dev.m_150109_().m_8020_(0).m_41720_());
            assertEquals(Component.m_237110_("dmzutils.gift.space", 4).getString(), lastMessage(dev));

            // Freeing slot 10 gives enough room: the pieces land in slots 1, 2, 3 and 10 in order,
            // and slot 0 is left empty because the gift was used up.
            dev.m_150109_().m_6836_(10, ItemStack.f_41583_);
            assertEquals(InteractionResult.CONSUME, open(dev));
            assertEquals(pieces(GOKU), List.of(1, 2, 3, 10).stream().map(slot -> dev.m_150109_().m_8020_(slot).m_41720_()).toList());
            assertTrue(dev.m_150109_().m_8020_(0).m_41619_());
        } finally {
            GiftSettings.ALLOWED_SETS.set(List.of());
            game.stop();
        }
    }
}
