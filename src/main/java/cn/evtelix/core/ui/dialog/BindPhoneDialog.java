/*
 * Builds a vertical dialog in code with a close button, title, phone input, get-code button, code
 * input and submit button, whose texts depend on the type passed in. The get-code button checks
 * that the phone has 11 characters and asks RequestFuse for an SMS code. Submit checks that a code
 * was entered, then sends the token, phone, code and type to changeMobile. On success it stores
 * the new number in BackLoginInfo and closes. On failure it shows the server's message and stays
 * open.
 */
package cn.evtelix.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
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
 * Binds a phone to the logged-in account (type 0), or changes the bound one (type 1): the phone,
 * an SMS code to it, and the server's change-mobile call.
 */
public class BindPhoneDialog extends Dialog {
    public static final int TYPE_BIND = 0;
    public static final int TYPE_CHANGE = 1;

    /**
     * Kept as a field only so setCloseClickListener can attach a listener later; until one is set,
     * pressing it does nothing.
     */
    private final Button mClose;

    public BindPhoneDialog(Context context) {
        this(context, TYPE_BIND);
    }

    public BindPhoneDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the padding; for example, density 2.0 gives 32 px on each
        // side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mClose = new Button(context);
        mClose.setText("关闭");
        TextView title = new TextView(context);
        // For a change, the title shows the number currently held in BackLoginInfo, read once when
        // the dialog is built.
        title.setText(type == TYPE_CHANGE ? "更换绑定手机（当前：" + BackLoginInfo.getInstance().phoneNumber + "）" : "绑定手机");
        EditText phone = new EditText(context);
        phone.setHint(type == TYPE_CHANGE ? "请输入新手机号" : "请输入手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button getCode = new Button(context);
        getCode.setText("获取验证码");
        EditText code = new EditText(context);
        code.setHint("请输入验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button submit = new Button(context);
        submit.setText(type == TYPE_CHANGE ? "确认更换" : "确认绑定");
        for (View view : new View[]{mClose, title, phone, getCode, code, submit}) {
            root.addView(view);
        }
        setContentView(root);

        getCode.setOnClickListener(v -> {
            // Only the character count is checked: 11 passes, while 10 or 12 shows a toast and
            // sends no request.
            if (phone.getText().length() != 11) {
                Toast.toastInfo(context, "请输入11位手机号哦！");
                return;
            }
            RequestFuse.getVerifyCode((Activity) context, phone.getText().toString(), 1,
                    result -> Toast.toastInfo(context, result.isSuccess() ? "验证码已发送,请留意短信通知" : result.msg));
        });
        submit.setOnClickListener(v -> {
            // Submit does not re-check the phone field; whatever it holds at this moment is sent
            // and, on success, stored.
            if (TextUtils.isEmpty(code.getText())) {
                Toast.toastInfo(context, "请输入验证码");
                return;
            }
            // Read before the request so the number stored on success is the one that was sent,
            // even if the field is edited while the reply is pending.
            String number = phone.getText().toString();
            RequestFuse.changeMobile(context, BackLoginInfo.getInstance().token, number, code.getText().toString(), type,
                    result -> {
                        if (result.isSuccess()) {
                            BackLoginInfo.getInstance().phoneNumber = number;
                            Toast.toastInfo(context, type == TYPE_CHANGE ? "更换手机成功" : "绑定手机成功");
                            dismiss();
                        } else {
                            Toast.toastInfo(context, result.msg);
                        }
                    });
        });
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }
}
