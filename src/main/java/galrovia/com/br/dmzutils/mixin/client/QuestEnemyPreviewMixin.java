/*
 * Adapts QuestEnemyPreview rendering to the journal whenever JournalEnemyArt.viewport() is
 * non-null; with a null viewport each hook keeps the original value or lets the original run.
 * Inside a viewport, the render constants 0.46 and 0.48 are replaced and the counter text is
 * centred on the viewport. The model scale is fitted to the viewport. Once hoverProgress passes
 * 0.1, the native rotating model is skipped and the name is pinned near the viewport top.
 * hoverProgress is shadowed from the target, so every hook follows the same hover state.
 */
package galrovia.com.br.dmzutils.mixin.client;

import com.dragonminez.client.gui.quest.preview.QuestEnemyPreview;

import galrovia.com.br.dmzutils.client.quest.JournalEnemyArt;
import galrovia.com.br.dmzutils.client.quest.JournalLayout;
import galrovia.com.br.dmzutils.client.quest.PreviewSizing;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = QuestEnemyPreview.class, remap = false)
public abstract class QuestEnemyPreviewMixin {

    @Shadow private float hoverProgress;

    /**
     * Every 0.46f literal in render is replaced, and the new value follows hoverProgress through
     * PreviewSizing.baseFraction.
     */
    @ModifyConstant(method = "render", constant = @Constant(floatValue = 0.46f))
    private float dmzutils$positionModel(float original) {
        if (JournalEnemyArt.viewport() == null) return original;
        return PreviewSizing.baseFraction(hoverProgress);
    }

    @ModifyConstant(method = "render", constant = @Constant(floatValue = 0.48f))
    private float dmzutils$expandModelHoverArea(float original) {
        if (JournalEnemyArt.viewport() == null) return original;
        // Inside a viewport the value is 0.82f regardless of hover.
        return 0.82f;
    }

    /**
     * Index 3 is the x argument; with no ordinal, every drawStringWithBorder call in render is
     * adjusted.
     */
    @ModifyArg(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/dragonminez/client/util/TextUtil;drawStringWithBorder(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V"
            ),
            index = 3
    )
    private int dmzutils$centerTargetCounter(GuiGraphics g, Font font, Component text, int x, int y, int color) {
        JournalLayout.Rect viewport = JournalEnemyArt.viewport();
        // Example: viewport x=10, width 100, and m_92852_ giving 40 for the text yield 10 + 60/2 =
        // 40; integer division drops an odd leftover.
        return viewport == null ? x : viewport.x() + (viewport.width() - font.m_92852_(text)) / 2;
    }

    // While hovered, the native model is skipped to leave room for the stats
    @Inject(method = "renderRotatingEntity", at = @At("HEAD"), cancellable = true)
    private void dmzutils$reserveNativeStatsSpace(GuiGraphics g, int x, int y, int scale, LivingEntity entity, CallbackInfo ci) {
        // The 0.1 threshold matches keepTargetNameAboveStats, so the name moves exactly when the
        // model is skipped.
        if (JournalEnemyArt.viewport() != null && hoverProgress > 0.1f) ci.cancel();
    }

    /**
     * Ordinal 2 is the third drawCenteredStringWithBorder call in render, and index 4 is its y.
     */
    @ModifyArg(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/dragonminez/client/util/TextUtil;drawCenteredStringWithBorder(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V",
                    ordinal = 2
            ),
            index = 4
    )
    private int dmzutils$keepTargetNameAboveStats(int originalY) {
        JournalLayout.Rect viewport = JournalEnemyArt.viewport();
        // Pins the name 31 units below the viewport top while hovered.
        return viewport != null && hoverProgress > 0.1f
                ? viewport.y() + 31
                : originalY;
    }

    @Inject(
            method = "computeModelScale",
            at = @At("RETURN"),
            cancellable = true
    )
    private void dmzutils$fitModelToPreview(
            LivingEntity entity,
            int size,
            CallbackInfoReturnable<Integer> callback
    ) {
        // Inside a viewport the original scale and the size argument are ignored; the entity's
        // m_20205_ and m_20206_ values, the viewport size and hoverProgress decide it.
        JournalLayout.Rect viewport = JournalEnemyArt.viewport();
        if (viewport != null) {
            callback.setReturnValue(PreviewSizing.scale(
                    entity.m_20205_(),
                    entity.m_20206_(),
                    viewport.width(),
                    viewport.height(),
                    hoverProgress
            ));
        }
    }
}
