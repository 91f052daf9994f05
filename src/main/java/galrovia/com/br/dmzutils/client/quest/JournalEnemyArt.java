/*
 * Renders a quest enemy preview into a rect. While that call runs, it publishes the rect through a
 * thread-local, so code reached from the preview can read it via viewport(). Outside render,
 * viewport() returns null unless an enclosing render is still running on the same thread.
 */
package galrovia.com.br.dmzutils.client.quest;

import com.dragonminez.client.gui.quest.preview.QuestEnemyPreview;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class JournalEnemyArt {

    private static final ThreadLocal<JournalLayout.Rect> VIEWPORT = new ThreadLocal<>();

    private JournalEnemyArt() {
    }

    public static JournalLayout.Rect viewport() {
        return VIEWPORT.get();
    }

    public static void render(
            final QuestEnemyPreview preview,
            final GuiGraphics graphics,
            final Font font,
            final JournalLayout.Rect rect,
            final int mouseX,
            final int mouseY,
            final float timeDelta
    ) {
        // Saving and restoring the previous value supports nested renders. The finally block
        // restores it even if rendering throws, and removes the entry when there was none before.
        final JournalLayout.Rect previous = VIEWPORT.get();
        VIEWPORT.set(rect);
        try {
            preview.render(graphics, font, rect.x(), rect.y(), rect.width(), rect.height(), mouseX, mouseY, timeDelta, 1.0F);
        } finally {
            if (previous == null) VIEWPORT.remove();
            else VIEWPORT.set(previous);
        }
    }
}
