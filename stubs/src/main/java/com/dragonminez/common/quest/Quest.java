// Stand-in for DragonMineZ (com.dragonminez.common.quest.Quest): only what dmzutils calls.
package com.dragonminez.common.quest;

import java.util.List;

public class Quest {
    public record Enemy(String name, float health) {}

    private final int id;
    private final String stringId, title, description;
    private final boolean side;
    private final List<QuestReward> rewards;
    private final QuestPrerequisites prerequisites, start;
    private final List<String> objectives;
    private final List<Enemy> enemies;

    public Quest(int id, String stringId, String title, String description, boolean side, List<QuestReward> rewards,
                 QuestPrerequisites prerequisites, QuestPrerequisites start, List<String> objectives, List<Enemy> enemies) {
        this.id = id;
        this.stringId = stringId;
        this.title = title;
        this.description = description;
        this.side = side;
        this.rewards = rewards;
        this.prerequisites = prerequisites;
        this.start = start;
        this.objectives = objectives;
        this.enemies = enemies;
    }

    public int getId() { return id; }
    public String getStringId() { return stringId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public boolean isSideQuest() { return side; }
    public boolean isSagaQuest() { return !side; }
    public List<QuestReward> getRewards() { return rewards; }
    public QuestPrerequisites getPrerequisites() { return prerequisites; }
    public QuestPrerequisites getStartRequirements() { return start; }
    public List<String> getObjectives() { return objectives; }
    public List<Enemy> getEnemies() { return enemies; }
}
