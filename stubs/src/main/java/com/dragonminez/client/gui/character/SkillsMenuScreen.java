// Stand-in for DragonMineZ (com.dragonminez.client.gui.character.SkillsMenuScreen): only what dmzutils calls.
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.character.util.BaseMenuScreen;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.quest.rewards.TransformationReward;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SkillsMenuScreen extends BaseMenuScreen {
    private record FormNode(String group, ConfigManager.FormData data, int tier, int x, int y) {}

    private StatsData statsData;
    private final List<FormNode> nodes = new ArrayList<>();

    public SkillsMenuScreen() { super(Component.m_237115_("gui.dragonminez.skills.title")); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        statsData = StatsProvider.get(StatsCapability.INSTANCE, f_96541_.f_91074_).orElseThrow();
        nodes.clear();
        int column = 0;
        for (Map.Entry<String, List<ConfigManager.FormData>> group : ConfigManager.getAllForms().getOrDefault(statsData.getCharacter().getRaceName(), Map.of()).entrySet()) {
            for (int tier = 0; tier < group.getValue().size(); tier++) nodes.add(new FormNode(group.getKey(), group.getValue().get(tier), tier, 16 + column * 90, 40 + tier * 24));
            column++;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        updateUiScale();
        beginUiScale(g);
        g.m_280509_(0, 0, getUiWidth(), getUiHeight(), 0xE0101018);
        super.m_88315_(g, (int) toUiX(mouseX), (int) toUiY(mouseY), partialTick);
        renderFormsTree(g, (int) toUiX(mouseX), (int) toUiY(mouseY));
        endUiScale(g);
    }

    private void renderFormsTree(GuiGraphics g, int mouseX, int mouseY) {
        for (FormNode node : nodes) {
            if (node.tier() == 0) g.m_280614_(f_96547_, Component.m_237113_(node.group()), node.x(), node.y() - 12, 0xFFAAAAAA, false);
            g.m_280509_(node.x(), node.y(), node.x() + 80, node.y() + 18, statsData.hasForm(node.group(), node.data().getName()) ? 0xFF307030 : 0xFF404040);
            g.m_280614_(f_96547_, Component.m_237113_(node.data().getName()), node.x() + 4, node.y() + 5, -1, false);
        }
        FormNode hovered = getHoveredFormNode(mouseX, mouseY);
        if (hovered == null) return;
        List<Component> lines = getQuestsGrantingForm(hovered.group(), hovered.tier());
        g.m_280509_(mouseX + 8, mouseY, mouseX + 16 + lines.stream().mapToInt(f_96547_::m_92852_).max().orElse(0), mouseY + 4 + lines.size() * 10, 0xF0100020);
        for (int i = 0; i < lines.size(); i++) g.m_280614_(f_96547_, lines.get(i), mouseX + 12, mouseY + 3 + i * 10, -1, false);
    }

    private FormNode getHoveredFormNode(double mouseX, double mouseY) {
        return nodes.stream().filter(n -> mouseX >= n.x() && mouseX < n.x() + 80 && mouseY >= n.y() && mouseY < n.y() + 18).findFirst().orElse(null);
    }

    private static boolean grants(Quest quest, String formCategory) {
        return quest.getRewards().stream().anyMatch(r -> r instanceof TransformationReward form && form.getFormGroup().equalsIgnoreCase(formCategory));
    }

    private List<Component> getQuestsGrantingForm(String formCategory, int formTier) {
        List<Component> result = new ArrayList<>();
        for (Saga saga : QuestRegistry.getClientSagas().values())
            for (Quest quest : saga.getQuests())
                if (grants(quest, formCategory)) result.add(Component.m_237110_("gui.dragonminez.skills.quest_ref", Component.m_237115_(saga.getName()), quest.getId()));
        for (Quest quest : QuestRegistry.getClientQuests().values()) if (grants(quest, formCategory)) result.add(Component.m_237113_(quest.getTitle()));
        return result;
    }
}
