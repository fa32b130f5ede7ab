/*
 * Builds the register form in code and, after local checks, passes account and password to
 * EvtelixSdkImpl.register. That call creates the account and treats its answer as a mode 0 login.
 * Nothing is sent while a check fails; each failure only shows a toast.
 */
package cn.evtelix.core.impl.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.support.EditTextUtils;
import cn.evtelix.support.jarvis.Toast;

/**
 * Register: an account and a password (6 or more letters or digits), then the new account is
 * logged in.
 */
public class RegisterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginActivity loginActivity = (LoginActivity) getActivity();
        LinearLayout root = new LinearLayout(loginActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(loginActivity);
        title.setText("注册账号");
        EditText account = new EditText(loginActivity);
        account.setHint("请输入账号（6位以上字母或数字）");
        EditText password = new EditText(loginActivity);
        password.setHint("请输入密码（6位以上）");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button register = new Button(loginActivity);
        register.setText("注册并登录");
        Button back = new Button(loginActivity);
        back.setText("返回登录");
        for (View view : new View[]{title, account, password, register, back}) {
            root.addView(view);
        }
        register.setOnClickListener(v -> {
            // The account is trimmed but the password is not, so spaces count toward the
            // password's length: "  abcd" is 6 characters.
            String name = account.getText().toString().trim();
            String pwd = password.getText().toString();
            // Length is checked before characters, so a short account that also has symbols gets
            // the length message.
            if (name.length() < 6 || pwd.length() < 6) {
                Toast.toastInfo(loginActivity, "账号和密码至少6位哦！");
            } else if (EditTextUtils.specialCharacters(name) || EditTextUtils.specialCharacters(pwd)) {
                Toast.toastInfo(loginActivity, "账号和密码不能含有特殊字符哦！");
            } else {
                EvtelixSdkImpl.getInstance().register(loginActivity, name, pwd);
            }
        });
        // Returns to the account screen without registering.
        back.setOnClickListener(v -> loginActivity.switchFragment("AccountFragment"));
        return root;
    }
}
