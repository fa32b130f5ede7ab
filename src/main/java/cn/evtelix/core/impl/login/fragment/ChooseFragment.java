/*
 * Runs the login choice screen: it either auto-logs in with a saved token or shows a phone-number
 * and SMS-code login panel. The view is inflated and bound once, and then showAutoLoginView picks
 * the mode. If a session with a token exists and LoginActivity.isAutoLogin is set, it shows a
 * welcome line and posts a delayed LOGIN_BY_TOKEN message to mHandler. Otherwise it shows the
 * phone panel, and when this instance was built without the auto-login flag it switches to
 * AccountFragment. Clicks are routed by view tag through one debounced onClick. The code countdown
 * reaches changeTimeView as message 101 on mHandler, and isCancelLogin lets return, close and
 * logout drop a pending token login.
 */
package cn.evtelix.core.impl.login.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.evtelix.core.entity.Session;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.nat.EvtelixWebActivity;
import cn.evtelix.core.ui.EventEditText;
import cn.evtelix.core.utils.Logcat;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.core.utils.TimeDownHelper;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.support.EditTextUtils;
import cn.evtelix.support.ResUtils;
import cn.evtelix.support.jarvis.Toast;

import java.util.HashMap;

/**
 * 说明: 登陆选择界面
 */
public class ChooseFragment extends Fragment implements View.OnClickListener {
    /**
     * Action codes stored as view tags in initViewAction and matched by the switch in onClick.
     */
    private static final int ACTION_ACCOUNT_LOGIN = 1000;
    private static final int ACTION_PHONE_LOGIN = 1002;
    private static final int ACTION_RETURN = 1003;
    private static final int ACTION_CLOSE = 1004;
    private static final int ACTION_CHECK = 1005;
    private static final int ACTION_SERVER = 1006;
    private static final int ACTION_PRIVATE = 1007;
    private static final int ACTION_LOGOUT = 1008;
    private static final int ACTION_REGISTER = 1009; // 注册
    private static final int ACTION_FORGET = 1010; // 忘记密码
    private static final int ACTION_SEND_CODE = 1011; // 发送验证码
    /**
     * The what-code of the delayed token-login message; 101 is used separately for countdown
     * ticks.
     */
    private static final int LOGIN_BY_TOKEN = 200;

    private View view;

    private RelativeLayout loginPanel;
    private LinearLayout autoLoginPanel;
    private Button btnLogin;
    private ImageView ivReturn;
    private ImageView ivClose;
    private EventEditText etPhone;

    private TextView tvAccountLogin;
    private EventEditText mVerifyCodeView;
    private TextView btnGetVerifyCode;
    private TextView tvAccount;
    private TextView tvLogout;

    private Drawable imageCheck;
    private Drawable imageUnCheck;
    private TextView tvRegister;

    private TextView tvServer;
    private boolean check;
    /**
     * Static, so all ChooseFragment instances share one debounce clock: after a click accepted at
     * 5000 ms, a click at 5800 ms is dropped (800 < 1000) and one at 6000 ms is accepted.
     */
    private static long clickTime;
    private static final long intervalTime = 1000; // 设置点击之间的间隔时间（单位为毫秒）
    private LoginActivity loginActivity;
    /**
     * Last text read from etPhone; getVerificationCode sends this value, so it must be refreshed
     * before that call.
     */
    private String phoneNumber = "";
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it false, which
     * makes showAutoLoginView switch to AccountFragment when no usable session exists.
     */
    private boolean isAutoLogin;
    /**
     * Set by logout, return and close so that a token login already posted to mHandler is dropped
     * when it arrives.
     */
    private boolean isCancelLogin;
    /**
     * Milliseconds between posting LOGIN_BY_TOKEN and handling it; this is the window in which
     * return, close or logout can cancel the login.
     */
    private static final int DELAY_TIME = 2000; // 延迟时间，单位为毫秒

    public ChooseFragment() {

    }

