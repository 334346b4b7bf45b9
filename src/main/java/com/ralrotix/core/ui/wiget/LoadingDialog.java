/*
 * Builds a dialog whose content is made in code rather than from a layout: a vertical, centered
 * LinearLayout with a ProgressBar above a TextView. Builder collects the message and two cancel
 * flags, and each create call applies them to a new dialog without showing it.
 */
package com.ralrotix.core.ui.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The SDK's loading dialog: a spinner and a message, made through Builder.
 */
public class LoadingDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both flags default to false, so unless they are set the dialog ignores the back key and
         * touches outside it.
         */
        private boolean cancelable;
        private boolean cancelOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, so the 40-pixel margin looks smaller on denser screens.
            content.setPadding(40, 40, 40, 40);
            content.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            // A message that was never set leaves the text empty below the spinner.
            text.setText(message);
            content.addView(text);
            // The cancel flags are applied after the content, and the dialog is returned unshown;
            // the caller must call show.
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
