/*
 * Builds a vertical dialog in code with three password fields, a submit button and a close button.
 * Submit first checks locally that the new password has at least 6 characters and that both
 * entries match. It then sends the token, the old password and the new one to
 * RequestFuse.modifyPassword. The reply shows a toast, closes the dialog only on success, and then
 * reaches the optional callback.
 */
package cn.evtelix.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.support.jarvis.Toast;

/**
 * Changes the logged-in account's password: the old one and the new one (6 or more, typed twice).
 */
public class ModifyPasswordDialog extends Dialog {
    public interface ModifyPasswordDialogCallback {
        /**
         * Called after every reply, whatever the outcome, with the reply's code, so implementers
         * check code themselves; newPass is the password that was sent.
         */
        void onModifySuccess(int code, String newPass);
    }

    private ModifyPasswordDialogCallback mCallback;

    public ModifyPasswordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("修改密码");
        EditText oldPassword = password(context, "请输入原密码");
        EditText newPassword = password(context, "请输入新密码（6位以上）");
        EditText again = password(context, "请再次输入新密码");
        Button submit = new Button(context);
        submit.setText("确认修改");
        Button close = new Button(context);
        close.setText("关闭");
        // Close only dismisses the dialog; no request is made and no callback runs.
        close.setOnClickListener(v -> dismiss());
        for (View view : new View[]{title, oldPassword, newPassword, again, submit, close}) {
            root.addView(view);
        }
        setContentView(root);

        submit.setOnClickListener(v -> {
            String pass = newPassword.getText().toString();
            // Length counts characters: "12345" is refused here, while "123456" goes on to the
            // match check.
            if (pass.length() < 6) {
                Toast.toastInfo(context, "新密码至少6位哦！");
                return;
            }
            // Runs after the length check, so a short password gets the length toast even when
            // both entries match.
            if (!pass.equals(again.getText().toString())) {
                Toast.toastInfo(context, "两次输入的新密码不一致");
                return;
            }
            RequestFuse.modifyPassword(context, BackLoginInfo.getInstance().token, oldPassword.getText().toString(), pass,
                    result -> {
                        if (result.isSuccess()) {
                            Toast.toastInfo(context, "修改密码成功");
                            dismiss();
                        } else {
                            Toast.toastInfo(context, result.msg);
                        }
                        // On success this runs after dismiss, so the callback sees the dialog
                        // already closed.
                        if (mCallback != null) {
                            mCallback.onModifySuccess(result.code, pass);
                        }
                    });
        });
    }

    private static EditText password(Context context, String hint) {
        EditText text = new EditText(context);
        text.setHint(hint);
        // The password variation, combined with the text class by bitwise OR, masks the typed
        // characters.
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return text;
    }

    public void setModifyPasswordDialogCallback(ModifyPasswordDialogCallback callback) {
        mCallback = callback;
    }
}
