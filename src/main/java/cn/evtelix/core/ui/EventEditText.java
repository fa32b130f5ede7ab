/*
 * Wraps a single-line EditText and an ImageView in a horizontal row and sends their events to one
 * optional listener. The constructor builds both children and installs a text watcher, a focus
 * listener and a click listener. Each of these checks mListener when the event fires, so a
 * listener that is set later, replaced or cleared with null takes effect at the next event, and
 * events before any listener is set are dropped. The other methods pass text, hint and input type
 * straight to the inner EditText.
 */
package cn.evtelix.core.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input with an image at its right; its text, focus and clicks go to one listener, with this
 * view (or the image, for its clicks) as the view.
 */
public class EventEditText extends LinearLayout {
    /**
     * Each callback mirrors TextWatcher's with the source view added in front, so a caller that
     * cares about one event still implements all five.
     */
    public interface EventEditTextListener {
        void onTextChanged(android.view.View view, CharSequence s, int start, int before, int count);

        void beforeTextChanged(android.view.View view, CharSequence s, int start, int count, int after);

        void afterTextChanged(android.view.View view, Editable s);

        void onFocusChange(android.view.View view, boolean hasFocus);

        void onViewClick(android.view.View view);
    }

    private final EditText mEditText;
    private final ImageView mRightImage;
    private EventEditTextListener mListener;

    public EventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        mRightImage = new ImageView(context);
        // Width 0 with weight 1 lets the input take whatever width the image leaves, while the
        // image keeps its own size at the right end.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) {
                    mListener.beforeTextChanged(EventEditText.this, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onTextChanged(EventEditText.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.afterTextChanged(EventEditText.this, s);
                }
            }
        });
        // Reports focus of the inner input, not of this layout, but names this wrapper as the
        // view.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onFocusChange(EventEditText.this, hasFocus);
            }
        });
        mRightImage.setOnClickListener(v -> {
            if (mListener != null) {
                // Passes the image rather than this wrapper, so a shared listener can tell an
                // image click from a text or focus event by the view it gets.
                mListener.onViewClick(mRightImage);
            }
        });
    }

    public void setEventEditTextListener(EventEditTextListener listener) {
        mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getRightImageView() {
        return mRightImage;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public int getInputType() {
        return mEditText.getInputType();
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }
}
