/*
 * Declares one activity-result hook and a factory whose create method returns a new
 * ZOCallbackManagerImpl on each call.
 */
package com.syronor.sdk.oversea.framework.common;

import android.content.Intent;

public interface ZOICallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static ZOICallbackManager create() {
            return new ZOCallbackManagerImpl();
        }
    }
}
