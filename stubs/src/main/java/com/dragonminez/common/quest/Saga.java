// Stand-in for DragonMineZ (com.dragonminez.common.quest.Saga): only what dmzutils calls.
package com.dragonminez.common.quest;

import java.util.List;

public record Saga(String getId, String getName, List<Quest> getQuests) {
}
