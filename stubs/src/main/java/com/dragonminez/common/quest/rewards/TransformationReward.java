// Stand-in for DragonMineZ (com.dragonminez.common.quest.rewards.TransformationReward): only what dmzutils calls.
package com.dragonminez.common.quest.rewards;

import com.dragonminez.common.quest.Difficulty;
import com.dragonminez.common.quest.QuestReward;
import com.google.gson.JsonObject;

public class TransformationReward extends QuestReward {
    private final String formGroup, formName;
    private final boolean stack;

    public TransformationReward(String formGroup, String formName, boolean stack, Difficulty difficulty) {
        super(0, difficulty);
        this.formGroup = formGroup;
        this.formName = formName;
        this.stack = stack;
    }

    public String getFormGroup() { return formGroup; }
    public String getFormName() { return formName; }
    public boolean isStack() { return stack; }

    @Override
    public JsonObject toJson() {
        JsonObject obj = super.toJson();
        obj.addProperty("type", "transformation");
        obj.addProperty("group", formGroup);
        obj.addProperty("form", formName);
        obj.addProperty("stack", stack);
        return obj;
    }
}
