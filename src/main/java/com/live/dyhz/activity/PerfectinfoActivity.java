/*
 * Shows the activity_perfectinfo layout with a title bar; initView sets a title-bar click listener
 * that acts on no tag and returns false, and initData runs after it.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.view.TitleBarView;

public class PerfectinfoActivity extends BaseActivity {
	private TitleBarView my_perfection; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfectinfo);

		initView();
		initData();
	}
	
	private void initView() {
		my_perfection = (TitleBarView) findViewById(R.id.my_perfection);
		my_perfection.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
			
			@Override
			public boolean clickItem(int tag, View view) {
				
				return false;
			}
		});
	}

	private void initData() {
		
	}
	
	
}
