/*
 * Bottom popup that lists products fetched from the server and reports the one the user taps. The
 * constructor sizes and styles the window and starts a POST for the list at once. The response
 * handler stores the products in mVO only when status is 1 and the data is non-empty. show must be
 * called after that response arrives: it builds the list adapter from mVO and opens the popup, or
 * shows a failure toast if mVO is still null. Tapping an item passes it to the callback and then
 * dismisses the popup.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.adapter.ProductAdapter;
import com.live.dyhz.bean.ProductVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;

import java.util.List;

public class ProductPopupWindow extends PopupWindow implements View.OnClickListener {

    private View layout;
    private ListView listview;
    private Activity activity;
    private com.live.dyhz.view.ProductPopupWindow.SingleSelectionDlgCallBack callBack;
    /**
     * Null until a successful response with at least one product arrives; show depends on it.
     */
    private List<ProductVo.Product> mVO;

    public ProductPopupWindow(final Activity activity, String aid, final com.live.dyhz.view.ProductPopupWindow.SingleSelectionDlgCallBack callBack) {
        super(activity);
        this.activity = activity;
        this.callBack = callBack;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.product_pop_window, null);

        listview = layout.findViewById(R.id.listview);

        super.setContentView(layout);
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Three fifths of the screen height; for example, 1920 px gives 1152 px.
        super.setHeight(DemoApplication.getInstance().getScreenHeight() * 3 / 5);
        super.setFocusable(true);
        super.setOutsideTouchable(true);
        super.setAnimationStyle(R.style.giftpaintAnimationStyle);
        // Semi-transparent dark backdrop; together with setOutsideTouchable(true), a background
        // lets taps outside close the popup.
        super.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        /**
         * 获取直播推荐商品列表
         *
         */
        OkHttpManager.getInstance().post(null, FXConstant.URL_PRODUCT_LIST + aid,
                new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        KaiXinLog.i(getClass(), "---获取直播推荐商品列表--->" + jsonObject.toJSONString());

                        int status = jsonObject.getInteger("status");

                        if (1 == status) {
                            // Re-serializes the response and maps it onto ProductVo to read the
                            // product list.
                            ProductVo productvo = JSON.parseObject(jsonObject.toJSONString(), ProductVo.class);
                            if (productvo != null) {
                                if (productvo.getData() != null
                                        && !productvo.getData().isEmpty()) {
                                    // A status other than 1 or an empty list leaves mVO null,
                                    // which show reports as a failure.
                                    mVO = productvo.getData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
    }

    public void show(View parent) {
        super.update();
        if (mVO != null && !mVO.isEmpty()) {

            listview.setAdapter(new ProductAdapter(activity, mVO));

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (callBack != null) {
                        try {
                            // The adapter item at the tapped position is cast to Product; any
                            // exception from the callback is printed and the popup still closes.
                            callBack.callBack((ProductVo.Product) parent.getAdapter().getItem(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dismiss();
                }
            });

            super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            KaiXinLog.i(getClass(), "-------没有获取到匹配的数据--------");
            toast("获取商品列表失败！");
        }
    }

    protected void toast(final String toast) {

        // On the main thread the toast is shown directly; otherwise it is posted through
        // runOnUiThread.
        if (Thread.currentThread().getName() == "main") {
            Toast.makeText(activity, "" + toast, Toast.LENGTH_SHORT).show();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "" + toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
    }

    public interface SingleSelectionDlgCallBack {
        void callBack(ProductVo.Product vo);
    }

}
