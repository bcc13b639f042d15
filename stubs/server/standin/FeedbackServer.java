/*
 * Stand-in for the feedback service: a small HTTP server on loopback that keeps each message under
 * its conversation's feedback id and answers the developers' replies to that conversation.
 *   POST /feedback  feedback_id, id, content   a message of the user
 *   GET  /replies?feedback_id=...               the replies of a conversation
 *   POST /reply     feedback_id, content        a developer's reply, as the service's reply page
 * Run alone: java -cp target/test-classes standin.FeedbackServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackServer {
	private final Map<String, Map<String, String>> messages = new HashMap<>();
	private final Map<String, List<String[]>> replies = new HashMap<>();
	private int replyCount = 0;
	private HttpServer server;

	/** Starts on a free loopback port (or the given one) and returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The messages kept for a conversation, by message id. */
	public synchronized Map<String, String> messages(String feedbackId) {
		return new LinkedHashMap<>(messages.getOrDefault(feedbackId, Map.of()));
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = Exchanges.params(exchange, new HashMap<>());
		String feedbackId = params.get("feedback_id");
		String content = params.get("content");
		boolean post = exchange.getRequestMethod().equals("POST");
		synchronized (this) {
			switch (exchange.getRequestURI().getPath()) {
			case "/feedback":
				if (!post || feedbackId == null || params.get("id") == null || content == null) {
					feedbackId = null;
					break;
				}
				messages.computeIfAbsent(feedbackId, id -> new LinkedHashMap<>()).put(params.get("id"), content);
				break;
			case "/reply":
				if (!post || feedbackId == null || content == null) {
					feedbackId = null;
					break;
				}
				replies.computeIfAbsent(feedbackId, id -> new ArrayList<>()).add(new String[] {
						"r" + ++replyCount, content, String.valueOf(System.currentTimeMillis()) });
				break;
			case "/replies":
				break;
			default:
				feedbackId = null;
			}
			if (feedbackId == null) {
				Exchanges.answer(exchange, 400, "{\"error\":\"bad request\"}");
				return;
			}
			StringBuilder out = new StringBuilder("{\"replies\":[");
			List<String[]> list = replies.getOrDefault(feedbackId, List.of());
			for (int i = 0; i < list.size(); i++) {
				String[] r = list.get(i);
				out.append(i == 0 ? "" : ",").append("{\"id\":").append(Exchanges.quote(r[0])).append(",\"content\":")
						.append(Exchanges.quote(r[1])).append(",\"date\":").append(r[2]).append('}');
			}
			Exchanges.answer(exchange, 200, out.append("]}").toString());
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new FeedbackServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}
}
