/*
 * Stand-in for the app's server (not to be had here), keeping accounts in memory. POST /Register
 * takes a RegisterModel as JSON: a new LoginName gets State 0 and its user, a taken one 1001.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class RegisterServer {

	public static HttpServer start(int port) throws IOException {
		List<String> loginNames = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/Register", exchange -> {
			JsonObject request = JsonParser.parseString(new String(exchange
					.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject answer = new JsonObject();
			String loginName = request.get("LoginName").getAsString();
			if (loginNames.contains(loginName)) {
				answer.addProperty("State", 1001);
			} else {
				loginNames.add(loginName);
				request.remove("Password");
				request.addProperty("UserId", loginNames.size());
				request.addProperty("Avatar", "");
				request.addProperty("Timezone", TimeZone.getDefault().getID());
				answer.addProperty("State", 0);
				answer.add("User", request);
				answer.addProperty("AccessToken", UUID.randomUUID().toString());
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
