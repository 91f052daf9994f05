// Stand-in for DragonMineZ (com.dragonminez.common.network.S2C.SyncQuestRegistryS2C): only what dmzutils calls.
package com.dragonminez.common.network.S2C;

import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestParser;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.Saga;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;

public record SyncQuestRegistryS2C(JsonObject payload) {
    public SyncQuestRegistryS2C(Collection<Saga> sagas, Collection<Quest> quests) {
        this(new JsonObject());
        JsonArray sagaArray = new JsonArray(), questArray = new JsonArray();
        for (Saga saga : sagas) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", saga.getId());
            obj.addProperty("name", saga.getName());
            obj.add("quests", new JsonArray());
            saga.getQuests().forEach(q -> obj.getAsJsonArray("quests").add(serializeQuest(q)));
            sagaArray.add(obj);
        }
        quests.forEach(q -> questArray.add(serializeQuest(q)));
        payload.add("sagas", sagaArray);
        payload.add("quests", questArray);
    }

    public static JsonObject serializeQuest(Quest quest) {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", quest.getId());
        obj.addProperty("key", quest.getStringId());
        obj.addProperty("title", quest.getTitle());
        obj.addProperty("description", quest.getDescription());
        obj.addProperty("side", quest.isSideQuest());
        JsonArray rewards = new JsonArray();
        quest.getRewards().forEach(r -> rewards.add(r.toJson()));
        obj.add("rewards", rewards);
        obj.add("objectives", QuestParser.GSON.toJsonTree(quest.getObjectives()));
        obj.add("enemies", QuestParser.GSON.toJsonTree(quest.getEnemies()));
        obj.add("prerequisites", QuestParser.GSON.toJsonTree(quest.getPrerequisites()));
        obj.add("start", QuestParser.GSON.toJsonTree(quest.getStartRequirements()));
        return obj;
    }

    public void encode(FriendlyByteBuf buf) { buf.m_130072_(payload.toString(), 1 << 20); }

    public static SyncQuestRegistryS2C decode(FriendlyByteBuf buf) { return new SyncQuestRegistryS2C(JsonParser.parseString(buf.m_130136_(1 << 20)).getAsJsonObject()); }

    public void handle() {
        Map<String, Saga> sagas = new LinkedHashMap<>();
        Map<String, Quest> quests = new LinkedHashMap<>();
        for (JsonElement saga : payload.getAsJsonArray("sagas")) sagas.put(saga.getAsJsonObject().get("id").getAsString(), QuestParser.parseSaga(saga.getAsJsonObject()));
        for (JsonElement quest : payload.getAsJsonArray("quests")) quests.put(quest.getAsJsonObject().get("key").getAsString(), QuestParser.parseQuest(quest.getAsJsonObject()));
        QuestRegistry.setClientData(sagas, quests);
    }
}
