/*
 * Builds dialogs that sit at the bottom of the screen at full width, through a fluent builder. A
 * builder subclass inflates its layout with setContentView, finds its views through findViewById,
 * and may set an animation style and a height. create() makes a BaseDialog with BaseDialogTheme
 * and writes width, height, gravity and animation into its window attributes. show() creates the
 * dialog only on first use, so settings changed after that apply only after an explicit create().
 */
package ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.calsalia.app.turbo.R;

/**
 * 对话框基类：由 BaseDialogBuilder 配置内容布局、动画和高度后创建
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * 构建器：子类在构造时设置布局并查找控件，create()/show() 时生成对话框。
     * 对话框贴在屏幕底部、宽度占满。
     */
    @SuppressWarnings("unchecked")
    public static class BaseDialogBuilder<B extends BaseDialogBuilder<?>> implements View.OnClickListener {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        private int animStyle;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public BaseDialogBuilder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public B setContentView(@LayoutRes int layoutId) {
            // Inflating against a detached FrameLayout lets the layout root's layout_ attributes
            // be read without attaching it. setContentView must run before findViewById, create()
            // or show(), because all of them use contentView.
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            // The unchecked cast keeps chained calls typed as the subclass B.
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public BaseDialog create() {
            // Each call builds a new dialog and replaces the one held in dialog without dismissing
            // it.
            dialog = new BaseDialog(context, R.style.BaseDialogTheme);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = height;
                params.gravity = Gravity.BOTTOM;
                // Zero means no style was set, which leaves the theme's window animation in place.
                if (animStyle != 0) {
                    params.windowAnimations = animStyle;
                }
                window.setAttributes(params);
            }
            return dialog;
        }

        public BaseDialog show() {
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            // Before the first create() or show() there is nothing to dismiss.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onClick(View view) {
        }
    }
}
