// 替身：代替 uk.co.senab.photoview.PhotoView（可双指缩放的图片控件，拿不到），这里就是普通的 ImageView。
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Zoom gestures absent, unlike library PhotoView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
