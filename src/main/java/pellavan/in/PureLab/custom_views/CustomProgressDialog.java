/*
 * Builds the dialog's whole view once, in the constructor: a vertical, centred box with a rounded,
 * translucent dark background. The box holds a 48 dp spinner and a hidden label below it, and sits
 * in a titleless Dialog with a transparent window. The setters change that one dialog and return
 * this, so callers such as Change_Password and MediaView chain them into show(), keep the returned
 * object and later call dismiss() from their callbacks.
 */
package pellavan.in.PureLab.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal spinner dialog with an optional label, built in code. Configure with the chained setters,
 * then call show(); dismiss() may be called any number of times.
 */
public class CustomProgressDialog {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView labelView;

    public CustomProgressDialog(Context context) {
        // Every size goes through dp, so this 20 becomes 20 density-independent pixels, for
        // example 40 px at density 2.0.
        int padding = dp(context, 20);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(padding, padding, padding, padding);
        container.setMinimumWidth(dp(context, 100));
        GradientDrawable background = new GradientDrawable();
        // An ARGB colour, giving a partly transparent black behind the spinner and label.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 10));
        container.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        container.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelView.setGravity(Gravity.CENTER);
        // The label stays gone until setLabel gets non-empty text, so an unlabelled dialog shows
        // only the spinner.
        labelView.setVisibility(View.GONE);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(context, 10);
        container.addView(labelView, labelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        // Back presses do not close the dialog; it closes only through dismiss().
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static CustomProgressDialog create(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setStyle(Style style) {
        // SPIN_INDETERMINATE is the only style, an endless spinner, which the dialog always shows.
        return this;
    }

    public CustomProgressDialog setDimAmount(float dimAmount) {
        Window window = dialog.getWindow();
        if (window != null) {
            // The dim amount has effect only with FLAG_DIM_BEHIND set. Zero leaves the screen
            // undimmed, 1 makes it fully dark, and the callers pass 0.5.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        return this;
    }

    public CustomProgressDialog setLabel(String label) {
        labelView.setText(label);
        // Null or empty text sets the label to GONE, so it and its 10 dp top margin take no space.
        labelView.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomProgressDialog show() {
        // The isShowing check keeps a second show() call on a visible dialog from doing anything.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static int dp(Context context, int value) {
        // applyDimension multiplies by the screen density and the cast truncates the result, e.g.
        // 10 dp at density 1.5 gives 15, and at density 1.33 gives 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
