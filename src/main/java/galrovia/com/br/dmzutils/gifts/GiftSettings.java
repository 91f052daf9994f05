/*
 * Declares the server config values for the gift feature and builds SPEC from them.
 */
package galrovia.com.br.dmzutils.gifts;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public final class GiftSettings {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Give one welcome gift per player, including existing players. Full inventories are retried.")
            .define("enabled", true);

    /**
     * Entries must be strings that parse as resource locations and start with dragonminez:,
     * matching the ids DragonArmorSets produces. An empty list means no filtering.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_SETS = BUILDER
            .comment("Empty = every complete DragonMineZ set. Otherwise use set IDs without the slot suffix, e.g. dragonminez:goku_armor.",
                    "Each opening rolls an uncollected native set. No repeats per player. Helmets are included when the native set defines one.")
            .defineListAllowEmpty("allowedSets", List.of(), value -> value instanceof String name
                    && ResourceLocation.m_135820_(name) != null && name.startsWith("dragonminez:"));

    /**
     * Must stay after both definitions, because build only captures values already defined on
     * BUILDER.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private GiftSettings() {
    }
}