    public ChooseFragment(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires the host activity to be a LoginActivity; startLogin and switchFragment
        // are called on it later.
        loginActivity = (LoginActivity) getActivity();
        // The inflated view is cached, so initView runs only on the first onCreateView of this
        // instance; later calls return the same view with its fields and typed text intact.
        if (view == null) {
            view = inflater.inflate(ResUtils.getResId(getActivity(), "hl_core_login_choose", "layout"), container, false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        // On API 21 and above, content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) { //设置5.0为透明
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        autoLoginPanel = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_auto_panel", "id"));
        tvAccount = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_tv_login_hint", "id"));
        tvLogout = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_logout", "id"));
        loginPanel = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_choose_panel", "id"));
        ivReturn = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_iv_return", "id"));
        ivClose = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_iv_close", "id"));
        btnLogin = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_btn_login", "id"));
        tvServer = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_tv_game_server", "id"));
        etPhone = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_et_phone", "id"));
        mVerifyCodeView = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_phone_code", "id"));
        btnGetVerifyCode = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_btn_get_code", "id"));
        tvRegister = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_account_tv_register", "id"));
        tvAccountLogin = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_tv_account_login", "id"));


        etPhone.getEditText().setHint("请输入手机号");
        EditTextUtils.filterSpace(etPhone.getEditText());
        EditTextUtils.setPhoneNumberFormat(etPhone.getEditText());
        mVerifyCodeView.getEditText().setHint("请输入验证码");

        tvServer = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_tv_server_text", "id"));

        // 设置部分内容颜色不同的文本，10-16 为《服务条款》，17-23 为《隐私政策》
        SpannableStringBuilder builder = new SpannableStringBuilder("登录/注册即视为同意《服务条款》与《隐私政策》");
        // The span ranges are end-exclusive character offsets into the sentence: 10 to 16 covers
        // the six characters "《服务条款》" (indices 10–15), and 17 to 23 covers "《隐私政策》" (indices
        // 17–22). Any change to the sentence needs new offsets.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7fbdd2"));
        builder.setSpan(foregroundColorSpan, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the service agreement URL in EvtelixWebActivity. Nothing happens while initBean is
        // null, and an empty URL is only logged.
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // 处理用户服务协议文本被点击的事件
                                if (EvtelixSdkImpl.initBean != null) {
                                    String serviceAgreementUrl = EvtelixSdkImpl.initBean.serviceAgreementUrl;
                                    if (!TextUtils.isEmpty(serviceAgreementUrl)) {
                                        EvtelixWebActivity.start(getActivity(), serviceAgreementUrl, true);
                                    } else {
                                        Logcat.e("跳转失败，游戏服务隐私链接为空");
                                    }
                                }
                            }
                        },
                10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The same color and range pattern is applied to the privacy policy title.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7fbdd2")), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the privacy notice URL, with the same null and empty handling as the service
        // agreement span.
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // 处理隐私政策文本被点击的事件
                                if (EvtelixSdkImpl.initBean != null) {
                                    String privacyNoticeUrl = EvtelixSdkImpl.initBean.privacyNoticeUrl;
                                    if (!TextUtils.isEmpty(privacyNoticeUrl)) {
                                        EvtelixWebActivity.start(getActivity(), privacyNoticeUrl, true);
                                    } else {
                                        Logcat.e("跳转失败，游戏服务隐私链接为空");
                                    }
                                }
                            }
                        },
                17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 设置TextView允许点击事件
        tvServer.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just before this call routes taps to the ClickableSpan
        // onClick methods; without it the titles would only be colored.
        tvServer.setText(builder);

        imageCheck = getResources().getDrawable(ResUtils.getResId(getActivity(), "hl_core_checked_img", "drawable"));
        imageUnCheck = getResources().getDrawable(ResUtils.getResId(getActivity(), "hl_core_check_img", "drawable"));
        check = true;

        // The phone panel starts hidden; only the no-auto-login branch of showAutoLoginView makes
        // it visible.
        loginPanel.setVisibility(View.GONE);

