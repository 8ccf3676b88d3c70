/*
 * Shows a two-tab grid of labels, departments and diseases, loaded by one POST request.
 * onViewCreated finds the views, makes the department tab current and calls getLable. The response
 * is parsed into SubjectVo, both lists are stored, and setBindAdapter builds an adapter for the
 * tab that lastId names. Tab clicks move the cursor and text colours and rebind from the stored
 * lists without a new request. lastId, a view id, is the only record of which tab is selected.
 */
package com.live.dyhz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.adapter.DiseaseAdapter;
import com.live.dyhz.adapter.SubjectsAdapter;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.Util;

import java.util.List;

public class ClassificationFragment extends BaseFragment  {

    private RecyclerView rv_classification;
    private LinearLayout ll_department;
    private LinearLayout ll_disease;
    private TextView tv_department;
    private TextView tv_disease;
    private View v_cursor01;
    private View v_cursor02;

    /**
     * Holds R.id.ll_department or R.id.ll_disease, the id of the selected tab.
     */
    private int lastId;

    /**
     * Both lists stay null until the response arrives, so a tab switched before then gets an
     * adapter built on null.
     */
    private List<SubjectVo.Subjects> tags;
    private List<SubjectVo.Disease> diseases;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_classification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_classification = (RecyclerView) view.findViewById(R.id.rv_classification);
        // The layout manager is a grid with two columns.
        rv_classification.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        ll_department = (LinearLayout) view.findViewById(R.id.ll_department);
        ll_disease = (LinearLayout) view.findViewById(R.id.ll_disease);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_disease = (TextView) view.findViewById(R.id.tv_disease);
        v_cursor01 = view.findViewById(R.id.v_cursor01);
        v_cursor02 = view.findViewById(R.id.v_cursor02);

        ll_department.setOnClickListener(this);
        ll_disease.setOnClickListener(this);

        // Department is the default tab; this must be set before getLable so the first response
        // binds the department list.
        lastId = R.id.ll_department;
        getLable();
    }


    /**
     * 获取学科分类标签
     */
    private void getLable(){
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonData = new JSONObject();
        jsonData.put("style","2");
        jsonRequest.put("data",jsonData);
        KaiXinLog.d(getClass(),"----获取学科分类标签---"+jsonRequest.toJSONString());
        // The response is handled on the network callback thread; only the list assignment and
        // adapter binding are moved to the UI thread.
        OkHttpManager.getInstance().POST(jsonRequest.toJSONString(), FXConstant.URL_SEARCH_LIST, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                int result =  jsonResponse.getInteger("result");
                if(Res.OK==result){
                    String data = jsonResponse.getString("data");
                    // Parsing happens off the UI thread, and only the finished object is handed
                    // over through a final local.
                    final SubjectVo vo = JSON.parseObject(data,SubjectVo.class);
                    // The lists are assigned on the UI thread, which is the thread where clicks
                    // read them through setBindAdapter. The fragment may have left its screen
                    // by the time this runs.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            tags = vo.getTags();
                            diseases = vo.getSick();

                            setBindAdapter(lastId);
                        }
                    });

                }else{
                    // When result is not OK, the server's message is shown through DoControl and
                    // the lists stay as they were.
                    DoControl.getInstance().showToast(Util.getMesg2JSONObject(jsonResponse));
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_department:
                // Tapping the tab that is already selected returns early, so the adapter is not
                // rebuilt and the styling is not reapplied.
                if(lastId==v.getId()){
                    KaiXinLog.i(getClass(),"--------当前已处于此状态，不执行请求--------");
                    return;
                }

                lastId = v.getId();

                // The selected tab gets the classification_press cursor and text_color00 text; the
                // other tab gets classification_normal and text_color05.
                v_cursor01.setBackground(getResources().getDrawable(R.drawable.classification_press));
                v_cursor02.setBackground(getResources().getDrawable(R.drawable.classification_normal));
                tv_department.setTextColor(getResources().getColor(R.color.text_color00));
                tv_disease.setTextColor(getResources().getColor(R.color.text_color05));

                setBindAdapter(lastId);

                break;
            case R.id.ll_disease:
                // Same early return as the department tab, for a repeat tap on the disease tab.
                if(lastId==v.getId()){
                    KaiXinLog.i(getClass(),"--------当前已处于此状态，不执行请求--------");
                    return;
                }
                lastId = v.getId();

                v_cursor01.setBackground(getResources().getDrawable(R.drawable.classification_normal));
                v_cursor02.setBackground(getResources().getDrawable(R.drawable.classification_press));

                tv_department.setTextColor(getResources().getColor(R.color.text_color05));
                tv_disease.setTextColor(getResources().getColor(R.color.text_color00));

                setBindAdapter(lastId);
                break;

            default:
                break;
        }
    }


    /**设置适配器
     * @param mId R.id.ll_department 为科室
     * */
    public void setBindAdapter(int mId){
        // Updating lastId here keeps the selection in step when this method is called from outside
        // onClick. An id that matches neither tab leaves the current adapter in place.
        this.lastId = mId;
        if(mId == R.id.ll_department){
            // A new adapter is made on every call, so the grid redraws from scratch from the
            // stored list.
            SubjectsAdapter adapter = new SubjectsAdapter(getActivity(),tags);
            rv_classification.setAdapter(adapter);
        }else if(mId == R.id.ll_disease){
            DiseaseAdapter adapter = new DiseaseAdapter(getActivity(),diseases);
            rv_classification.setAdapter(adapter);
        }
    }

}
