/*
 * All three conversions go through one double parse after trimming. So " 12.7 " gives 12 as an
 * Integer, cut by the int cast, and 12.7 as a Float.
 */
package cn.com.sellato.utilities;

/**
 * Number parsing of device readings: null, blank or non-numeric text gives 0.
 */
public class StrConvert {

	public static Integer toInteger(String value) {
		return Integer.valueOf((int) parse(value));
	}

	public static Float toFloat(String value) {
		return Float.valueOf((float) parse(value));
	}

	public static Double toDouble(String value) {
		return Double.valueOf(parse(value));
	}

	private static double parse(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
