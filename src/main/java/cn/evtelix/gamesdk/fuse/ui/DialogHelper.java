/*
 * Builds the SDK's dialogs from two TipsDialog classes: the core one with two buttons for the
 * privacy notice, and this package's one-button TipsDialog for tips. The tips helper fills the
 * title, the content and the single right button. Each public factory only picks the title and
 * button text. The factories that return a TipsDialog leave it unshown, while the privacy, confirm
 * and loading dialogs show themselves at once.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The aggregation SDK's dialogs. The ones that return a dialog leave showing it to the caller.
 */
public class DialogHelper {

    public interface DialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * A null content becomes an empty string, so the dialog gets no null text. A null listener is
     * passed through as given.
     */
    private static TipsDialog tips(Activity activity, String title, String content, String button, View.OnClickListener listener) {
        TipsDialog dialog = new TipsDialog(activity);
        dialog.setTitleText(title);
        dialog.setContentText(content == null ? "" : content);
        dialog.setRightText(button);
        dialog.setRightListener(listener);
        return dialog;
    }

    /** The agreement and privacy notice, with links to both; "同意" runs onAgree, the other button leaves the game. */
    public static void showPrivacyPermissionsDialog(Activity activity, String serviceAgreementUrl, String privacyNoticeUrl,
                                                    DialogClickListener onAgree) {
        cn.evtelix.core.ui.dialog.TipsDialog dialog = new cn.evtelix.core.ui.dialog.TipsDialog(activity, true, true);
        // Not cancelable, so back or an outside tap can't skip the choice; only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setTitleText("用户协议与隐私政策");
        dialog.setContentText("欢迎！请您阅读并同意<a href=\"" + serviceAgreementUrl + "\">《用户协议》</a>与<a href=\""
                + privacyNoticeUrl + "\">《隐私政策》</a>后开始游戏。");
        dialog.setRightText("同意");
        // The dialog is not dismissed here; onAgree receives it and must close it itself.
        dialog.setRightListener(v -> onAgree.onClick(dialog));
        dialog.setLeftText("不同意");
        // Declining dismisses before finishing, so the dialog's window does not outlive its
        // activity.
        dialog.setLeftListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        dialog.show();
    }

    public static void showConfirmTips(Activity activity, String content, DialogClickListener listener) {
        // The listener is set after tips is given null, because the lambda needs the dialog it
        // closes over, which exists only once tips returns.
        TipsDialog dialog = tips(activity, "提示", content, "去设置", null);
        dialog.setRightListener(v -> listener.onClick(dialog));
        dialog.show();
    }

    public static Dialog showCircleProgressLoadingDialog(Activity activity, String text) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        // 16 dp in pixels, truncated toward zero; at density 2.0 this is 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(activity));
        TextView label = new TextView(activity);
        label.setText(text);
        label.setPadding(pad, 0, 0, 0);
        root.addView(label);
        dialog.setContentView(root);
        // Not cancelable, so the caller must keep the returned dialog and dismiss it when the work
        // ends.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static TipsDialog residueTipsDialog(Activity activity, String title, String content, View.OnClickListener listener) {
        // Returned unshown; since this TipsDialog is not cancelable, the listener on its single
        // button is what must close it.
        return tips(activity, title, content, "我知道了", listener);
    }

    public static TipsDialog newRealNameTipsDialog(Activity activity, String content, View.OnClickListener listener) {
        // Same one-button form with a fixed title; the listener decides what leaving the game
        // does.
        return tips(activity, "温馨提示", content, "退出游戏", listener);
    }

    public static TipsDialog newReLoginDialog(Activity activity, String content, View.OnClickListener listener) {
        return tips(activity, "温馨提示", content, "重新登录", listener);
    }
}
