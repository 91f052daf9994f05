/*
 * Builds a Forge config spec with five party HUD options: on/off switches for markers, the roster
 * and character portraits, a distance for hiding nearby markers kept between 1 and 256 blocks, and
 * a toggle for the other-dimension indicator. Every option is defined on one shared builder, and
 * SPEC is produced from that builder.
 */
package galrovia.com.br.dmzutils.party;

import net.minecraftforge.common.ForgeConfigSpec;

public final class PartyHudSettings {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Show party member heads and direction markers in the HUD.")
            .define("partyMarkers", true);

    public static final ForgeConfigSpec.BooleanValue ROSTER = BUILDER
            .comment("Show the fixed party roster with DragonMineZ portraits and health, ki and stamina bars.")
            .define("partyRoster", true);

    public static final ForgeConfigSpec.BooleanValue PORTRAITS_3D = BUILDER
            .comment("Render DragonMineZ character portraits. Disable to use Minecraft skin faces when diagnosing shader/rendering compatibility.")
            .define("partyPortraits3D", true);

    public static final ForgeConfigSpec.DoubleValue NEAR_DISTANCE = BUILDER
            .comment("Hide markers for nearby members who are visible. One block is one meter.")
            .defineInRange("partyNearbyDistance", 24.0D, 1.0D, 256.0D);

    public static final ForgeConfigSpec.BooleanValue OTHER_DIMENSIONS = BUILDER
            .comment("Show a separate indicator for members in another dimension, without a misleading distance.")
            .define("partyOtherDimensions", true);

    /**
     * Static fields initialize in textual order, so build runs only after all five values above
     * have been defined on the builder.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private PartyHudSettings() {
    }
}
