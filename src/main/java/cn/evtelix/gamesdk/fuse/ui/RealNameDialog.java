/*
 * Builds its form in code and does all its work in the submit listener. Empty fields stop at a
 * toast. Otherwise RequestFuse.realName runs, and its answer updates the shared FuseBackLoginInfo
 * singleton before the callback is told. The type and userId are fixed for the dialog's life. The
 * callback is read only when an answer arrives, so it may be set after construction.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.support.jarvis.Toast;

import org.json.JSONObject;

/**
 * Asks the user's name and ID number and sends them to the server's real-name call. A wrong
 * answer is shown and the dialog stays; a right one closes it and tells the callback code 0, or,
 * for the anti-addiction check (type 1) of a user who stays limited, code 1 with the tip.
 */
public class RealNameDialog extends Dialog {
    public static final int TYPE_LOGIN = 0;
    /**
     * Only TYPE_ANTI_ADDICTION can change the result; any other type always reports code 0 on
     * success.
     */
    public static final int TYPE_ANTI_ADDICTION = 1;

    public interface RealNameDialogCallback {
        void onResult(int code, String msg);
    }

    private final TextView mTipsTop;
    private final Button mClose;
    private final Button mCancel;
    /**
     * May stay null; a successful answer then only closes the dialog.
     */
    private RealNameDialogCallback mCallback;

    public RealNameDialog(Activity activity, int type, String userId) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: only the close button, the extra button's listener or a successful
        // submit closes it.
        setCancelable(false);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mClose = new Button(activity);
        mClose.setText("关闭");
        // By default, closing just dismisses and tells the callback nothing; setCloseClickListener
        // replaces this.
        mClose.setOnClickListener(v -> dismiss());
        TextView title = new TextView(activity);
        title.setText("实名认证");
        title.setTextSize(18);
        mTipsTop = new TextView(activity);
        mTipsTop.setText("根据国家规定，游戏用户需进行实名认证");
        EditText name = new EditText(activity);
        name.setHint("请输入真实姓名");
        EditText idNumber = new EditText(activity);
        idNumber.setHint("请输入身份证号");
        Button submit = new Button(activity);
        submit.setText("提交认证");
        mCancel = new Button(activity);
        // Hidden until setCancelBtn gives it text and a listener.
        mCancel.setVisibility(View.GONE);
        root.addView(mClose);
        root.addView(title);
        root.addView(mTipsTop);
        root.addView(name);
        root.addView(idNumber);
        root.addView(submit);
        root.addView(mCancel);
        setContentView(root);

        submit.setOnClickListener(v -> {
            // Both fields are trimmed, so input of only spaces counts as empty.
            String realName = name.getText().toString().trim();
            String id = idNumber.getText().toString().trim();
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(id)) {
                Toast.toastInfo(activity, "请输入姓名和身份证号");
                return;
            }
            RequestFuse.realName(activity, userId, realName, id, result -> {
                // A failed answer keeps the dialog open with the server's message, or a fixed one
                // when that message is empty, so the user can correct the fields and resubmit.
                if (!result.isSuccess()) {
                    Toast.toastInfo(activity, TextUtils.isEmpty(result.msg) ? "实名认证失败" : result.msg);
                    return;
                }
                FuseBackLoginInfo info = FuseBackLoginInfo.getInstance();
                // Marked as verified before the data is parsed, so data that won't parse still
                // leaves hasRealName set.
                info.hasRealName = 1;
                try {
                    // data is parsed as a JSON object. A missing anti_status gives 0 from optInt,
                    // while data that isn't JSON throws and leaves the old status.
                    info.antiStatus = new JSONObject(result.data).optInt("anti_status");
                } catch (Exception ignored) {
                    // The status stays as it was.
                }
                // Dismissed before the callback runs, so the callback finds the dialog already
                // closed.
                dismiss();
                if (mCallback != null) {
                    // Worked cases: type 1 with anti_status 1 gives code 1 and the stored
                    // antiTips. Type 1 with status 0, or type 0 with any status, gives code 0 and
                    // the server's msg.
                    boolean limited = type == TYPE_ANTI_ADDICTION && info.antiStatus == 1;
                    mCallback.onResult(limited ? 1 : 0, limited ? info.antiTips : result.msg);
                }
            });
        });
    }

    public void setRealNameDialogCallback(RealNameDialogCallback callback) {
        mCallback = callback;
    }

    public void setTipsTop(String tips) {
        // An empty tip keeps the current text rather than blanking it.
        if (!TextUtils.isEmpty(tips)) {
            mTipsTop.setText(tips);
        }
    }

    public void hideClose() {
        mClose.setVisibility(View.GONE);
    }

    public void showClose() {
        mClose.setVisibility(View.VISIBLE);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }

    /** A second button under the submit one. */
    public void setCancelBtn(String text, View.OnClickListener listener) {
        // Calling again replaces the text and listener of the same button.
        mCancel.setText(text);
        mCancel.setOnClickListener(listener);
        mCancel.setVisibility(View.VISIBLE);
    }
}
