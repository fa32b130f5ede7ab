/*
 * Builds a dialog in code with an optional bold title, a content TextView that renders HTML with
 * tappable links, and a row of two buttons. Both buttons dismiss by default. setLeftListener and
 * setRightListener replace that listener, so a caller's listener must dismiss the dialog itself if
 * it should close.
 */
package cn.evtelix.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip: a title, an HTML content and one or two buttons; each button closes it unless it is
 * given a listener.
 */
public class TipsDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mLeft;
    private final Button mRight;

    public TipsDialog(Context context, boolean showTitle, boolean showLeftButton) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setTextSize(18);
        // The constructor flags set only the initial visibility; setTitleText can later show the
        // title, while the left button stays as built.
        mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mContent = new TextView(context);
        mContent.setPadding(0, pad, 0, pad);
        // Without a movement method, links in the HTML content would be styled but would not
        // respond to taps.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout buttons = new LinearLayout(context);
        mLeft = new Button(context);
        mLeft.setText("取消");
        mLeft.setVisibility(showLeftButton ? View.VISIBLE : View.GONE);
        mRight = new Button(context);
        mRight.setText("确定");
        // Weight 1 each with width 0 splits the row in half; when the left button is GONE, the
        // right one takes the full width.
        buttons.addView(mLeft, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mRight, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(buttons);
        setContentView(root);
        mLeft.setOnClickListener(v -> dismiss());
        mRight.setOnClickListener(v -> dismiss());
    }

    /** Null hides the title. */
    public void setTitleText(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setContentText(String html) {
        // Uses the fromHtml overload with flags, which needs API 24; legacy mode separates block
        // elements with blank lines.
        mContent.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    public void setLeftListener(View.OnClickListener listener) {
        // Replaces the default dismiss, so the dialog stays open unless the new listener closes
        // it.
        mLeft.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
