// 替身：代替 com.superplayer.library.SuperPlayer02（直播间用的播放器变体，拿不到），逻辑在 BaseSuperPlayer。
// 它的 OnPlayStateListener 多了横屏浮层的三个按钮回调；浮层不存在，所以这三个不会被调用。
package com.superplayer.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperPlayer02 extends BaseSuperPlayer<SuperPlayer02> {

    public interface OnPlayStateListener extends BaseSuperPlayer.OnPlayStateListener {
        void danma(TextView input);

        void gift();

        void fullLandScreen();
    }

    public SuperPlayer02(Context context) {
        super(context, null);
    }

    public SuperPlayer02(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
