/*
 * Builds its layout in code: a FrameLayout with a generated id becomes the content view and holds
 * a CenterFragment. The fragment is added by that id, so the id has to be set before the
 * transaction.
 */
package cn.evtelix.core.impl.floating;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.evtelix.core.impl.floating.fragment.CenterFragment;

/**
 * The user center that the floating ball opens.
 */
public class CenterActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), new CenterFragment()).commit();
    }
}
