/*
 * Checks base pieces that need no server. These are the package config read from the shipped
 * files, the request parameters ParamMap collects before and after agreement, the Walle channel
 * written into an APK and parsed by WalletInfo, log lines forwarded to a game's handler, and the
 * gray flag read through a content provider. Every test uses Robolectric's application context.
 * The APK test points that context's sourceDir at a temporary copy. The ParamMap test resets
 * static fields first, because they outlive a single test.
 */
package cn.evtelix.gamesdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.fuse.pkg.PackageConfigInfoManager;
import cn.evtelix.gamesdk.fuse.pkg.impl.WalletInfo;
import cn.evtelix.gamesdk.fuse.pkg.model.PackageConfigInfo;
import cn.evtelix.network.model.ParamMap;

import com.meituan.android.walle.ChannelWriter;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void packageConfigComesFromTheShippedGuopanConfig() {
        // The shipped config yields cid 574, game id 1001 and site demo. These are also the cid
        // and gid that ParamMap reports below.
        PackageConfigInfo info = PackageConfigInfoManager.getPackInfo(context);

        assertTrue(info.isSuccess());
        assertEquals(Integer.valueOf(574), info.getCid());
        assertEquals("1001", info.getGameId());
        assertEquals("demo", info.getGameSite());
    }

    @Test
    public void paramMapCollectsDeviceIdsOnlyAfterAgreementAndNeverImeiOnGuopan() throws Exception {
        // ParamMap keeps its map and its isDefaultInit flag in static fields. Setting them back to
        // null and false through reflection makes the init calls below start from nothing.
        for (String field : new String[]{"paramMap", "isDefaultInit"}) {
            java.lang.reflect.Field f = ParamMap.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("paramMap") ? null : false);
        }
        // Before agreement, uuid is empty while cid is already filled in.
        ParamMap.init(context, false);
        assertEquals("", ParamMap.get("uuid"));
        assertEquals("574", ParamMap.get("cid"));

        // After agreement, uuid is set, but device_id stays empty on this channel.
        ParamMap.init(context, true);
        assertFalse(ParamMap.get("uuid").isEmpty());
        assertEquals("", ParamMap.get("device_id"));
        assertEquals("1001", ParamMap.get("gid"));
    }

    /**
     * Copies the signed test APK into a new temporary file and writes the channel into it with
     * Walle when one is given. It then points the application's sourceDir at that file so
     * WalletInfo reads it. Each call replaces the APK the previous call set up.
     */
    private File apk(String channel) throws Exception {
        File apk = tmp.newFile();
        try (InputStream in = getClass().getResourceAsStream("/walle/signed.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (channel != null) {
            ChannelWriter.put(apk, channel, null);
        }
        context.getApplicationInfo().sourceDir = apk.getPath();
        return apk;
    }

    @Test
    public void walletReadsTheChannelThatBatch2Wrote() throws Exception {
        // The channel splits on underscores into form id 12, aid a7, form group id 5, cid 1 and
        // material id m9, in that order.
        apk("12_a7_5_1_m9");
        PackageConfigInfo info = new WalletInfo(context).build();

        assertTrue(info.isSuccess());
        assertEquals(Integer.valueOf(12), info.getFormId());
        assertEquals("a7", info.getAid());
        assertEquals(Integer.valueOf(5), info.getFormGroupId());
        assertEquals(Integer.valueOf(1), info.getCid());
        assertEquals("m9", info.getMaterialId());

        // An APK with no channel block fails the build, just as one whose first part is not a
        // number does.
        apk(null);
        assertFalse(new WalletInfo(context).build().isSuccess());
        apk("x");
        assertFalse("a form id that is no number fails the build", new WalletInfo(context).build().isSuccess());
    }

    @Test
    public void loggedLinesReachTheGamesHandler() {
        List<String> lines = new ArrayList<>();
        // Every forwarded line arrives with what set to 111 and its text in obj.
        Logger.setLogHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                assertEquals(111, msg.what);
                lines.add((String) msg.obj);
            }
        });
        // With DEBUG off, info lines are dropped but error lines still pass. Each line is its
        // parts joined with a newline added, so "error " and 7 give "error 7\n".
        Logger.DEBUG = false;
        Logger.i("hidden");
        Logger.e("error ", 7);
        Logger.DEBUG = true;
        Logger.i("start:", 5L);
        // The lines are posted to the main looper, so idling it delivers them before the check.
        // The handler is then cleared.
        shadowOf(Looper.getMainLooper()).idle();
        Logger.setLogHandler(null);

        assertEquals(List.of("error 7\n", "start:5\n"), lines);
    }

    /**
     * Answers getType with "true" only for the /getHlGray path; every other method does nothing.
     */
    public static class GrayProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return String.valueOf(uri.getPath().equals("/getHlGray"));
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void grayFlagComesFromTheProviderAndIsFalseWithout() {
        // With no provider registered under that authority, the flag is false. Once GrayProvider
        // is created there, it reads true.
        assertFalse(new HlResolver(context).getHlGray());
        Robolectric.buildContentProvider(GrayProvider.class).create("cn.evtelix.inner.test.HlContentProvider");
        assertTrue(HlResolver.getHlResolver(context).getHlGray());
    }
}
