// 替身：代替 com.superplayer.library.SuperPlayer（播放器，拿不到），逻辑在 BaseSuperPlayer。
package com.superplayer.library;

import android.content.Context;
import android.util.AttributeSet;

public class SuperPlayer extends BaseSuperPlayer<SuperPlayer> {

    public SuperPlayer(Context context) {
        super(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
