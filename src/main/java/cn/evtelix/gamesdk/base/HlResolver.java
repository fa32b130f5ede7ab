/*
 * Asks a content provider under a fixed authority for a gray flag, read through a lazily created
 * shared instance.
 */
package cn.evtelix.gamesdk.base;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class HlResolver {
    private static final String AUTHORITIES = "cn.evtelix.inner.test.HlContentProvider";
    private ContentResolver mContentResolver;
    private static HlResolver instance;

    /**
     * The first call creates the instance from its context. Later calls return that same instance
     * and ignore the context they pass.
     */
    public static HlResolver getHlResolver(Context context) {
        if (instance == null) instance = new HlResolver(context);
        return instance;
    }

    public HlResolver(Context context) {
        mContentResolver = context.getContentResolver();
    }

    public boolean getHlGray() {
        boolean result = false;
        Uri uri = Uri.parse("content://" + AUTHORITIES + "/getHlGray");
        if (null != mContentResolver) {
            // The string from getType is parsed as a boolean, so anything other than "true" in any
            // case, null included, gives false.
            result = Boolean.parseBoolean(mContentResolver.getType(uri));
        }
        return result;
    }
}
