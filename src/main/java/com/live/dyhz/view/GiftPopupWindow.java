/*
 * Shows a bottom-anchored gift picker that pages the gift list eight at a time through a ViewPager
 * of GridViews, displays the user's coin balance and the shortfall for the selected gift, and
 * sends the chosen gift. One constructor binds the popup to a live room and the other to a short
 * video. setData must run before any gift page exists. show registers a local broadcast receiver
 * for gift taps, which arrive as "action_gift_click" with the GiftVo as the "data" extra, and the
 * dismiss listener unregisters it together with the UserService callback. A send either posts an
 * order to the server or deducts coins locally, then reports the gift through
 * OnSelectListener.selectItem on the UI thread.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.activity.RechargeActivity;
import com.live.dyhz.adapter.FaceVPAdapter;
import com.live.dyhz.adapter.GiftPaintAdapter;
import com.live.dyhz.bean.GiftListVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物弹出列表
 */
public class GiftPopupWindow extends PopupWindow implements View.OnClickListener {
    private final LayoutInflater inflater;
    private Activity activity;
    private TextView balance, recharge_txt;
    /**
     * Static, so commitOrder reads whatever the most recently built popup wrote; true sends
     * roomVo's rid, false sends shortVo's sid with send_style "short".
     */
    public static boolean isLive;
    private ShortListVo.ShortsData shortVo;
    /**
     * Index into mDatas of the chosen gift, shared by every instance and reset to 0 by both
     * constructors; refreshUserBalance and getSelectGiftVo read it.
     */
    public static int selectPosition = 0;//记录礼物位置
    public static boolean isFisrtflag = false;
    /**
     * Must already be true when send2gift is tapped, or the send stops with a toast; nothing in
     * this class sets it.
     */
    public static boolean isSelected = false;
    private OnSelectListener listener;
    private List<GiftListVo.GiftVo> mDatas;
    private LiveVo.LiveInfo roomVo;

    /**
     * Format pattern filled with a single string argument, the coins still missing for the
     * selected gift.
     */
    private String gift_pop_recharge_bill;//礼物弹窗充值
    /**
     * initView assigns it the same pattern as gift_pop_recharge_bill.
     */
    private String gift_pop_user_balance_bill;//礼物弹窗余额

    private View layout;
    private ViewPager viewPager;
    private List<View> views;
    private FaceVPAdapter mVpAdapter;
    private LinearLayout face_dots_container;
    /**
     * Last page seen by onPageSelected; it starts at 0 to match setCurrentItem(0) in setData.
     */
    private int currentPage = 0;
    /**
     * Popup height in dp plus 50, computed in initView and passed to listener.show and
     * listener.hide.
     */
    int varHeight;
    private TextView send2gift;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private final UserService userservice;
    //消息提示：
    private static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    /**
     * Live-room variant: builds the view, registers the balance callback and installs a dismiss
     * listener that undoes both registrations and reports the height to the listener.
     */
    public GiftPopupWindow(boolean islive, Activity activity, LiveVo.LiveInfo roomVo) {
        super(activity);
        this.activity = activity;
        this.isLive = islive;
        this.roomVo = roomVo;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.gift_paint_layout, null);
        // Runs before setContentView so the views are bound, the height is computed and the
        // balance text is filled before the popup is configured.
        initView(layout);
        super.setContentView(layout);
        super.setWidth(LayoutParams.MATCH_PARENT);
        super.setHeight(LayoutParams.WRAP_CONTENT);
        super.setFocusable(true);
        super.setOutsideTouchable(true);
        super.setAnimationStyle(R.style.giftpaintAnimationStyle);
        // A non-null background is what lets the outside-touchable popup be dismissed by touches
        // outside it.
        super.setBackgroundDrawable(new ColorDrawable(0x0));

        userservice = UserService.getInstance();
        // Stays registered while the popup exists; onDismiss removes it so a dismissed popup no
        // longer updates its views.
        userservice.addCallback(callback);


        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (userservice != null)
                    userservice.removeCallback(callback);
                // Pairs with the registration made in show(), which is where broadcastManager and
                // broadcastReceiver are assigned.
                broadcastManager.unregisterReceiver(broadcastReceiver);

