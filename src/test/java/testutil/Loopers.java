/*
 * Repeatedly runs the main looper's due tasks, without moving its clock, until the condition
 * holds, and fails the test after 10 s of real time.
 */
package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper of a Robolectric test until a condition holds (10 s at most). */
public final class Loopers {
    private Loopers() {
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Gives background threads a chance to post their results before the next check.
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
