/*
 * Shows a modal dialog built from a Builder's public fields: an optional title and message,
 * positive and negative text buttons, and an optional close button. The Builder is filled by
 * direct field assignment and passed to the constructor. Views are bound in onCreate, which runs
 * on first show. Button taps dismiss the dialog before calling the matching listener, and every
 * dismissal reaches the static onDismissed hook.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calsalia.app.turbo.R;
import ui.adapter.ViewIds;

public class StrongDialog extends Dialog {
    /**
     * Plain holder with public fields and no setters; both cancel flags default to true.
     */
    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public boolean showCloseButton;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public OnButtonClickListener positiveListener;
        public OnButtonClickListener negativeListener;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public final Builder builder;
    public Button closeButton;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView titleView, contentView;
    public LinearLayout contentContainer;

    /**
     * Reads builder.context at once, so the builder must be non-null.
     */
    public StrongDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    /**
     * Called with the creating builder on every dismissal; the body is empty.
     */
    public static void onDismissed(Builder builder, DialogInterface dialog) {

    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_strong_layout);
        Builder b = this.builder;
        titleView = findViewById(ViewIds.dialog_title);
        contentView = findViewById(ViewIds.dialog_content);
        closeButton = findViewById(ViewIds.dialog_close_btn);
        positiveButton = findViewById(ViewIds.dialog_positive_btn);
        negativeButton = findViewById(ViewIds.dialog_negative_btn);
        contentContainer = findViewById(ViewIds.dialog_content_container);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Link movement makes clickable spans in the message respond to taps; the transparent
        // highlight hides the tap box.
        contentView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // isEmpty treats null and zero length alike, so either one hides the title.
        if (TextUtils.isEmpty(b.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(b.title);
        }
        if (TextUtils.isEmpty(b.message)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(b.message);
        }

        //按钮点击事件
        OnButtonClickListener negativeListener = builder.negativeListener;
        // Listeners are copied to locals once, so builder changes after onCreate do not reach the
        // buttons.
        OnButtonClickListener positiveListener = builder.positiveListener;
        {
            positiveButton.setText(b.positiveText);
            // Runs even when positiveText is empty; dismissal happens before the listener, so the
            // listener sees a dialog already going away.
            positiveButton.setOnClickListener(v -> {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(this, v);
                }
            });
            // Only non-empty text forces the button visible; otherwise its visibility is whatever
            // the layout gives.
            if (!TextUtils.isEmpty(b.positiveText)) {
                positiveButton.setText(b.positiveText);
                positiveButton.setOnClickListener(v -> {
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(this, v);
                    }
                });
                positiveButton.setVisibility(View.VISIBLE);
            }
            // The negative button is set up and shown only when its text is non-empty.
            if (!TextUtils.isEmpty(b.negativeText)) {
                negativeButton.setText(b.negativeText);
                negativeButton.setOnClickListener(v -> {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(this, v);
                    }
                });
                negativeButton.setVisibility(View.VISIBLE);
            }
            // The close button only dismisses and calls no listener.
            if (!b.showCloseButton) {
                closeButton.setVisibility(View.GONE);
            }
            closeButton.setOnClickListener(this::onCloseClicked);
        }
        // onCreate runs on first show, so this replaces any dismiss listener set on the dialog
        // before then.
        setOnDismissListener(dialog -> {
            onDismissed(b, dialog);
        });
        // With cancelable false, back presses and outside touches do not cancel even if
        // canceledOnTouchOutside is true.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
    }

    /**
     * Receives the dialog and the tapped view after dismiss() has been called.
     */
    public interface OnButtonClickListener {
        void onClick(StrongDialog dialog, View view);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
