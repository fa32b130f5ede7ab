package testutil;

import android.app.Application;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.floating.FloatingCenterManager;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.fuse.FuseSdkImpl;
import cn.evtelix.gamesdk.fuse.pkg.PackageConfigInfoManager;
import cn.evtelix.gamesdk.fuse.pkg.model.PackageConfigInfo;
import cn.evtelix.network.url.HostFuse;

import com.flamingo.sdk.access.GPApiFactory;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.server.SdkServer;

/**
 * The SDK's server stand-in on a free port of this machine, and an SDK as a fresh process has it:
 * the singletons that an earlier test left are dropped, then the application's SDK calls run
 * again. With a cid, the package config is that channel's.
 */
public class SdkRule extends ExternalResource {
    /**
     * JUnit makes a new test instance, and so a new rule and server, for every test.
     */
    public final SdkServer server = new SdkServer();
    private final int cid;

    public SdkRule() {
        this(0);
    }

    public SdkRule(int cid) {
        this.cid = cid;
    }

    @Override
    protected void before() throws Throwable {
        // Port 0 leaves the choice of port to the system; getPort() gives the port that was bound.
        server.start(0);
        HostFuse.OSS_DOMAIN_URL = "http://127.0.0.1:" + server.getPort() + "/domain/{domain}.json";
        // This must come before the instance is dropped on the next line, since the old instance
        // is the only way to reach its worker.
        stopHeartbeat();
        FuseSdkImpl.instance = null;
        FuseSdkImpl.mInitBean = null;
        PackageConfigInfoManager.packageConfigInfo = null;
        // With the default cid of 0 the config stays null.
        if (cid > 0) {
            PackageConfigInfo info = new PackageConfigInfo();
            info.setGameId("1001");
            info.setGameSite("demo");
            info.setCid(cid);
            info.setFormId(0);
            info.setFormGroupId(0);
            info.setAid("");
            info.setSuccess(true);
            PackageConfigInfoManager.packageConfigInfo = info;
        }
        FuseBackLoginInfo.getInstance().reset();
        BackLoginInfo.getInstance().reset();
        EvtelixSdkImpl.session = null;
        EvtelixSdkImpl.initBean = null;
        EvtelixSdkImpl.isLoginSuccess = false;
        EvtelixSdkImpl.limitPeople = false;
        LoginActivity.isAutoLogin = true;
        Logger.setLogHandler(null);
        GPApiFactory.answerPaid(false);
        Application app = RuntimeEnvironment.getApplication();
        FloatingCenterManager.getInstance(null).destroy();
        // Same order as an Application's own lifecycle: attachBaseContext first, then the
        // onCreate-time init.
        EvtelixPlaySdk.getInstance().attachBaseContext(app, app.getBaseContext());
        EvtelixPlaySdk.getInstance().initApplication(app);
    }

    /** An earlier test's heartbeat would go on beating on its own thread. */
    private static void stopHeartbeat() {
        if (FuseSdkImpl.instance != null) {
            FuseSdkImpl.instance.stopRoleOnlineWorker();
        }
    }

    @Override
    protected void after() {
        // The heartbeat is stopped before the server, so its thread does not keep calling a closed
        // port.
        stopHeartbeat();
        server.stop();
    }
}
