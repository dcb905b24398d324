// Stand-in for a progress-HUD library: a plain local replacement written from this app's calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small HUD dialog: a spinner above an optional label on a dark box. Unless set otherwise it
 * is cancellable and does not dim what lies behind it. The setters return this for chaining.
 */
public class KProgressHUD {
    /** The HUD's look; only the spinner exists. */
    public enum Style { SPIN_INDETERMINATE }

    private final Context context;
    private boolean cancellable = true;
    private float dimAmount;
    private String label;
    private Dialog dialog;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The spinner is the only style, so nothing changes. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** Whether Back dismisses the HUD. */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /** Animation speed; the platform spinner turns at its own fixed speed, so nothing changes. */
    public KProgressHUD setAnimationSpeed(int animationSpeed) {
        return this;
    }

    /** How much the HUD dims what lies behind it, 0 to 1. */
    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /** The text under the spinner, shown from the next show on. */
    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Shows the HUD; does nothing while it is already showing. */
    public KProgressHUD show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(48, 48, 48, 48);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(context));
        if (label != null) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(Color.WHITE);
            box.addView(text);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(dimAmount);
        dialog.show();
        return this;
    }

    /** Dismisses the HUD if it is showing. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
