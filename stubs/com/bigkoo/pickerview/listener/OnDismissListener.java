// Stand-in for the Android-PickerView library (not served): told when a picker closes, by its
// submit, its cancel or a tap outside it.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
