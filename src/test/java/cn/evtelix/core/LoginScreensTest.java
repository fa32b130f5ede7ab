/*
 * Drives the SDK's login screens under Robolectric through a host that acts on views by visible
 * text, types with "label=value" actions and waits on conditions. Results are checked through
 * recorded game calls, the latest toast, saved sessions and sdk.server's sms codes.
 */
package cn.evtelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.Session;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.ui.VerifyCodeView;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.GameTest;
import testutil.SdkRule;

/** The SDK's own account channel (cid 1): its login screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends GameTest {
    /**
     * Label acted on once in accountAndPasswordLogIn, right before the login button.
     */
    static final String TERMS = "我已阅读并同意";
    /**
     * Built with 1 for every test; its server hands back the sms codes the screens request.
     */
    @Rule
    public SdkRule sdk = new SdkRule(1);

    /** Init, then the login screens. */
    void openLogin() {
        init();
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> host.top() instanceof LoginActivity);
        // The screens drop a click within a second of the last one.
        host.run(1000);
    }

    void register(String account, String password) {
        // Must start on the login screens, as after openLogin; returns once a "login 0" call is
        // recorded.
        host.act("注册账号");
        host.act("请输入账号（6位以上字母或数字）=" + account, 0);
        host.act("请输入密码（6位以上）=" + password, 0);
        host.act("注册并登录", 0);
        host.await(() -> called("login 0"));
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        openLogin();
        // A seven-digit number is refused before any request: a toast shows and the server holds
        // no code for it.
        host.act("请输入手机号=1380013", 0);
        host.act("获取验证码");
        assertEquals("请输入11位手机号哦！", ShadowToast.getTextOfLatestToast());
        assertNull(sdk.server.smsCode("1380013"));

        host.act("请输入手机号=13800138000", 0);
        host.act("获取验证码");
        // The code is read back from sdk.server and typed in, so no real SMS is needed.
        host.await(() -> sdk.server.smsCode("13800138000") != null);
        host.act("请输入验证码=" + sdk.server.smsCode("13800138000"), 0);
        host.act("登录", 0);
        host.await(() -> called("login 0"));

        // The last call is "login 0 " followed by JSON; dropping that prefix leaves the object
        // whose user_id must match FuseBackLoginInfo.
        JSONObject login = new JSONObject(calls.get(calls.size() - 1).substring("login 0 ".length()));
        assertEquals(FuseBackLoginInfo.getInstance().userId, login.getString("user_id"));
        assertFalse(host.top() instanceof LoginActivity);
        assertEquals("13800138000", SessionUtils.getInstance().getLocalLastSession(game).getUsername());
    }

    @Test
    public void accountAndPasswordLogIn() {
        openLogin();
        register("player01", "secret1");
        // After reLogin the next login shows the screens instead of logging in by itself with the
        // saved token.
        EvtelixPlaySdk.getInstance().reLogin(game);
        host.await(() -> called("relogin 0"));
        calls.clear();
        EvtelixPlaySdk.getInstance().login(game);
        // isFinishing is checked because the previous LoginActivity may still be on top while it
        // closes.
        host.await(() -> host.top() instanceof LoginActivity && !host.top().isFinishing());
        host.run(1000);
        host.act("账号登录");
        // The account is never typed, so it must come prefilled with player01; the empty password
        // is refused with a toast.
        host.act("请输入密码=", 0);
        host.act(TERMS);
        host.act("登录");
        assertEquals("密码不能为空哦！", ShadowToast.getTextOfLatestToast());
        host.act("请输入密码=secret1", 0);
        host.act("登录", 0);
        host.await(() -> called("login 0"));
        assertEquals("player01", BackLoginInfo.getInstance().account);
    }

    @Test
    public void savedTokenLogsInByItselfUntilTheLogoutLink() {
        openLogin();
        register("player02", "secret2");
        calls.clear();
        // Right after register the saved token lets login succeed with no screen action.
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> called("login 0"));

        calls.clear();
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> host.top() instanceof LoginActivity && !host.top().isFinishing());
        // This action logs out: relogin is reported with its message, the saved token is emptied
        // and no login follows.
        host.act("切换账号", 0);
        host.await(() -> called("relogin 0 注销登录"));
        assertEquals("", SessionUtils.getInstance().getLocalLastSession(game).getToken());
        assertFalse(called("login 0"));
    }

    @Test
    public void closingTheGreetingStopsItsTokenLogin() {
        openLogin();
        register("player04", "secret4");
        calls.clear();
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> host.top() instanceof LoginActivity && !host.top().isFinishing());
        // Closing during the token login must cancel it; the three-second run lets a late login
        // show, and none may.
        host.top().findViewById(id("hl_core_iv_close")).performClick();
        host.run(3000);
        assertTrue(called("login -1 取消登录"));
        assertFalse(called("login 0"));
    }

    @Test
    public void savedAccountsArePickedAndDeleted() {
        // Saved before init, second last, so beta002 is the account the screen prefills.
        Session first = new Session();
        first.setUsername("alpha01");
        first.setPassword("pw-alpha");
        SessionUtils.getInstance().saveSession(game, first);
        Session second = new Session();
        second.setUsername("beta002");
        second.setPassword("pw-beta");
        SessionUtils.getInstance().saveSession(game, second);
        // Off so the saved sessions do not log in by themselves and the screens stay open.
        LoginActivity.isAutoLogin = false;
        openLogin();
        host.act("账号登录");
        assertEquals("beta002", text("hl_core_et_account"));

        ((ViewGroup) host.top().findViewById(id("hl_core_et_account"))).getChildAt(0).performClick();
        // After the account field's first child is clicked, acting on alpha01 picks it and fills
        // its saved password.
        host.act("alpha01");
        assertEquals("pw-alpha", text("hl_core_et_pwd"));
        ViewGroup list = host.top().findViewById(id("hl_core_ll_account_list"));
        View item = null;
        // item ends as the last child that has a delete icon, since each match overwrites it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id("hl_core_iv_account_delete")) != null) {
                item = list.getChildAt(i);
            }
        }
        item.findViewById(id("hl_core_iv_account_delete")).performClick();
        host.act("确认删除", 0);
        host.await(() -> SessionUtils.getInstance().getLocalSessionLimit5(game).size() == 1);
    }

    private int id(String name) {
        return host.top().getResources().getIdentifier(name, "id", host.top().getPackageName());
    }

    private String text(String name) {
        // The named view is a container whose first child is the EditText, as with the account and
        // password fields.
        return ((EditText) ((ViewGroup) host.top().findViewById(id(name))).getChildAt(0)).getText().toString();
    }

    @Test
    public void registerAndResetAForgottenPassword() throws Exception {
        openLogin();
        register("player03", "secret3");
        // The account binds a phone, logs out, then has forgotten its password.
        cn.evtelix.network.RequestFuse.getVerifyCode(game, "13900139000", 1, r -> { });
        // getVerifyCode is called with an empty callback, so the wait is on the code stored by
        // sdk.server.
        host.await(() -> sdk.server.smsCode("13900139000") != null);
        // Binding uses the current token and the fresh code; the callback records "bound" plus the
        // result code.
        cn.evtelix.network.RequestFuse.changeMobile(game, BackLoginInfo.getInstance().token,
                "13900139000", sdk.server.smsCode("13900139000"), 0, r -> calls.add("bound " + r.code));
        host.await(() -> called("bound 0"));
        EvtelixPlaySdk.getInstance().reLogin(game);
        host.await(() -> called("relogin 0"));

        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> host.top() instanceof LoginActivity && !host.top().isFinishing());
        host.run(1000);
        host.act("账号登录");
        host.act("忘记密码");
        host.act("请输入绑定的手机号=13900139000", 0);
        host.act("获取验证码", 0);
        host.await(() -> sdk.server.smsCode("13900139000") != null);
        // A fresh code is read from sdk.server for the reset; the last toast is checked, not a
        // login.
        host.act("请输入验证码=" + sdk.server.smsCode("13900139000"), 0);
        host.act("请输入新密码（6位以上）=newpass3", 0);
        host.act("重置密码");
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAChannelExitViewTheBackKeyShowsTheGamesOwnDialog() {
        // Uses the demo activity alone, with no SDK login, to see its own handling of BACK.
        com.evtelix.demo.DemoActivity demo = org.robolectric.Robolectric.buildActivity(com.evtelix.demo.DemoActivity.class).setup().get();
        testutil.Host demoHost = new testutil.Host(demo);
        demoHost.act("BACK", 0);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        demoHost.act("取消", 0);
        assertFalse(demo.isFinishing());
    }

    @Test
    public void closingTheScreensCancelsTheLogin() {
        LoginActivity.isAutoLogin = false;
        openLogin();
        host.await(() -> host.top().findViewById(id("hl_core_iv_close")) != null);
        // The panel is laid out from the window's top, so no action bar may cover its close button.
        assertNull(host.top().getActionBar());
        host.top().findViewById(id("hl_core_iv_close")).performClick();
        // Gives the cancel callback time to be recorded before the check.
        host.run(200);
        assertTrue(called("login -1 取消登录"));
    }
}
