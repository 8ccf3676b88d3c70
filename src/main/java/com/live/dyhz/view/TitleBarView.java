/*
 * A title bar with a clickable left back area, an optional left close text, a middle text or
 * image, and a right text or image. Visibility, texts and colors come from XML attributes through
 * initview and resetView, and public setters can change them later. Each click goes through
 * onClick, which passes a TYPE_ constant to the optional OnTitleBarClickListener. For the left
 * area there is also a default: the Activity is finished unless the listener returns true,
 * setBack2Finish(false) was called, or no Activity was supplied through the Activity constructor
 * or setmActivity.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Type ids passed to clickItem so a single listener can tell which part of the bar was
	 * clicked.
	 */
	public static final int TYPE_LEFT_IMG = 4097;// 左侧图标
	public static final int TYPE_MID_IMG = 4098;// 中间图标
	public static final int TYPE_MID_TEXT = 4099;// 中间文字
	public static final int TYPE_RIGHT_TEXT = 4100;// 右侧文字
	public static final int TYPE_RIGHT_IMG = 4101;// 右侧图标
	public static final int TYPE_LEFT_IMG_2LEFT_TEXT_CLOSE = 4102;// 左侧文字关闭按钮

	private View mView;

	private RelativeLayout titlebar_container;

	private ImageView left_img;

	private TextView left_close;

	private ImageView mid_img;

	private TextView mid_text;

	private ImageView right_img;

	private TextView right_text;

	private Context mContext;

	/**
	 * The attribute-backed flags are read once in initview and applied by resetView; the public
	 * visibility setters change the views directly and leave these flags as they are.
	 */
	private boolean isLeft_img, left_img_left_close, isMidimg, isMidtext, isRightimg, isRighttext, showIconBack,
			showMidText, showrightText;

	private String midText, rightText;

	/**
	 * rightImg is a drawable resource id, and it defaults to title_back_normal when the attribute
	 * is absent.
	 */
	private int bg_colors, mid_text_color, right_text_color, rightImg;

	private RelativeLayout rela_left;

	private Activity mActivity;

	/**
	 * Starts true, so the left area finishes the Activity by default.
	 */
	private boolean isBack2Finish = true;

	/**
	 * Passes null attributes, so initview skips attribute reading and resetView, and the bar keeps
	 * the layout's own defaults.
	 */
	public TitleBarView(Activity context) {
		this(context, null);
		// Set after chaining because the other constructors never set mActivity, and the default
		// finish on the left area needs it.
		this.mActivity = context;
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initview(context, attrs);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initview(Context context, AttributeSet attrs) {

		// View.inflate with this as root attaches the layout and returns this, so mView is the bar
		// itself.
		mView = View.inflate(context, R.layout.title_topbar, this);

		titlebar_container = (RelativeLayout) mView.findViewById(R.id.titlebar_container);
		left_img = (ImageView) mView.findViewById(R.id.left_img);
		rela_left = (RelativeLayout) mView.findViewById(R.id.rela_left);
		mid_text = (TextView) mView.findViewById(R.id.mid_text);

		mid_img = (ImageView) mView.findViewById(R.id.mid_img);

		right_text = (TextView) mView.findViewById(R.id.right_text);
		right_img = (ImageView) mView.findViewById(R.id.right_img);
		left_close = (TextView)mView.findViewById(R.id.left_close);
		
		// The listener is set on rela_left rather than left_img, so the whole left area reacts to
		// clicks.
		left_close.setOnClickListener(this);
		rela_left.setOnClickListener(this);
		mid_img.setOnClickListener(this);
		mid_text.setOnClickListener(this);
		right_text.setOnClickListener(this);
		right_img.setOnClickListener(this);
		mContext = context;

		TypedArray sa = null;
		
		// Without attributes the fields keep Java defaults (false, null, 0) and resetView is not
		// called.
		if (attrs != null) {
			try {
				sa = context.obtainStyledAttributes(attrs, R.styleable.Titlebar_styleable);
				// Indexes are positional in Titlebar_styleable; 4 and 7 are the string attributes
				// read below.
				isLeft_img = sa.getBoolean(0, true);
				left_img_left_close = sa.getBoolean(1, false);
				isMidimg = sa.getBoolean(2, false);
				isMidtext = sa.getBoolean(3, true);
				isRightimg = sa.getBoolean(5, false);
				isRighttext = sa.getBoolean(6, true);

				midText = sa.getString(4);
				rightText = sa.getString(7);
				bg_colors = sa.getColor(8, this.getResources().getColor(R.color.title_bar_bg));
				mid_text_color = sa.getColor(9,this.getResources().getColor(R.color.app_white));
				right_text_color = sa.getColor(10,this.getResources().getColor(R.color.app_white));
				rightImg = sa.getResourceId(11, R.drawable.title_back_normal);

				// Called inside the try so the TypedArray is recycled even if applying the view
				// state throws.
				resetView();

			} finally {
				if (sa != null) {
					sa.recycle();
				}
			}
		}
	}

	/**
	 * 初始化布局
	 */
	private void resetView() {
		// INVISIBLE keeps the view's layout space, unlike the GONE used for left_close below.
		left_img.setVisibility(isLeft_img ? View.VISIBLE : View.INVISIBLE);
		rela_left.setVisibility(isLeft_img ? View.VISIBLE : View.INVISIBLE);

		// The text is checked first and the image second, so when both flags are true the image
		// block hides the text and the image wins. Example: isMidtext=true and isMidimg=true gives
		// the text VISIBLE, then the image VISIBLE and the text INVISIBLE.
		if (isMidtext) {
			mid_text.setVisibility(View.VISIBLE);
			if (mid_img.getVisibility() == View.VISIBLE) {
				mid_img.setVisibility(View.INVISIBLE);
			}
		} else {
			mid_text.setVisibility(View.INVISIBLE);
		}

		if (isMidimg) {
			mid_img.setVisibility(View.VISIBLE);
			if (mid_text.getVisibility() == View.VISIBLE) {
				mid_text.setVisibility(View.INVISIBLE);
			}

		} else {
			mid_img.setVisibility(View.INVISIBLE);
		}

		// Here the order is reversed: image first, then text, so with both flags true the text
		// block hides the image and the text wins. With the defaults (isRightimg=false,
		// isRighttext=true) the text shows.
		if (isRightimg) {
			right_img.setVisibility(View.VISIBLE);
			right_img.setImageResource(rightImg);
			if (right_text.getVisibility() == View.VISIBLE) {
				right_text.setVisibility(View.INVISIBLE);
			}
		} else {
			right_img.setVisibility(View.INVISIBLE);
			// The resource is set even when the image is hidden, so a later
			// setRightImgVisibity(true) shows rightImg.
			right_img.setImageResource(rightImg);
		}

		if (isRighttext) {
			right_text.setVisibility(View.VISIBLE);
			if (right_img.getVisibility() == View.VISIBLE) {
				right_img.setVisibility(View.INVISIBLE);
			}
		} else {
			right_text.setVisibility(View.INVISIBLE);
		}

		// An empty or missing attribute keeps whatever text the layout already has.
		if (!StringUtils.isEmpty(this.midText)) {
			mid_text.setText(midText);
		}

		if (!StringUtils.isEmpty(this.rightText)) {
			right_text.setText(rightText);
		}

		mid_text.setTextColor(mid_text_color);
		right_text.setTextColor(right_text_color);
		titlebar_container.setBackgroundColor(bg_colors);
		if(left_img_left_close){//是否显示左侧文字退出按钮
			left_close.setVisibility(View.VISIBLE);
		}else{
			left_close.setVisibility(View.GONE);
		}
		
		
	}

	/**
	 * 
	 * 设置左侧图标的显示和隐藏
	 * 
	 * @param is
	 */
	public void setLeftImgVisibity(boolean is) {
		// Toggles both the icon and its clickable container, so hiding it also hides the click
		// target.
		left_img.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
		rela_left.setVisibility(!is ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 
	 * 设置中间图标的显示和隐藏
	 * 
	 * @param is
	 */
	public void setMidImgVisibity(boolean is) {
		mid_img.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
		// Only mid_img changes here, and mid_text keeps its current visibility. A caller who wants
		// exactly one of the two shown must set both.
		if (mid_text.getVisibility() == View.INVISIBLE) {
			mid_text.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 设置中间文字显示和隐藏
	 * 
	 * @param is
	 */
	public void setMidTextVisibity(boolean is) {
		mid_text.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
		if (mid_img.getVisibility() == View.INVISIBLE) {
			mid_img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 设置右侧图标
	 * 
	 */
	public void setRightImgVisibity(boolean is) {
		right_img.setVisibility(is ? View.VISIBLE : View.INVISIBLE);

		if (right_text.getVisibility() == View.INVISIBLE) {
			right_text.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 设置右侧文字
	 * 
	 */
	public void setRightTextVisibity(boolean is) {

		right_text.setVisibility(is ? View.VISIBLE : View.INVISIBLE);

		// Only right_text changes here, and right_img keeps its current visibility.
		if (right_img.getVisibility() == View.INVISIBLE) {
			right_img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 设置标题栏背景色
	 * 
	 */

	public void setTitleBgColor(int bg_colors) {
		// Zero is treated as "no change", so the fully transparent color 0x00000000 cannot be set
		// through this method.
		if (bg_colors != 0) {
			titlebar_container.setBackgroundColor(bg_colors);
		}
	}

	/**
	 * 
	 * 设置中间文字字体颜色
	 * 
	 */

	public void setMidTextColor(int midcolor) {
		if (midcolor != 0) {
			mid_text.setTextColor(midcolor);
		}
	}

	/**
	 * 
	 * 设置右边文字字体颜色
	 * 
	 */

	public void setRightTextColor(int rightcolor) {
		if (rightcolor != 0) {
			right_text.setTextColor(rightcolor);
		}
	}

	/**
	 * 
	 * 设置左侧图标Src
	 * 
	 */
	public void setLeftImgSrc(int resID) {
		// Zero is never a valid resource id, so it is ignored and the current image stays.
		if (resID != 0) {
			left_img.setImageResource(resID);
		}
	}

	/**
	 * 
	 * 设置中间图标Src
	 * 
	 */
	public void setMidImgSrc(int resID) {
		if (resID != 0) {
			mid_img.setImageResource(resID);
		}
	}

	/**
	 * 
	 * 设置右侧图标Src
	 * 
	 */
	public void setRightImgSrc(int resID) {
		if (resID != 0) {
			right_img.setImageResource(resID);
		}
	}

	/**
	 * 
	 * 设置中间文字
	 * 
	 */
	public void setMidText(String text) {
		// Text that StringUtils.isEmpty reports empty is ignored, so this method cannot clear the
		// label.
		if (!StringUtils.isEmpty(text)) {
			mid_text.setText(text);
		}
	}

	/**
	 * 
	 * 设置右侧文字
	 * 
	 */
	public void setRightText(String text) {
		if (!StringUtils.isEmpty(text)) {
			right_text.setText(text);
		}
	}

	/**
	 * Only the left-area click uses the return value, where true suppresses the default finish;
	 * for every other part the return value is ignored.
	 */
	public interface OnTitleBarClickListener {
		/**
		 * 
		 * @param typeID
		 *            返回当前点击元素的类型
		 * @param v
		 *            提供View，方便通过自定义获取相应事件
		 * @return true则消耗本次点击事件，不执行以下代码
		 */
		boolean clickItem(int typeID, View v);
	}

	/**
	 * Public, so it can be assigned directly as well as through setOnTitleBarClickListener.
	 */
	public OnTitleBarClickListener onTitleBarClickListener;

	
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public void onClick(View v) {

		boolean is = false;
		switch (v.getId()) {
		case R.id.rela_left:

			// The listener runs first so that its return value can cancel the default finish
			// below.
			if (onTitleBarClickListener != null) {
				is = onTitleBarClickListener.clickItem(TYPE_LEFT_IMG, v);
			}

			// 执行默认点击效果点击后finish
			if (mActivity != null && isBack2Finish && !is) {
				// Requires all three: an Activity was supplied, back-to-finish is enabled, and the
				// listener did not consume the click.
				mActivity.finish();
			}
			KaiXinLog.i(this.getClass(), "----click-left_img---");

			break;
		// The close text has no default action; without a listener the click is only logged.
		case R.id.left_close:
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.clickItem(TYPE_LEFT_IMG_2LEFT_TEXT_CLOSE, v);
			}
			KaiXinLog.i(this.getClass(), "----click-TYPE_LEFT_IMG_2LEFT_TEXT_CLOSE---");
			break;
		case R.id.mid_text:
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.clickItem(TYPE_MID_TEXT, v);
			}
			KaiXinLog.i(this.getClass(), "----click-mid_text---");
			break;
		case R.id.mid_img:
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.clickItem(TYPE_MID_IMG, v);
			}
			KaiXinLog.i(this.getClass(), "----click-mid_img---");
			break;
		case R.id.right_text:
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.clickItem(TYPE_RIGHT_TEXT, v);
			}
			KaiXinLog.i(this.getClass(), "----click-right_text---");
			break;
		case R.id.right_img:
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.clickItem(TYPE_RIGHT_IMG, v);
			}
			KaiXinLog.i(this.getClass(), "----click-right_img---");
			break;

		default:
			break;
		}

	}

	/**
	 * 点击左侧图标默认行为finishActiviy
	 * 
	 * @param back2Finish
	 */
	public void setBack2Finish(boolean back2Finish) {
		// Passing false turns off the default finish, so the left area only notifies the listener.
		this.isBack2Finish = back2Finish;
	}

	/**
	 * 设置点击事件监听器，不设置的话点击默认点击左侧按钮退出当前Activity
	 * 
	 * @param onTitleBarClickListener
	 */
	public void setOnTitleBarClickListener(OnTitleBarClickListener onTitleBarClickListener) {
		this.onTitleBarClickListener = onTitleBarClickListener;
	}
}
