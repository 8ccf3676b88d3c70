// Stand-in for GridPasswordView (com.jungly.gridpasswordview.GridPasswordView): a 6-digit entry.
// Child 0 is the ImeDelBugFixedEditText holding the focus and the text; layout attributes are
// ignored (6 digits, numeric).
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 6;
    private final ImeDelBugFixedEditText input;
    private OnPasswordChangedListener listener;
    private boolean visible;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new ImeDelBugFixedEditText(context);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(1f);
        input.setSingleLine(true);
        updateInputType();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String psw = s.toString();
                listener.onTextChanged(psw);
                if (psw.length() == LENGTH) {
                    listener.onInputFinish(psw);
                }
            }
        });
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        updateInputType();
    }

    /**
     * The type is ignored and entry stays numeric, unlike the library, which applies the chosen
     * input type.
     */
    public void setPasswordType(PasswordType type) {
        updateInputType();
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void clearPassword() {
        input.setText("");
    }

    private void updateInputType() {
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | (visible ? 0 : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
    }
}
