/*
 * Shows a date picker dialog anchored at the bottom of the screen through the static showDialog.
 * The picker starts at the given Calendar's date, and its change listener only logs. OK reads the
 * picker's year, month and day, passes them to the callback and dismisses; the other button just
 * dismisses.
 */
package com.live.dyhz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.live.dyhz.R;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.wheel.WheelDateDPicker;

import java.util.Calendar;

public class ProfileDateDialog extends Dialog {

    public ProfileDateDialog(Context context) {
        super(context, R.style.profile_dialog);
    }

    /**
     * calendar must be non-null; only its year, month and day are used.
     */
    public static void showDialog(Context context, Calendar calendar, final OnDateCallBack onDateCallBack) {
        View layout = View.inflate(context, R.layout.profile_picker_dialog, null);
        final WheelDateDPicker datePicker = (WheelDateDPicker) layout.findViewById(R.id.datePicker);
        // Calendar.MONTH is zero-based, so one is added: a March date has MONTH 2 and is passed as
        // 3. The callback's month comes straight from the picker.
        datePicker.setTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        datePicker.setOnDateChangeListener(new WheelDateDPicker.OnDateChangeListener() {
            @Override
            public void onDateChange(int year, int month, int day) {
                KaiXinLog.i(getClass(), "---选择的日期---" + year + "" + month + "" + day);
            }
        });

        final ProfileDateDialog dialog = new ProfileDateDialog(context);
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
                // A null callback makes OK only close the dialog.
                if (onDateCallBack != null) {

                    onDateCallBack.result(datePicker.getYear(), datePicker.getMonth(), datePicker.getDay());
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnDateCallBack {
        void result(int year, int month, int day);
    }
}
