/*
 * Drives the account channel's pay flow, real-name checks, heartbeat prompts and app update
 * dialogs end to end through EvtelixPlaySdk. The local server held by SdkRule answers every
 * request. Each test changes that server's settings before the step they affect, because the SDK
 * only acts on them when an answer arrives. Most tests first register a fresh account through the
 * login helper. Results are read from the callback lines recorded by GameTest, the top activity,
 * the newest dialog and the newest toast.
 */
package cn.evtelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.nat.EvtelixWebActivity;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.fuse.ui.DownSeekBar;
import cn.evtelix.gamesdk.fuse.ui.RealNameDialog;
import cn.evtelix.gamesdk.fuse.ui.TipsDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.GameTest;
import testutil.SdkRule;

/** The account channel's pay, real name, anti-addiction and update (cid 1), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayAndGuardsTest extends GameTest {
    @Rule
    public SdkRule sdk = new SdkRule(1);

    /**
     * Registers a new account on the login page and returns only after the game callback has
     * recorded a successful login. Each test passes its own account name, so every test registers
     * a name of its own.
     */
    private void login(String account) {
        init();
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> host.top() instanceof LoginActivity);
        // Gives the login page 1000 ms before its buttons are pressed.
        host.run(1000);
        host.act("注册账号");
        host.act("请输入账号（6位以上字母或数字）=" + account, 0);
        host.act("请输入密码（6位以上）=secret7", 0);
        host.act("注册并登录", 0);
        host.await(() -> called("login 0"));
    }

    /** Pays, and answers the order id shown on the pay page. */
    private String pay() {
        EvtelixPlaySdk.getInstance().pay(game, charge());
        host.await(() -> host.top() instanceof EvtelixWebActivity);
        String url = host.top().getIntent().getStringExtra(EvtelixWebActivity.EXTRA_URL);
        // Everything after the first order_id= is taken, so the parameter must be last: a pay URL
        // ending in ?x=1&order_id=E123 yields E123.
        return url.substring(url.indexOf("order_id=") + "order_id=".length());
    }

    /**
     * Waits until the newest dialog is of the given type and showing, then returns it cast. An
     * older dialog of another type that is still open does not satisfy the wait.
     */
    private <T extends Dialog> T dialog(Class<T> type) {
        host.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payPageThenPollingTellsUnpaidOrPaid() {
        login("payer001");
        pay();
        // Closing the pay page without paying makes the SDK check the order, which the server
        // still reports as unpaid, so the game hears code -1.
        host.top().finish();
        host.await(() -> called("pay -1 订单未支付"));

        String paid = pay();
        // Marking this second order paid on the server turns the answer into code 0.
        sdk.server.markPaid(paid);
        host.await(() -> called("pay 0 支付成功"));
    }

    @Test
    public void realNameAfterLoginRefusesAWrongIdThenPasses() {
        // With realname.login set, the RealNameDialog appears once login succeeds.
        sdk.server.settings.setProperty("realname.login", "1");
        login("realname1");
        dialog(RealNameDialog.class);
        host.act("请输入真实姓名=张三", 0);
        // A four-digit id is refused with a toast, and the same dialog takes a second try.
        host.act("请输入身份证号=1234", 0);
        host.act("提交认证");
        assertEquals("姓名或身份证号不正确", ShadowToast.getTextOfLatestToast());
        host.act("请输入身份证号=11010119900307123X", 0);
        host.act("提交认证");
        // An 18-character id is accepted, the login info records hasRealName as 1, and the dialog
        // closes.
        assertEquals(1, FuseBackLoginInfo.getInstance().hasRealName);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void realNameBeforeAChargeThenTheOrder() {
        sdk.server.settings.setProperty("realname.pay", "1");
        login("realname2");
        // The charge is held back: the real-name dialog shows first, and the pay page opens only
        // after the form is submitted.
        EvtelixPlaySdk.getInstance().pay(game, charge());
        dialog(RealNameDialog.class);
        host.act("请输入真实姓名=李四", 0);
        host.act("请输入身份证号=11010120100307123X", 0);
        host.act("提交认证", 0);
        host.await(() -> host.top() instanceof EvtelixWebActivity);
    }

    @Test
    public void heartbeatAsksToLogInAgain() {
        // With is_resume at 2, the heartbeat answer shows a TipsDialog whose button hands control
        // back to the game through the relogin callback.
        sdk.server.settings.setProperty("heartbeat.is_resume", "2");
        login("beat0001");
        dialog(TipsDialog.class);
        host.act("重新登录");
        assertTrue(called("relogin 0"));
    }

    @Test
    public void heartbeatShowsTheRemainingTimeAndForcedCloseAsksTheRealName() {
        // The anti.minutes setting makes a TipsDialog appear after login; it is dismissed before
        // the next step.
        sdk.server.settings.setProperty("anti.minutes", "10");
        login("beat0002");
        dialog(TipsDialog.class);
        host.act("我知道了");

        sdk.server.settings.setProperty("heartbeat.is_resume", "0");
        // The new setting only takes effect on the next heartbeat, so the role online worker is
        // restarted to fetch one, and that answer brings up the real-name dialog.
        cn.evtelix.gamesdk.fuse.FuseSdkImpl.instance.startRoleOnlineWorker();
        dialog(RealNameDialog.class);
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() {
        sdk.server.settings.setProperty("update.id", "7");
        // The update dialog appears while init runs, so init is started directly and left waiting
        // for the update.
        EvtelixPlaySdk.getInstance().init(game, new GameInitInfo(), callback);
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        host.act("同意", 0);
        dialog(DownSeekBar.class);
        host.act("立即更新", 0);
        host.await(() -> host.shows("立即安装"));
        host.act("立即安装");
        // Installing opens exactly one package installer session, and init has not been reported
        // while this update is pending.
        assertEquals(1, game.getPackageManager().getPackageInstaller().getAllSessions().size());
        assertFalse(called("init 0"));
    }

    @Test
    public void aFailedUpdateDownloadIsShownAndOffersTheButtonAgain() throws Exception {
        sdk.server.settings.setProperty("update.id", "9");
        EvtelixPlaySdk.getInstance().init(game, new GameInitInfo(), callback);
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        host.act("同意", 0);
        dialog(DownSeekBar.class);
        // Stopping the server before the download starts makes the download fail. The failure
        // toast appears, and the update button is offered again.
        sdk.server.stop();
        host.act("立即更新", 0);
        host.await(() -> "下载失败，请检查存储权限是否为允许".equals(ShadowToast.getTextOfLatestToast()));
        host.await(() -> host.shows("立即更新"));
        sdk.server.start(0);
    }

    @Test
    public void optionalUpdateClosedThenInitFinishes() {
        sdk.server.settings.setProperty("update.id", "8");
        // With update.model at 2, the dialog offers a close button, and closing it lets init
        // finish with code 0.
        sdk.server.settings.setProperty("update.model", "2");
        EvtelixPlaySdk.getInstance().init(game, new GameInitInfo(), callback);
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        host.act("同意", 0);
        dialog(DownSeekBar.class);
        host.act("以后再说", 0);
        host.await(() -> called("init 0"));
    }
}
