/*
 * Builds a solid-colored rectangle with a 2-pixel gray border, where the top corners and the
 * bottom corners each take their own radius.
 */
package mm.purchasesdk.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableFactory {
    public static Drawable createRoundedDrawable(final int backgroundColor, final int topRadius, final int bottomRadius){
        final int[] array= new int[]{backgroundColor, backgroundColor};
        final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, array);
        drawable.setStroke(2, 0xFFB6B6B6);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable reads radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so createRoundedDrawable(c, 8, 0) rounds only the top corners.
        drawable.setCornerRadii(new float[] {topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius });
        return drawable;
    }
}
