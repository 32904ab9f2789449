/*
 * One-shot SMS sender that runs as its own thread: callers set the fields, then call start().
 * run() posts the form once and logs the outcome instead of returning it. Fields default to empty
 * strings, so unset values are sent as empty parameters. The service URL is looked up at send
 * time, with the system property taking precedence over Config.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.configure.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends a text message through the SMS web service whose URL is the system property or Config
 * key "smsWebUrl": one form POST with uname, upassword, mobile (comma-separated receivers),
 * content and address (the host that asked for the message).
 */
public class WebSendSMSUtil extends Thread {

	private static final Log logger = new Log();

	private String address = "";
	private String uname = "";
	private String upassword = "";
	private String receivearr = "";
	private String content = "";

	public void setAddress(String address) {
		this.address = address;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUpassword(String upassword) {
		this.upassword = upassword;
	}

	public void setReceivearr(String receivearr) {
		this.receivearr = receivearr;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void run() {
		String url = System.getProperty("smsWebUrl");
		if (url == null || url.trim().length() == 0) {
			url = Config.getString("smsWebUrl");
		}
		// Receivers are normalized by dropping blanks and surrounding spaces, so " 1381, ,1390 "
		// becomes "1381,1390". An empty result stops the send below.
		String mobiles = String.join(",", StringUtils.split(String.valueOf(receivearr), ","));
		if (url == null || url.trim().length() == 0 || mobiles.length() == 0) {
			logger.error("SMS not sent: no smsWebUrl or no receivers");
			return;
		}
		try {
			String form = "uname=" + enc(uname) + "&upassword=" + enc(upassword) + "&mobile=" + enc(mobiles)
					+ "&content=" + enc(content) + "&address=" + enc(address);
			HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			conn.disconnect();
			// Any 2xx status counts as sent. The response body is never read, and any other code
			// is only logged.
			if (code / 100 == 2) {
				logger.info("SMS sent to " + mobiles);
			} else {
				logger.error("SMS web service answered HTTP " + code);
			}
		} catch (Exception e) {
			logger.error("SMS send: " + e.getMessage());
		}
	}

	/**
	 * Form-encodes each value as UTF-8 and treats null as empty. A space becomes + and an & inside
	 * content cannot split the form.
	 */
	private static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}
}
