package lotus.fc.ui;

import java.awt.Event;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;

import lotus.fc.ic.Commander;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.LotusValueWidget;
import lotus.fc.ic.LotusWidget;
import lotus.util.Debug;

import marimba.persist.PropertyList;
import marimba.util.Timer;

/**
 * Spin box holding a Double kept within minValue..maxValue, whose shown text keeps the precision
 * and sign of the last typed or set string.
 */
public class LotusNumberBoxWidget
	extends
		LotusSpinBoxWidget
	implements
		LotusWidget,
		LotusValueWidget
{
	private int m_id;
	private Commander m_commander;
	Double minValue;
	Double maxValue;
	Double value;
	/**
	 * Digits kept after the decimal sign when text is rebuilt; also sets the step size via
	 * getIncrement.
	 */
	int m_precision = 1;
	/**
	 * Sign of the last typed text, so a value of zero can still show as negative, e.g. "-0.0".
	 */
	boolean m_neg = false;
	DecimalFormat m_decimalFormat;
	char  m_decimalSign, m_minusSign;

    /**
     * @exclude
     */

	public LotusNumberBoxWidget()
	{
	   super();

	   // Runs before minValue and maxValue are assigned, so updateValue sees null bounds here; the
	   // exception is caught and only logged.
	   setValue(new Double(0.0)); /* default value */
	   minValue = new Double(0.0);
	   maxValue = new Double(100.0);

	   // create and set up the decimal format for the active locale
	   m_decimalFormat = (DecimalFormat)NumberFormat.getNumberInstance(InfoCenter.getICActiveLocale());
	   m_decimalFormat.setMaximumFractionDigits(10);  // *arbitrary* limit of 10 fraction digits
	   m_decimalFormat.setMinimumFractionDigits(1);   // require one fraction digit

	   // save away relevant characters
	   DecimalFormatSymbols symbols = m_decimalFormat.getDecimalFormatSymbols();
	   m_decimalSign = symbols.getDecimalSeparator();
	   m_minusSign = symbols.getMinusSign();
    }

    /**
      * @exclude
      */

	public void getProperties(PropertyList p) {
		super.getProperties(p);
		// The third argument is the default; the max default of 10.0 differs from the
		// constructor's 100.0.
		p.setString("DOUBLEvalue", String.valueOf(value.doubleValue()), "0.0");
		p.setString("DOUBLEmin", String.valueOf(minValue.doubleValue()), "0.0");
		p.setString("DOUBLEmax", String.valueOf(maxValue.doubleValue()), "10.0");
	}

    /**
      * @exclude
      */

	public void setProperties(PropertyList p) {
		super.setProperties(p);
		// Bounds are read before the value so that setValue clamps against the restored range.
		minValue = new Double(String.valueOf(p.getString("DOUBLEmin", "0.0")));
		maxValue = new Double(String.valueOf(p.getString("DOUBLEmax", "10.0")));
		setValue(new Double(String.valueOf(p.getString("DOUBLEvalue", "0.0"))));
	}

	/**
     * @exclude
	 */

	public int getID() { return m_id; }

	/**
     * @exclude
	 */

	public void setID(int id) { m_id = id; }

    public Object getValue(){ return value;}

    public void setValue(String doubleValue) {
        setValue((Object)doubleValue);
    }

	public void setValue(Double val) {
		value = val;
		updateValue(val);
    }

    /**
     * Accepts a locale-formatted String, any Number, or null (shown as 0.0); other types leave the
     * text alone and only re-clamp the current value.
     */
    public void setValue(Object val) {
        if (val instanceof String) {
            try {
                Number doubleVal = m_decimalFormat.parse((String)val);

                Double newValue;
                if (doubleVal instanceof Double) {
                    newValue = (Double)doubleVal;
                } else {
                    if (doubleVal instanceof Long)
                        newValue = new Double(((Long)doubleVal).doubleValue());
                    else
                        // this will never happen?
                        newValue = new Double((double)0);
                }
                // Precision and sign come from the raw string, so "1.50" keeps two digits and "-0"
                // stays negative.
                m_precision = findPrecision((String)val);
                m_neg = isNegative((String)val);
                // A string that fails to parse leaves the text, value, precision and sign
                // unchanged.
                spin.setText((String)val);
				value = newValue;
            } catch (ParseException e) {
                Debug.println("ParseException in LotusNumberBoxWidget.setValue(" + val + ")");
            }
        }else if (val instanceof Number) {
            String.valueOf(val);
            spin.setText(String.valueOf(val));			
			value = new Double(String.valueOf(val));
        } else if (val == null) {
            spin.setText("0.0");
			value = new Double((double)0);			
        }
		updateValue(value);
    }

    /**
     * Clamps to minValue..maxValue, then rewrites the text cut to m_precision digits; any
     * exception is only logged.
     */
    public void updateValue(Double newValue) {
		try {
			if (newValue < minValue)
			   newValue = minValue;
			else if (newValue > maxValue)
			   newValue = maxValue;

			// speed the update; really only update if changed
			if (newValue.doubleValue() != value.doubleValue()) {
				value = newValue;

				// also repaint the text to remove any manual edits first...
				spin.repaintText();
			}

			// eliminate zero length/null strings problem when editing...
			if (spin != null && (value == newValue) ) {
				StringBuffer buffer = new StringBuffer(30);
				FieldPosition outField = new FieldPosition(NumberFormat.FRACTION_FIELD);

				m_decimalFormat.format(newValue, buffer, outField);

				String valText = new String(buffer);

				// 0, - or .00 case should remain -, 0, or .00
				// 1 case should yield .0
				// 1.0 case should yield 1.0
				// however, user may want 1.00, so must use m_precision + 1 string digits
				// For example, Deutsch might use "," instead of "." fraction separator
				int decimalIndex = valText.indexOf(m_decimalSign);
				if (decimalIndex == -1)
					decimalIndex = valText.indexOf('.'); // fall back to English format...
				if (decimalIndex == -1) {
					// No separator in the text: the cut starts from the end of the string.
					decimalIndex = valText.length();
				}

				// +1 to get past the actual decimal separator character
				String updatedVal = valText.substring(0,Math.min(decimalIndex+m_precision+1, valText.length()));
				// be robust in case string snippet, above is missing the minussign
				// due to rounding up to the next digit
				if (m_neg && updatedVal.charAt(0) != m_minusSign) {
					updatedVal = m_minusSign+updatedVal;
				}
				// be robust in case negative string snippet, above has the minussign
				// due to rounding up into a negative along with an outer change calling
				// setValue with a String
				if (!m_neg && updatedVal.charAt(0) == m_minusSign) {
					updatedVal = updatedVal.substring(1);
				}

				spin.setText(updatedVal);
				spin.repaintText();
			}
		}catch (Exception e) {
			Debug.println("failure in updateValue ("+value.doubleValue() +") w/ "+e);
		}
    }

    /**
     * Counts the characters after the first decimal sign (or '.'): "12.500" gives 3, "12" gives 0.
     */
    public int findPrecision(String value) {
		// use the current formatter to find the decimal point character

        int index = value.indexOf(m_decimalSign);

		// meh... give the English character a try...
		if (index == -1)
			index = value.indexOf('.');

        if (index == -1)
			// starts at 0, so return 0 precision
            return(0);
        else {
			int end = value.length()-1;

            return end - index;
		}
    }



    public boolean isNegative(String value) {

        // Throws on an empty string.
        if (value.charAt(0) != m_minusSign) {
            return (false);
        } else {
            return (true);
        }

    }

    public void setWidgetValue(Object value) {
        setValue(value);
    }

    public Object getWidgetValue() {
        return getValue();
    }

	public void setCommander(Commander commander) {
		m_commander = commander;
	}

	public Commander getCommander() {
		return m_commander;
	}

	/**
	 * Handles focus loss and the scroll buttons; other events go to the spin box.
	 */
	public boolean handleEvent(Event event) {
		// spin control processes events in a down then up format, so have to
		// process, if in focus else fall through to perform default behavior
		double val = ((Double)getValue()).doubleValue();

		switch (event.id) {

			case Event.LOST_FOCUS:
				double newVal = 0.0;
				// Empty text on focus loss falls back to minValue.
				if (spin.getLength() > 0) {
					String newValString = spin.getText();
					int oldPrecision = m_precision;
					boolean oldNeg = m_neg;
					m_precision = findPrecision(newValString);
					m_neg = isNegative(newValString);
					// Parsed with Double.valueOf first, then with the locale format; text that
					// neither accepts keeps the previous value, precision and sign.
					try {
						newVal = Double.valueOf(spin.getText()).doubleValue();
					} catch (NumberFormatException nfe) {
						try {
							newVal = m_decimalFormat.parse(newValString).doubleValue();
						} catch (ParseException pe) {
							newVal = val;
							m_precision = oldPrecision;
							m_neg = oldNeg;
						}
					}
				}
				else {
					newVal = minValue.doubleValue();
				}
				if (newVal > maxValue.doubleValue()) {
					setValue(maxValue);
				}
				else if (newVal < minValue.doubleValue()) {
					setValue(minValue);
				}
				else {
					setValue(new Double(newVal));
				}
				// Fires action only when the committed value differs from the one before the
				// event.
				if (newVal != val) {
					action();
					return(true);
				}
				break;

			// A key press, with text present, stores the number the text now shows, without
			// rewriting the text; text that does not parse yet (a lone minus sign) keeps the value.
			// The event is always consumed.
			case Event.KEY_PRESS:
				if (spin.getLength() > 0) {
					try {
						value = new Double(m_decimalFormat.parse(spin.getText()).doubleValue());
					} catch (ParseException pe) {
					}
					spin.repaintText();
				}
				return (true);

			case Event.SCROLL_LINE_UP:
				val = ((Double)getValue()).doubleValue();
				// Stepping up from a negative zero drops the minus sign.
				if (Math.abs(val) < getIncrement() / 2 && m_neg == true) {
					m_neg = false;
				}
				double nextVal = val + getIncrement();
				if (nextVal >= maxValue.doubleValue()) {
					setValue(maxValue);
				}
				else {
					setValue(new Double(nextVal));
				}
				// Records which button is held; tick repeats the step after a 500 ms delay.
				pressedButton = 17;
				Timer.master.add(this, System.currentTimeMillis() + 500L, null);
				if (trackAll == true && nextVal != val)
					action();
				return (true);

			case Event.SCROLL_LINE_DOWN:
				val = ((Double)getValue()).doubleValue();
				if (Math.abs(val) < getIncrement() / 2 && m_neg == false) {
					m_neg = true;
				}
				nextVal = ((Double)getValue()).doubleValue() - getIncrement();
				if (nextVal <= minValue.doubleValue()) {
					// At the lower bound, the sign follows the bound itself.
					m_neg = (minValue.doubleValue() < 0.0);
					setValue(minValue);
				}
				else {
					setValue(new Double(nextVal));
				}
				pressedButton = 18;
				Timer.master.add(this, System.currentTimeMillis() + 500L, null);
				if (trackAll == true && nextVal != val)
					action();
				return (true);

		}
		return (super.handleEvent(event));
	}

	/**
	 * One step in the last shown digit: precision 2 gives 10^-2 = 0.01.
	 */
	public double getIncrement()
	{
		double divisor = Math.pow(10.0, m_precision);
		return 1.0 / divisor;
	}

    /**
     * @exclude
     */

	public long tick(long tm, Object data)
	{
		double val = ((Double)getValue()).doubleValue();
		if (pressedButton == 17) {
			if (val >= 0.0 && m_neg == true) {
				m_neg = false;
			}
			if (val >= maxValue.doubleValue()) {
				setValue(maxValue);
			}
			else {
				setValue(new Double(val + getIncrement()));
			}
		}
		else if (pressedButton == 18) {
			if (val <= 0.0 && m_neg == false) {
				m_neg = true;
			}
			if (val <= minValue.doubleValue() ) {
				setValue(minValue);
			}
			else {
				new Double(val - getIncrement());
				setValue(new Double(val - getIncrement()));
			}
		}
		if (trackAll && ((Double)getValue()).doubleValue() != val)
			action();

		return System.currentTimeMillis() + 50;
	}
}
