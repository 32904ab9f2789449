// Small replacement of outside code: date formatting helpers.
package cn.com.voltronic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	private static final String[] PATTERNS = { "yyyyMMdd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd" };

	public static String getFormatHHmm(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/** "23:59" as a Date of 1970-01-01 at that time; null if it is not HH:mm. */
	public static Date getFormatHHmm(String time) {
		try {
			return new SimpleDateFormat("HH:mm").parse(time.trim());
		} catch (Exception e) {
			return null;
		}
	}

	public static String getFormatyyyyMMdd(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/** Parses yyyyMMdd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd or yyyy/MM/dd; null if none fits. */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			try {
				if (s.length() == pattern.length()) {
					return format.parse(s);
				}
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
