/*
 * Builds a bottom menu of five MenuButton views, gives each its icons, label, text size and
 * colors, and reports clicks to MainPresenter by position. Each button's view id is replaced with
 * its index 0–4, which is also its index in list. Because of this, the id read in a click is the
 * same number setMenu uses to highlight a button. setCurrentItem highlights exactly one button and
 * clears the rest, and the first button starts highlighted. A click only forwards the position to
 * the presenter and does not change the highlight itself.
 */
package com.live.dyhz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.dyhz.R;
import com.live.dyhz.view.MenuButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单
 */
public class MenuFragment extends BaseFragment {
    /**
     * Holds the buttons in the same order as their assigned ids. It is null until onViewCreated
     * runs, so a setCurrentItem call before then does nothing.
     */
    private List<MenuButton> list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button's id is its menu position
        MenuButton mMenuLive = (MenuButton) view.findViewById(R.id.menu_live);
        // After setId the layout id no longer applies, so findViewById(R.id.menu_live) cannot find
        // this button any more. The index is what identifies it from here on.
        mMenuLive.setId(0);
        MenuButton mMenu_shop = (MenuButton) view.findViewById(R.id.menu_shop);
        mMenu_shop.setId(1);
        MenuButton mMenu_media = (MenuButton) view.findViewById(R.id.menu_media);
        mMenu_media.setId(2);
        MenuButton mMenu_community = (MenuButton) view.findViewById(R.id.menu_community);
        mMenu_community.setId(3);
        MenuButton mMenu_my = (MenuButton) view.findViewById(R.id.menu_my);
        mMenu_my.setId(4);

        mMenuLive.setImageResource(R.drawable.home, R.drawable.home_pressed);
        mMenuLive.setText(R.string.menu_home_str);
        mMenuLive.setTextSize(getResources().getDimension(R.dimen.main_menu_text_size));
        mMenuLive.setTextColor(getResources().getColor(R.color.main_menu_normal_text_color), getResources().getColor(R.color.main_menu_select_text_color));

        mMenu_shop.setImageResource(R.drawable.store, R.drawable.store_pressed);
        mMenu_shop.setText(R.string.menu_shop_str);
        mMenu_shop.setTextSize(getResources().getDimension(R.dimen.main_menu_text_size));
        mMenu_shop.setTextColor(getResources().getColor(R.color.main_menu_normal_text_color), getResources().getColor(R.color.main_menu_select_text_color));

        mMenu_media.setImageResource(R.drawable.menu_live, R.drawable.video_pressed);
        mMenu_media.setText(R.string.menu_live_str);
        mMenu_media.setTextSize(getResources().getDimension(R.dimen.main_menu_text_size));
        mMenu_media.setTextColor(getResources().getColor(R.color.main_menu_normal_text_color), getResources().getColor(R.color.main_menu_select_text_color));

        mMenu_community.setImageResource(R.drawable.menu_community, R.drawable.nebor_pressed);
        mMenu_community.setText(R.string.menu_community_str);
        mMenu_community.setTextSize(getResources().getDimension(R.dimen.main_menu_text_size));
        mMenu_community.setTextColor(getResources().getColor(R.color.main_menu_normal_text_color), getResources().getColor(R.color.main_menu_select_text_color));

        mMenu_my.setImageResource(R.drawable.person, R.drawable.person_pressed);
        mMenu_my.setText(R.string.menu_my_str);
        mMenu_my.setTextSize(getResources().getDimension(R.dimen.main_menu_text_size));
        mMenu_my.setTextColor(getResources().getColor(R.color.main_menu_normal_text_color), getResources().getColor(R.color.main_menu_select_text_color));

        mMenuLive.setOnClickListener(new ClickEvent());
        mMenu_shop.setOnClickListener(new ClickEvent());
        mMenu_media.setOnClickListener(new ClickEvent());
        mMenu_community.setOnClickListener(new ClickEvent());
        mMenu_my.setOnClickListener(new ClickEvent());
        // The order of these adds must match the ids set above, or a click on one button would
        // highlight another in setMenu.
        list = new ArrayList<>();
        list.add(mMenuLive);
        list.add(mMenu_shop);
        list.add(mMenu_media);
        list.add(mMenu_community);
        list.add(mMenu_my);
        // Highlights the first button, whose id and list index are both 0.
        setCurrentItem(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Walks the whole list and selects only the button at the given index. An index outside 0–4,
     * such as 5 or -1, leaves every button deselected.
     */
    private void setMenu(int menu) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MenuButton mb = list.get(i);
                if (i == menu) {
                    mb.setSelect(true);
                } else {
                    mb.setSelect(false);
                }
            }
        }
    }

    public void setCurrentItem(int i) {
        setMenu(i);
    }

    private class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This is the index 0–4 assigned in onViewCreated, not a layout id, so the presenter
            // receives a menu position directly.
            int menu = v.getId();
            MainPresenter.getInstance().setPosition(menu);
        }

    }
}
