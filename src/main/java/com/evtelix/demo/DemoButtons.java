/*
 * Builds the demo's column of buttons, all handled by the activity itself.
 */
package com.evtelix.demo;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The demo's buttons; each tag is the action that DemoActivity.onClick runs.
 */
final class DemoButtons {
    private static final String[] WORDS = {"登录", "切换账号", "创建角色", "角色登录", "角色升级", "支付", "关闭悬浮球"};

    private DemoButtons() {
    }

    static void addViews(DemoActivity activity, LinearLayout layout) {
        // A button's tag is its index in WORDS, so reordering WORDS changes which action each
        // label triggers.
        for (int tag = 0; tag < WORDS.length; tag++) {
            Button button = new Button(activity);
            button.setText(WORDS[tag]);
            button.setTag(tag);
            button.setOnClickListener(activity);
            layout.addView(button);
        }
    }
}
