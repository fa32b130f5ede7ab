/*
 * Stand-in for androidx.fragment (served only as an AAR, which this build can't use): an activity
 * that shows fragments and passes its resume and destroy on to them.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.setResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fragments get no onPause here; androidx pauses them with the activity.
        mFragments.setResumed(false);
    }

    @Override
    protected void onDestroy() {
        mFragments.destroy();
        super.onDestroy();
    }
}
