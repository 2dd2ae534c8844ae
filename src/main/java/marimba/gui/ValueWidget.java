/*
 * Holds an integer kept within minValue..maxValue and saves it with its bounds under "value",
 * "min" and "max". The bound setters keep min at most max, then re-clamp the value through
 * setValue(int), which the Object form also feeds.
 */
package marimba.gui;

import marimba.persist.PropertyList;

/**
 * A widget whose value is an integer within a range.
 */
public class ValueWidget extends Widget {
    public int value;
    public int minValue;
    public int maxValue = 100;

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setInteger("value", value, 0);
        list.setInteger("min", minValue, 0);
        list.setInteger("max", maxValue, 100);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        minValue = list.getInteger("min", 0);
        maxValue = list.getInteger("max", 100);
        // The fields are assigned directly, so a loaded value is neither clamped nor repainted.
        value = list.getInteger("value", 0);
    }

    public int getIntegerValue() {
        return value;
    }

    public int getRange() {
        return maxValue - minValue;
    }

    public void setMinValue(int min) {
        minValue = min;
        // Raising min past max drags max along, e.g. with max 100, setMinValue(150) makes both
        // 150.
        if (maxValue < min) {
            maxValue = min;
        }
        setValue(value);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > max) {
            minValue = max;
        }
        setValue(value);
    }

    /**
     * Sets the value, kept within the range.
     */
    public void setValue(int v) {
        // Clamps into range, e.g. with 0..100, 150 becomes 100 and -5 becomes 0.
        v = Math.max(minValue, Math.min(maxValue, v));
        if (v != value) {
            value = v;
            repaint();
        }
    }

    public Object getValue() {
        return new Integer(getIntegerValue());
    }

    public void setValue(Object v) {
        if (v instanceof Number) {
            setValue(((Number) v).intValue());
        } else if (v instanceof String) {
            try {
                // A string that is not an integer after trimming leaves the value unchanged.
                setValue(Integer.parseInt(((String) v).trim()));
            } catch (NumberFormatException e) {
            }
        }
    }
}
