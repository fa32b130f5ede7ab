/*
 * Base class for tests that use the SDK the way a game does. Before every test a bare Activity and
 * a Host for it are made. The shared callback records each SDK answer as a "kind code message"
 * string in calls, which tests check by prefix with called. init() runs the SDK's init through the
 * privacy dialog and returns once init has reported code 0.
 */
package testutil;

import android.app.Activity;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A game that calls the SDK as a game does, and writes down the SDK's answers
 * ("init 0 msg", "login 0 json", "pay -1 msg", "relogin 0 msg").
 */
public abstract class GameTest {
    /**
     * Calls are appended in the order the SDK answers.
     */
    public final List<String> calls = new ArrayList<>();
    public Activity game;
    public Host host;

    /**
     * exitOnFinish records nothing, so an exit answer never shows up in calls.
     */
    public final IGameSdkCallback callback = new IGameSdkCallback() {
        @Override
        public void initOnFinish(int code, String message) {
            calls.add("init " + code + " " + message);
        }

        @Override
        public void loginOnFinish(int code, String message) {
            calls.add("login " + code + " " + message);
        }

        @Override
        public void payOnFinish(int code, String message) {
            calls.add("pay " + code + " " + message);
        }

        @Override
        public void exitOnFinish(int code, String message) {
        }

        @Override
        public void reLoginByFloatWindow(int code, String message) {
            calls.add("relogin " + code + " " + message);
        }
    };

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(game);
    }

    /**
     * The prefix includes the code: "pay 0" matches only successful pays, while "pay" matches
     * every one.
     */
    public boolean called(String prefix) {
        return calls.stream().anyMatch(c -> c.startsWith(prefix));
    }

    /** A charge of 6元宝 (600 fen) with every field that the SDK checks. */
    public static GameChargeInfo charge() {
        GameChargeInfo charge = new GameChargeInfo();
        charge.setRoleId("r1");
        charge.setRoleName("角色");
        charge.setRoleLevel("3");
        charge.setRoleVipLevel("0");
        charge.setServerId("s1");
        charge.setServerName("区服");
        charge.setProductId("p1");
        charge.setProductName("6元宝");
        charge.setAmount(600);
        charge.setRate(1);
        charge.setCpSign("signed-by-game");
        return charge;
    }

    /** Init, with the privacy agreement accepted. */
    public void init() {
        // The init info is empty, with no fields set.
        EvtelixPlaySdk.getInstance().init(game, new GameInitInfo(), callback);
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No looper time is added after the tap, because the await that follows runs the looper
        // until init answers.
        host.act("同意", 0);
        host.await(() -> called("init 0"));
    }
}
