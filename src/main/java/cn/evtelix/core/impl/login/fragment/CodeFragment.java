/*
 * Handles the SMS-code entry step for a phone number kept by LoginActivity. On the first view
 * creation, reset sends a code to that number and connects the code input to login and the resend
 * button to sendCode, both using the phone passed in. Every send response starts a 60-second
 * CountDownTimer that disables resend until it finishes, and onDestroy cancels it. The return
 * button goes back to PhoneFragment. All three handlers share one static one-second debounce.
 */
package cn.evtelix.core.impl.login.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.ui.VerifyCodeView;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.Utils;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.support.ResUtils;
import cn.evtelix.support.jarvis.Toast;

import java.util.HashMap;

public class CodeFragment extends Fragment {
    private LoginActivity loginActivity;
    private ImageView ivReturn;
    private View view;
    /**
     * Shared by the return, code-completion and resend handlers, so a completed code within one
     * second of a resend tap is ignored.
     */
    private static long clickTime;
    private static final long intervalTime = 1000; // 设置点击之间的间隔时间（单位为毫秒）
    private TextView hlCoreTvSendPhone;
    private TextView hlCoreTvResend;
    private VerifyCodeView hlCoreVerifyCode;
    private LayoutInflater layoutInflater;
    private CountDownTimer timer;
    /**
     * Decremented on each timer tick and reset to 60 only when a previous timer is replaced.
     */
    private Integer seconds = 60;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        this.layoutInflater = layoutInflater;
        loginActivity = (LoginActivity) getActivity();
        // The view is cached, so initView and its first code send happen only once per instance.
        if (view == null) {
            view = layoutInflater.inflate(ResUtils.getResId(requireActivity(), "hl_core_login_code", "layout"), container, false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        hlCoreTvSendPhone = view.findViewById(ResUtils.getResId(requireActivity(), "hl_core_tv_send_phone", "id"));
        hlCoreTvResend = view.findViewById(ResUtils.getResId(requireActivity(), "hl_core_tv_resend", "id"));
        hlCoreVerifyCode = view.findViewById(ResUtils.getResId(requireActivity(), "hl_core_verify_code", "id"));
        ivReturn = view.findViewById(ResUtils.getResId(requireActivity(), "hl_iv_return", "id"));

        ivReturn.setOnClickListener(v -> {
            // 获取当前点击时间
            long currentTime = System.currentTimeMillis();

            if (currentTime - clickTime < intervalTime) {
                // 点击间隔时间过短，不做处理
                Logger.i("点击过于频繁,忽略此次操作");
                return;
            }
            // 更新上一次点击时间为当前点击时间
            clickTime = currentTime;

            loginActivity.switchFragment("PhoneFragment");
        });
        // The initial send happens here, during view setup, with the number LoginActivity
        // currently holds.
        reset(loginActivity.getCodePhone());
    }


    /**
     * Does nothing before initView has bound the views. Each call sends a fresh code and replaces
     * both listeners so they capture the new phone.
     */
    public void reset(String phone) {
        if (hlCoreTvSendPhone == null) {
            return;
        }

        sendCode(phone);

        hlCoreVerifyCode.setVerifyCodeViewListener(verifyCode -> {
            // 获取当前点击时间
            long currentTime = System.currentTimeMillis();

            if (currentTime - clickTime < intervalTime) {
                // 点击间隔时间过短，不做处理
                Logger.i("点击过于频繁,忽略此次操作");
                return;
            }
            // 更新上一次点击时间为当前点击时间
            clickTime = currentTime;

            login(phone, verifyCode);
        });

        hlCoreTvResend.setOnClickListener(v -> {
            // 获取当前点击时间
            long currentTime = System.currentTimeMillis();

            if (currentTime - clickTime < intervalTime) {
                // 点击间隔时间过短，不做处理
                Logger.i("点击过于频繁,忽略此次操作");
                return;
            }
            // 更新上一次点击时间为当前点击时间
            clickTime = currentTime;

            sendCode(phone);
        });
    }

    private void sendCode(String phone) {
        hlCoreTvSendPhone.setText(String.format("发送至%s", phone));
        RequestFuse.getVerifyCode(getActivity(), phone, 0, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo info) {
                // Result code 0 means success. Both branches start the timer and disable resend,
                // so a failed send also waits out the countdown; only the toast differs.
                if (info.code == 0) {
                    startTimer();
                    hlCoreTvResend.setEnabled(false);
                    Toast.toastInfo(getActivity(), "验证码已发送,请留意短信通知");
                } else {
                    startTimer();
                    hlCoreTvResend.setEnabled(false);
                    Toast.toastInfo(getActivity(), "验证码发送失败 " + (info.msg != null ? info.msg : ""));
                }
            }
        });
    }

    private void login(String phone, String verifyCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("verifyCode", verifyCode);
        // The number is added to the login history before the login request, whatever its outcome.
        Utils.setPhoneLoginHistory(requireActivity(), phone);
        loginActivity.startLogin(1, params);
    }

    private void startTimer() {
        // On the first call no timer exists, so seconds keeps its initial 60; later calls cancel
        // the old timer before resetting the count.
        if (timer != null) {
            timer.cancel();
            seconds = 60;
        }
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick turns 60 into 59 and shows "59 s".
                seconds--;
                hlCoreTvResend.setText(String.format("%s s", seconds));
            }

            @Override
            public void onFinish() {
                // Resend becomes available again only when the full 60 seconds have elapsed.
                hlCoreTvResend.setEnabled(true);
                hlCoreTvResend.setText("重发");
            }
        };

        timer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from writing to the destroyed fragment's views.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
