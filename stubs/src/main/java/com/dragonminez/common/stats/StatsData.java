// Stand-in for DragonMineZ (com.dragonminez.common.stats.StatsData): only what dmzutils calls.
package com.dragonminez.common.stats;

import com.dragonminez.common.quest.PlayerQuestData;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.entity.Entity;

public class StatsData {
    public static class Resources {
        private float currentEnergy, currentStamina;

        public float getCurrentEnergy() { return currentEnergy; }
        public float getCurrentStamina() { return currentStamina; }
        public void setCurrentEnergy(float value) { currentEnergy = value; }
        public void setCurrentStamina(float value) { currentStamina = value; }
    }

    public static class Status {
        private boolean hasCreatedCharacter;

        public boolean isHasCreatedCharacter() { return hasCreatedCharacter; }
        public void setHasCreatedCharacter(boolean value) { hasCreatedCharacter = value; }
    }

    private final Character character = new Character();
    private final Resources resources = new Resources();
    private final Status status = new Status();
    private final PlayerQuestData playerQuestData = new PlayerQuestData();
    private final Set<String> unlockedForms = new HashSet<>();
    private int energy = 5, resistance = 5, trainingPoints;

    public static StatsData of(Entity entity) { return StatsProvider.get(StatsCapability.INSTANCE, entity).orElseThrow(); }

    public Character getCharacter() { return character; }
    public Resources getResources() { return resources; }
    public Status getStatus() { return status; }
    public PlayerQuestData getPlayerQuestData() { return playerQuestData; }
    public int getMaxEnergy() { return 100 + energy * 20; }
    public int getMaxStamina() { return 50 + resistance * 10; }
    public void addTrainingPoints(int amount) { trainingPoints += amount; }
    public boolean hasForm(String group, String name) { return unlockedForms.contains(group + "/" + name); }
    public void unlockForm(String group, String name) { unlockedForms.add(group + "/" + name); }
}
