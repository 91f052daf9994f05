/*
 * Computes an integer render scale for an entity preview. The scale shrinks as hover rises and is
 * fitted to the rect by both height and width.
 */
package galrovia.com.br.dmzutils.client.quest;

public final class PreviewSizing {

    private PreviewSizing() {
    }

    public static float reveal(final float hover) {
        final float t = Math.max(0.0F, Math.min(1.0F, hover));
        // Ease-out cubic of the clamped hover: 0.5 gives 0.875.
        return 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
    }

    public static float baseFraction(final float hover) {
        return 0.84F - 0.38F * reveal(hover);
    }

    public static int scale(
            final float entityWidth,
            final float entityHeight,
            final int rectWidth,
            final int rectHeight,
            final float hover
    ) {
        final float cap = rectHeight * (0.66F - 0.36F * reveal(hover));
        final float base = rectHeight * baseFraction(hover) - 28.0F;
        final float height = Math.min(cap, base);
        // Minimum entity sizes keep tiny or zero dimensions out of the divisors, and the result is
        // at least 1.
        final float byHeight = height / (Math.max(0.8F, entityHeight) * 1.2F);
        final float byWidth = rectWidth * 0.78F / (Math.max(0.5F, entityWidth) * 1.4F);
        return Math.max(1, (int) Math.min(byHeight, byWidth));
    }
}
