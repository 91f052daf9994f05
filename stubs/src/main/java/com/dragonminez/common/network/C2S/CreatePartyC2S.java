// Stand-in for DragonMineZ (com.dragonminez.common.network.C2S.CreatePartyC2S): only what dmzutils calls.
package com.dragonminez.common.network.C2S;

public record CreatePartyC2S() {
}
