/*
 * A local HTTP server that queues each request body, so a test can wait for bodies in arrival
 * order. It accepts any method and path.
 */
package com.renrorex;

import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A server on this machine for the tests: it keeps each body posted to it. */
public class TestServer {
	private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
	private final HttpServer server;

	public TestServer() throws Exception {
		// Port 0 lets the system choose a free port, which is why url reads the port back.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public JSONObject next() throws Exception {
		// Waits up to 10 seconds. A timeout gives null, and the assertion then fails the test.
		String body = bodies.poll(10, TimeUnit.SECONDS);
		assertNotNull("no value arrived", body);
		return new JSONObject(body);
	}
}
