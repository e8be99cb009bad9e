// Stand-in for the Android-PickerView library (not served): the picked date, reported by
// TimePickerView.returnData().
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
