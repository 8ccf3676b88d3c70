/*
 * Shows a placeholder panel with an image and a message for two cases: a failed load and an empty
 * result. Callers set the image and text for each case through the setters, then call loadfail,
 * loadNodata or clearMsg. loadfail and loadNodata each make the view visible and fill in the image
 * and text, falling back to built-in resources when nothing was set. Taps on the image reach the
 * RefreshListener only after loadfail and until clearMsg, which also hides the view.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.utils.StringUtils;

/**
 * 空数据显示的界面
 *
 */
public class MesgView extends LinearLayout {
    private String nodataStr;
    private String failStr;
    private int failResId;
    private int nullResId;
    private TextView mesg_nodata1;
    private LinearLayout mesg_nodata;
    /**
     * Gates the refresh tap: false at start, set by loadfail and cleared by clearMsg, while
     * loadNodata leaves it unchanged.
     */
    private boolean isAvaile2click = false;
    private ImageView msg2img;
    private RefreshListener refreshlistener;

    private View view;

    public MesgView(Context context) {
        this(context, null);
    }

    public MesgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MesgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the layout becomes this view's child and the returned view is
        // this MesgView itself, so initview must run after this to find the children.
        view = LayoutInflater.from(getContext()).inflate(R.layout.mesg_layout, this, true);
        initview();
        initdata();
    }

    /**
     * 点击事件
     */
    private void initdata() {
        msg2img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshlistener != null) {
                    if (isAvaile2click)
                        refreshlistener.refresh();
                }
            }
        });
    }

    /**
     * 初始化界面。
     */
    private void initview() {
        mesg_nodata = (LinearLayout) view.findViewById(R.id.liner_nodata);
        mesg_nodata1 = (TextView) view.findViewById(R.id.mesg_nodata);
        msg2img = (ImageView) view.findViewById(R.id.msg2img);

    }

    public void showMsgText(String txt) {
        // The text is parsed as HTML, so markup in txt is rendered rather than shown literally.
        mesg_nodata1.setText(Html.fromHtml(txt));
    }

    /**
     * 设置提示的信息
     *
     * @param failResId 加载失败的图片
     * @param nullResId 没有数据时候的图片
     */
    public void setImgResId(int failResId, int nullResId) {
        this.failResId = failResId;
        this.nullResId = nullResId;
    }

    public void setFailResId(int failResId) {
        this.failResId = failResId;
    }

    public void setNullResId(int nullResId) {
        this.nullResId = nullResId;
    }

    /**
     * 设置提示的文字信息
     *
     * @param failStr   加载失败的文本信息
     */
    public void setFailStr(String failStr) {
        this.failStr = failStr;
    }

    public void setNodataStr(String nodataStr) {
        this.nodataStr = nodataStr;
    }

    /**
     * 设置提示的文字信息
     *
     * @param failStrResId   加载失败的文本信息
     * @param nodataStrResId 没有数据的文本信息
     */
    public void setMsgResId(int failStrResId, int nodataStrResId) {
        // Both ids are resolved to strings right away, replacing any values set by setFailStr or
        // setNodataStr.
        this.failStr = getResources().getString(failStrResId);
        this.nodataStr = getResources().getString(nodataStrResId);
    }

    /**
     * 对外提供扩展公口
     */
    public void clearMsg() {
        isAvaile2click = false;
        setVisibility(View.GONE);
    }

    /**
     * 对外提供扩展公口
     */
    public void loadfail() {
        isAvaile2click = true;
        setVisibility(View.VISIBLE);
        // A zero id means none was set, since int fields default to 0; in that case the built-in
        // empty image is used.
        if (failResId != 0) {
            msg2img.setImageResource(failResId);
        } else {
            msg2img.setImageResource(R.drawable.empty_nul_null);
        }

        // An empty or unset failStr falls back to the built-in failure string.
        if (StringUtils.isEmpty(failStr)) {
            mesg_nodata1.setText(getResources().getString(R.string.empty_failed_text));
        } else {
            mesg_nodata1.setText(failStr);
        }
    }

    public void loadNodata() {
        // Unlike loadfail, this does not enable the refresh tap.
        setVisibility(View.VISIBLE);
        if (nullResId != 0) {
            msg2img.setImageResource(nullResId);
        } else {
            msg2img.setImageResource(R.drawable.empty_nul_null);
        }

        if (StringUtils.isEmpty(nodataStr)) {
            mesg_nodata1.setText(getResources().getString(R.string.empty_msg_is_nodata_text));
        } else {
            mesg_nodata1.setText(nodataStr);
        }
    }

    /**
     * 设置回调
     */
    public void setOnRefreshlistener(RefreshListener refreshlistener) {
        this.refreshlistener = refreshlistener;
    }

    public interface RefreshListener {
        void refresh();
    }


}
