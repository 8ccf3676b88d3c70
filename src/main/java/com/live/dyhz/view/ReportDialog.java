/*
 * Report confirmation dialog built by showDialog. It inflates report_dialog into a styled Dialog
 * and wires the confirm and cancel buttons to dismiss the dialog first and then call the optional
 * ReportCallBack.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.live.dyhz.R;

/**
 * 举报确认框：确定 → confirm()，取消 → cancle()；两者都先关掉对话框。
 */
public class ReportDialog extends Dialog {

	public ReportDialog(Activity activity) {
		super(activity, R.style.EditDialog_style);
	}

	public static void showDialog(Activity activity, final ReportCallBack callback) {
		View layout = View.inflate(activity, R.layout.report_dialog, null);
		final ReportDialog dialog = new ReportDialog(activity);
		dialog.setContentView(layout);
		layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is already dismissed when the callback runs; with a null callback the
				// buttons only close it.
				dialog.dismiss();
				if (callback != null) {
					callback.confirm();
				}
			}
		});
		layout.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (callback != null) {
					callback.cancle();
				}
			}
		});
		dialog.show();
	}

	public interface ReportCallBack {
		void confirm();

		void cancle();
	}
}
