/*
 * Starts a game in a temporary world and checks in one pass that the mod's registrations took
 * effect: the armor gift item under its registry name, both config specs enabled and written as
 * TOML files, two network channels, three root commands and the exact ordered list of mixins the
 * loader applied. The game is stopped in a finally block, so a failed assertion still shuts it
 * down before the next test starts.
 */
package galrovia.com.br.dmzutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.tree.CommandNode;

import galrovia.com.br.dmzutils.gifts.ArmorGiftItem;
import galrovia.com.br.dmzutils.gifts.GiftSettings;
import galrovia.com.br.dmzutils.party.PartyHudSettings;

import host.Game;
import host.Loader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @Test
    void forgeBuildsTheModWithItsItemConfigsChannelsCommandsAndMixins(@TempDir Path world) throws Exception {
        Game game = Game.start(world);
        try {
            // The key is looked up from the item instance the holder returns, so this checks the
            // id and that the holder resolves to the object the registry holds.
            assertEquals(new ResourceLocation("dmzutils", "armor_gift"), ForgeRegistries.ITEMS.getKey(Dmzutils.ARMOR_GIFT.get()));
            assertInstanceOf(ArmorGiftItem.class, Dmzutils.ARMOR_GIFT.get());

            assertTrue(GiftSettings.ENABLED.get());
            assertTrue(PartyHudSettings.ENABLED.get());
            // Checking the files on disk, not only the values, shows that each spec was written
            // under the config directory with these exact file names.
            assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve("dmzutils-common.toml")));
            assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve("dmzutils-client.toml")));

            // containsAll lets channels from other mods be present as well; only these two must be
            // there.
            assertTrue(NetworkRegistry.CHANNELS.containsAll(List.of(
                    new ResourceLocation("dmzutils", "party_positions"), new ResourceLocation("dmzutils", "world_travel"))));
            // Only the root's direct children are read, so the three names must be top-level
            // commands; a subcommand with one of these names would not count.
            assertTrue(game.dispatcher.getRoot().getChildren().stream().map(CommandNode::getName).toList()
                    .containsAll(List.of("dmzdimensionlock", "dimension", "dimensions")));

            String mixin = "galrovia.com.br.dmzutils.mixin.";
            List<String> expected = List.of(
                    mixin + "DragonArmorDurabilityMixin -> net.minecraft.world.item.ItemStack",
                    mixin + "QuestMixin -> com.dragonminez.common.quest.Quest",
                    mixin + "QuestParserMixin -> com.dragonminez.common.quest.QuestParser",
                    mixin + "QuestServiceMixin -> com.dragonminez.common.quest.QuestService",
                    mixin + "SparkingFormPricesMixin -> com.yami.dmzsparking.form.SparkingFormInstaller",
                    mixin + "SyncQuestRegistryMixin -> com.dragonminez.common.network.S2C.SyncQuestRegistryS2C",
                    mixin + "client.DmzUtilsSkillsMenuMixin -> com.dragonminez.client.gui.character.SkillsMenuScreen",
                    mixin + "client.QuestEnemyPreviewMixin -> com.dragonminez.client.gui.quest.preview.QuestEnemyPreview",
                    mixin + "client.QuestTreeScreenMixin -> com.dragonminez.client.gui.character.QuestTreeScreen");
            // List equality is order-sensitive, so the mixins must appear in exactly this order
            // with these targets, and an extra or missing entry fails.
            assertEquals(expected, Loader.mixins);
        } finally {
            game.stop();
        }
    }
}
