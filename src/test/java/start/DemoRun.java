/*
 * Starts DemoActivity under Robolectric with every log printed to stdout. It runs the looper for 3
 * s, then performs the comma-separated -Ddemo.actions (by default the single action "同意") through
 * Host, and saves a PNG of the top screen.
 */
package start;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testutil.Host;
import org.robolectric.shadows.ShadowLog;

import com.evtelix.demo.DemoActivity;

/**
 * The start of the demo app in Robolectric, the host here: DemoApplication and DemoActivity run
 * against the servers that the code names (the stand-in, reached with the JVM settings it
 * prints). -Ddemo.actions lists what the user does, comma-separated (see Host). It prints the
 * SDK's log and writes target/demo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoRun {
    @Test
    public void start() throws Exception {
        // Prints each log line as it is written, so the SDK's progress shows during the run and
        // not only when it ends.
        ShadowLog.stream = System.out;
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        Host host = new Host(activity);
        host.run(3000);
        for (String action : System.getProperty("demo.actions", "同意").split(",")) {
            // Empty entries, from a trailing or doubled comma, are skipped instead of failing in
            // Host.act.
            if (!action.isEmpty()) {
                host.act(action);
            }
        }
        // FileOutputStream does not create folders, so target/ must already exist.
        host.screenshot(new File("target/demo.png"));
    }
}