                if (listener != null) {
                    listener.hide(varHeight);
                }
            }
        });
        // Clears the shared selection state so a new popup starts at the first gift.
        selectPosition = 0;
        isFisrtflag = false;
    }

    /**
     * Short-video variant with the same setup; roomVo stays null, so sending relies on isLive
     * being false to take the shortVo branch.
     */
    public GiftPopupWindow(boolean islive, Activity activity, ShortListVo.ShortsData shortVo) {
        super(activity);
        this.activity = activity;
        this.shortVo = shortVo;
        this.isLive = islive;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.gift_paint_layout, null);
        initView(layout);
        super.setContentView(layout);
        super.setWidth(LayoutParams.MATCH_PARENT);
        super.setHeight(LayoutParams.WRAP_CONTENT);
        super.setFocusable(true);
        super.setOutsideTouchable(true);
        super.setAnimationStyle(R.style.giftpaintAnimationStyle);
        super.setBackgroundDrawable(new ColorDrawable(0x0));

        userservice = UserService.getInstance();
        userservice.addCallback(callback);


        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (userservice != null)
                    userservice.removeCallback(callback);
                broadcastManager.unregisterReceiver(broadcastReceiver);

                if (listener != null) {
                    listener.hide(varHeight);
                }
            }
        });
        selectPosition = 0;
        isFisrtflag = false;
    }

    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 1 is handled; it re-renders the balance and the shortfall.
            switch (msg.what) {
                case 1:
                    refreshUserBalance();
                    break;
            }
            return false;
        }
    };


    /**
     * Builds a new receiver on each call, so each show() pairs with exactly one unregister in
     * onDismiss.
     */
    private void registerBroadcastreceive() {
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_gift_click");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_gift_click")) {
                    try {
                        if (send2gift != null) {
                            // A gift tap enables the send button.
                            send2gift.setEnabled(true);
                        }
                        GiftListVo.GiftVo vo = (GiftListVo.GiftVo) intent.getSerializableExtra("data");
                        // Recomputes the shortfall for the tapped gift; a missing or mistyped
                        // extra ends up in the catch below.
                        calcul2recharge2bill(vo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                KaiXinLog.i(getClass(), "------action------>" + action);
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        KaiXinLog.i(getClass(), "-------礼物弹窗注册广播-------");
    }

    private void initView(View layout) {
        face_dots_container = (LinearLayout) layout.findViewById(R.id.face_dots_container);
        RelativeLayout relate_paint = (RelativeLayout) layout.findViewById(R.id.relate_paint);
        // The params are changed in place. For example, a 1920 px screen gives a grid area of
        // floor(1920 / 3) = 640 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relate_paint.getLayoutParams();
        //设置高度为屏幕的高度的 三分之一
        params.height = (int) Math.floor((DemoApplication.getInstance().getScreenHeight() * 1) / 3f);
        viewPager = (ViewPager) layout.findViewById(R.id.toolbox_pagers_face);
        recharge_txt = (TextView) layout.findViewById(R.id.recharge_txt);
        balance = (TextView) layout.findViewById(R.id.balance);
        send2gift = (TextView) layout.findViewById(R.id.send2gift);
        //各种监听
        send2gift.setOnClickListener(this);
        layout.findViewById(R.id.empty_view).setOnClickListener(this);
        balance.setOnClickListener(this);
        recharge_txt.setOnClickListener(this);

        gift_pop_recharge_bill = activity.getResources().getString(R.string.gift_pop_recharge_bill);
        gift_pop_user_balance_bill = gift_pop_recharge_bill;

        int height = (int) Math.floor((DemoApplication.getInstance().getScreenHeight() * 1) / 3f);
        // The same third of the screen is converted to dp by DensityUtil, and 50 is added for the
        // rest of the popup.
        varHeight = DensityUtil.px2dip(activity, height) + 50;

        // mDatas is still null here, so only the balance text is filled.
        refreshUserBalance();//第一次进入 初化刷新
    }

    /**
     * The list must be non-empty, because the first gift is read at once. The page count rounds
     * up: 17 gifts give ceil(17 / 8) = 3 pages holding 8, 8 and 1.
     */
    public void setData(List<GiftListVo.GiftVo> data) {
        this.mDatas = data;
        //数据充值弹窗搭配
        calcul2recharge2bill(mDatas.get(0));
        //设置表情list填充viewpager
        int page_count = (int) Math.ceil(mDatas.size() / 8f);
        views = new ArrayList<View>();
        for (int i = 0; i < page_count; i++) {
            views.add(getItemPaintView(inflater, i));
        }
        /*每一页都有一个GridView -代替一个GridView*/
        mVpAdapter = new FaceVPAdapter(views, face_dots_container, activity);
        viewPager.setAdapter(mVpAdapter);
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A repeated selection of the same page returns early and skips both the
                    // redraw and the dot update.
                    if (position == currentPage) {
                        KaiXinLog.i(getClass(), "---------还是在当前页不刷新-------");
                        return;
                    }
                    currentPage = position;
                    if (position < views.size()) {
                        Object obj = views.get(position).getTag();
                        // The tag set in getItemPaintView holds that page's adapter; notifying it
                        // redraws the page, for example to show a selection made on another page.
                        if (obj instanceof GiftPaintAdapter) {
                            GiftPaintAdapter adapter = (GiftPaintAdapter) obj;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the dots still move when the redraw throws.
                mVpAdapter.setCurtentDos(position);
            }
        });

        // Asks UserService for fresh user info once the gift pages exist.
        UserService.getInstance().getUserInfo();
    }


    //根据被选礼物计算和跳转充值页
    private void calcul2recharge2bill(GiftListVo.GiftVo vo) {

        // Shortfall equals gift price minus own coins, shown as "0" when not positive. A price of
        // 100 with 30 coins shows 70, and with 150 coins shows 0. Any exception, such as a missing
        // member, leaves the text unchanged.
        try {
            if (vo != null) {
                long bill = vo.getGoldcoin();
                long ownbill = DoControl.getInstance().getmMemberVo().getCoin();
                long diffenrence = (bill - ownbill);
                if (diffenrence <= 0) {
                    recharge_txt.setText(String.format(gift_pop_recharge_bill, "0"));
                } else {
                    recharge_txt.setText(String.format(gift_pop_recharge_bill, diffenrence + ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshUserBalance() {
        if (balance != null) {
            // The balance comes from getGoldcoin, while the shortfall calculation reads getCoin.
            balance.setText(String.format(gift_pop_user_balance_bill, DoControl.getInstance().getmMemberVo().getGoldcoin() + ""));
        }

        if (mDatas != null && !mDatas.isEmpty()) {
            // Re-derives the shortfall for the currently selected gift so the balance and the
            // shortfall change together.
            calcul2recharge2bill(mDatas.get(selectPosition));
        }
    }

    /**
     * create a grid view to show
     *
     * @param inflater
     * @param page
     * @return
     */
    private View getItemPaintView(LayoutInflater inflater, int page) {
        View view = inflater.inflate(R.layout.gift_paint_item_view_xml, null);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        GiftPaintAdapter giftpaintadapter = new GiftPaintAdapter(activity, getsubDatas(page), page);
        gridview.setAdapter(giftpaintadapter);
        // The adapter is kept as the page's tag so onPageSelected can refresh it without holding a
        // separate list.
        view.setTag(giftpaintadapter);
        return view;
    }

    public void show(View parent) {
        // Registered on each show and unregistered in the dismiss listener.
        registerBroadcastreceive();
        // The listener is told the height only after the popup is on screen.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (listener != null) {
            listener.show(varHeight);
        }
    }

    /**
     * get whicn page data will be showed
     *
     * @param page
     * @return
     */
    private List<GiftListVo.GiftVo> getsubDatas(int page) {
        List<GiftListVo.GiftVo> list;
        if (mDatas == null) {
            list = new ArrayList<GiftListVo.GiftVo>();
        } else {
            // 每页8个表情
            int startIndex = page * 8;
            // For page 2 of 17 gifts, start 16 and end 24 is clamped to 17, giving one gift.
            // subList returns a view backed by mDatas, not a copy.
            int endIndex = (page + 1) * 8;
            if (endIndex >= mDatas.size()) {
                endIndex = mDatas.size();
            }
            list = mDatas.subList(startIndex, endIndex);
        }
        return list;
    }

    /**
     * @return 选中的
     */
    private GiftListVo.GiftVo getSelectGiftVo() {
        // Returns null when no data has been set, which the send path turns into a toast.
        return (mDatas != null && !mDatas.isEmpty()) ? mDatas.get(selectPosition) : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view:
                if (isShowing()) {
                    // The empty area above the grid acts as a close button.
                    dismiss();
                }
                break;
            case R.id.balance:
            case R.id.recharge_txt:
                // Both the balance and the shortfall text open the recharge screen.
                RechargeActivity.startActivity(activity);
                break;
            case R.id.send2gift:
                if (!isSelected) {
                    showToastUi("你还未选择礼物!");
                    return;
                }
                GiftListVo.GiftVo vo = getSelectGiftVo();
                if (vo == null) {
                    showToastUi("获取礼物数据失败，请稍后再试！");
                    return;
                }

                long bill = vo.getGoldcoin();
                long ownbill = DoControl.getInstance().getmMemberVo().getCoin();
                // Same shortfall rule as calcul2recharge2bill: zero or less means the coins cover
                // the price.
                long diffenrence = (bill - ownbill);
                if (diffenrence <= 0) {
                    if (listener != null) {


                        // When getMoneyCoin is not positive the server performs the deduction;
                        // otherwise the price is subtracted locally through deagreement and the
                        // gift is reported at once with no network call.
                        if (DoControl.getInstance().getmMemberVo().getMoneyCoin() <= 0) {
                            //向服务器提交扣款
                            commitOrder(vo);

                        } else {
                            //本地扣减余额
                            DoControl.getInstance().getmMemberVo().deagreement(bill);

                            send2giftisOK(vo);
                        }

                    } else {
                        // Sending needs a listener to receive the gift, so without one nothing is
                        // deducted.
                        showToastUi("未注册监听就使用，逻辑错误！");
                    }
                } else {
                    showToastUi("神农币余额不足！");
                    // An insufficient balance shows a toast and then opens the recharge screen.
                    RechargeActivity.startActivity(activity);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts {"data":{send_aid, gift_id, rid[, send_style]}}; gift_id is sent as a string, and
     * send_style appears only for short videos.
     */
    private void commitOrder(final GiftListVo.GiftVo vo) {
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("send_aid", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("gift_id", vo.getGift_id() + "");
        if (!isLive) {
            jsonObject.put("rid", shortVo.getSid());
            jsonObject.put("send_style", "short");
        } else {
            jsonObject.put("rid", roomVo.getRid());

        }
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----准备礼物发送，提交扣款申请----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_SENDGIFT, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                // On success the balance is refreshed from the server before the listener hears of
                // the gift. An expired token shows the server message and closes the activity; any
                // other result only shows the message.
                if (result == Res.OK) {
                    userservice.getUserInfo();//扣款成功，刷新余额
                    send2giftisOK(vo);
                } else if (result == Res.TOKEN_OVERDATE) {//提示并结束当前页面
                    toast(Util.getMesg2JSONObject(jsonObject));
                    activity.finish();
                } else {
                    toast(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    private void send2giftisOK(final GiftListVo.GiftVo vo) {
        // Network callbacks may run off the main thread, so the listener is always called on the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.selectItem(vo);
            }
        });
    }

    protected void toast(final String toast) {
        // Off the main thread, the toast is posted to the UI thread instead of shown directly.
        if (Thread.currentThread().getName() == "main") {//如果当前线程在主线程请求吐丝//
            Toast.makeText(activity, "" + toast, Toast.LENGTH_SHORT).show();
        } else {//否则在线程中吐丝
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "" + toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * show and hide receive varHeight; selectItem receives the gift once it is paid for.
     */
    public interface OnSelectListener {

        void show(int height);

        void selectItem(GiftListVo.GiftVo vo);

        void hide(int height);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void showToastUi(String message) {
        if (toast == null) {
            // The first call creates the shared toast from the application context and stamps the
            // time.
            toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // A repeated message is shown again only when the clock has advanced since the stored
            // time; a new message replaces the text and becomes oldMsg.
            if (message.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
        }
        // The stored time becomes the time of this call for the next comparison.
        oneTime = twoTime;
    }

}
