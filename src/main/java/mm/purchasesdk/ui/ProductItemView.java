/*
 * A TextView subclass that always reports itself as focused, whatever its real focus state.
 */
package mm.purchasesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * 计费道具列表的item
 *
 */
public class ProductItemView extends TextView {
    /**
     * 初始化view
     * @param context
     */
    public ProductItemView(Context context) {
        super(context);
    }

    /**
     * 初始化view
     * @param context
     * @param attrs
     */
    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView runs marquee ellipsizing only while it is focused, so returning true here lets
     * marquee text scroll without real input focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
