// Stand-in for DragonMineZ (com.dragonminez.client.gui.quest.preview.QuestEnemyPreview): only what dmzutils calls.
package com.dragonminez.client.gui.quest.preview;

import com.dragonminez.client.util.TextUtil;
import com.dragonminez.common.quest.Difficulty;
import com.dragonminez.common.quest.Quest;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class QuestEnemyPreview {
    private Quest quest;
    private List<Quest.Enemy> targets = List.of();
    private int target;
    private float hoverProgress, rotation, healthScale = 1.0F;

    public void setQuest(Quest quest, Difficulty difficulty, int partySize) {
        if (quest != this.quest) target = 0;
        this.quest = quest;
        targets = quest == null ? List.of() : quest.getEnemies();
        healthScale = (difficulty == Difficulty.EASY ? 0.75F : difficulty == Difficulty.HARD ? 1.5F : 1.0F) * (1.0F + 0.5F * (partySize - 1));
    }

    public boolean isActive() { return !targets.isEmpty(); }
    public boolean hasMultipleTargets() { return targets.size() > 1; }
    public void advanceTarget() { target = (target + 1) % targets.size(); }

    public void render(GuiGraphics g, Font font, int x, int y, int width, int height, int mouseX, int mouseY, float delta, float alpha) {
        if (!isActive()) return;
        boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height * 0.48F;
        hoverProgress = Math.max(0.0F, Math.min(1.0F, hoverProgress + (hovered ? delta : -delta) * 4.0F));
        rotation += delta * 40.0F;
        int center = x + width / 2, base = y + (int) (height * 0.46F), white = (int) (alpha * 255) << 24 | 0xFFFFFF;
        TextUtil.drawCenteredStringWithBorder(g, font, Component.m_237115_("gui.dragonminez.quests.enemies"), center, y + 4, white);
        TextUtil.drawCenteredStringWithBorder(g, font, Component.m_237115_(quest.getTitle()), center, y + 14, white);
        LivingEntity model = Minecraft.m_91087_().f_91074_;
        if (model != null) renderRotatingEntity(g, center, base, computeModelScale(model, height), model);
        TextUtil.drawCenteredStringWithBorder(g, font, Component.m_237113_(targets.get(target).name()), center, base + 4, white);
        if (hasMultipleTargets()) TextUtil.drawStringWithBorder(g, font, Component.m_237113_((target + 1) + "/" + targets.size()), x + width - 24, y + height - 12, white);
        if (hoverProgress > 0.1F) TextUtil.drawCenteredStringWithBorder(g, font, Component.m_237113_("HP " + Math.round(targets.get(target).health() * healthScale)), center, base + 16, 0xFFFF5555);
    }

    protected int computeModelScale(LivingEntity entity, int size) { return Math.max(1, (int) (size * 0.3F / Math.max(entity.m_20206_(), entity.m_20205_()))); }

    // the local player's shape stands in for the enemy's model: a box whose width follows the turn
    protected void renderRotatingEntity(GuiGraphics g, int x, int y, int scale, LivingEntity entity) {
        int half = Math.max(1, (int) (entity.m_20205_() * scale * Math.max(0.2, Math.abs(Math.cos(Math.toRadians(rotation)))) / 2)), top = y - (int) (entity.m_20206_() * scale);
        g.m_280509_(x - half, top, x + half, y, 0xFF6A4A8A);
        g.m_280509_(x - half, top, x + half, top + (y - top) / 4, 0xFFE0B090);
    }
}
