/*
 * Shows an area picker dialog anchored at the bottom of the screen, built by the static
 * showDialog. showDialog inflates the layout, hooks the picker's change listener for logging only,
 * and wires two buttons. One button just dismisses. The other reads the picker's current area,
 * passes its first two entries to the callback as province and city, then dismisses.
 */
package com.live.dyhz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.live.dyhz.R;
import com.live.dyhz.bean.City;
import com.live.dyhz.bean.Country;
import com.live.dyhz.bean.Province;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.wheel.WheelAreaPicker;

public class ProfileAreaDialog extends Dialog {

    public ProfileAreaDialog(Context context) {
        super(context, R.style.profile_dialog);
    }

    public static void showDialog(Context context, final OnAreaCallBack callback) {
        View layout = View.inflate(context, R.layout.profile_picker_area_dialog, null);
        // The selection is read from this picker only when OK is tapped; the change listener below
        // only logs.
        final WheelAreaPicker datePicker = (WheelAreaPicker) layout.findViewById(R.id.areaPicker);
        datePicker.setOnDateChangeListener(new WheelAreaPicker.OnDateChangeListener() {
            @Override
            public void onDateChange(Province province, City city, Country country) {
                KaiXinLog.i(getClass(), "---选择的地区---" + province.getProvinceName() + city.getName());
            }
        });

        final ProfileAreaDialog dialog = new ProfileAreaDialog(context);
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        layout.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, OK just closes the dialog.
                if (callback != null) {

                    String[] attr = datePicker.getAreaAttr();
                    // getAreaAttr must return at least two entries: index 0 becomes province and
                    // index 1 becomes city.
                    callback.result(attr[0], attr[1]);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnAreaCallBack {
        void result(String province,String city);
    }
}
