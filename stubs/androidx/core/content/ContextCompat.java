/*
 * Stand-in for androidx.core (served only as an AAR, which this build can't use): the one call
 * that the code makes.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
