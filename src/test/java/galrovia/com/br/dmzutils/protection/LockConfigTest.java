/*
 * Unit checks of LockConfig with no running server. They cover how entity rules are normalised,
 * how a mod-wide rule matches, and how the file is written and read back. They also check that
 * missing keys fall back to defaults, that a failed reload keeps the last good state and that
 * clear empties it.
 */
package galrovia.com.br.dmzutils.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LockConfigTest {
    @Test
    void entityRulesAreNormalised() {
        // Rules are trimmed and lowercased, and a bare path gets the minecraft namespace.
        assertEquals("minecraft:zombie", LockConfig.entityRule(" Minecraft:Zombie "));
        assertEquals("minecraft:zombie", LockConfig.entityRule("zombie"));
        assertEquals("dragonminez:*", LockConfig.entityRule("dragonminez:*"));
        // A wildcard needs a non-empty namespace and exactly one colon, and any inner space
        // invalidates the rule; every such case returns null.
        assertNull(LockConfig.entityRule("*"));
        assertNull(LockConfig.entityRule(":*"));
        assertNull(LockConfig.entityRule("dragonminez:saga:*"));
        assertNull(LockConfig.entityRule("minecraft:big zombie"));
    }

    @Test
    void modRuleAllowsEveryEntityOfThatModOnly() {
        LockConfig.State state = new LockConfig.State(null, Set.of("dragonminez:*", "minecraft:zombie"), null);
        assertTrue(state.attackable(ResourceLocation.m_135820_("dragonminez:saibaman")));
        assertTrue(state.attackable(ResourceLocation.m_135820_("minecraft:zombie")));
        assertFalse(state.attackable(ResourceLocation.m_135820_("minecraft:cow")));
        // The namespace has to match exactly: dragonminezz is not covered by dragonminez:*.
        assertFalse(state.attackable(ResourceLocation.m_135820_("dragonminezz:saibaman")));
    }

    @Test
    void fileIsWrittenAndReadBack(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("config/dmzdimensionlock.json");
        LockConfig config = new LockConfig(file);
        config.reload();
        // Reloading a file that does not exist yet creates it with the defaults, so reading it
        // straight afterwards succeeds.
        assertEquals(new LockConfig.State(Set.of(), Set.of(), "en_us"), config.state());
        assertTrue(Files.readString(file).contains("\"language\": \"en_us\""));
        // The call returns true only when the state changes; adding the same lock a second time
        // gives false.
        assertTrue(config.dimension("minecraft:the_nether", true));
        assertFalse(config.dimension("minecraft:the_nether", true));
        assertTrue(config.entity("minecraft:*", true));
        config.language("pt_br");

        // A fresh instance sees every change the first one made, so each mutating call must save
        // to the file.
        LockConfig other = new LockConfig(file);
        other.reload();
        assertEquals(new LockConfig.State(Set.of("minecraft:the_nether"), Set.of("minecraft:*"), "pt_br"), other.state());

        Files.writeString(file, "{\"lockedDimensions\": [\"minecraft:the_end\"]}");
        other.reload();
        // Keys left out of the file go back to their defaults: no entity rules and en_us.
        assertEquals(new LockConfig.State(Set.of("minecraft:the_end"), Set.of(), "en_us"), other.state());
        Files.writeString(file, "{\"lockedDimensions\": [");
        // A malformed file throws IOException and leaves the previously loaded locks in place.
        assertThrows(IOException.class, other::reload);
        assertEquals(Set.of("minecraft:the_end"), other.state().lockedDimensions());
        other.clear();
        assertEquals(Set.of(), other.state().lockedDimensions());
    }
}
