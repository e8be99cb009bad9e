// Stand-in for the Android-PickerView library (not served): wheels for year, month, day, hour,
// minute and second (shown as setType says) starting at setDate (default now) with the years of
// setRangDate (default 1900-2100); returnData() reports the chosen date, kept inside the range,
// to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final WheelView[] wheels;
    private final Calendar date;
    private final int startYear;

    public TimePickerView(PickerOptions options) {
        super(options);
        wheels = initLayout("year", "month", "day", "hour", "min", "second");
        date = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clampToRange(date);
        startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;

        setWheel(YEAR, range(startYear, endYear), date.get(Calendar.YEAR) - startYear);
        setWheel(MONTH, range(1, 12), date.get(Calendar.MONTH));
        setWheel(DAY, range(1, date.getActualMaximum(Calendar.DAY_OF_MONTH)), date.get(Calendar.DAY_OF_MONTH) - 1);
        setWheel(HOUR, range(0, 23), date.get(Calendar.HOUR_OF_DAY));
        setWheel(MINUTE, range(0, 59), date.get(Calendar.MINUTE));
        setWheel(SECOND, range(0, 59), date.get(Calendar.SECOND));

        WheelView.OnItemSelectedListener dayUpdater = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        if (wheels[YEAR] != null) {
            wheels[YEAR].setOnItemSelectedListener(dayUpdater);
        }
        if (wheels[MONTH] != null) {
            wheels[MONTH].setOnItemSelectedListener(dayUpdater);
        }
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private void setWheel(int index, List<Integer> items, int current) {
        WheelView wheel = wheels[index];
        if (wheel == null) {
            return;
        }
        wheel.setItems(items);
        wheel.setCurrentItem(current);
        wheel.setLabel(LABELS[index]);
        boolean[] type = mPickerOptions.type;
        wheel.setVisibility(type != null && index < type.length && type[index] ? View.VISIBLE : View.GONE);
    }

    /** Keeps the day wheel to the length of the chosen month. */
    private void updateDays() {
        WheelView dayWheel = wheels[DAY];
        if (dayWheel == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(value(YEAR, Calendar.YEAR), value(MONTH, Calendar.MONTH), 1);
        int current = dayWheel.getCurrentItem();
        dayWheel.setItems(range(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setCurrentItem(current);
    }

    /** The wheel's value as a Calendar field value, or the start date's value without a wheel. */
    private int value(int index, int field) {
        WheelView wheel = wheels[index];
        if (wheel == null) {
            return date.get(field);
        }
        int item = wheel.getCurrentItem();
        switch (index) {
            case YEAR:
                return startYear + item;
            case DAY:
                return item + 1;
            default:
                return item;
        }
    }

    private void clampToRange(Calendar calendar) {
        if (mPickerOptions.startDate != null && calendar.before(mPickerOptions.startDate)) {
            calendar.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && calendar.after(mPickerOptions.endDate)) {
            calendar.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
    }

    @Override
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(value(YEAR, Calendar.YEAR), value(MONTH, Calendar.MONTH), value(DAY, Calendar.DAY_OF_MONTH),
                value(HOUR, Calendar.HOUR_OF_DAY), value(MINUTE, Calendar.MINUTE), value(SECOND, Calendar.SECOND));
        clampToRange(picked);
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), getClickView());
        }
    }
}
