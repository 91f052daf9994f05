// Stand-in for DragonMineZ (com.dragonminez.common.stats.StatsCapability): only what dmzutils calls.
package com.dragonminez.common.stats;

public final class StatsCapability {
    public static final StatsCapability INSTANCE = new StatsCapability();
}
