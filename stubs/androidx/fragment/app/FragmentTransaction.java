/*
 * Stand-in for androidx.fragment (served only as an AAR, which this build can't use): the
 * replacements to make, made at commit.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(() -> mManager.replace(containerViewId, fragment));
        return this;
    }

    /**
     * Runs the replacements at once; androidx's commit schedules them to run later.
     */
    public int commit() {
        for (Runnable op : mOps) {
            op.run();
        }
        return 0;
    }
}
