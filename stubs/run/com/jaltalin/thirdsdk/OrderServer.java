// Stand-in for the game's order server and statistics host (a game's server, not here), on port 86
// of 127.0.0.1 (the test JVM's hosts file points pay.example there). orderQuery.php turns the
// form that ThirdSdkManager posts into a UC order of its own, signed over its fields; any other
// path takes a statistics report. Every request is recorded.
package com.jaltalin.thirdsdk;

import com.jaltalin.ucsdk.UCSdkHelp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class OrderServer {
	private static final String[] FORM = {"game_id", "server_id", "account_id", "amount", "callbackInfo"};
	private static final String API_KEY = "order-server-key";

	/** Each request taken, as "path body". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicInteger nextOrder = new AtomicInteger(1);
	private final HttpServer server;

	public OrderServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 86), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(path + " " + body);
		String answer = path.endsWith("/orderQuery.php") ? order(parse(body)).toString() : "ok";
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject order(Map<String, String> form) {
		try {
			for (String key : FORM) {
				if (form.get(key) == null || form.get(key).isEmpty()) {
					return new JSONObject().put("status", "1").put("data", new JSONObject()).put("msg", key + " missing");
				}
			}
			Map<String, String> order = new LinkedHashMap<String, String>();
			order.put("callbackInfo", form.get("callbackInfo"));
			order.put("amount", form.get("amount"));
			order.put("notifyUrl", "http://pay.example:86/interface/uc_new/notify.php");
			order.put("cpOrderId", "CP" + System.currentTimeMillis() + "_" + nextOrder.getAndIncrement());
			order.put("accountId", form.get("account_id"));
			order.put("signType", "MD5");
			byte[] digest = MessageDigest.getInstance("MD5").digest(UCSdkHelp.sign(order, API_KEY).getBytes(StandardCharsets.UTF_8));
			order.put("sign", String.format("%032x", new BigInteger(1, digest)));
			return new JSONObject().put("status", "0").put("data", new JSONObject().put("orderInfo", new JSONObject(order)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
