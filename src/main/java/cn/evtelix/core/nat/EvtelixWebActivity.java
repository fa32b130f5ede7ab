/*
 * Shows one URL from its intent in a WebView under an optional title bar, whose close button
 * finishes the activity. start packs the URL, title flag and pay flag into extras, and onCreate
 * reads them back. The pay flag changes only the title text.
 */
package cn.evtelix.core.nat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page of the SDK in a WebView: agreements, notices and the pay page, with a title bar that
 * closes it.
 */
public class EvtelixWebActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_TITLE = "show_title";
    public static final String EXTRA_PAY = "pay";

    public static void start(Context context, String url, boolean showTitle) {
        start(context, url, showTitle, false);
    }

    /** pay: the page is the SDK's pay page. */
    public static void start(Context context, String url, boolean showTitle, boolean pay) {
        Intent intent = new Intent(context, EvtelixWebActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_SHOW_TITLE, showTitle).putExtra(EXTRA_PAY, pay);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(getIntent().getBooleanExtra(EXTRA_PAY, false) ? "支付中心" : "");
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        // Zero width with weight 1 lets the title take the space left of the close button.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(close);
        // The bar shows unless the extra says false, so an intent without the extra gets a title
        // bar.
        titleBar.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(titleBar);
        // Zero height with weight 1 gives the WebView all the height left below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
