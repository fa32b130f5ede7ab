/*
 * A single numeric EditText, capped at CODE_LENGTH characters, that reports the code once the text
 * reaches that length. The check runs in afterTextChanged, so the listener fires on every edit
 * that leaves exactly six characters. Deleting the last digit and typing it again reports the code
 * a second time. Nothing fires while fewer than six digits are present.
 */
package cn.evtelix.core.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The input of a 6-digit SMS code: the listener gets the code once all six digits are in.
 */
public class VerifyCodeView extends LinearLayout {
    public static final int CODE_LENGTH = 6;

    public interface VerifyCodeViewListener {
        void onComplete(String verifyCode);
    }

    private final EditText mEditText;
    private VerifyCodeViewListener mListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setHint("请输入6位验证码");
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter truncates input that would overflow, so pasting "1234567" keeps
        // "123456". Length can therefore never exceed six, which is why an equality check is
        // enough in afterTextChanged.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && mListener != null) {
                    mListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setVerifyCodeViewListener(VerifyCodeViewListener listener) {
        mListener = listener;
    }
}
