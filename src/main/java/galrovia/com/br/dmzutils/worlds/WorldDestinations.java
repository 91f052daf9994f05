/*
 * Stores travel destinations keyed by dimension id in the overworld's saved data and builds the
 * list players see. Every loaded dimension appears, either with its saved entry or with a disabled
 * default named from its path and placed at its spawn. Non-admins see only enabled entries. put()
 * replaces an entry, raises a revision counter and marks the data dirty. The revision is saved
 * too, so it keeps rising across restarts.
 */
package galrovia.com.br.dmzutils.worlds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class WorldDestinations extends SavedData {
    public record Destination(String id, String name, String description, String icon, boolean enabled, double x, double y, double z, float yaw, String image) {
        public Destination(String id, String name, String description, String icon, boolean enabled, double x, double y, double z, float yaw) {
            // Leaves image as an empty string.
            this(id, name, description, icon, enabled, x, y, z, yaw, "");
        }

        public CompoundTag tag() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Id", id);
            tag.m_128359_("Name", name);
            tag.m_128359_("Description", description);
            tag.m_128359_("Icon", icon);
            tag.m_128379_("Enabled", enabled);
            tag.m_128347_("X", x);
            tag.m_128347_("Y", y);
            tag.m_128347_("Z", z);
            tag.m_128350_("Yaw", yaw);
            tag.m_128359_("Image", image);
            return tag;
        }

        public static Destination read(CompoundTag tag) {
            // Missing keys read back as an empty string, false or zero, so a tag without Image
            // still loads.
            return new Destination(tag.m_128461_("Id"), tag.m_128461_("Name"), tag.m_128461_("Description"), tag.m_128461_("Icon"), tag.m_128471_("Enabled"),
                    tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128461_("Image"));
        }
    }

    private final Map<String, Destination> saved = new LinkedHashMap<>();
    private int revision;

    public static WorldDestinations load(CompoundTag tag) {
        WorldDestinations data = new WorldDestinations();
        // Only a list of compound tags (type 10) is read. A list of any other type comes back
        // empty.
        for (Tag item : tag.m_128437_("Destinations", 10)) {
            Destination destination = Destination.read((CompoundTag) item);
            // A later entry with the same id replaces an earlier one.
            data.saved.put(destination.id(), destination);
        }
        // A missing Revision reads as 0.
        data.revision = tag.m_128451_("Revision");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        saved.values().forEach(destination -> list.add(destination.tag()));
        tag.m_128365_("Destinations", list);
        tag.m_128405_("Revision", revision);
        return tag;
    }

    public static WorldDestinations get(MinecraftServer server) {
        // Kept in the overworld's data storage under this name, so each server has one instance.
        // new() is used when no saved file exists.
        return server.m_129783_().m_8895_().m_164861_(WorldDestinations::load, WorldDestinations::new, "dmzutils_world_destinations");
    }

    public int revision() {
        return revision;
    }

    public List<Destination> catalog(MinecraftServer server, boolean admin) {
        List<Destination> entries = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            String id = level.m_46472_().m_135782_().toString();
            Destination destination = saved.get(id);
            if (destination == null) {
                String path = level.m_46472_().m_135782_().m_135815_();
                // Title-cases the words of the path, so "dark_forest/caves" becomes "Dark Forest
                // Caves". Empty pieces from doubled separators are dropped.
                String name = Arrays.stream(path.split("[_/]")).filter(word -> !word.isEmpty())
                        .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1)).collect(Collectors.joining(" "));
                String icon = switch (id) {
                    case "minecraft:overworld" -> "minecraft:grass_block";
                    case "minecraft:the_nether" -> "minecraft:magma_cream";
                    case "minecraft:the_end" -> "minecraft:ender_pearl";
                    default -> "minecraft:slime_ball";
                };
                var spawn = level.m_220360_();
                // The default is the block centre of the level's spawn with yaw 0. It is disabled,
                // so only admins see it.
                destination = new Destination(id, name, "", icon, false, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0);
            }
            // Admins see every dimension, including the disabled defaults.
            if (admin || destination.enabled()) {
                entries.add(destination);
            }
        }
        return entries;
    }

    public Destination find(String id) {
        // Returns saved entries only. The defaults that catalog() makes up are not returned.
        return saved.get(id);
    }

    public void put(Destination destination) {
        saved.put(destination.id(), destination);
        // Rises on every put, even when the entry is unchanged, so anything comparing revisions
        // sees a change.
        revision++;
        // Marks the data dirty so it is written when the world saves.
        m_77762_();
    }
}
