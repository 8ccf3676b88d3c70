/*
 * Opens the history screen for the id passed under the "aid" extra. Without an id it closes at
 * once; otherwise the title bar's left image closes it.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.TitleBarView;
import com.live.dyhz.view.TitleBarView.OnTitleBarClickListener;

public class Anchor2HistoryActivity extends BaseActivity {
	
	public static final String INTENT_KEYS = "aid";
	
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anchor_history_layout);
		id = getIntent().getStringExtra(INTENT_KEYS);
		// finish() does not return from onCreate, so the else branch is what keeps initView from
		// running on a closing screen.
		if(StringUtils.isEmpty(id)){
			finish();
		}else{
			initView();
		}
	}
	
	
	private void initView() {
		TitleBarView title_bar_ts = (TitleBarView)findViewById(R.id.title_bar);
		title_bar_ts.setOnTitleBarClickListener(new OnTitleBarClickListener() {
			
			@Override
			public boolean clickItem(int type, View view) {
				if(type==TitleBarView.TYPE_LEFT_IMG){
					finish();
				}
				return false;
			}
		});
		
	}

}
