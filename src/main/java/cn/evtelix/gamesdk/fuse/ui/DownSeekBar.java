/*
 * Builds all eight views once in code and switches among the three states by visibility.
 * changeViews, setProgress and setSpeed post to the UI thread, so a download thread may call them.
 * The text and listener setters do not post, so they belong on the UI thread. Callers set the web
 * URL, the text and the download and close listeners, then drive progress and speed, and end with
 * showInstall, whose file the install button streams into a PackageInstaller session.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.support.jarvis.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The update dialog: its text, then (view 1) download or open in the browser, (2) the download's
 * progress and speed, (3) install. Progress and speed may be set from the download's thread.
 */
public class DownSeekBar extends Dialog {
    /**
     * Used both to post view changes with runOnUiThread and as the context for the installer and
     * the intents.
     */
    private final Activity mActivity;
    private final TextView mTitle;
    private final TextView mContent;
    private final ProgressBar mProgress;
    private final TextView mSpeed;
    private final Button mDownload;
    private final Button mWeb;
    private final Button mInstall;
    private final Button mClose;
    /**
     * Read only when the browser button is clicked, so setGoToWeb may come at any time before
     * that.
     */
    private String mWebUrl;
    /**
     * Set by setApkFile or showInstall; install reads it only when the install button is clicked.
     */
    private File mApkFile;

    public DownSeekBar(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 3.0 this is 48 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(activity);
        mTitle.setTextSize(18);
        mContent = new TextView(activity);
        // The horizontal style gives a bar, and with a max of 100 the progress value is a percent.
        mProgress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        mSpeed = new TextView(activity);
        mDownload = new Button(activity);
        mDownload.setText("立即更新");
        mWeb = new Button(activity);
        mWeb.setText("浏览器下载");
        // mWebUrl is read at click time, not at construction.
        mWeb.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mWebUrl))));
        mInstall = new Button(activity);
        mInstall.setText("立即安装");
        mInstall.setOnClickListener(v -> install());
        mClose = new Button(activity);
        mClose.setText("关闭");
        // All views are added in this order and all start visible; title, content and close are
        // never hidden, and changeViews decides the rest.
        for (View view : new View[]{mTitle, mContent, mProgress, mSpeed, mDownload, mWeb, mInstall, mClose}) {
            root.addView(view);
        }
        setContentView(root);
    }

    public void setGoToWeb(String url) {
        mWebUrl = url;
    }

    /** model 1 is a forced update: closing it leaves the game. */
    public void setTitleAndContent(String title, String content, int model) {
        mTitle.setText(title);
        mContent.setText(Html.fromHtml(content == null ? "" : content, Html.FROM_HTML_MODE_LEGACY));
        // Only model 1 gets the exit text, and any other value gets the later text. The close
        // listener given to setClick decides what the button really does.
        mClose.setText(model == 1 ? "退出游戏" : "以后再说");
    }

    public void setClick(View.OnClickListener download, View.OnClickListener close) {
        mDownload.setOnClickListener(download);
        mClose.setOnClickListener(close);
    }

    public void setApkFile(File file) {
        mApkFile = file;
    }

    /** 1: download or browser, 2: downloading, 3: install. */
    public void changeViews(int view) {
        // Worked cases: view 2 shows the progress bar and speed and hides the three action
        // buttons. Any unknown number, such as 0, shows only the progress bar, because each
        // visibility tests its own view number.
        mActivity.runOnUiThread(() -> {
            mDownload.setVisibility(view == 1 ? View.VISIBLE : View.GONE);
            mWeb.setVisibility(view == 1 ? View.VISIBLE : View.GONE);
            mProgress.setVisibility(view == 1 ? View.GONE : View.VISIBLE);
            mSpeed.setVisibility(view == 2 ? View.VISIBLE : View.GONE);
            mInstall.setVisibility(view == 3 ? View.VISIBLE : View.GONE);
        });
    }

    public void setProgress(int progress) {
        mActivity.runOnUiThread(() -> mProgress.setProgress(progress));
    }

    /** Bytes per second. */
    public void setSpeed(long speed) {
        // From 1048576 bytes upward the text is MB with one decimal. Below that it is an integer
        // division into KB, so 1500 gives "1 KB/s" and 3145728 gives "3.0 MB/s".
        setSpeed(speed >= 1024 * 1024 ? String.format("%.1f MB/s", speed / 1048576.0) : (speed / 1024) + " KB/s");
    }

    public void setSpeed(String text) {
        mActivity.runOnUiThread(() -> mSpeed.setText(text));
    }

    /** Shows the install button; null keeps the file set before. */
    public void showInstall(File file) {
        // With no file ever set, the later install click ends in the failure toast.
        if (file != null) {
            mApkFile = file;
        }
        changeViews(3);
    }

    /** Hands the APK to the system's installer, which asks the user. */
    private void install() {
        PackageInstaller installer = mActivity.getPackageManager().getPackageInstaller();
        try {
            // A full-install session: the APK written to it replaces the whole package.
            int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(id)) {
                try (InputStream in = new FileInputStream(mApkFile);
                     OutputStream out = session.openWrite("update.apk", 0, mApkFile.length())) {
                    in.transferTo(out);
                    // fsync runs before the streams close, so the bytes are on disk before commit.
                    session.fsync(out);
                }
                // The session id is used as the request code, so each session gets its own
                // PendingIntent; the intent reopens this activity's class.
                PendingIntent done = PendingIntent.getActivity(mActivity, id,
                        new Intent(mActivity, mActivity.getClass()), PendingIntent.FLAG_IMMUTABLE);
                // commit hands the session to the system and returns; the outcome comes later
                // through the intent sender, not here.
                session.commit(done.getIntentSender());
            }
        } catch (IOException | RuntimeException e) {
            Logger.e("install failed: ", e.getMessage());
            Toast.toastInfo(mActivity, "安装失败，请重新下载");
        }
    }
}
