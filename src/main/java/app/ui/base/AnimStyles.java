/*
 * Exposes four directional animation style resource ids as constants that any implementing class
 * inherits.
 */
package app.ui.base;

import com.calsalia.app.turbo.R;

public interface AnimStyles {
    int topAnimStyle = R.style.TopAnimStyle;
    int bottomAnimStyle = R.style.BottomAnimStyle;
    int leftAnimStyle = R.style.LeftAnimStyle;
    int rightAnimStyle = R.style.RightAnimStyle;
}
