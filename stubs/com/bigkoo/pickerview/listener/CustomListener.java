// Stand-in for the Android-PickerView library (not served): gets the caller's inflated picker
// layout (setLayoutRes) so it can wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
