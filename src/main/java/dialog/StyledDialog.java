/*
 * Wraps a Dialog with no title bar, whose content is a vertical LinearLayout built once in the
 * constructor: icon, title, message, then buttons appended in call order. The window takes the
 * full width while its height follows the content. Setters change the views directly; show reads
 * the animation flag when it runs. dp turns density-independent values into pixels for every size
 * and margin.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog built in code: a tinted icon, a title, a message and one full-width button per
 * addButton. A button click dismisses the dialog and then runs its callback. Every setter returns
 * this dialog, so calls chain and end with show().
 */
public class StyledDialog {
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private boolean animationEnabled;

    public StyledDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Must come before setContentView, since a window feature can no longer be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp serves as the content padding, and half of it goes above and below the title.
        int padding = dp(16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        // Hidden and taking no space until setIcon gives it a picture.
        icon.setVisibility(View.GONE);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding / 2, 0, padding / 2);
        message = new TextView(context);
        message.setTextSize(16);
        // The icon is fixed at 48 dp square; the title wraps its text and the message spans the
        // full width.
        content.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        content.addView(title);
        content.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public StyledDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public StyledDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    /** When enabled, show() lets the content grow from the centre. */
    public StyledDialog setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        return this;
    }

    public StyledDialog setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    /** Tints the icon with a colour resource. */
    public StyledDialog setIconTint(int colorRes) {
        // colorRes is a resource id resolved to a colour here, so a raw ARGB value passed in would
        // be looked up as an id.
        icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Aligns the message text, for example Gravity.CENTER. */
    public StyledDialog setGravity(int gravity) {
        message.setGravity(gravity);
        return this;
    }

    /** Adds a button below the earlier ones; the colours are colour resources. */
    public StyledDialog addButton(String text, int textColorRes, int backgroundColorRes,
                                  final StyledDialogCallback callback) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(context, textColorRes));
        // A flat colour replaces the button's default background drawable.
        button.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback finds it
                // already closed.
                dialog.dismiss();
                callback.onClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap separates each button from the view above it.
        params.topMargin = dp(8);
        content.addView(button, params);
        return this;
    }

    public void show() {
        dialog.show();
        if (animationEnabled) {
            // Scales the content, not the window, from half size about its own centre to full size
            // over 300 ms.
            Animation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(300);
            content.startAnimation(grow);
        }
    }

    private int dp(int value) {
        // Example: 16 dp at density 1.5 gives 24 px; at 2.0 it gives 32 px, and rounding keeps
        // fractional results on the nearest pixel.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
