// Stand-in for DragonMineZ (com.dragonminez.common.quest.QuestParser): only what dmzutils calls.
package com.dragonminez.common.quest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class QuestParser {
    public static final Gson GSON = new Gson();
    private static final Set<String> QUEST_KEYS = Set.of("id", "key", "title", "description", "side", "rewards", "prerequisites", "start", "objectives", "enemies");

    public static Saga parseSaga(JsonObject obj) {
        List<Quest> quests = new ArrayList<>();
        obj.getAsJsonArray("quests").forEach(q -> quests.add(parseQuest(q.getAsJsonObject())));
        return new Saga(obj.get("id").getAsString(), obj.get("name").getAsString(), quests);
    }

    public static Quest parseQuest(JsonObject obj) {
        for (String key : obj.keySet()) if (!QUEST_KEYS.contains(key)) throw new JsonParseException("Unknown quest key: " + key);
        List<QuestReward> rewards = new ArrayList<>();
        if (obj.has("rewards")) obj.getAsJsonArray("rewards").forEach(r -> rewards.add(QuestReward.fromJson(r.getAsJsonObject())));
        int id = obj.has("id") ? obj.get("id").getAsInt() : 0;
        return new Quest(id, obj.has("key") ? obj.get("key").getAsString() : String.valueOf(id), obj.get("title").getAsString(),
                obj.has("description") ? obj.get("description").getAsString() : "", obj.has("side") && obj.get("side").getAsBoolean(), rewards,
                GSON.fromJson(obj.get("prerequisites"), QuestPrerequisites.class), GSON.fromJson(obj.get("start"), QuestPrerequisites.class),
                obj.has("objectives") ? List.of(GSON.fromJson(obj.get("objectives"), String[].class)) : List.of(),
                obj.has("enemies") ? List.of(GSON.fromJson(obj.get("enemies"), Quest.Enemy[].class)) : List.of());
    }
}
