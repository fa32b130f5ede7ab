/*
 * Builds the reset-password form in code and talks to the server in two steps. getCode asks
 * RequestFuse to text a code to the phone, and submit sends the phone, code and new password to
 * retrievePwd. Both answers come back in callbacks that show a toast, and only a successful reset
 * moves on to the account screen. The views are locals captured by the click lambdas, so each
 * handler reads the current text when it is tapped.
 */
package cn.evtelix.core.impl.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.support.jarvis.Toast;

/**
 * A forgotten password: the bound phone, its SMS code and a new password; then back to the
 * account screen.
 */
public class ForgetFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs a LoginActivity host, which switchFragment provides.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        LinearLayout root = new LinearLayout(loginActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(loginActivity);
        title.setText("找回密码");
        EditText phone = new EditText(loginActivity);
        phone.setHint("请输入绑定的手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button getCode = new Button(loginActivity);
        getCode.setText("获取验证码");
        EditText code = new EditText(loginActivity);
        code.setHint("请输入验证码");
        EditText password = new EditText(loginActivity);
        password.setHint("请输入新密码（6位以上）");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button submit = new Button(loginActivity);
        submit.setText("重置密码");
        Button back = new Button(loginActivity);
        back.setText("返回登录");
        for (View view : new View[]{title, phone, getCode, code, password, submit, back}) {
            root.addView(view);
        }
        getCode.setOnClickListener(v -> {
            // Only the length is checked: any 11 characters pass, while 10 digits are refused
            // before any request is made.
            if (phone.getText().length() != 11) {
                Toast.toastInfo(loginActivity, "请输入11位手机号哦！");
                return;
            }
            // If the send fails, the toast shows the server's msg.
            RequestFuse.getVerifyCode(loginActivity, phone.getText().toString(), 2,
                    result -> Toast.toastInfo(loginActivity, result.isSuccess() ? "验证码已发送,请留意短信通知" : result.msg));
        });
        submit.setOnClickListener(v -> {
            // Submit checks only that a code is typed and that the new password has at least 6
            // characters, so 5 characters is refused. The phone field is read as it stands.
            if (TextUtils.isEmpty(code.getText()) || password.getText().length() < 6) {
                Toast.toastInfo(loginActivity, "请输入验证码和6位以上的新密码");
                return;
            }
            RequestFuse.retrievePwd(loginActivity, phone.getText().toString(), code.getText().toString(),
                    password.getText().toString(), result -> {
                        if (result.isSuccess()) {
                            Toast.toastInfo(loginActivity, "密码已重置，请重新登录");
                            loginActivity.switchFragment("AccountFragment");
                        } else {
                            Toast.toastInfo(loginActivity, result.msg);
                        }
                    });
        });
        // Going back does nothing on the server; the form is simply replaced.
        back.setOnClickListener(v -> loginActivity.switchFragment("AccountFragment"));
        return root;
    }
}
