package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Part of the store server stand-in: the feedback endpoint. Takes the feedback form the launcher
 * posts (content, contact, channelId) and keeps each one, in memory, in the list it is given; a
 * request without content gets 400.
 */
final class FeedbackHandler implements HttpHandler {
	private final List<Map<String, String>> received;

	FeedbackHandler(List<Map<String, String>> received) {
		this.received = received;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
		Map<String, String> form = StoreServer.params(body.hasNext() ? body.next() : "");
		String content = form.get("content");
		if (content == null || content.trim().length() == 0) {
			StoreServer.send(ex, 400, "text/plain", "no content".getBytes("UTF-8"));
			return;
		}
		received.add(form);
		StoreServer.sendData(ex, null);
	}
}
