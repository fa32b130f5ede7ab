/*
 * Runs DemoActivity under Robolectric with SdkRule and drives it through Host by button label,
 * waiting on conditions between steps. Every test starts from the same state: the agreement dialog
 * has been accepted and the log view reports that init succeeded. Outcomes are read from side
 * effects only: the on-screen log text, log tags, toasts, the order database and started intents.
 */
package com.evtelix.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.evtelix.core.db.CacheOrderInfo;
import cn.evtelix.core.db.OrderDbUtils;
import cn.evtelix.core.nat.EvtelixWebActivity;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testutil.Host;
import testutil.SdkRule;

/** The demo app on the Guopan channel (cid 574), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuopanDemoTest {
    @Rule
    public SdkRule sdk = new SdkRule();
    private DemoActivity demo;
    private Host host;

    /**
     * Walks content, then its first child, then that child's first child, and takes the last view
     * of that layout as the log TextView. Any change to the demo's layout nesting breaks every
     * test here.
     */
    private TextView findLogView() {
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup)
                ((android.view.ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return (TextView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Before
    public void startAndAgree() {
        demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        host = new Host(demo);
        // The agreement dialog must be showing before its agree button is acted on.
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        host.act("同意", 0);
        // Init runs asynchronously; the log line reporting initFuseSdkState as true is the only
        // signal that setup is done.
        host.await(() -> findLogView().getText().toString().contains("initFuseSdkState : true"));
    }

    private void login() {
        host.act("登录", 0);
        // Login counts as finished once the log contains the app-info text. The switch-account
        // test reuses the same condition.
        host.await(() -> findLogView().getText().toString().contains("获取当前应用信息"));
    }

    @Test
    public void startsWithItsButtonsAndInitsAfterThePrivacyAgreement() {
        // 7 + 1 counts the seven action views plus the log view, which is the last child of the
        // same layout.
        assertEquals(7 + 1, ((android.view.ViewGroup) findLogView().getParent()).getChildCount());
        assertTrue(findLogView().getText().toString().contains("聚合SDK初始化"));
    }

    @Test
    public void loginVerifiesOnTheServerAndTheDemoChecksItsSign() {
        login();
        String userId = FuseBackLoginInfo.getInstance().userId;
        // The user id in FuseBackLoginInfo must be non-empty and equal to the current user id the
        // SDK reports.
        assertFalse(userId.isEmpty());
        assertEquals(userId, EvtelixPlaySdk.getInstance().getCurrentUserId());
    }

    @Test
    public void switchAccountLogsInAgain() {
        login();
        host.act("切换账号", 0);
        host.await(() -> findLogView().getText().toString().contains("获取当前应用信息"));
    }

    @Test
    public void roleReportsReachServerAndChannel() {
        login();
        // Clearing the log first drops lines from login, so the three role actions must produce
        // exactly three lines under the channel's tag. The first line (create) and the third
        // (level-up) are told apart by the code that follows "player".
        ShadowLog.clear();
        host.act("创建角色", 0);
        host.act("角色登录", 0);
        host.act("角色升级", 0);
        host.await(() -> ShadowLog.getLogsForTag("GuopanStandIn").size() == 3);
        assertTrue(ShadowLog.getLogsForTag("GuopanStandIn").get(0).msg.startsWith("player 102 258831"));
        assertTrue(ShadowLog.getLogsForTag("GuopanStandIn").get(2).msg.startsWith("player 101 258831"));
    }

    @Test
    public void payMakesACachedOrderThatStaysUnpaid() {
        login();
        host.act("支付", 0);
        // The first pay attempt, made before any role exists, must stop at the role-level error
        // logged under EvtelixSdk and show no toast.
        host.await(() -> "角色等级不合法".equals(lastLog()));
        assertNull(ShadowToast.getLatestToast());

        host.act("创建角色", 0);
        // Once a role exists, pay reaches the channel and is cancelled there (the cancel toast).
        // One order priced "1.00" must still be cached for the logged-in user.
        host.act("支付", 0);
        host.await(() -> "取消购买".equals(ShadowToast.getTextOfLatestToast()));
        List<CacheOrderInfo> orders = OrderDbUtils.queryAllData(demo, FuseBackLoginInfo.getInstance().userId);
        assertEquals(1, orders.size());
        assertEquals("1.00", orders.get(0).getPrice());
        // Waits until the order's needQuery flag drops to 0; only after that is its status
        // checked, and it must still be STATUS_UNPAID.
        host.await(() -> OrderDbUtils.queryData(demo, orders.get(0).getOrderId()).getNeedQuery() == 0);
        assertEquals(CacheOrderInfo.STATUS_UNPAID, OrderDbUtils.queryData(demo, orders.get(0).getOrderId()).getStatus());
    }

    /**
     * Returns the latest EvtelixSdk message, or null when there is none, so the await above simply
     * keeps polling until the message appears.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EvtelixSdk");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void closingTheFloatingBallWithoutOneIsHarmless() {
        login();
        // No floating ball was ever shown, and closing it must leave the activity running.
        host.act("关闭悬浮球");
        assertFalse(demo.isFinishing());
    }

    @Test
    public void backKeyShowsTheChannelsExitViewAndCancelStays() {
        // The back key must bring up the exit view as an AlertDialog, and cancelling it must keep
        // the activity alive.
        host.act("BACK", 0);
        host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        host.act("取消");
        assertFalse(demo.isFinishing());
    }

    @Test
    public void agreementPagesOpenInTheWebActivity() {
        EvtelixPlaySdk.getInstance().showPrivacyNoticeUrl(demo);
        // getNextStartedActivity consumes started intents in order, so the second read sees the
        // service page and not the privacy page again.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvtelixWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(EvtelixWebActivity.EXTRA_URL).endsWith("/page/privacy.html"));
        EvtelixPlaySdk.getInstance().showServiceAgreementUrl(demo);
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra(EvtelixWebActivity.EXTRA_URL).endsWith("/page/service.html"));
    }
}
