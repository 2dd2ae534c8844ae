/*
 * Holds one set of weather readings (temperature, humidity and pressure) and parses them from a
 * text stream for subclasses whose read method fetches the data. parseStream can first skip a
 * header block ending at a blank line, then skips one more line. It reads the next line as
 * semicolon-separated fields: temperature, humidity, three skipped fields, then pressure. trimInt
 * or trimFloat cuts each field to its leading number before conversion, and humidity and pressure
 * are clamped to fixed ranges.
 */
package samples.weatherchart;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

public abstract class GetWData
{
	GetWData() {}

	static final String TEXT_TEMP = new String("Temperature");
	static final String TEXT_PRESSURE = new String("Pressure");
	static final String TEXT_HUMID = new String("Humidity");
	
	/**
	 * Readings start at zero; values stored before a parse fails stay set.
	 */
	private Integer m_Temperature = new Integer(0);
	private Float m_Humidity = new Float(0.0);
	private Float m_Pressure = new Float(0.0);
	
	protected void setTemperature(int t) { m_Temperature = new Integer(t); }
	/**
	 * Doubles are narrowed to Float, so stored values carry float precision.
	 */
	protected void setHumidity(double h) { m_Humidity = new Float(h); }
	protected void setPressure(double p) { m_Pressure = new Float(p); }
	
	protected int getTemperature() { return(m_Temperature.intValue()); }
	protected double getHumidity() 
		{
			return(m_Humidity.doubleValue());
		}
	protected double getPressure()
		{
			return(m_Pressure.doubleValue());
		}

	protected String getTemperatureString()
		{
			return(m_Temperature.toString());
		}
	protected String getHumidityString()
		{
			return(m_Humidity.toString());
		}
	protected String getPressureString()
		{
			return(m_Pressure.toString());
		}
	public abstract void read()
		throws IOException, MalformedURLException;
	
	/**
	 * Returns the first run of digits, e.g. "72F" gives "72"; with no digit it returns an empty
	 * string, which makes the later Integer conversion throw, and an empty input lands in the
	 * catch and comes back unchanged.
	 */
	private String trimInt(String sValue)
	{
		try
		{
			int iStart = 0;
			int iFinish = 0;
			int iStrLen = sValue.length();
			
			// Find start
			int iPos = 0;
			do
			{
				if (Character.isDigit(sValue.charAt(iPos)))
				{
					break;
				}
				iStart++;
			}
			while (++iPos < iStrLen);
		
			// Find end
			iFinish = iStart;
			iPos = iStart;
			while (iPos < iStrLen)
			{
				if (!Character.isDigit(sValue.charAt(iPos)))
				{
					break;
				}
				iFinish++;
				iPos++;
			}

			return(sValue.substring(iStart, iFinish));
		}
		catch (Exception e)
		{
			return(sValue);
		}
	}

	private String trimFloat(String sValue)
	{
		try
		{
			int iStart = 0;
			int iFinish = 0;
			int iStrLen = sValue.length();
			
			// Find start
			int iPos = 0;
			do
			{
				if (Character.isDigit(sValue.charAt(iPos)))
				{
					break;
				}
				iStart++;
			}
			while (++iPos < iStrLen);
		
			// Find end
			iFinish = iStart;
			iPos = iStart;
			while (iPos < iStrLen)
			{
				char c = sValue.charAt(iPos);
				// Digits and periods are kept, e.g. " 30.12in" gives "30.12"; the run still starts
				// at the first digit, so a leading period is dropped.
				if (!(Character.isDigit(c) || (c == 0x2E)))
				{
					break;
				}
				iFinish++;
				iPos++;
			}

			return(sValue.substring(iStart, iFinish));
		}
		catch (Exception e)
		{
			return(sValue);
		}
	}

	protected boolean parseStream(BufferedInputStream bis, boolean bUseXHeaders)
	{
		String sTemp = new String();
		DataInputStream dstr = new DataInputStream(bis);
		BufferedReader dis = new BufferedReader(new InputStreamReader(dstr));

		try
		{
			String sLn;
		
			// Header lines are read up to the blank line that ends them; input that ends first
			// fails the parse.
			while (bUseXHeaders)
			{
				// Read and discard headers
				sLn = dis.readLine();
				if (sLn == null)
				{
					return false;
				}
				
				if (sLn.length() == 0)
				{
					break;
				}
				else
				{
					sTemp += new StringBuffer("\n" + sLn);
				}
			}

			// Skip the first line of the data
			if (dis.readLine() == null)
			{
				return false;
			}

			boolean bCont = true;
			while (bCont)
			{
				sLn = dis.readLine();
				
				if (sLn == null)
				{
					return false;
				}

				// A missing field makes nextToken throw NoSuchElementException, and a field with
				// no usable number makes the Integer or Float constructor throw; both reach the
				// catch below and return false.
				StringTokenizer st = new StringTokenizer(sLn, ";\n\r");
				
				String sVal = st.nextToken();
				sVal = trimInt(sVal);
				m_Temperature = new Integer(sVal);

				sVal = st.nextToken();
				// Keep only the numeric part of the humidity field.
				sVal = trimFloat(sVal);
				m_Humidity = new Float(sVal);
				
				// Humidity is clamped to 0..100 and pressure, below, to 29.0..31.5, e.g. a
				// pressure of 28.5 is stored as 29.0.
				if (m_Humidity.floatValue() < 0.0)
				{
					m_Humidity = new Float(0.0);
				}
				
				if (m_Humidity.floatValue() > 100.0)
				{
					m_Humidity = new Float(100.0);
				}
				sVal = st.nextToken();		// *Sky conds.
				sVal = st.nextToken();		// Wind-dir
				sVal = st.nextToken();		// *Wind chill
				sVal = st.nextToken();		// Barometer. pressure
				sVal = trimFloat(sVal);

				m_Pressure = new Float(sVal);

				// Hack to normalize range
				if (m_Pressure.floatValue() < 29.0)
				{
					m_Pressure = new Float(29.0);
				}
				
				if (m_Pressure.floatValue() > 31.5)
				{
					m_Pressure = new Float(31.5);
				}
				
				// Only one data line is parsed; the loop does not repeat.
				bCont = false;
			}
		}
		catch (Exception e)
		{
			System.out.print("Exception in parseStream() : " + e.getMessage() + "\r\n");
			return false;
		}

		return true;
	}
}
