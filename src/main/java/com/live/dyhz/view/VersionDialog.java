/*
 * An update prompt. The static showDialog inflates the content, fills in the version name, the
 * update count and a scrollable description, and shows a VersionDialog that can't be cancelled.
 * btn_now dismisses the dialog and calls now(); btn_after and close dismiss it and call after().
 */
package com.live.dyhz.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.utils.DensityUtil;

public class VersionDialog extends Dialog {

	public VersionDialog(Context context) {
		super(context, R.style.profile_dialog);
	}

	public static void showDialog(final Context context, String verionname,
			String nums, String desc,
			final OnVersionCallBack onversioncallback) {
		
		View layout = View.inflate(context, R.layout.version_custom_xml, null);
        
		TextView version_code = (TextView) layout.findViewById(R.id.version_code);
		TextView version_update_nums = (TextView) layout.findViewById(R.id.version_update_nums);
		TextView version_desc = (TextView) layout.findViewById(R.id.version_desc);

		// ScrollingMovementMethod lets a long description scroll inside its TextView.
		version_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
		version_code.setText(verionname);
		// The count is shown with a fixed suffix; for example nums "30%" displays "30%的人已经更新".
		version_update_nums.setText(nums + "的人已经更新");
		version_desc.setText(desc);

		final VersionDialog dialog = new VersionDialog(context);
		dialog.setContentView(layout);
		
		// Back and outside taps are disabled, so the user leaves the dialog through one of its
		// buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.getWindow().setGravity(Gravity.CENTER);
		// Adds 15dp of horizontal padding on both sides of the window content.
		dialog.getWindow().getDecorView()
				.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
		layout.findViewById(R.id.btn_after).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is dismissed before the callback runs, and a null callback
						// just dismisses.
						dialog.dismiss();
						if (onversioncallback != null) {
							onversioncallback.after();
						}
					}
				});
		layout.findViewById(R.id.btn_now).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if (onversioncallback != null) {
							onversioncallback.now();
						}
					}
				});
		layout.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if (onversioncallback != null) {
						    onversioncallback.after();
						}
					}
				});
		dialog.show();
	}

	public interface OnVersionCallBack {
		public void after();

		public void now();
	}

}
