/*
 * Stand-in for androidx.fragment (served only as an AAR, which this build can't use): a fragment
 * that a FragmentActivity shows in one of its views.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Empty here; androidx's onResume marks the call, and it throws SuperNotCalledException when a
     * subclass skips super.onResume(), which this stub never does.
     */
    public void onResume() {
    }

    public void onDestroy() {
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public final FragmentActivity requireActivity() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }
}
