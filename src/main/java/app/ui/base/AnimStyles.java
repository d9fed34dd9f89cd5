package app.ui.base;

import ui.adapter.StyleIds;

/**
 * Interface fields are implicitly public static final, so implementers can use these names
 * unqualified.
 */
public interface AnimStyles {
    int topAnimStyle = StyleIds.TopAnimStyle;
    int bottomAnimStyle = StyleIds.BottomAnimStyle;
    int leftAnimStyle = StyleIds.LeftAnimStyle;
    int rightAnimStyle = StyleIds.RightAnimStyle;
}
