/*
 * A bottom-anchored dialog in the EditDialog_style theme that, once Album() has run, shows the
 * dialog_album layout with a close button, a pull-to-refresh grid and a MesgView, and exposes the
 * grid and the MesgView so callers can fill them.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.view.MesgView;

public class SpecialDialog extends Dialog {

	private Context context;
	private PullToRefreshGridView pull_refresh_grid;
	private MesgView mesg_rela;

	public SpecialDialog(Context context) {
		super(context, R.style.EditDialog_style);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Must be called before either getter, which return null until then; it sets the content and
	 * window size but does not show the dialog.
	 */
	public void Album() {

		View contenView = LayoutInflater.from(context).inflate(R.layout.dialog_album, null);
		setContentView(contenView);
		setCanceledOnTouchOutside(true);

		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 64% of the default display height, truncated to an int; a display 1920 pixels high gives
		// (int) 1228.8 = 1228.
		p.height = (int) (d.getHeight() * 0.64);
		getWindow().setAttributes(p);

		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.AnimationFade);

		ImageView iv_close = (ImageView) contenView.findViewById(R.id.iv_close);
		pull_refresh_grid = (PullToRefreshGridView) contenView.findViewById(R.id.pull_refresh_grid);
		mesg_rela = (MesgView) contenView.findViewById(R.id.mesg_rela);
		// BOTH allows pulling from both the top and the bottom of the grid.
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
