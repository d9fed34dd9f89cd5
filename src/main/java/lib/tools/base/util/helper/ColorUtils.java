/*
 * Scales only the alpha channel of a packed ARGB colour.
 */
package lib.tools.base.util.helper;

import android.graphics.Color;

/**
 * 颜色工具（MySpinner 用它算箭头的淡色）
 */
public class ColorUtils {

    /**
     * 保持 RGB，透明度乘以 factor（0..1）
     */
    public static int withAlpha(int color, float factor) {
        // For example, alpha 255 with factor 0.5 gives 127.5, rounded to 128.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
