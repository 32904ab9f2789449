// Stand-in for the SMS web service utilities.WebSendSMSUtil posts to (setting "smsWebUrl", e.g.
// http://127.0.0.1:<port>/sms): prints each request's receivers (mobile) and text (content) and
// answers HTTP 200, which WebSendSMSUtil takes as success.
// Usage: standin.SmsWeb <port>
package standin;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class SmsWeb {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (ex.getRequestURI().getRawQuery() != null) {
				form = ex.getRequestURI().getRawQuery() + "&" + form;
			}
			Map<String, String> p = new HashMap<>();
			for (String kv : form.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			System.out.println("SMS user=" + p.get("uname") + " receivers=" + p.get("mobile") + " text=" + p.get("content")
					+ " address=" + p.get("address"));
			byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, ok.length);
			ex.getResponseBody().write(ok);
			ex.close();
		});
		server.start();
		System.out.println("SMS web stand-in on http://127.0.0.1:" + args[0] + "/");
	}
}
