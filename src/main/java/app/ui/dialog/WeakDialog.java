/*
 * Shows a dialog with an optional message, an optional length-limited text field with a live
 * character count, and up to two text buttons whose listeners receive the current input. Chained
 * Builder setters cover text, listeners and cancel flags; showInput, maxInputCount and the two
 * show-button flags are set on public fields. build() only constructs the dialog; show() triggers
 * onCreate, which binds the views, so getInputText works only after that.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.calsalia.app.turbo.R;
import ui.adapter.ViewIds;

public class WeakDialog extends Dialog {
    public static class Builder {
        public final Context context;
        public OnInputClickListener positiveListener;
        public OnInputClickListener negativeListener;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;
        public CharSequence content;
        public CharSequence positiveText;
        public CharSequence negativeText;
        /**
         * Off by default; when on, the positive button no longer dismisses the dialog by itself.
         */
        public boolean showInput = false;
        /**
         * Upper bound on typed characters, enforced by a LengthFilter.
         */
        public int maxInputCount = 100;
        /**
         * These two flags decide final button visibility in onCreate, after the text-based setup.
         */
        public boolean showPositiveButton = true;
        public boolean showNegativeButton = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(CharSequence content) { this.content = content; return this; }
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) { this.canceledOnTouchOutside = canceledOnTouchOutside; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setNegativeText(CharSequence negativeText) { this.negativeText = negativeText; return this; }
        public Builder setNegativeListener(OnInputClickListener negativeListener) { this.negativeListener = negativeListener; return this; }
        public Builder setPositiveText(CharSequence positiveText) { this.positiveText = positiveText; return this; }
        public Builder setPositiveListener(OnInputClickListener positiveListener) { this.positiveListener = positiveListener; return this; }
        /**
         * Returns an unshown dialog; call show() on it.
         */
        public WeakDialog build() { return new WeakDialog(this); }
    }

    public final Builder builder;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView contentView;
    public LinearLayout contentContainer;
    public LinearLayout inputLayout;
    public AppCompatEditText inputEdit;
    public TextView inputCountView;

    public WeakDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    /**
     * inputEdit is bound in onCreate, so calling this before the dialog is shown throws; with the
     * field hidden it returns whatever the field holds, normally empty.
     */
    public String getInputText() {
        return inputEdit.getText().toString();
    }

    /**
     * Static hook called with the builder on each dismissal; the body is empty.
     */
    public static void onDismissed(Builder builder, DialogInterface dialog) {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weak_layout);
        Builder b = this.builder;
        contentView = findViewById(ViewIds.dialog_content);
        inputLayout = findViewById(ViewIds.ll_input_view);
        inputEdit = findViewById(ViewIds.et_input);
        inputCountView = findViewById(ViewIds.tv_input_count);
        positiveButton = findViewById(ViewIds.dialog_positive_btn);
        negativeButton = findViewById(ViewIds.dialog_negative_btn);
        contentContainer = findViewById(ViewIds.dialog_content_container);
        // The transparent window background removes the default dialog frame; link movement and a
        // transparent highlight make spans in the message tappable without a tap box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Null or empty content hides the message view.
        if (TextUtils.isEmpty(b.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(b.content);
        }
        if (b.showInput) {
            inputLayout.setVisibility(View.VISIBLE);
            // Extra characters are cut off; pasting 120 characters into an empty field under the
            // default limit keeps the first 100.
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(b.maxInputCount)});
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // The counter shows the length after each edit, e.g. "hello" shows 5; until the
                // first edit it keeps the layout's own text.
                @Override
                public void afterTextChanged(Editable s) {
                    String inputString = s.toString();
                    int length = inputString.length();
                    inputCountView.setText(String.valueOf(length));
                }
            });
        } else {
            inputLayout.setVisibility(View.GONE);
        }
        // Listeners are copied to locals once, so builder changes after onCreate do not reach the
        // buttons.
        OnInputClickListener negativeListener = builder.negativeListener;
        {
            // Text and click handler are set only for non-empty negativeText; this VISIBLE can
            // later be overridden by showNegativeButton.
            if (!TextUtils.isEmpty(b.negativeText)) {
                negativeButton.setText(b.negativeText);
                // Dismisses first, then passes the text read from the field, which keeps its
                // content after dismissal.
                negativeButton.setOnClickListener(v -> {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(this, v, getInputText());
                    }
                });
                negativeButton.setVisibility(View.VISIBLE);
            }
            OnInputClickListener positiveListener = builder.positiveListener;
            // The positive button always gets its text and handler, even when positiveText is
            // null.
            positiveButton.setText(b.positiveText);
            positiveButton.setOnClickListener(v -> {
                // With input showing, the dialog stays open so the listener can check the text and
                // call dismiss() itself, e.g. to keep the dialog up while the input is empty.
                if (!b.showInput) {
                    dismiss();
                }
                if (positiveListener != null) {
                    positiveListener.onClick(this, v, getInputText());
                }
            });
        }
        // Replaces any dismiss listener set before the first show.
        setOnDismissListener(dialog -> {
            onDismissed(b, dialog);
        });

        // setCancelable runs last because setCanceledOnTouchOutside(true) also turns cancelable on.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        if (!b.showPositiveButton) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
        }

        if (b.showNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
            // Without a negative button, the positive one switches to a background drawn for a
            // lone button.
            positiveButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.weak_ok_single_btn_selector));
        }
    }


    /**
     * inputText is read from the field at tap time.
     */
    public interface OnInputClickListener {
        void onClick(WeakDialog dialog, View view, String inputText);
    }

}
