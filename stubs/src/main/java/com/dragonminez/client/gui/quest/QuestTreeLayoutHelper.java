// Stand-in for DragonMineZ (com.dragonminez.client.gui.quest.QuestTreeLayoutHelper): only what dmzutils calls.
package com.dragonminez.client.gui.quest;

import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestPrerequisites;
import com.dragonminez.common.quest.Saga;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuestTreeLayoutHelper {
    public record NodePosition(Quest getQuest, int getX, int getY) {}
    public record NodeConnection(NodePosition getFrom, NodePosition getTo) {}
    public record TreeLayout(List<NodePosition> getNodes, List<NodeConnection> getConnections) {}

    // main quests in a row, each side quest below the quest it requires (else below the first)
    public static TreeLayout layout(Saga saga) {
        Map<String, NodePosition> byKey = new HashMap<>();
        List<NodePosition> nodes = new ArrayList<>();
        List<NodeConnection> links = new ArrayList<>();
        for (Quest quest : saga.getQuests()) {
            if (quest.isSideQuest()) continue;
            NodePosition node = new NodePosition(quest, nodes.size() * 48, 0);
            if (!nodes.isEmpty()) links.add(new NodeConnection(nodes.get(nodes.size() - 1), node));
            nodes.add(node);
            byKey.put(PlayerQuestData.sagaQuestKey(saga.getId(), quest.getId()), node);
        }
        Map<NodePosition, Integer> rows = new HashMap<>();
        for (Quest quest : saga.getQuests()) {
            if (!quest.isSideQuest()) continue;
            NodePosition parent = required(quest.getPrerequisites(), byKey);
            if (parent == null && !nodes.isEmpty()) parent = nodes.get(0);
            NodePosition node = new NodePosition(quest, parent == null ? 0 : parent.getX(), rows.merge(parent, 1, Integer::sum) * 48);
            if (parent != null) links.add(new NodeConnection(parent, node));
            nodes.add(node);
            byKey.put(quest.getStringId(), node);
        }
        return new TreeLayout(nodes, links);
    }

    private static NodePosition required(QuestPrerequisites group, Map<String, NodePosition> byKey) {
        for (QuestPrerequisites.Condition c : group == null ? List.<QuestPrerequisites.Condition>of() : group.conditions()) {
            NodePosition found = c.isNestedGroup() ? required(c.getNested(), byKey) : byKey.get(c.value());
            if (found != null) return found;
        }
        return null;
    }
}
