/*
 * Exercises dimension protection through chat commands and through gameplay on a test server. The
 * config file is deleted before each start and after each test, so every test begins from the
 * defaults: English replies and nothing locked. One test replays a script of operator commands and
 * expected replies under the aliases dmzdimensionlock, dimension and dimensions. It also checks
 * that a guest sees the commands as unknown, that the reply language switches, that a hand-edited
 * file is reloaded and that broken JSON is refused. Another test places, breaks and attacks in the
 * overworld and in a locked Nether. The last one checks the warning given when the legacy
 * standalone mod is present.
 */
package galrovia.com.br.dmzutils.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DimensionLockTest {
    /**
     * Checked word for word against the chat message sent when a locked dimension refuses an
     * action.
     */
    private static final String PROTECTED = "This dimension is protected: you can't do that here.";
    @TempDir
    Path world;
    private Game game;

    private Game start() throws Exception {
        // Deleting the file first keeps a file written by an earlier test from seeding the locks
        // and language.
        Files.deleteIfExists(DimensionProtection.CONFIG.path());
        return game = Game.start(world);
    }

    @AfterEach
    void stop() throws Exception {
        if (game != null) {
            game.stop();
        }
        Files.deleteIfExists(DimensionProtection.CONFIG.path());
    }

    @Test
    void operatorsManageLocksAndRulesInEitherLanguage() throws Exception {
        ServerPlayer op = start().player, guest = game.addPlayer("Guest", true, 0);
        Path file = DimensionProtection.CONFIG.path();
        // Starting the server writes the default file, and that file already names the English
        // language.
        assertTrue(Files.readString(file).contains("\"en_us\""));
        // The guest gets "Unknown command", so the commands are hidden from it rather than refused
        // with a message.
        assertTrue(game.command(guest, "dmzdimensionlock lock minecraft:the_nether").startsWith("Unknown command"));
        assertTrue(game.command(guest, "dimensions list").startsWith("Unknown command"));
        // Commands and their expected replies alternate. Entity ids are normalised, so both
        // Minecraft:Zombie and zombie become minecraft:zombie. The mod-wide count comes from the
        // entity registry, and the lists are printed in sorted order.
        String[] dialogue = {
                "dmzdimensionlock list", "No dimension is locked.",
                "dmzdimensionlock lock minecraft:the_nether", "Dimension minecraft:the_nether is now locked.",
                "dimension lock minecraft:the_nether", "Dimension minecraft:the_nether is already locked.",
                "dimensions lock dragonminez:otherworld", "Dimension dragonminez:otherworld is now locked.",
                "dimension list", "Locked dimensions: dragonminez:otherworld, minecraft:the_nether",
                "dimension unlock minecraft:the_nether", "Dimension minecraft:the_nether is now unlocked.",
                "dimension unlock minecraft:the_nether", "Dimension minecraft:the_nether is not locked.",
                "dimension lock minecraft:moon", "Unknown dimension 'minecraft:moon'",
                "dimension entity list", "No entity can be attacked in locked dimensions.",
                "dimension entity add Minecraft:Zombie", "Entity minecraft:zombie can now be attacked in locked dimensions.",
                "dimension entity add zombie", "Entity minecraft:zombie can already be attacked.",
                "dimension entity add minecraft:*", "Every entity of mod minecraft (" + count("minecraft") + ") can now be attacked in locked dimensions.",
                "dimension entity add minecraft:*", "Entities of mod minecraft can already be attacked.",
                "dimension entity add nomod:*", "No entity of mod nomod is known.",
                "dimension entity add minecraft:dragon", "Unknown entity minecraft:dragon.",
                "dimension entity add big zombie", "Invalid rule: use an entity id (minecraft:zombie) or mod:* for every entity of a mod.",
                "dimension entity list", "Entities that can be attacked in locked dimensions: minecraft:*, minecraft:zombie",
                "dimension entity remove minecraft:*", "Entities of mod minecraft can no longer be attacked in locked dimensions.",
                "dimension entity remove minecraft:*", "Mod minecraft has no rule.",
                "dimension entity remove minecraft:pig", "Entity minecraft:pig has no rule.",
                "dimension language pt_br", "Idioma definido para pt_br.",
                "dimension entity remove minecraft:zombie", "A entidade minecraft:zombie não pode mais ser atacada em dimensões bloqueadas.",
                "dimension entity list", "Nenhuma entidade pode ser atacada em dimensões bloqueadas.",
                "dimension list", "Dimensões bloqueadas: dragonminez:otherworld"};
        // The loop steps by two, and it passes the command as the failure message so that a
        // mismatch names the step that failed.
        for (int i = 0; i < dialogue.length; i += 2) {
            assertEquals(dialogue[i + 1], game.command(op, dialogue[i]), dialogue[i]);
        }
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"dragonminez:otherworld\"") && saved.contains("\"pt_br\""), saved);

        // The reload reply is already in Portuguese because the language was saved to the file
        // along with the locks.
        Files.writeString(file, saved.replace("dragonminez:otherworld", "minecraft:the_end"));
        assertEquals("Configuração de proteção de dimensões recarregada.", game.command(op, "dimension reload"));
        assertEquals("Dimensões bloqueadas: minecraft:the_end", game.command(op, "dimension list"));
        // Truncated JSON fails to reload, and the earlier state stays in force: the next language
        // command saves the file again and it still holds minecraft:the_end.
        Files.writeString(file, "{\"lockedDimensions\": [");
        assertEquals("Não foi possível ler ou gravar a configuração de proteção de dimensões; veja o log do servidor.",
                game.command(op, "dimension reload"));
        assertEquals("Language set to en_us.", game.command(op, "dimension language en_us"));
        assertTrue(Files.readString(file).contains("\"minecraft:the_end\""));
    }

    @Test
    void lockedDimensionsRefuseBuildingAndFightingButAllowedEntities() throws Exception {
        ServerPlayer player = start().player;
        game.command(player, "dimension lock minecraft:the_nether");
        game.command(player, "dimension entity add minecraft:pig");
        ServerLevel overworld = game.server.m_129783_();
        ServerLevel nether = game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")));
        // Clearing the messages drops the replies to the setup commands, so only protection
        // messages are counted below.
        player.messages.clear();

        // The four results are, in order: block placed, block broken, pig hit and zombie hit.
        assertEquals(List.of(true, true, true, true), play(player, overworld));
        assertEquals(List.of(), player.messages);
        // In the Nether only the pig, which is on the allow list, can be hurt, and three refused
        // actions produce a single protection message.
        assertEquals(List.of(false, false, true, false), play(player, nether));
        assertEquals(List.of(PROTECTED), player.messages.stream().map(Component::getString).toList());
        game.tick(40);
        game.command(player, "dimension language pt_br");
        player.messages.clear();
        // After the switch to pt_br the same refusals bring the message in Portuguese, without a
        // restart.
        assertEquals(List.of(false, false, true, false), play(player, nether));
        assertEquals(List.of("Esta dimensão está protegida: você não pode fazer isso aqui."),
                player.messages.stream().map(Component::getString).toList());
    }

    @Test
    void standaloneDimensionLockModKeepsTheJob() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Adds the legacy id to the mod list for just this constructor call; the finally block
        // removes it again and puts System.err back so that later tests are unaffected.
        ModList.get().ids.add(DimensionProtection.ID);
        System.setErr(new PrintStream(log, true));
        try {
            new DimensionProtection();
        } finally {
            System.setErr(err);
            ModList.get().ids.remove(DimensionProtection.ID);
        }
        // With the legacy mod present, the constructor is expected to log the warning and to
        // register no commands.
        assertTrue(log.toString().contains("Legacy standalone DMZ Dimension Lock is installed"), log.toString());
        assertFalse(log.toString().contains("commands registered"));
    }

    // places a block, breaks one, then hits a pig and a zombie: which of the four took effect
    private static List<Boolean> play(ServerPlayer player, ServerLevel level) {
        // The placed position is 2 and the broken one 3 blocks along x from the position set here.
        player.m_8999_(level, 0.5, 64, 0.5, 0, 0);
        BlockPos placed = new BlockPos(2, 64, 0), broken = new BlockPos(3, 64, 0);
        // A block is put in place first, so that a successful break shows up as f_50016_ at that
        // position.
        level.m_46597_(broken, Blocks.f_50069_.m_49966_());
        player.f_8941_.place(placed, Blocks.f_50069_.m_49966_());
        player.f_8941_.m_9280_(broken);
        LivingEntity pig = new LivingEntity(EntityType.f_20510_, level), zombie = new LivingEntity(EntityType.f_20501_, level);
        player.m_5706_(pig);
        player.m_5706_(zombie);
        // A value under 20 counts as a landed hit on the fresh entity.
        return List.of(level.m_8055_(placed).m_60713_(Blocks.f_50069_), level.m_8055_(broken).m_60713_(Blocks.f_50016_),
                pig.m_21223_() < 20, zombie.m_21223_() < 20);
    }

    /**
     * Counts the registered entity type keys in the namespace, which gives the number the mod-wide
     * rule reply is expected to report.
     */
    private static long count(String namespace) {
        return ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                .filter(id -> id.m_135827_().equals(namespace)).count();
    }
}