        initViewAction();
        initViewListener();
        // This runs last because it writes to loginPanel, autoLoginPanel and tvAccount, and may
        // switch fragments or post the delayed token login.
        showAutoLoginView();
    }

    /**
     * Fills the code field from outside the fragment; it does nothing until initView has bound
     * mVerifyCodeView.
     */
    public void setCode(String code) {
        if (mVerifyCodeView != null) {
            mVerifyCodeView.getEditText().setText(code);
        }
    }

    /**
     * 设置点击动作标记
     */
    private void initViewAction() {
        //selectAccountLogin
        tvAccountLogin.setTag(ACTION_ACCOUNT_LOGIN);
        // login
        btnLogin.setTag(ACTION_PHONE_LOGIN);
        //ivReturn
        ivReturn.setTag(ACTION_RETURN);
        //ivClose
        ivClose.setTag(ACTION_CLOSE);
        //btnGetVerifyCode
        btnGetVerifyCode.setTag(ACTION_SEND_CODE);
        tvLogout.setTag(ACTION_LOGOUT);
        //tvRegister
        tvRegister.setTag(ACTION_REGISTER);
    }

    /**
     * 设置点击监听
     */
    private void initViewListener() {
        //selectAccountLogin
        tvAccountLogin.setOnClickListener(this);
        // login
        btnLogin.setOnClickListener(this);
        //ivReturn
        ivReturn.setOnClickListener(this);
        //ivClose
        ivClose.setOnClickListener(this);
        //tvLogout
        tvLogout.setOnClickListener(this);
        //btnGetVerifyCode
        btnGetVerifyCode.setOnClickListener(this);
        //tvRegister
        tvRegister.setOnClickListener(this);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment. It handles countdown ticks (101) and the delayed token login.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // The boxed remaining-seconds value posted by the TimeDownHelper callback in
                    // getVerificationCode.
                    Integer seconds = (Integer) msg.obj;
                    changeTimeView(seconds);
                    break;
                case LOGIN_BY_TOKEN:
                    // Return, close and logout set this flag, so a login posted before the user
                    // left is discarded here.
                    if (isCancelLogin) {
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    // The token is read when the message is handled, not when it is posted.
                    params.put("token", EvtelixSdkImpl.session.getToken());
                    // Mode 2 logs in with the token of the session that showAutoLoginView stored
                    // in EvtelixSdkImpl.session.
                    loginActivity.startLogin(2, params);
                    break;
            }
        }
    };

    /**
     * At 0 or below, the button is re-enabled with its original label. Any positive value disables
     * it: 45 shows "45秒后重发".
     */
    private void changeTimeView(int seconds) {
        if (btnGetVerifyCode == null) {
            return;
        }
        if (seconds <= 0) {
            btnGetVerifyCode.setText("获取验证码");
            btnGetVerifyCode.setEnabled(true);
        } else {
            btnGetVerifyCode.setText(seconds + "秒后重发");
            btnGetVerifyCode.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // 获取当前点击时间
        long currentTime = System.currentTimeMillis();

        // Same-instant or rapid taps on any tagged view are dropped before the tag is read.
        if (currentTime - clickTime < intervalTime) {
            // 点击间隔时间过短，不做处理
            Logger.i("点击过于频繁,忽略此次操作");
            return;
        }
        // 更新上一次点击时间为当前点击时间
        clickTime = currentTime;

        // Only views tagged in initViewAction reach the switch.
        if (v.getTag() == null) {
            return;
        }
        // The tag is an Integer, and the cast unboxes it.
        switch ((int) v.getTag()) {
            case ACTION_FORGET: { // 忘记密码
                loginActivity.switchFragment("ForgetFragment");
                break;
            }
            case ACTION_REGISTER: { //注册
                loginActivity.switchFragment("RegisterFragment");
                break;
            }
            case ACTION_SEND_CODE: { //发送验证码
                phoneNumber = etPhone.getEditText().getText().toString();
                // The raw field text must be exactly 11 characters. Any other length shows a
                // toast, and no request is sent and no countdown starts.
                if (phoneNumber.length() != 11) {
                    Toast.toastInfo(getActivity(), "请输入11位手机号哦！");
                    return;
                }

                getVerificationCode();
                break;
            }
            case ACTION_PHONE_LOGIN: {// 手机号登陆
                // Only the code length is checked here; the phone number is re-read from the field
                // without validation.
                if (mVerifyCodeView.getEditText().getText().length() != 6) {
                    Toast.toastInfo(getActivity(), "请输入6位短信验证码哦！");
                    return;
                }

                phoneNumber = etPhone.getEditText().getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("phoneNumber", phoneNumber);
                params.put("verifyCode", mVerifyCodeView.getEditText().getText().toString());

                // Mode 1 is the phone-number and verification-code login.
                loginActivity.startLogin(1, params);
                break;
            }
            case ACTION_LOGOUT: {
                // The flag is set before leaving so a pending LOGIN_BY_TOKEN message is ignored.
                isCancelLogin = true;
                getActivity().finish();
                EvtelixSdkImplCallback.logout(getActivity());
                break;
            }
            case ACTION_ACCOUNT_LOGIN: { // 账户登陆
                loginActivity.switchFragment("AccountFragment");
                break;
            }
            case ACTION_RETURN: { //返回
                // Leaves via the activity's back handling, then reports login cancelled with code
                // -1.
                isCancelLogin = true;
                getActivity().onBackPressed();
                EvtelixSdkImplCallback.onLoginFinish(-1, "取消登录");
                break;
            }
            case ACTION_CLOSE: { //关闭
                // Finishes the activity outright, then reports the same cancellation as return.
                isCancelLogin = true;
                getActivity().finish();
                EvtelixSdkImplCallback.onLoginFinish(-1, "取消登录");
                break;
            }

            case ACTION_SERVER: { //游戏服务隐私
            }

            case ACTION_PRIVATE: { //隐私政策
                // Stays empty while initBean is null, so the empty-URL branch logs instead of
                // opening a page.
                String privacyNoticeUrl = "";
                if (EvtelixSdkImpl.initBean != null) {
                    privacyNoticeUrl = EvtelixSdkImpl.initBean.privacyNoticeUrl;
                }
                if (!TextUtils.isEmpty(privacyNoticeUrl)) {
                    EvtelixWebActivity.start(getActivity(), privacyNoticeUrl, true);
                } else {
                    Logcat.e("跳转失败，游戏服务隐私链接为空");
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Prefers the locally stored last session and falls back to EvtelixSdkImpl.session. Auto-login
     * needs a session, a non-empty token and the static LoginActivity.isAutoLogin flag, which is
     * separate from this instance's isAutoLogin. For example, with no stored session and instance
     * isAutoLogin false, the phone panel is shown and AccountFragment is opened.
     */
    public void showAutoLoginView() {
        Session session = SessionUtils.getInstance().getLocalLastSession(getActivity());
        if (session == null) {
            session = EvtelixSdkImpl.session;
        }
        if (session == null
                || TextUtils.isEmpty(session.getToken())
                || !LoginActivity.isAutoLogin) {
            loginPanel.setVisibility(View.VISIBLE);
            autoLoginPanel.setVisibility(View.GONE);

            if (!isAutoLogin) {
                //切换账号进来
                // 非自动登录界面,跳转到账号登录界面
                loginActivity.switchFragment("AccountFragment");
            }
            return;
        }

        // 显示自动登录界面
        String username = session.getUsername();
        tvAccount.setText("欢迎回来，" + username); // 账号已登录
        // Stored before the delayed message is posted, because the handler reads the token from
        // EvtelixSdkImpl.session.
        EvtelixSdkImpl.session = session;
        Logcat.d("延迟2秒发起登录请求");
        // The message is only posted here; the login request is sent when mHandler receives it.
        mHandler.sendEmptyMessageDelayed(LOGIN_BY_TOKEN, DELAY_TIME);
    }

    /**
     * Looks up the platform status_bar_height dimension by name. A resource id of 0 makes
     * getDimensionPixelSize throw Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取相应的尺寸值
        return resources.getDimensionPixelSize(resourceId);
    }


    private void changeCheck() {
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // A countdown already running, for example from an earlier send, is not restarted; only
        // its callback is replaced so its ticks reach this fragment's handler. Ticks are posted as
        // message 101 so changeTimeView runs on the handler's looper.
        if (!TimeDownHelper.isRunning()) {
            TimeDownHelper.start(seconds -> {
                Message message = new Message();
                message.what = 101;
                message.obj = seconds;
                mHandler.sendMessage(message);
            });
        } else {
            TimeDownHelper.resetCallback(seconds -> {
                Message message = new Message();
                message.what = 101;
                message.obj = seconds;
                mHandler.sendMessage(message);
            });
        }
        // The countdown is set up before this request, whatever its result. Only result code 2000
        // shows the "sent" toast, and any other code is silent.
        RequestFuse.getVerifyCode(getActivity(), phoneNumber, 0, resultInfo -> {
            if (resultInfo.code == 2000) {
                Toast.toastInfo(getActivity(), "验证码已发送,请留意短信通知");
            }
        });
    }

}
