/*
 * Shows a person's profile details from an AnchorVo passed in the fragment arguments under "vo".
 * onViewCreated looks up the views, marks the person as an anchor when the identity is "2" or "4",
 * and then calls initdata. For non-anchors initdata hides the certificate and subject rows. For
 * anchors it fills a grid with certificate pictures, and tapping one opens PicturePreview at that
 * picture. The text fields get placeholder text when their values are empty.
 */
package com.live.dyhz.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.PicturePreview;
import com.live.dyhz.adapter.ImageStringAdapter;
import com.live.dyhz.bean.AnchorVo;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

/**
 * Turns off the lint check on fragment construction for this class.
 */
@SuppressLint("ValidFragment")
public  class HomeDetail2HomeFragment extends BaseFragment {

    private TextView hospital;//单位
    private TextView sex;//性别
    private TextView profession;//职称
    private TextView subject;//专业
    private TextView area;//地区
    private TextView details;//个人介绍
    private GridView gridview;
    private ImageStringAdapter mImageStringAdapter;
    private AnchorVo anchorvo;
    private LinearLayout certifi_liner;
    private LinearLayout subject_liner;
    private View subject_line;

    /**
     * Stays false unless onViewCreated sees identity "2" or "4", so initdata hides the anchor-only
     * rows by default.
     */
    private boolean isAnchor = false;//true:主播；否则不是主播

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_details_2home_frag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the argument is missing or null, no views are looked up and initdata is never called,
        // so the layout keeps its default content.
        anchorvo = (AnchorVo) getArguments().getSerializable("vo");
        if (anchorvo != null) {
            hospital = view.findViewById(R.id.hospital);
            sex = view.findViewById(R.id.sex);
            profession = view.findViewById(R.id.profession);
            subject = view.findViewById(R.id.subject);
            area = view.findViewById(R.id.area);
            details = view.findViewById(R.id.details);
            gridview = view.findViewById(R.id.gridview);
            certifi_liner = view.findViewById(R.id.certifi_liner);
            subject_liner = view.findViewById(R.id.subject_liner);
            subject_line = view.findViewById(R.id.subject_line);

            String indenty = anchorvo.getIdentity();
            // Comparing with the constant on the left lets a null identity fall through as a
            // non-anchor.
            if ("2".equals(indenty) || "4".equals(indenty)) {
                isAnchor = true;
            }
            // Must run after every findViewById above, since initdata writes to all of these
            // fields.
            initdata();
        }
    }


    /**
     * Sex shows "男" for "1", "女" for any other non-empty value, and is blank when empty.
     */
    private void initdata() {
        // Hides the certification row, the subject row and the divider between them.
        if (!isAnchor){
            //用户认证，与分割线隐藏
            certifi_liner.setVisibility(View.GONE);
            subject_liner.setVisibility(View.GONE);
            subject_line.setVisibility(View.GONE);
        }else {
            final List<String> list = anchorvo.getAff_pic();
            // The adapter is created only for a non-empty picture list; otherwise the grid gets
            // whatever value the field already holds.
            if (list != null && !list.isEmpty()) {
                mImageStringAdapter = new ImageStringAdapter(
                        getActivity(),list);
            }
            gridview.setAdapter(mImageStringAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the adapter's list at click time, so the positions match the items the
                    // grid currently shows.
                    List<String> listimgs = mImageStringAdapter.getList();
                    if (position >= 0 && position < listimgs.size()) {
                        try {
                            String[] pictures = getImags(listimgs);
                            if (pictures.length >= 1) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),PicturePreview.class);
                                intent.putExtra("images",pictures);
                                // The preview opens on the tapped picture; tapping the third image
                                // sends page 2 with the full array.
                                intent.putExtra("page",position);

                                startActivity(intent);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
        //单位
        hospital.setText(anchorvo.getWork_unit());
        //性别
        sex.setText(StringUtils.isEmpty(anchorvo.getSex())?"":"1".equals(anchorvo.getSex())?"男":"女");
        //主播昵称
        profession.setText(StringUtils.isEmpty(anchorvo.getAnchor_name())?"":anchorvo.getAnchor_name());
        //专业
        subject.setText(StringUtils.isEmpty(anchorvo.getTag_name())?"未知":anchorvo.getTag_name());
        //地区
        area.setText(StringUtils.isEmpty(anchorvo.getAddress())?"未知地区":anchorvo.getAddress());
        //信息介绍
        details.setText(StringUtils.isEmpty(anchorvo.getIntroduce())?"他太忙了，还没有时间介绍自己":anchorvo.getIntroduce());

    }

    /**将图片的地址取出，并赋值给String[]**/
    private String[] getImags(List<String> list){
        String[] images;
        // A null or empty list gives a zero-length array, so the click handler's length check
        // skips the launch.
        if (list != null && !list.isEmpty()) {
            images = new String[list.size()];

            // Copies in list order, so each array index matches its grid position.
            for (int i = 0; i < list.size(); i++) {
                images[i] = list.get(i);
            }

        }else{
            images = new String[0];
        }
        return images;
    }



}
