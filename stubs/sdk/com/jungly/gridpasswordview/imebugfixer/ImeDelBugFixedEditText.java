// Stand-in for GridPasswordView (imebugfixer.ImeDelBugFixedEditText): the input box of the grid.
package com.jungly.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {
    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
