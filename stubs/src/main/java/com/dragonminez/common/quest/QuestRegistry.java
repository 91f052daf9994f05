// Stand-in for DragonMineZ (com.dragonminez.common.quest.QuestRegistry): only what dmzutils calls.
package com.dragonminez.common.quest;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.SyncQuestRegistryS2C;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;

public final class QuestRegistry {
    private static final Map<String, Saga> SAGAS = new LinkedHashMap<>(), CLIENT_SAGAS = new LinkedHashMap<>();
    private static final Map<String, Quest> QUESTS = new LinkedHashMap<>(), CLIENT_QUESTS = new LinkedHashMap<>();

    public static Saga loadSaga(JsonObject json) {
        Saga saga = QuestParser.parseSaga(json);
        SAGAS.put(saga.getId(), saga);
        return saga;
    }

    public static Quest loadSideQuest(JsonObject json) {
        Quest quest = QuestParser.parseQuest(json);
        QUESTS.put(quest.getStringId(), quest);
        return quest;
    }

    public static Map<String, Saga> getSagas() { return SAGAS; }
    public static Map<String, Quest> getQuests() { return QUESTS; }
    public static void syncTo(ServerPlayer player) { NetworkHandler.sendToPlayer(new SyncQuestRegistryS2C(SAGAS.values(), QUESTS.values()), player); }

    public static void setClientData(Map<String, Saga> sagas, Map<String, Quest> quests) {
        CLIENT_SAGAS.clear();
        CLIENT_SAGAS.putAll(sagas);
        CLIENT_QUESTS.clear();
        CLIENT_QUESTS.putAll(quests);
    }

    public static Map<String, Saga> getClientSagas() { return CLIENT_SAGAS; }
    public static Map<String, Quest> getClientQuests() { return CLIENT_QUESTS; }
}
