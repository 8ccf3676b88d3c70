/*
 * Loads hot tags when the screen opens, and starts a search from the keyboard's search action, the
 * search button or a tag tap. A successful search is parsed into SearchCategrayVo, and bindResult
 * then rebuilds the result area on the UI thread with one block per non-empty category. Each block
 * passes its category code, 1 to 4, to SearchMoreActivity. Each item row carries its bean as the
 * view tag, and the shared openItem listener picks the screen to open from the tag's type. Network
 * callbacks only prepare data; all view work is posted to the UI thread.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.flowlayout.FlowLayout;
import com.live.dyhz.view.flowlayout.TagAdapter;
import com.live.dyhz.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索：热门标签（URL_Search_get_hot_tag），输入关键词后按类别列出结果（URL_search_info）：
 * 商品、短片、回放、资讯各显示条数和前几条，点一条像 SearchMoreActivity 里那样打开它，“更多”进入 SearchMoreActivity。
 */
public class SearchActivity extends BaseActivity {
    private EditText et_search;
    private TagFlowLayout tfl_hot;
    private LinearLayout ll_result;
    private TextView tv_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        showStatusBarColor(R.color.style_theme_bg_color);
        et_search = (EditText) findViewById(R.id.et_search);
        tfl_hot = (TagFlowLayout) findViewById(R.id.tfl_hot);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        tv_none = (TextView) findViewById(R.id.tv_none);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other editor actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        getHotTag();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                search(et_search.getText().toString().trim());
                break;
        }
    }

    /**
     * 热门标签，点一个就搜它
     */
    private void getHotTag() {
        // Sends an empty JSON object body; unlike search, this request carries no member id.
        OkHttpManager.getInstance().POST(new JSONObject().toJSONString(), FXConstant.URL_Search_get_hot_tag, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A non-OK result leaves the tag area empty and shows no message.
                if (Res.OK != jsonObject.getInteger("result")) {
                    return;
                }
                final List<String> tags = jsonObject.getJSONObject("data").getJSONArray("hot_tag").toJavaList(String.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter builds one TextView per tag from the tv_department layout.
                        tfl_hot.setAdapter(new TagAdapter<String>(tags) {
                            @Override
                            public View getView(FlowLayout parent, int position, final String s) {
                                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_department, parent, false);
                                tv.setText(s);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Also fills the search box, so a later tap on the search
                                        // button repeats the same keyword.
                                        et_search.setText(s);
                                        search(s);
                                    }
                                });
                                return tv;
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastUi(errorMsg);
            }
        });
    }

    private void search(final String keyWords) {
        // A keyword that is empty after trimming, such as only spaces, stops here before any
        // request is sent.
        if (StringUtils.isEmpty(keyWords)) {
            toast(getString(R.string.home_search_empty));
            return;
        }
        // The request body is {"data":{"id":memberId,"search":keyWords}}.
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("search", keyWords);
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----首页搜索----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_search_info, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (Res.OK != jsonObject.getInteger("result")) {
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                    return;
                }
                final SearchCategrayVo vo = JSON.parseObject(jsonObject.getString("data"), SearchCategrayVo.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // keyWords is passed along so that the more links reopen this same search.
                        bindResult(keyWords, vo);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastUi(errorMsg);
            }
        });
    }

    /**
     * 每个有结果的类别：标题（条数）、前几条的名字、“更多”
     */
    private void bindResult(String keyWords, SearchCategrayVo vo) {
        // Clearing first means each search replaces the earlier results instead of stacking under
        // them.
        ll_result.removeAllViews();
        List<String> names = new ArrayList<>();
        // Names are added in the same order as the item list, so index i of names matches index i
        // of items in addCategory.
        for (SearchCategrayVo.ShopVo shop : vo.getShop()) names.add(shop.getGoods_name());
        addCategory(keyWords, "1", "商品", vo.getGood_number(), names, vo.getShop());
        names = new ArrayList<>();
        for (SearchCategrayVo.MediaVo media : vo.getVideo()) names.add(media.getVname());
        addCategory(keyWords, "2", "短片", vo.getVideo_number(), names, vo.getVideo());
        names = new ArrayList<>();
        for (SearchCategrayVo.VedioVo live : vo.getLive()) names.add(live.getRoom_name());
        addCategory(keyWords, "3", "回放", vo.getLive_number(), names, vo.getLive());
        names = new ArrayList<>();
        for (SearchCategrayVo.NewsVo news : vo.getNew()) names.add(news.getMesg_title());
        addCategory(keyWords, "4", "资讯", vo.getNew_number(), names, vo.getNew());
        // The empty hint appears only when all four categories were skipped for having no items.
        tv_none.setVisibility(ll_result.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addCategory(final String keyWords, final String type, String title, int number, List<String> names, List<?> items) {
        // A category without items adds no view at all, not even a header with a count of zero.
        if (names.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.item_search_category, ll_result, false);
        ((TextView) view.findViewById(R.id.tv_category)).setText(title + "（" + number + "）");
        view.findViewById(R.id.tv_category_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link carries this block's code, so SearchMoreActivity lists only that
                // category.
                SearchMoreActivity.startActivity(SearchActivity.this, keyWords, type);
            }
        });
        LinearLayout ll_items = (LinearLayout) view.findViewById(R.id.ll_category_items);
        for (int i = 0; i < names.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_word, ll_items, false);
            tv.setText(names.get(i));
            // The tag holds the bean itself, and openItem relies on its class.
            tv.setTag(items.get(i));
            tv.setOnClickListener(openItem);
            ll_items.addView(tv);
        }
        ll_result.addView(view);
    }

    /**
     * 点一条结果，像 SearchMoreActivity 里它那一类那样打开：商品页（同 SearchShopAdapters 的购买）、短片、回放、资讯
     */
    private View.OnClickListener openItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object item = v.getTag();
            Intent intent = null;
            if (item instanceof SearchCategrayVo.ShopVo) {
                // Goods open in H5Activity only when the link is non-empty; otherwise the tap does
                // nothing. intent stays null, so no video extras are added.
                String link = ((SearchCategrayVo.ShopVo) item).getUrl_link();
                if (!StringUtils.isEmpty(link)) {
                    H5Activity.startActivity(SearchActivity.this, "商品详情", link);
                }
            } else if (item instanceof SearchCategrayVo.MediaVo) {
                intent = new Intent(SearchActivity.this, SuperVideoDetailsActivity.class);
                // Short films open their details page with the bean converted by toSuperMediaVo.
                intent.putExtra("extra_key_ukll_intent_key", ((SearchCategrayVo.MediaVo) item).toSuperMediaVo());
            } else if (item instanceof SearchCategrayVo.VedioVo) {
                // A replay is converted to a RoomVo and refused with a message when it has no play
                // address.
                RoomListVo.RoomVo vo = ((SearchCategrayVo.VedioVo) item).toRoomvo();
                if (StringUtils.isEmpty(vo.getPlay())) {
                    toast("播放地址无效,无法进行播放！");
                    return;
                }
                intent = new Intent(SearchActivity.this, SuperVideoActivity.class);
                intent.putExtra("extra_key_ukll_intent_key", vo);
            } else if (item instanceof SearchCategrayVo.NewsVo) {
                SearchCategrayVo.NewsVo news = (SearchCategrayVo.NewsVo) item;
                // A news page is the banner base URL followed by the item's lid.
                H5Activity.startActivity(SearchActivity.this, news.getMesg_title(), FXConstant.SHARE_Community_Banner_URL + news.getLid());
            }
            // Only the short-film and replay branches set intent, and both receive the same two
            // extras.
            if (intent != null) {
                intent.putExtra("extra_key_pull_is_live", true);
                intent.putExtra("is_project", "0");
                startActivity(intent);
            }
        }
    };
}
