/*
 * Tests ResponseParser, which gives the Result object only when Status is 1, and ApiClient against
 * a local HttpServer that answers with the status named in the request path. Every answer carries
 * the same gzip body, so a 200 shows the body is unzipped and DogApp.dataTraffic grows. The other
 * statuses show which HttpException class each becomes. Last, an HttpRequestTask that gets a 500
 * must hand its listener a single null.
 */
package com.selranex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selranex.AppTest;
import com.selranex.DogApp;
import com.selranex.task.HttpRequestTask;
import com.selranex.task.ResultCache;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class HttpTest extends AppTest {


	@Test
	public void theParserGivesTheResultOnlyForStatusOne() throws Exception {
		assertEquals(7, ResponseParser.extractResult(response("{\"Status\":1,\"Result\":{\"Version\":7}}")).getInt("Version"));
		assertNull(ResponseParser.extractResult(response("{\"Status\":0,\"Result\":{}}")));
		// A missing Result, a body that is not JSON, or no response at all gives null rather than
		// an error.
		assertNull(ResponseParser.extractResult(response("{\"Status\":1}")));
		assertNull(ResponseParser.extractResult(response("<html>busy</html>")));
		assertNull(ResponseParser.extractResult(null));
	}

	@Test
	public void theClientDecodesGzipAndTurnsEachFailingStatusIntoItsError() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress to build the base
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The path after the slash is the status to answer, e.g. /503 answers 503.
			int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (OutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write("{\"Status\":1,\"Result\":{\"名\":\"电子狗\"}}".getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(status, zipped.size());
			exchange.getResponseBody().write(zipped.toByteArray());
			exchange.close();
		});
		server.start();
		String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
		try {
			assertEquals("电子狗", ResponseParser.extractResult(new ApiClient().get(base + "200")).getString("名"));
			assertTrue(DogApp.dataTraffic > 0);
			Class<?>[] errors = { HttpAuthException.class, HttpRefusedException.class, HttpServerException.class,
					HttpServerException.class, HttpException.class, HttpException.class };
			// Paired by index with errors: 500 and 503 both become HttpServerException, 404 and
			// 302 the plain HttpException, and each message must start with the status and a
			// colon, e.g. "401:".
			int[] statuses = { 401, 403, 500, 503, 404, 302 };
			for (int i = 0; i < statuses.length; i++) {
				try {
					new ApiClient().post(base + statuses[i], new ArrayList());
					fail("no error for " + statuses[i]);
				} catch (HttpException e) {
					assertEquals(String.valueOf(statuses[i]), errors[i], e.getClass());
					assertTrue(e.getMessage(), e.getMessage().startsWith(statuses[i] + ":"));
				}
			}
			List<ApiResponse> answers = new ArrayList<ApiResponse>();
			HttpRequestTask task = new HttpRequestTask(base + "500", null);
			task.setListener(answers::add);
			task.execute(new ResultCache[0]);
			settle();
			// The failing request reaches the listener as one null answer, not as an exception.
			assertEquals(Collections.singletonList(null), answers);
		} finally {
			server.stop(0);
		}
	}
}
