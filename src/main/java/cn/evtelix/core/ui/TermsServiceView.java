/*
 * Wraps one CheckBox, labelled for the service terms and privacy policy and unticked at first;
 * callers read getCheck to learn whether the user has ticked it.
 */
package cn.evtelix.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * The box to tick for the terms of service and the privacy policy before a login.
 */
public class TermsServiceView extends LinearLayout {
    private final CheckBox mCheck;

    public TermsServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheck = new CheckBox(context);
        mCheck.setText("我已阅读并同意《服务条款》与《隐私政策》");
        addView(mCheck);
    }

    public boolean getCheck() {
        return mCheck.isChecked();
    }
}
