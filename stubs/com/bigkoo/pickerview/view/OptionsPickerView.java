// Stand-in for the Android-PickerView library (not served): one or two linked wheels of options
// (the second wheel shows the list belonging to the first wheel's item); returnData() reports the
// current indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        WheelView[] wheels = initLayout("options1", "options2", "options3");
        wheel1 = wheels[0];
        wheel2 = wheels[1];
        wheel3 = wheels[2];
        if (wheel1 != null) {
            wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    int second = mPickerOptions.restoreItem || wheel2 == null ? 0 : wheel2.getCurrentItem();
                    updateSecondWheel(second);
                    notifyChanged();
                }
            });
        }
        if (wheel2 != null) {
            wheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    notifyChanged();
                }
            });
        }
        setPicker(new ArrayList<T>());
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        if (wheel1 != null) {
            wheel1.setItems(options1Items);
        }
        if (wheel2 != null) {
            wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        }
        if (wheel3 != null) {
            wheel3.setVisibility(View.GONE);
        }
        updateSecondWheel(0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        if (wheel1 != null) {
            wheel1.setCurrentItem(option1);
        }
        updateSecondWheel(option2);
    }

    private void updateSecondWheel(int selected) {
        if (wheel2 == null || options2Items == null) {
            return;
        }
        int first = wheel1 == null ? 0 : wheel1.getCurrentItem();
        wheel2.setItems(first < options2Items.size() ? options2Items.get(first) : new ArrayList<T>());
        wheel2.setCurrentItem(selected);
    }

    private static int current(WheelView wheel) {
        return wheel == null || wheel.getVisibility() == View.GONE ? 0 : wheel.getCurrentItem();
    }

    private void notifyChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                    current(wheel1), current(wheel2), current(wheel3));
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(
                    current(wheel1), current(wheel2), current(wheel3), getClickView());
        }
    }
}
