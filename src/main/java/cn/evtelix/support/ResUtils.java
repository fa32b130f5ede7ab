/*
 * Finds resource ids by name through getIdentifier, in the package of the given context.
 */
package cn.evtelix.support;

import android.content.Context;

public class ResUtils {
    /** The id of the resource of that name and type ("layout", "id", "drawable") in the app's package, 0 if none. */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
