/*
 * Launcher entry that opens XGameActivity with no transition animation, or closes itself without
 * starting another when a game activity already exists.
 */
package net.pelmenia.xgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (XGameActivity.mInstance != null) {
            finish();
        } else {
            Intent intent = new Intent(this, XGameActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
