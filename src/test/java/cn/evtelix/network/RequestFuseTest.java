/*
 * Drives RequestFuse against a local SdkServer under Robolectric and checks the ResultInfo that
 * each call hands to its callback. Every call reports through results::add. next() pumps the main
 * looper until one more result has arrived, so a test must read results in the same order it made
 * the calls. Before each test the static domain lookup URL in HostFuse is aimed at the server's
 * port, and initHost builds the API URLs from that lookup. When the lookup fails, the API URLs
 * fall back to the release host.
 */
package cn.evtelix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.utils.CacheFileUtils;
import cn.evtelix.network.model.ParamMap;
import cn.evtelix.network.url.HostFuse;
import cn.evtelix.support.encryption.Md5Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.SdkServer;
import testutil.Loopers;

@RunWith(RobolectricTestRunner.class)
public class RequestFuseTest {
    /**
     * There is one server per test instance; start() starts it and stop() stops it, so each test
     * needs it running when it ends.
     */
    private final SdkServer server = new SdkServer();
    /**
     * Holds every callback result in arrival order and is never cleared; next() reads from it by
     * position.
     */
    private final List<ResultInfo> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, so every URL below reads the real port back with
        // getPort().
        server.start(0);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        RequestFuse.init(activity);
        // This overwrites a static field, so the value outlives the test. It stays valid only
        // because each test sets it again after starting its own server.
        HostFuse.OSS_DOMAIN_URL = "http://127.0.0.1:" + server.getPort() + "/domain/{domain}.json";
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits for the result after those already stored. With two results in the list, n is 3, the
     * wait ends at size 3 and results.get(2) is returned. Since the list is counted and not
     * cleared, a callback that fires twice shifts every later read.
     */
    private ResultInfo next() {
        int n = results.size() + 1;
        Loopers.await(() -> results.size() >= n);
        return results.get(n - 1);
    }

    @Test
    public void domainLookupSetsTheHostsAndFallsBackToTheDefault() throws Exception {
        // The first lookup succeeds, so the result data is the domain JSON and the static HostFuse
        // URLs are rebuilt on the server's host and port.
        RequestFuse.initHost(activity, results::add);
        JSONObject domain = new JSONObject(next().data);
        String host = "http://127.0.0.1:" + server.getPort();
        assertEquals(host + "/page/privacy.html", domain.getString("privacyNoticeUrl"));
        assertEquals(host + "/union/v1/sdk/init", HostFuse.BASIC_URL_INIT_SDK);
        assertEquals(host + "/cash/v1/channel/createOrder", HostFuse.BASIC_URL_CREATE_ORDER);

        // With the server stopped the second lookup fails, which is what drives the fallback: code
        // 0, "{}" as data, and the URLs reset to FUSE_HOST_RELEASE over https.
        server.stop();
        RequestFuse.initHost(activity, results::add);
        ResultInfo fallback = next();
        assertEquals(0, fallback.code);
        assertEquals("{}", fallback.data);
        assertEquals(HostFuse.FUSE_HOST_RELEASE + "/union/v1/sdk/init", HostFuse.BASIC_URL_INIT_SDK);
        assertTrue(HostFuse.BASIC_URL_INIT_SDK.startsWith("https://"));
        assertTrue(HostFuse.BASIC_URL_CREATE_ORDER.startsWith("https://"));
        // Restarts the server so that stop() in @After has a running server to stop; port 0 gives
        // it a new port.
        server.start(0);
    }

    @Test
    public void initLoginOrderHeartbeatAndAdSwitchComeBackFromTheServer() throws Exception {
        RequestFuse.initHost(activity, results::add);
        next();
        RequestFuse.setPlatDeviceId(activity, results::add);
        String platId = new JSONObject(next().data).getString("plat_device_id");
        assertEquals(platId, CacheFileUtils.getPlatDeviceIdFile(activity));
        // The device id from the server must reach both the cache file and ParamMap under the key
        // plat_device_id2.
        assertEquals(platId, ParamMap.get("plat_device_id2"));

        RequestFuse.initSdk(activity, null, results::add);
        JSONObject init = new JSONObject(next().data);
        assertEquals(0, init.getJSONObject("union").getJSONObject("init_real_name_switch").getInt("login"));

        JSONObject login = new JSONObject().put("loginUin", "gp-42").put("loginToken", "t");
        RequestFuse.userLoginVerify(activity, login, results::add);
        JSONObject user = new JSONObject(next().data);
        String userId = user.getString("user_id");
        // The expected cp_sign is rebuilt as MD5 over user_id, then timestamp, then a fixed key,
        // concatenated in that order.
        assertEquals(Md5Utils.encodeByMD5(userId + user.getString("timestamp") + "YOUR_CP_SECRET_KEY"), user.getString("cp_sign"));
        assertEquals(1, user.getInt("is_reg_user"));
        // A second login with the same loginUin must return the same user_id, so a repeated login
        // does not register a new user.
        RequestFuse.userLoginVerify(activity, login, results::add);
        assertEquals(userId, new JSONObject(next().data).getString("user_id"));

        GameChargeInfo charge = new GameChargeInfo();
        charge.setUserId(userId);
        charge.setAmount(100);
        RequestFuse.createOrder(activity, charge, "", results::add);
        assertTrue(new JSONObject(next().data).getString("orderId").startsWith("E"));

        // The heartbeat's time argument is 1800 (60 * 30), and the server is expected to answer 60
        // for remain_minute.
        RequestFuse.reportUserHeartBeat(activity, 60 * 30, userId, results::add);
        assertEquals(60, new JSONObject(next().data).getInt("remain_minute"));
        // An unknown user id with time 0 must come back as code 140 and not as data.
        RequestFuse.reportUserHeartBeat(activity, 0, "nobody", results::add);
        assertEquals(140, next().code);

        RequestFuse.adSwitchInfo(activity, results::add);
        assertEquals(1, new JSONObject(next().data).getInt("enableAd"));
    }

    @Test
    public void aFailedCallAnswersMinusOne() {
        // Both hosts point at port 1 on localhost, where nothing is expected to listen, so the
        // request fails on connection and the callback gets code -1.
        HostFuse.setHost(activity, "http://127.0.0.1:1", "http://127.0.0.1:1");
        RequestFuse.getAdChannelConfig(activity, results::add);
        ResultInfo result = next();
        assertEquals(-1, result.code);
        assertFalse(result.isSuccess());
    }
}
