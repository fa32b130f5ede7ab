/*
 * Exercises the floating ball and the user center opened from it on the account channel. After
 * logging in with a fresh account, tests tap the ball, which lives in the window manager as an
 * application overlay. They then act on CenterActivity's buttons: copying the id, logging out,
 * binding or changing a phone, the game master page and password change. SMS codes are read from
 * the test server for the number just requested. Results are checked through the clipboard,
 * toasts, BackLoginInfo and the saved session.
 */
package cn.evtelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.floating.CenterActivity;
import cn.evtelix.core.impl.floating.FloatingCenterManager;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.gamesdk.EvtelixPlaySdk;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import testutil.GameTest;
import testutil.SdkRule;

/** The account channel's floating ball and user center (cid 1), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends GameTest {
    @Rule
    public SdkRule sdk = new SdkRule(1);

    /**
     * Lists the window manager's views whose layout type is TYPE_APPLICATION_OVERLAY. The ball is
     * taken as the first of them, so an empty list means no ball is shown.
     */
    private List<View> overlays() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).collect(java.util.stream.Collectors.toList());
    }

    private void loginAs(String account) {
        init();
        EvtelixPlaySdk.getInstance().login(game);
        host.await(() -> host.top() instanceof LoginActivity);
        host.run(1000);
        host.act("注册账号");
        host.act("请输入账号（6位以上字母或数字）=" + account, 0);
        host.act("请输入密码（6位以上）=secret9", 0);
        host.act("注册并登录", 0);
        host.await(() -> called("login 0"));
    }

    /**
     * Taps the ball with a down event and an up event one pixel and 50 ms apart, then waits for
     * CenterActivity and gives it 1000 ms to load.
     */
    private void openCenter() {
        View ball = overlays().get(0);
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 6, 6, 0));
        host.await(() -> host.top() instanceof CenterActivity);
        host.run(1000);
    }

    @Test
    public void noOverlayPermissionNoBall() {
        // Without overlay permission, login still succeeds, but no overlay view is added.
        ShadowSettings.setCanDrawOverlays(false);
        loginAs("noball01");
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void ballOpensTheCenterWhichCopiesTheIdAndLogsOut() {
        ShadowSettings.setCanDrawOverlays(true);
        loginAs("center01");
        assertEquals(1, overlays().size());
        openCenter();
        host.act("账号：center01", 0);
        host.act("复制");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the logged-in user id on the clipboard, not the account name shown on the
        // page.
        assertEquals(BackLoginInfo.getInstance().userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        host.act("注销登录");
        // Logging out reports relogin with the logout label and removes the ball. Calling detach
        // and then show on the manager puts it back after 50 ms.
        assertTrue(called("relogin 0 注销登录"));
        assertTrue(overlays().isEmpty());
        FloatingCenterManager.getInstance(game).detach();
        FloatingCenterManager.getInstance(game).show();
        host.run(50);
        assertEquals(1, overlays().size());
    }

    @Test
    public void bindThenChangeThePhoneAndAWrongCodeIsRefused() {
        ShadowSettings.setCanDrawOverlays(true);
        loginAs("phone001");
        openCenter();
        host.act("绑定手机");
        host.act("请输入手机号=13700137000", 0);
        host.act("获取验证码");
        // The code is read from sdk.server for the same number requested just above.
        host.act("请输入验证码=" + sdk.server.smsCode("13700137000"), 0);
        host.act("确认绑定");
        assertEquals("13700137000", BackLoginInfo.getInstance().phoneNumber);

        host.act("绑定手机");
        host.act("请输入新手机号=13600136000", 0);
        host.act("获取验证码");
        // Adding one and wrapping at a million always gives a different six-digit code: 123456
        // becomes 123457, and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(sdk.server.smsCode("13600136000")) + 1) % 1000000);
        host.act("请输入验证码=" + wrong, 0);
        host.act("确认更换");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The correct code for the new number completes the change on the same page.
        host.act("请输入验证码=" + sdk.server.smsCode("13600136000"), 0);
        host.act("确认更换");
        assertEquals("13600136000", BackLoginInfo.getInstance().phoneNumber);
    }

    @Test
    public void gameMasterInfoOrAToastWithoutIt() {
        ShadowSettings.setCanDrawOverlays(true);
        loginAs("gmuser01");
        openCenter();
        host.act("联系客服");
        host.act("复制客服QQ");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the game master's QQ number on the clipboard exactly as the test
        // expects it.
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Clearing initGM on the shared init bean makes the same button show an error toast
        // instead of opening the page.
        EvtelixSdkImpl.initBean.initGM = null;
        host.act("联系客服");
        assertEquals("客服信息异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeNeedsABoundPhoneAndKeepsTheNewPassword() {
        ShadowSettings.setCanDrawOverlays(true);
        loginAs("pwduser1");
        openCenter();
        // With no phone bound, the password page is first dismissed with cancel. A second attempt
        // is then used to bind a phone before the password can be changed.
        host.act("修改密码");
        host.act("取消");
        host.act("修改密码");
        host.act("绑定手机");
        host.act("请输入手机号=13500135000", 0);
        host.act("获取验证码");
        host.act("请输入验证码=" + sdk.server.smsCode("13500135000"), 0);
        host.act("确认绑定");

        host.act("修改密码");
        host.act("请输入原密码=secret9", 0);
        host.act("请输入新密码（6位以上）=changed9", 0);
        host.act("请再次输入新密码=changed9", 0);
        host.act("确认修改");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The locally saved session now holds the new password.
        assertEquals("changed9", SessionUtils.getInstance().getLocalLastSession(game).getPassword());
    }
}
