/*
 * Keeps a button disabled until every watched control counts as filled. An EditText or TextView is
 * filled when its text is not empty, a CheckBox when it is checked, and any other view always.
 * btnEnableListener disables the button, allocates one flag per control and attaches one listener
 * per control. Each listener's constructor sets its flag from the control's current state, and
 * every later change updates that flag and re-checks all flags through checkEnable. One instance
 * tracks one button at a time, because a new call overwrites the shared fields.
 */
package com.live.dyhz.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 检测按钮是否可以点击
 *	 若控件为空,则跳出当前方法
 * */
public class BtnClickAbleCheck {
	private View mBtn;
	private View[] mControlViews;
	/**
	 * filled[i] mirrors the state of mControlViews[i]; both arrays use the same indexes.
	 */
	private boolean[] filled;
	
	public void btnEnableListener(View btn,View...controlViews){
		if (btn == null || controlViews == null || controlViews.length == 0) {
			return;
		}
		
		mBtn = btn;
		mControlViews = controlViews;
		mBtn.setEnabled(false);
		filled = new boolean[mControlViews.length];
		for (int i=0;i<mControlViews.length;i++) {
			// EditText and CheckBox are tested before TextView because both are TextView
			// subclasses; in the other order a CheckBox would get a text watcher instead of a
			// checked listener.
			if (mControlViews[i] instanceof EditText) {//edittext add text change listener
				((EditText)mControlViews[i]).addTextChangedListener(new ValueChangeListener(i));
			}else if (mControlViews[i] instanceof CheckBox) {
				((CheckBox)mControlViews[i]).setOnCheckedChangeListener(new CheckBoxChangeListener(i));
			}else if (mControlViews[i] instanceof TextView) {//TextView
				((TextView)mControlViews[i]).addTextChangedListener(new ValueChangeListener(i));
			}else{
				// A view of any other type never changes, so it counts as filled from the start;
				// when it is last in the list it must trigger the first check itself. Example: an
				// empty EditText followed by a plain View gives [false, true], so the button stays
				// disabled.
				filled[i] = true;
				if (i == mControlViews.length -1) {
					checkEnable();
				}
			}
		}
	}
	
	private class ValueChangeListener implements TextWatcher{
		private int i;
		
		private ValueChangeListener(int i) {
			super();
			this.i = i;
			if (mControlViews[i] instanceof EditText) {
				if (TextUtils.isEmpty(((EditText)mControlViews[i]).getText().toString())) {
					filled[i] = false;
				}else{
					filled[i] = true;
				}
			}else if (mControlViews[i] instanceof TextView) {
				if (TextUtils.isEmpty(((TextView)mControlViews[i]).getText().toString())) {
					filled[i] = false;
				}else{
					filled[i] = true;
				}
			}
			// The first check runs only when the last control is reached, so every flag
			// is set by then.
			if (i == mControlViews.length -1) {
				checkEnable();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mControlViews[i] instanceof EditText) {
				if (TextUtils.isEmpty(((EditText)mControlViews[i]).getText().toString())) {
					filled[i] = false;
				}else{
					filled[i] = true;
				}
			}else if (mControlViews[i] instanceof TextView) {
				if (TextUtils.isEmpty(((TextView)mControlViews[i]).getText().toString())) {
					filled[i] = false;
				}else{
					filled[i] = true;
				}
			}
			checkEnable();
		}
	}
	
	private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener{
		private int i;
		private CheckBoxChangeListener(int i) {
			super();
			this.i = i;
			if (((CheckBox)mControlViews[i]).isChecked()) {
				filled[i] = true;
			}else{
				filled[i] = false;
			}
			if (i == mControlViews.length -1) {
				checkEnable();
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				filled[i] = true;
			}else{
				filled[i] = false;
			}
			checkEnable();
		}
	}
	
	/**
	 * A single false flag disables the button. filled is never empty here, because an empty control
	 * list returns early.
	 */
	private void checkEnable(){
		for (boolean b : filled) {
			if (b == false) {
				mBtn.setEnabled(false);
				return;
			}
		}
		mBtn.setEnabled(true);
	}
}
