// Stand-in for the MPAndroidChart 3.1 library (not served): the legend settings of a chart.
package com.github.mikephil.charting.components;

/**
 * Holds just three of the library Legend's settings, each with the library's default.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private boolean wordWrapEnabled = false;
    private float xEntrySpace = 6f;
    private LegendForm form = LegendForm.SQUARE;

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
