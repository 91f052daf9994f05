/*
 * Discovers complete armor sets by reflecting over the static Map fields of MainItems, and offers
 * per-player candidates from them. all builds the list once and keeps it in a static field, so
 * later calls return that same list. available combines the list with the ALLOWED_SETS config and
 * the opened-set records in WelcomeGifts, after first marking sets the player already fully owns.
 */
package galrovia.com.br.dmzutils.gifts;

import com.dragonminez.common.init.MainItems;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DragonArmorSets {
    /**
     * Fixed piece order for ArmorSet.pieces. Types missing from a set are dropped rather than left
     * as gaps, so a set without a helmet has three pieces.
     */
    private static final List<ArmorItem.Type> ORDER = List.of(ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS);
    private static List<ArmorSet> cached;

    public record ArmorSet(String id, List<Item> pieces) {
    }

    private DragonArmorSets() {
    }

    /**
     * True only for an ArmorItem whose registry key has m_135827_() equal to dragonminez. An item
     * with no key yields false.
     */
    public static boolean isDragonArmor(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return item instanceof ArmorItem && id != null && id.m_135827_().equals("dragonminez");
    }

    public static List<ArmorSet> all() {
        if (cached != null) {
            return cached;
        }
        // The TreeMap keeps sets sorted by id, which gives the cached list a stable order.
        // fingerprints drops any field whose exact piece list was already seen.
        Map<String, ArmorSet> sets = new TreeMap<>();
        Set<List<Item>> fingerprints = new HashSet<>();
        // Fields are sorted by name, so when two fields hold the same pieces, the alphabetically
        // first one supplies the set.
        List<Field> fields = Arrays.stream(MainItems.class.getFields())
                .sorted(Comparator.comparing(Field::getName))
                .toList();
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers()) || !Map.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                Object value = field.get(null);
                if (!(value instanceof Map<?, ?> nativePieces) || nativePieces.isEmpty() || !nativePieces.keySet().stream().allMatch(ArmorItem.Type.class::isInstance)) {
                    continue;
                }
                EnumMap<ArmorItem.Type, Item> parts = new EnumMap<>(ArmorItem.Type.class);
                boolean authentic = true;
                for (Map.Entry<?, ?> entry : nativePieces.entrySet()) {
                    // Every entry must be a present registry object holding a dragonminez
                    // ArmorItem whose m_266204_() matches the map key. A single bad entry rejects
                    // the whole map.
                    if (!(entry.getValue() instanceof RegistryObject<?> registered) || !registered.isPresent() || !(registered.get() instanceof ArmorItem armor) || !isDragonArmor(armor) || armor.m_266204_() != entry.getKey()) {
                        authentic = false;
                        break;
                    }
                    parts.put((ArmorItem.Type) entry.getKey(), armor);
                }
                // Chestplate, leggings and boots are required; the helmet is optional.
                if (!authentic || !parts.keySet().containsAll(List.of(ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS))) {
                    LogUtils.getLogger().warn("[DMZUtils] Skipping invalid/incomplete armor map {}", field.getName());
                    continue;
                }
                String chestplate = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(parts.get(ArmorItem.Type.CHESTPLATE))).toString();
                // The id drops the chestplate suffix, so dragonminez:goku_armor_chestplate becomes
                // dragonminez:goku_armor, the form ALLOWED_SETS expects. A key without the suffix
                // is used whole.
                String id = chestplate.endsWith("_chestplate") ? chestplate.substring(0, chestplate.length() - "_chestplate".length()) : chestplate;
                List<Item> pieces = ORDER.stream().filter(parts::containsKey).map(parts::get).toList();
                if (fingerprints.add(pieces)) {
                    // If two different piece lists produce the same id, only the one put later
                    // stays in the map.
                    sets.put(id, new ArmorSet(id, pieces));
                }
            } catch (IllegalAccessException error) {
                throw new IllegalStateException("Cannot read DragonMineZ armor set " + field.getName(), error);
            }
        }
        // Cached even when empty, so discovery is not retried on later calls.
        cached = List.copyOf(sets.values());
        LogUtils.getLogger().info("[DMZUtils] Loaded {} complete native DragonMineZ armor sets", cached.size());
        return cached;
    }

    public static List<ArmorSet> available(ServerPlayer player, WelcomeGifts progress) {
        List<? extends String> allowed = GiftSettings.ALLOWED_SETS.get();
        // Runs before filtering, so sets whose pieces are all already in the player's containers
        // count as opened and are never rolled.
        progress.rememberOwnedSets(player, all());
        return all().stream()
                .filter(set -> (allowed.isEmpty() || allowed.contains(set.id())) && !progress.hasOpened(player.m_20148_(), set.id()))
                .toList();
    }
}
