/*
 * Registers an account on the Play800 channel (cid 270) and checks what the SDK keeps afterwards.
 * The locally saved session holds the login info's cpSign as its token, along with the entered
 * name and password. The login info's userId equals its p8uid. A second login then reaches code 0
 * with nothing entered on a page.
 */
package cn.evtelix.core;

import static org.junit.Assert.assertEquals;

import cn.evtelix.core.entity.Session;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.GameTest;
import testutil.SdkRule;

/** The Play800 channel (cid 270): the account channel whose kept session is the one ResultNotify builds. */
@RunWith(RobolectricTestRunner.class)
public class Play800Test extends GameTest {
    @Rule
    public SdkRule sdk = new SdkRule(270);

    @Test
    public void loginKeepsTheVerifiedSessionAndItsTokenLogsInAgain() {
        // The steps up to the login callback repeat the account channel's register flow with this
        // test's own name and password.
        init();
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> host.top() instanceof LoginActivity);
        host.run(1000);
        host.act("注册账号");
        host.act("请输入账号（6位以上字母或数字）=p800user", 0);
        host.act("请输入密码（6位以上）=secret8", 0);
        host.act("注册并登录", 0);
        host.await(() -> called("login 0"));

        FuseBackLoginInfo info = FuseBackLoginInfo.getInstance();
        Session kept = SessionUtils.getInstance().getLocalLastSession(game);
        assertEquals(info.cpSign, kept.getToken());
        assertEquals("p800user", kept.getUsername());
        assertEquals("secret8", kept.getPassword());
        assertEquals(info.userId, info.p8uid);

        // Clearing the recorded calls makes the next await match only the second login's callback,
        // not the one left over from the first.
        calls.clear();
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> called("login 0"));
    }
}
