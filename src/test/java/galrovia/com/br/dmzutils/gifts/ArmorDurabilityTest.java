/*
 * Applies 100 one-point hits to a chestplate of the first dragon armor set and to a vanilla item
 * stack, then checks that the armor stays undamaged and unmarked as damaged while the vanilla
 * stack ends with exactly 100 damage. The game is stopped in a finally block so a failed assertion
 * still shuts it down.
 */
package galrovia.com.br.dmzutils.gifts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.MainItems;

import host.Game;

import java.nio.file.Path;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmorDurabilityTest {
    @Test
    void dragonMineZArmorTakesNoDamageWhileVanillaArmorDoes(@TempDir Path world) throws Exception {
        Game game = Game.start(world);
        try {
            ItemStack gi = new ItemStack(MainItems.GOKU_GI.get(ArmorItem.Type.CHESTPLATE).get());
            ItemStack diamond = new ItemStack(Items.f_42473_);
            // Both stacks take the same hits with the same player and random source, so the only
            // difference between them is the item.
            for (int hit = 0; hit < 100; hit++) {
                gi.m_220157_(1, game.player.m_217043_(), game.player);
                diamond.m_220157_(1, game.player.m_217043_(), game.player);
            }
            assertFalse(gi.m_41763_());
            assertEquals(0, gi.m_41773_());
            assertTrue(diamond.m_41763_());
            // 100 one-point hits add up to 100, so none of the vanilla hits was absorbed.
            assertEquals(100, diamond.m_41773_());
        } finally {
            game.stop();
        }
    }
}
