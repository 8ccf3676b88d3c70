/*
 * Shows a wheel dialog anchored at the bottom of the screen that offers the two values in PLANETS
 * and returns the chosen one as a string. The wheel's listener records each reported item in the
 * static Sex field. OK hands Sex to the callback and then dismisses; the other button just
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
import com.live.dyhz.view.wheel.WheelSexSelectPicker;

import java.util.Arrays;

public class ProfileSexSelectDialog extends Dialog {

    /**
     * Static, so it is shared by every dialog and keeps the last reported item across calls; it
     * starts as "2", the second entry of PLANETS.
     */
    private static String Sex = "2";

    private static final String[] PLANETS = new String[]{
            "1", "2"
    };

    public ProfileSexSelectDialog(Context context) {
        super(context, R.style.profile_dialog);
    }

    public static void showDialog(Context context, final OnSexSelectCallBack onSexSelectCallBack) {
        View layout = View.inflate(context, R.layout.profile_sexselter_dialog, null);
        final WheelSexSelectPicker datePicker = (WheelSexSelectPicker) layout.findViewById(R.id.sex_picker);
        datePicker.setOffset(1);//偏移量
        datePicker.setItems(Arrays.asList(PLANETS));
        datePicker.setSeletion(1);
        datePicker.setOnWheelViewListener(new WheelSexSelectPicker.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                KaiXinLog.e(getClass(), selectedIndex + ", item: " + item);
                Sex = item;
            }
        });

        final ProfileSexSelectDialog dialog = new ProfileSexSelectDialog(context);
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
                if (onSexSelectCallBack != null) {

                    // Returns Sex as it stands: the last item the listener reported, or the
                    // earlier value if the wheel reported nothing in this dialog.
                    onSexSelectCallBack.result(Sex);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnSexSelectCallBack {
        void result(String sex);
    }
}
