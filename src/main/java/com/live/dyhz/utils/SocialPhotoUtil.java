/*
 * Builds the photo grid for a social feed item. getMultiView picks a one-, two- or three-image
 * layout from the URL count, sizes its RoundImageView children from the screen width, and then
 * hands the view, the count and the URLs to the caller's ItemViewListener. The two static margin
 * fields are shared state that each getMultiView call rewrites from isDetail before the private
 * layout methods read them. showView then loads up to three URLs into the image views by id.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.view.RoundImageView;

/**
 * 社交界面图片布局工具类
 */
public class SocialPhotoUtil {

    //首尾各占的空间 dp
    private static int HORIZONTAL_SINGLE_PHOTO_WIDTH = 56;
    /**
     * Margin in dp subtracted before halving in both the two-image and the three-image layouts;
     * getMultiView replaces this initializer, like the single-image one, before any layout reads
     * it.
     */
    private static int HORIZONTAL_TWO_PHOTO_WIDTH = 63;
    // 进行显示数据的初始化
    public static View getMultiView(final Context mContext, final String[] momentPhotoUrl, final boolean isDetail,
                                    final ItemViewListener itemViewListener) {
        //图片数量
        int type = momentPhotoUrl.length;
        View contentView = null;
        // Detail views use 36 dp for one image and 33 dp for two or more, list views 34 and 38;
        // the values stay in the static fields until the next call.
        if (isDetail) {
            HORIZONTAL_SINGLE_PHOTO_WIDTH = 36;
            HORIZONTAL_TWO_PHOTO_WIDTH = 33;
        } else {
            HORIZONTAL_SINGLE_PHOTO_WIDTH = 34;
            HORIZONTAL_TWO_PHOTO_WIDTH = 38;
        }
        // A count of 3 or more, and also an empty array, falls through to the three-image layout;
        // setMomentPhoto never displays more than the first three URLs.
        switch (type) {
            case 1: // 第一种情况
                contentView = set1PhotoLayoutParams(mContext);
                break;
            case 2:// 第二种情况
                contentView = set2PhotoLayoutParams(mContext);
                break;
            case 3:// 第三种情况
                contentView = set3PhotoLayoutParams(mContext);
                break;
            default:// 其他数量使用三图布局
                contentView = set3PhotoLayoutParams(mContext);
        }
        // itemViewListener must be non-null; it receives the real URL count, not the number of
        // images in the chosen layout.
        itemViewListener.getView(contentView, type, momentPhotoUrl);
        return contentView;
    }
    @NonNull
    private static View set1PhotoLayoutParams(Context mContext) {
        View oneView =
                LayoutInflater.from(mContext).inflate(R.layout.item_social_one_square, null);

        RoundImageView iv1 = ((RoundImageView) oneView.findViewById(R.id.iv_moment_first));
        ViewGroup.LayoutParams layoutParams = iv1.getLayoutParams();
        //去除头尾占用的像素，一每张图片的宽度
        int width = DensityUtil.px2dip(mContext, DemoApplication.getInstance().getScreenWidth())
                - HORIZONTAL_SINGLE_PHOTO_WIDTH;
        // The screen width goes through px2dip, the margin is subtracted, and the result goes back
        // through dip2px; e.g. if px2dip gives 360 in list mode, 360 - 34 = 326 is passed to
        // dip2px.
        int widthDP = DensityUtil.dip2px(mContext, width);
        layoutParams.width = widthDP;
        iv1.setLayoutParams(layoutParams);
        return oneView;
    }

    @NonNull
    private static View set2PhotoLayoutParams(Context mContext) {
        View twoView =
                LayoutInflater.from(mContext).inflate(R.layout.item_social_two, null);
        RoundImageView iv1 = ((RoundImageView) twoView.findViewById(R.id.iv_moment_first));
        RoundImageView iv2 = ((RoundImageView) twoView.findViewById(R.id.iv_moment_second));
        // One LayoutParams object taken from the first image is resized and then set on both
        // images, so they share one width.
        ViewGroup.LayoutParams layoutParams = iv1.getLayoutParams();
        //去除头尾占用的像素，一每张图片的宽度
        int width = (DensityUtil.px2dip(mContext, DemoApplication.getInstance().getScreenWidth())
                - HORIZONTAL_TWO_PHOTO_WIDTH) / 2;
        // In detail mode, a px2dip result of 360 gives (360 - 33) / 2 = 163 after integer
        // division; in list mode it gives (360 - 38) / 2 = 161.
        int widthDP = DensityUtil.dip2px(mContext, width);
        layoutParams.width = widthDP;
        iv1.setLayoutParams(layoutParams);
        iv2.setLayoutParams(layoutParams);
        return twoView;
    }

    @NonNull
    private static View set3PhotoLayoutParams(Context mContext) {
        View threeView =
                LayoutInflater.from(mContext).inflate(R.layout.item_social_three_not_long, null);
        RoundImageView iv1 = ((RoundImageView) threeView.findViewById(R.id.iv_moment_first));
        RoundImageView iv2 = ((RoundImageView) threeView.findViewById(R.id.iv_moment_second));
        RoundImageView iv3 = ((RoundImageView) threeView.findViewById(R.id.iv_moment_third));
        // Uses the same half-width formula and margin as the two-image layout, and this single
        // LayoutParams instance is shared by all three images.
        ViewGroup.LayoutParams layoutParams = iv1.getLayoutParams();
        //去除头尾占用的像素，一每张图片的宽度
        int width = (DensityUtil.px2dip(mContext, DemoApplication.getInstance().getScreenWidth())
                - HORIZONTAL_TWO_PHOTO_WIDTH) / 2;
        int widthDP = DensityUtil.dip2px(mContext, width);
        layoutParams.width = widthDP;
        iv1.setLayoutParams(layoutParams);
        iv2.setLayoutParams(layoutParams);
        iv3.setLayoutParams(layoutParams);
        return threeView;
    }

    /**
     * size should not exceed the array length, or indexing momentPhotoUrl throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void showView(View view, int size, String[] momentPhotoUrl) {
        setMomentPhoto(view, momentPhotoUrl, size);
    }

    // 设置图片
    private static void setMomentPhoto(View view, String[] momentPhotoUrl, int size) {
        // 第一个位置的图片
        if (size == 1) {
            // Size 1 fills only iv_moment_first; a size of 0 or below matches no branch, so
            // nothing is loaded.
            String avatar1 = momentPhotoUrl[0];
            RoundImageView iv1 = ((RoundImageView) view.findViewById(R.id.iv_moment_first));
            Glides.displayImg2small(iv1, avatar1);
        }

        // 第2个位置的图片
        if (size > 1) {
            // Any size of 2 or more fills the first two views here, so this branch and the size ==
            // 1 branch never both run.
            String avatar1 = momentPhotoUrl[0];
            RoundImageView iv1 = ((RoundImageView) view.findViewById(R.id.iv_moment_first));
            Glides.displayImg2small(iv1, avatar1);
            String avatar2 = momentPhotoUrl[1];
            RoundImageView iv2 = ((RoundImageView) view.findViewById(R.id.iv_moment_second));
            Glides.displayImg2small(iv2, avatar2);
        }

        // 第3个位置的图片
        if (size > 2) {
            // Larger sizes stop at the third view; the view passed in must contain
            // iv_moment_third, as the three-image layout looked up in set3PhotoLayoutParams does.
            String avatar3 = momentPhotoUrl[2];
            RoundImageView iv3 = ((RoundImageView) view.findViewById(R.id.iv_moment_third));
            Glides.displayImg2small(iv3, avatar3);
        }

    }

}
