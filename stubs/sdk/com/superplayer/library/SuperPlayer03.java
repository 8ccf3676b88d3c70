// 替身：代替 com.superplayer.library.SuperPlayer03（播放器变体，拿不到），逻辑在 BaseSuperPlayer。
package com.superplayer.library;

import android.content.Context;
import android.util.AttributeSet;

public class SuperPlayer03 extends BaseSuperPlayer<SuperPlayer03> {

    public SuperPlayer03(Context context) {
        super(context, null);
    }

    public SuperPlayer03(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
