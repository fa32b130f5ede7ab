package net.pelmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.syronor.sdk.oversea.framework.common.ZOCallbackManager;
import com.syronor.sdk.oversea.pay.ZOSdkPay;
import com.unity3d.player.UnityPlayer;

import cn.evtelix.core.nat.EvtelixWebActivity;

import java.util.List;
import java.util.stream.Collectors;

import net.pelmenia.extensions.AlarmBroadCastReceiver;
import net.pelmenia.extensions.BaseSdk;
import net.pelmenia.extensions.MyAndroidSdk;
import net.pelmenia.extensions.ZOApplication;
import net.pelmenia.xgame.MainActivity;
import net.pelmenia.xgame.XGameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testutil.Host;
import testutil.OverseasHosts;
import testutil.SdkRule;

/** The Unity game shell (Guopan channel) and its overseas pay, as the game's scripts call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZOApplication.class)
public class ShellTest {
    @Rule
    public SdkRule sdk = new SdkRule();
    private Host host;
    private XGameActivity game;

    /**
     * Every line logged under UnityPlayer.TAG so far, oldest first; the last element is the newest
     * message sent to the game.
     */
    private static List<String> messages() {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Matches on the method part only, so said("OnPayRet") accepts any payload after
     * "LuaGameObject.OnPayRet".
     */
    private boolean said(String prefix) {
        return messages().stream().anyMatch(m -> m.startsWith("LuaGameObject." + prefix));
    }

    @Before
    public void start() {
        OverseasHosts.route(sdk.server);
        ZOSdkPay.getInstance().dispose();
        XGameActivity.mInstance = null;
        XGameActivity.luaInit = false;
        host = new Host(Robolectric.buildActivity(MainActivity.class).setup().get());
        // MainActivity only starts XGameActivity; Host.await launches that started intent and
        // pushes it onto its stack.
        host.await(() -> host.top() instanceof XGameActivity);
        game = (XGameActivity) host.top();
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A run of 0 ms after the tap, because the following await runs the looper itself.
        host.act("同意", 0);
        host.await(() -> ShadowLog.getLogsForTag("EvtelixSdk").stream().anyMatch(l -> l.msg.contains("initFuseSdkState : true")));
    }

    /**
     * Opens the channel login and blocks (15 s at most) until the shell has sent OnLoginRet to
     * Unity.
     */
    private void login() {
        BaseSdk.openLoginView(0);
        host.await(() -> said("OnLoginRet"));
    }

    @Test
    public void startsOnceAndAnswersFromTheManifest() {
        // A second MainActivity must finish at once and start nothing, which shows that the shell
        // is entered only once per process.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertEquals(10003, XGameActivity.getSdkType());
        assertTrue(XGameActivity.luaInit);
        assertEquals(1, XGameActivity.getSdkConf());
        assertEquals("guopan", XGameActivity.getSdkChannel());
        assertEquals(1, XGameActivity.getSdkLanguage());
        assertEquals(game.getPackageName(), XGameActivity.getBundleID());
        assertEquals("cny", XGameActivity.getChargeExtra());
        // The device ID is set after startup and the test still expects it back, so getDeviceID is
        // expected to read ANDROID_ID on each call.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5c3a81d2e4f60b79");
        assertEquals("5c3a81d2e4f60b79", XGameActivity.getDeviceID());
        assertTrue(XGameActivity.mDyAdEnable);
        assertFalse(XGameActivity.mGdtEnable);
    }

    @Test
    public void loginThenLogout() {
        login();
        // The assertion message is the login result itself, so a failure shows what the channel
        // sent.
        String ret = messages().get(messages().size() - 1);
        assertTrue(ret, ret.contains("logintype=6") && ret.contains("cchid=574") && ret.contains("sign="));
        MyAndroidSdk.logoutAccount();
        host.await(() -> said("OnUserLogout"));
    }

    @Test
    public void payMakesTheOverseasOrderThenTheChannelsPay() {
        login();
        // Two orders with different ext values are placed before any answer is awaited. Of the two
        // results, one must carry key=1. The "60000" price is expected to reach the channel's buy
        // as 6.0.
        BaseSdk.openPayView(1, "u1", "r1", "p1", "ext1|Server1|Hero|5", "Gem", "60000");
        BaseSdk.openPayView(1, "u1", "r1", "p1", "ext2|Server1|Hero|5", "Gem", "60000");
        host.await(() -> said("OnPayCreateOrder") && said("OnPayRet"));
        assertTrue(messages().stream().anyMatch(m -> m.startsWith("LuaGameObject.OnPayRet") && m.contains("key=1")));
        host.await(() -> ShadowLog.getLogsForTag("Unity Sdk").stream().anyMatch(l -> l.msg.equals("支付失败取消购买")));
        assertTrue(ShadowLog.getLogsForTag("GuopanStandIn").stream().anyMatch(l -> l.msg.startsWith("buy Gem 6.0 ")));

        // About 3.5 s of real time pass before the third order, which is then expected to answer
        // with key=2.
        host.run(3500);
        BaseSdk.openPayView(1, "u1", "r1", "p1", "ext3|Server1|Hero|5", "Gem", "5000");
        host.await(() -> messages().stream().anyMatch(m -> m.startsWith("LuaGameObject.OnPayRet") && m.contains("key=2")));
    }

    @Test
    public void roleReportsAndTheRewardedVideoOfTheCachedRole() {
        login();
        MyAndroidSdk.setExtraInfo("userinfo", "1", "u|r7|Hero|5|0|s1|Server1|0|100|m|1700000000");
        MyAndroidSdk.setExtraInfo("userinfo", "2", "u|r7|Hero|5|0|s1|Server1|0|100|m|1700000000");
        MyAndroidSdk.setExtraInfo("userinfo", "3", "u|r7|Hero|6|0|s1|Server1|0|100|m|1700000000");
        host.await(() -> ShadowLog.getLogsForTag("GuopanStandIn").size() == 3);
        assertTrue(ShadowLog.getLogsForTag("GuopanStandIn").get(2).msg.startsWith("player 101 r7 Hero level 6"));

        // With ad.direct set, the rewarded video is expected to report success (ARG1=0). Once
        // ad.enable is "0", it is expected to report failure (ARG1=1).
        sdk.server.settings.setProperty("ad.direct", "1");
        MyAndroidSdk.showRewardedVideo(1);
        host.await(() -> messages().stream().anyMatch(m -> m.contains("EVENT_NAME=adresult") && m.contains("ARG1=0")));
        sdk.server.settings.setProperty("ad.enable", "0");
        MyAndroidSdk.showRewardedVideo(1);
        host.await(() -> messages().stream().anyMatch(m -> m.contains("EVENT_NAME=adresult") && m.contains("ARG1=1")));
        // The log is cleared so that the earlier ARG1=1 line cannot satisfy the next await.
        ShadowLog.clear();
        cn.evtelix.network.url.HostFuse.BASIC_URL_SDK_AD_SWITCH_INFO += "-gone";
        MyAndroidSdk.showRewardedVideo(1);
        host.await(() -> messages().stream().anyMatch(m -> m.contains("EVENT_NAME=adresult") && m.contains("ARG1=1")));
    }

    @Test
    public void sdkFunctions() {
        BaseSdk.callSdkFunc("SET_BRIGHTNESS", "0.5", "");
        // The brightness set runs on the looper, so the test idles 50 ms before it reads the value
        // back.
        host.run(50);
        assertEquals("0.5", BaseSdk.callSdkFunc("GET_BRIGHTNESS", "", ""));
        Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // -1 leaves the window to the system brightness. With the system value at 51 of 255, GET
        // is expected to give 51 / 255 = "0.2".
        BaseSdk.callSdkFunc("SET_BRIGHTNESS", "-1", "");
        host.run(50);
        assertEquals("0.2", BaseSdk.callSdkFunc("GET_BRIGHTNESS", "", ""));
        assertEquals("gp_", BaseSdk.callSdkFunc("ACCOUNT_PREFIX", "", ""));
        assertEquals("0", BaseSdk.callSdkFunc("NOTCH_HEIGHT", "", ""));
        assertEquals("0", BaseSdk.callSdkFunc("NOTCH_WIDTH", "", ""));
        assertEquals("574", BaseSdk.callSdkFunc("getSDK_CHANNEL", "", ""));
        assertEquals("demo", BaseSdk.callSdkFunc("getSDK_SITE", "", ""));
        assertEquals("1", BaseSdk.callSdkFunc("sdk_exit_page", "", ""));
        assertEquals("", BaseSdk.callSdkFunc("report", "level|5|gold|100", ""));
        BaseSdk.callSdkFunc("share_url1", "", "");
        // There is no await here, so share_url1 must send OnSdkExtraEvent before the call returns.
        assertTrue(said("OnSdkExtraEvent"));
        BaseSdk.callSdkFunc("open_privacy_notice", "", "");
        BaseSdk.callSdkFunc("open_service_agreement", "", "");
        // No host.run happens in this test, so both started pages stay queued on the application:
        // first the privacy notice's EvtelixWebActivity, then the agreement.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvtelixWebActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void localNotificationsAreSetPostedAndCleared() {
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        long before = System.currentTimeMillis();
        XGameActivity.setLocalNotification(600, "体力已回满", true);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The delay of 600 is in seconds: the alarm must be at least 600 × 1000 = 600 000 ms after
        // the call.
        assertTrue(alarm.triggerAtTime >= before + 600_000);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's saved intent is delivered by hand, because Robolectric does not fire alarms
        // by itself.
        new AlarmBroadCastReceiver().onReceive(game, fired);
        assertEquals(1, shadowOf(notifications).size());
        // "android.text" is the notification's EXTRA_TEXT key, which holds the message passed to
        // setLocalNotification.
        assertEquals("体力已回满", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).getSmallIcon());

        XGameActivity.clearLocalNotification();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void exitViewOfTheChannelAndExitGame() {
        BaseSdk.openExitView();
        host.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        // Cancelling the channel's exit dialog must leave the game running; only exitGame finishes
        // it.
        host.act("取消");
        assertFalse(game.isFinishing());
        BaseSdk.exitGame();
        assertTrue(game.isFinishing());
    }

    @Test
    public void activityResultsReachTheOverseasCallbackFirst() {
        StringBuilder got = new StringBuilder();
        ZOCallbackManager.getInstance().registerCallbackImpl(9001, (code, data) -> {
            got.append(code).append(data.getAction());
            return true;
        });
        // RESULT_OK is -1 and the intent's action is "done", so the overseas callback registered
        // for 9001 must record "-1done".
        shadowOf(game).callOnActivityResult(9001, Activity.RESULT_OK, new Intent("done"));
        assertEquals("-1done", got.toString());
    }
}
