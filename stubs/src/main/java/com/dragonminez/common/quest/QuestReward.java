// Stand-in for DragonMineZ (com.dragonminez.common.quest.QuestReward): only what dmzutils calls.
package com.dragonminez.common.quest;

import com.dragonminez.common.quest.rewards.TransformationReward;
import com.google.gson.JsonObject;

public class QuestReward {
    private final int amount;
    private final Difficulty difficulty;

    public QuestReward(int amount, Difficulty difficulty) {
        this.amount = amount;
        this.difficulty = difficulty;
    }

    public int getAmount() { return amount; }
    public boolean isUnlockedFor(Difficulty current) { return current.ordinal() >= difficulty.ordinal(); }

    public static QuestReward fromJson(JsonObject obj) {
        Difficulty difficulty = obj.has("difficulty") ? Difficulty.valueOf(obj.get("difficulty").getAsString()) : Difficulty.EASY;
        return obj.get("type").getAsString().equals("transformation")
                ? new TransformationReward(obj.get("group").getAsString(), obj.get("form").getAsString(), obj.has("stack") && obj.get("stack").getAsBoolean(), difficulty)
                : new QuestReward(obj.get("amount").getAsInt(), difficulty);
    }

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "tps");
        obj.addProperty("amount", amount);
        obj.addProperty("difficulty", difficulty.name());
        return obj;
    }
}
