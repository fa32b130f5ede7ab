/*
 * Calls FuseSdkImpl as a game would on the Guopan channel, against the local server held by
 * SdkRule. It checks the init gate before login, the sign and type checks on role and behaviour
 * reports, the welcome callbacks, the heartbeat dialog and the local unpaid-order cache. It also
 * checks how failed answers reach the game. Some tests point static HostFuse URLs at their own
 * MockWebServer to shape one answer. The order URL is restored afterwards, because those fields
 * are shared by everything that runs later.
 */
package cn.evtelix.gamesdk.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.evtelix.core.db.CacheOrderInfo;
import cn.evtelix.core.db.OrderDbUtils;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.entity.GameUserBehaviorStatsEvent;
import cn.evtelix.gamesdk.base.entity.ReportEvent;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.network.url.HostFuse;

import java.util.ArrayList;
import java.util.List;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testutil.GameTest;
import testutil.SdkRule;

/** FuseSdkImpl's calls and gates as a game makes them, on the Guopan channel against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FuseSdkImplTest extends GameTest {
    @Rule
    public SdkRule sdk = new SdkRule();
    /**
     * Logs in on this channel, which needs no input on a page, and waits for success. init must
     * already have completed.
     */
    private void login() {
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> called("login 0"));
    }

    /**
     * Returns the newest line logged under the EvtelixSdk tag. At least one such line must exist,
     * since an empty list makes get(-1) throw.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EvtelixSdk");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void loginWaitsForInitAndInitAnswersOnceDone() {
        // Login before init only logs a failure line.
        EvtelixPlaySdk.getInstance().login(game);
        assertEquals("登录失败，平台SDK未初始化或初始化失败", lastLog());
        init();
        // A second init after init() answers at once with code 0 and the already-initialized
        // message.
        EvtelixPlaySdk.getInstance().init(game, new GameInitInfo(), callback);
        assertTrue(called("init 0 sdk已经初始化完成,无需再次初始化"));
        login();
    }

    @Test
    public void roleInfoNeedsSignAndBehaviourEventNeedsType() {
        init();
        login();
        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("s1");
        role.setServerName("区服");
        role.setRoleId("r1");
        role.setRoleName("角色");
        // Without a sign, the role report stops at a toast; host.run(50) lets the toast post
        // before it is read.
        FuseSdkImpl.instance.submitRoleInfo(game, role);
        host.run(50);
        assertEquals("请传入sign签名", ShadowToast.getTextOfLatestToast());
        role.setSign("signed-by-game");
        FuseSdkImpl.instance.submitRoleInfo(game, role);
        host.await(() -> lastLog().startsWith("submitRoleData ResultInfo{code=0"));
        // After a successful report, the role's report type reads 3.
        assertEquals(3, role.getReportType());

        GameUserBehaviorStatsEvent event = new GameUserBehaviorStatsEvent();
        event.setRoleId("r1");
        // The behaviour event is gated the same way: with no report event set it stops at a toast,
        // and ReportEvent.basic lets it through.
        FuseSdkImpl.instance.submitBehaviorStatsEvent(game, event);
        host.run(50);
        assertEquals("埋点类型不能为空", ShadowToast.getTextOfLatestToast());
        event.setReportEvent(ReportEvent.basic);
        FuseSdkImpl.instance.submitBehaviorStatsEvent(game, event);
        host.await(() -> lastLog().startsWith("submitUserBehaviorStatsEvent ResultInfo{code=0"));
    }

    @Test
    public void welcomeOfTheChannelAndHeartbeatDialog() {
        List<String> welcome = new ArrayList<>();
        // The welcome screen reports the channel name through onLoadImage and then a done message
        // through onSuccess, and the test waits for both in that order.
        FuseSdkImpl.instance.initWelcomeActivity(game, new IWelcome() {
            @Override
            public void onLoadImage(android.graphics.Bitmap image, String channelName) {
                welcome.add(channelName);
            }

            @Override
            public void onSuccess(String message) {
                welcome.add(message);
            }
        });
        host.await(() -> welcome.size() == 2);
        assertEquals(List.of("guopan", "加载完成"), welcome);

        init();
        login();
        FuseSdkImpl.instance.reportUserHeartBeat();
        host.await(() -> ShadowDialog.getLatestDialog() instanceof cn.evtelix.gamesdk.fuse.ui.TipsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orderCacheKeepsTheUsersUnpaidOrdersOfThreeDays() {
        OrderDbUtils.createDb(game);
        // Four days back is 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms before now;
        // deleteThreeDayData removes this row, as asserted below.
        long old = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        OrderDbUtils.insertData(game, new CacheOrderInfo("o-old", "1.00", "" + old, 0, 0, 1, "", 0, "", "", "", "u1"));
        OrderDbUtils.insertData(game, new CacheOrderInfo("o-new", "2.00", "" + System.currentTimeMillis(), 0, 0, 1, "", 0, "", "", "", "u1"));
        CacheOrderInfo paid = new CacheOrderInfo("o-paid", "3.00", "" + System.currentTimeMillis(), 0, 0, 1, "", 0, "", "", "", "u1");
        OrderDbUtils.insertData(game, paid);
        OrderDbUtils.insertData(game, new CacheOrderInfo("o-other", "4.00", "" + System.currentTimeMillis(), 0, 0, 1, "", 0, "", "", "", "u2"));
        // Marking o-paid as paid through updateData keeps it in the table but out of the unpaid
        // list.
        paid.setStatus(CacheOrderInfo.STATUS_PAID);
        OrderDbUtils.updateData(game, paid);

        OrderDbUtils.deleteThreeDayData(game);

        // Only o-new remains for u1: o-old was deleted, o-paid is paid and o-other belongs to u2.
        List<CacheOrderInfo> unpaid = OrderDbUtils.queryAllData(game, "u1");
        assertEquals(1, unpaid.size());
        assertEquals("o-new", unpaid.get(0).getOrderId());
        assertFalse(OrderDbUtils.queryData(game, "o-paid") == null);
        assertTrue(OrderDbUtils.queryData(game, "o-old") == null);
    }

    @Test
    public void aRefusedDomainAnswerEndsInitWithAFailure() throws Exception {
        try (MockWebServer domain = new MockWebServer()) {
            domain.start();
            String local = "http://127.0.0.1:" + sdk.server.getPort();
            // The domain answer names the local server for both host and pay but carries code 1,
            // and init still ends with -1.
            domain.enqueue(new MockResponse.Builder().body("{\"code\":1,\"msg\":\"refused\",\"data\":{\"host\":\""
                    + local + "\",\"pay\":\"" + local + "\"}}").build());
            // The URL is a template whose {domain} part the SDK fills in; here it points at this
            // server's /domain/ path.
            HostFuse.OSS_DOMAIN_URL = domain.url("/domain/").toString() + "{domain}.json";
            EvtelixPlaySdk.getInstance().init(game, new GameInitInfo(), callback);
            host.await(() -> called("init -1"));
        }
    }

    @Test
    public void aFailedLoginVerifyReachesTheGame() {
        init();
        // Appending -gone sends the login check to a path the server does not know, and its 404
        // status reaches the game as the login code.
        HostFuse.BASIC_URL_UNION_LOGIN += "-gone";
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> called("login 404"));
    }

    @Test
    public void anOverLimitAnswerChargesNothingAndFenBecomeYuan() throws Exception {
        init();
        login();
        GameChargeInfo charge = charge();
        // The amount is 199 fen, which the buy line below shows as 1.99 yuan.
        charge.setAmount(199);
        String orders = HostFuse.BASIC_URL_CREATE_ORDER;
        try (MockWebServer limit = new MockWebServer()) {
            limit.start();
            // The first createOrder is answered with code 118; host.run(500) gives the SDK time to
            // act on that answer before the server closes.
            limit.enqueue(new MockResponse.Builder().body("{\"code\":118,\"msg\":\"超出当月限额\",\"data\":\"\"}").build());
            HostFuse.BASIC_URL_CREATE_ORDER = limit.url("/createOrder").toString();
            EvtelixPlaySdk.getInstance().pay(game, charge);
            host.await(() -> limit.getRequestCount() == 1);
            host.run(500);
        }
        // The static URL is put back, so the second pay reaches the normal order endpoint.
        HostFuse.BASIC_URL_CREATE_ORDER = orders;
        EvtelixPlaySdk.getInstance().pay(game, charge);
        host.await(() -> ShadowLog.getLogsForTag("GuopanStandIn").stream().anyMatch(l -> l.msg.startsWith("buy ")));
        List<String> buys = ShadowLog.getLogsForTag("GuopanStandIn").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("buy ")).collect(java.util.stream.Collectors.toList());
        // Exactly one buy line shows the refused order bought nothing. The accepted order passes
        // 1.99 with an order id starting with E.
        assertEquals(1, buys.size());
        assertTrue(buys.get(0), buys.get(0).startsWith("buy 6元宝 1.99 order E"));
    }
}
