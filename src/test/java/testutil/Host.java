/*
 * Stands in for a device during a Robolectric start. run() repeatedly advances the main looper,
 * launches every activity the app has asked to start and drops finished ones. await() does the
 * same until a condition holds. act() finds a view on the top screen (the latest showing dialog,
 * else the top activity), performs the action on it and then runs the looper. top() and the screen
 * that actions use come from the activity stack that launch() and run() keep.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a device does for the app in a start: runs the main looper in real time, launches the
 * activities the app starts, and performs a user's actions on the screen on top. An action is a
 * word (press the button or text that starts with it), "hint=value" (type into the field with
 * that hint), or "BACK" (the back key).
 */
public final class Host {
    /**
     * Oldest first; top() is the last one. Entries are added only by the constructor and launch.
     */
    private final List<Activity> stack = new ArrayList<>();

    public Host(Activity first) {
        stack.add(first);
    }

    /** Runs the looper for a while, so the servers' answers arrive and started activities come up. */
    public void run(long millis) {
        // Each pass advances the looper's clock by 100 ms and sleeps 20 ms of real time, so the
        // looper's clock runs ahead of the wall clock while server threads get real time to
        // answer.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // All queued start requests are drained, so activities started one after another in a
            // pass all come up in order.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(next);
            }
            // The size check keeps a lone activity on the stack even after it finishes, so top()
            // still has an activity to return.
            stack.removeIf(a -> a.isFinishing() && stack.size() > 1);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("[host] not launched: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup().get());
            System.out.println("[host] launched " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            System.out.println("[host] no activity " + intent);
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * A showing dialog wins over the top activity, whichever activity owns it.
     */
    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The field with that hint, or the text equal to word, else the first that starts with it. */
    private static View find(View root, String hint, String word) {
        View exact = hint == null ? find(root, null, word, true) : null;
        return exact != null ? exact : find(root, hint, word, false);
    }

    /**
     * Depth-first, in child order; the first match wins. Views that are not shown are never
     * returned.
     */
    private static View find(View root, String hint, String word, boolean exact) {
        // A field without a hint compares as the text "null".
        if (root.isShown() && root instanceof EditText && hint != null && hint.contentEquals(String.valueOf(((EditText) root).getHint()))) {
            return root;
        }
        // EditText extends TextView, so it is excluded here to keep typed text from matching a
        // button's word.
        if (root.isShown() && hint == null && root instanceof TextView && !(root instanceof EditText)
                && (exact ? ((TextView) root).getText().toString().equals(word) : ((TextView) root).getText().toString().startsWith(word))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), hint, word, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the looper until the condition holds (15 s at most), launching started activities. */
    public void await(java.util.function.BooleanSupplier done) {
        // Each pass idles 400 ms of looper time and then makes one short run pass, which launches
        // started activities. After 15 s of real time the condition is checked once more and the
        // test fails if it still doesn't hold.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            run(20);
        }
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }

    /** Whether the screen on top shows a text equal to this one. */
    public boolean shows(String text) {
        return find(screen(), null, text, true) != null;
    }

    /** Performs one action and runs the looper for 2 s after it. */
    public void act(String action) {
        act(action, 2000);
    }

    /** Performs one action and runs the looper for millis after it. */
    public void act(String action, long millis) {
        boolean done;
        if (action.equals("BACK")) {
            // The up event is sent only when the down event was not handled.
            done = top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    || top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (action.contains("=")) {
            // A lookup with a hint returns only an EditText, so the cast below holds.
            View field = find(screen(), action.substring(0, action.indexOf('=')), null);
            done = field != null;
            if (done) {
                ((EditText) field).setText(action.substring(action.indexOf('=') + 1));
            }
        } else {
            View button = find(screen(), null, action);
            done = button != null;
            // A touch on a view that takes no clicks goes to the first parent that does.
            while (button != null && !button.isClickable() && button.getParent() instanceof View) {
                button = (View) button.getParent();
            }
            if (done) {
                button.performClick();
            }
        }
        // On failure, the visible texts and the field hints of the screen are printed, so the
        // right word can be picked.
        System.out.println("[host] " + action + (done ? "" : ": nothing to do that on, in " + dump(screen())));
        org.junit.Assert.assertTrue("nothing to do " + action + " on", done);
        // Reached only when the action was done, because the assertion above throws otherwise.
        run(millis);
    }

    /**
     * Field hints are listed in brackets even when the field is hidden. Other texts are quoted
     * only when they are shown.
     */
    private static String dump(View root) {
        if (root instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(dump(((ViewGroup) root).getChildAt(i)));
            }
            return all.toString();
        }
        if (root instanceof EditText) {
            return "[" + ((EditText) root).getHint() + "]";
        }
        return root instanceof TextView && root.isShown() ? "'" + ((TextView) root).getText() + "' " : "";
    }

    public void screenshot(File file) throws Exception {
        View view = screen();
        // createBitmap rejects a zero width or height, which a view that was never laid out has,
        // so each size is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screenshot " + file.getAbsolutePath());
    }
}
