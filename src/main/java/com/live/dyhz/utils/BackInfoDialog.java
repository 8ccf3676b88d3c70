/*
 * Shows a bottom-anchored list dialog for live replays, built like the health-lecture dialog from
 * the same layout. The constructor only stores the context and style. BackInfo inflates the
 * layout, sizes the window to full width and 64% of screen height, sets the title and wires the
 * close icon. The grid and message view are handed to the caller through getters so it can fill
 * them, and they are null until BackInfo has run.
 */
package com.live.dyhz.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.view.MesgView;

/**
 * 查看回放信息
 * */
public class BackInfoDialog extends Dialog{
	
	private  PullToRefreshGridView pull_refresh_grid;
	private  MesgView mesg_rela;
	private  Context context;
	public BackInfoDialog(Context context) {
		super(context,R.style.EditDialog_style);	
		this.context=context;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化回放信息对话框
	 */
	public  void BackInfo() {
		 
		View localView = LayoutInflater.from(context).inflate(R.layout.dialog_album, null);  
		setContentView(localView); 
		// Touching outside the window cancels the dialog, in addition to the close icon below.
		setCanceledOnTouchOutside(true);

		final WindowManager m = getWindow().getWindowManager();
		final Display d = m.getDefaultDisplay();
		final android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width =android.view.WindowManager.LayoutParams.FILL_PARENT; 
		// Example: a 1280-pixel-tall display gives (int)(1280 * 0.64) = 819.
		p.height = (int) (d.getHeight() * 0.64); 
		getWindow().setAttributes(p);
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.AnimationFade);

		ImageView iv_close=(ImageView) localView.findViewById(R.id.iv_close);
		TextView tv_album=(TextView) localView.findViewById(R.id.tv_album);
		pull_refresh_grid=(PullToRefreshGridView) localView.findViewById(R.id.pull_refresh_grid);
		mesg_rela=(MesgView) localView.findViewById(R.id.mesg_rela);
		tv_album.setText("热门直播回放");
 
		//定义下拉刷新,上拉加载
		pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 dismiss();
				
			}
		});
	}


	public MesgView getMesg_rela() {
		return mesg_rela;
	}


	public PullToRefreshGridView getPull_refresh_grid() {
		return pull_refresh_grid;
	}

	 
}
