/*
 * Stand-in for the licence server that the activation calls ask (AllData.ToolUri). It always
 * refuses: no order number and activation key are ever accepted, and no licence code is answered.
 *
 * Start it with:   java stubs/licence-server/LicenceServer.java [port]      (port 18093 by default)
 * and point the program at it with TOOL_URI=http://127.0.0.1:18093/activation.php?
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LicenceServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18093;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			byte[] body = String.valueOf(answer(query)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Licence server stand-in listening on http://127.0.0.1:" + port + "/");
	}

	/** 10 and 11 for an empty order no. or key, else 13 (not valid); 18 deactivation failed; 20 not active. */
	static int answer(Map<String, String> query) {
		switch (query.getOrDefault("type", "")) {
		case "":
			return 12;
		case "1":
			if (query.getOrDefault("order_no", "").isEmpty()) {
				return 10;
			}
			return query.getOrDefault("activation_key", "").isEmpty() ? 11 : 13;
		case "2":
			return 18;
		case "3":
			return 20;
		default:
			return 21;
		}
	}
}
