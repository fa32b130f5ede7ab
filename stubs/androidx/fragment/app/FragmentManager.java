/*
 * Stand-in for androidx.fragment (served only as an AAR, which this build can't use): keeps the
 * fragment shown in each container view of its activity.
 */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Map<Integer, Fragment> mShown = new LinkedHashMap<>();
    private boolean mResumed;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int containerViewId) {
        return mShown.get(containerViewId);
    }

    void replace(int containerViewId, Fragment fragment) {
        ViewGroup container = mActivity.findViewById(containerViewId);
        container.removeAllViews();
        fragment.mActivity = mActivity;
        // No onAttach or onCreate comes before onCreateView, and the replaced fragment gets only
        // onDestroy; androidx runs each fragment's full lifecycle.
        View view = fragment.onCreateView(mActivity.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
        Fragment replaced = mShown.put(containerViewId, fragment);
        if (replaced != null && replaced != fragment) {
            replaced.onDestroy();
        }
        if (mResumed) {
            fragment.onResume();
        }
    }

    void setResumed(boolean resumed) {
        mResumed = resumed;
        if (resumed) {
            for (Fragment fragment : mShown.values()) {
                fragment.onResume();
            }
        }
    }

    void destroy() {
        for (Fragment fragment : mShown.values()) {
            fragment.onDestroy();
        }
        mShown.clear();
    }
}
