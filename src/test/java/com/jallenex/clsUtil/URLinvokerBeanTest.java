/*
 * Starts a JDK HttpServer on a free local port before each test, with three paths: a fixed HTML
 * page, an echo of the request body, and a 404. Each handler records the method, the X-Token
 * header and the body of the last request. Tests compare these fields with what URLinvokerBean
 * sent and check what it read back.
 */
package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class URLinvokerBeanTest {

	private HttpServer server;
	private String base;
	// what the last request brought
	private String method;
	private String body;
	private String token;

	@BeforeEach
	void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which base reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", pExchange -> reply(pExchange, 200, "text/html", "<p>line one</p>\r\n<p>line two</p>"));
		server.createContext("/echo", pExchange -> reply(pExchange, 200, "text/plain", null));
		server.createContext("/missing", pExchange -> reply(pExchange, 404, "text/plain", "no"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	private void reply(HttpExchange pExchange, int pStatus, String pType, String pText) throws IOException {
		method = pExchange.getRequestMethod();
		token = pExchange.getRequestHeaders().getFirst("X-Token");
		// The body is read before the reply is sent, so the echo can include it.
		body = new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// no text: echo what came
		byte[] bytes = (pText == null ? "got\n" + body : pText).getBytes(StandardCharsets.UTF_8);
		pExchange.getResponseHeaders().set("Content-Type", pType);
		// The length is given in bytes, so UTF-8 text with multibyte chars is sent whole.
		pExchange.sendResponseHeaders(pStatus, bytes.length);
		OutputStream out = pExchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	@Test
	void getsAPage() throws Exception {
		URLinvokerBean invoker = new URLinvokerBean(base + "/page");
		assertNull(invoker.getHtmlContent());
		invoker.httpGet();
		assertEquals("GET", method);
		// Each reply line comes back ending in "\n", and the page's CRLF is not kept.
		assertEquals("<p>line one</p>\n<p>line two</p>\n", invoker.getHtmlContent());
	}

	@Test
	void postsParams() throws Exception {
		URLinvokerBean invoker = new URLinvokerBean(base + "/echo");
		invoker.addPostParam("member", "M1");
		invoker.addPostParam("note", "a b&c");
		invoker.httpPost();
		assertEquals("POST", method);
		// Parameter order is not fixed, so both orders pass; form encoding turns the space into +
		// and & into %26.
		assertTrue(body.equals("member=M1&note=a+b%26c") || body.equals("note=a+b%26c&member=M1"), body);
		// reply lines are joined without line ends
		assertEquals("got" + body, invoker.getHtmlContent());
	}

	@Test
	void postsHeadersBodyAndParamsOverHttps() throws Exception {
		URLinvokerBean invoker = new URLinvokerBean();
		invoker.setUrlAddr(base + "/echo");
		invoker.addHeaderParam("X-Token", "t-42");
		invoker.addBodyParam("<req/>");
		invoker.addPostParam("lang", "zh tw");
		invoker.httpsPost();
		assertEquals("POST", method);
		assertEquals("t-42", token);
		// The body text comes first, then the encoded parameters, with nothing between them.
		assertEquals("<req/>lang=zh+tw", body);
		// Unlike httpPost, httpsPost keeps a "\n" after each reply line.
		assertEquals("got\n<req/>lang=zh+tw\n", invoker.getHtmlContent());
		// each call puts the handler package in front once only
		invoker.httpsPost();
		String pkgs = System.getProperty("java.protocol.handler.pkgs");
		assertEquals(pkgs.indexOf("com.ibm"), pkgs.lastIndexOf("com.ibm"));
	}

	@Test
	void errorsOfEachCall() throws Exception {
		// A 404 surfaces as FileNotFoundException from each kind of call, and a URL with no
		// protocol as MalformedURLException.
		assertThrows(FileNotFoundException.class, () -> new URLinvokerBean(base + "/missing").httpGet());
		assertThrows(FileNotFoundException.class, () -> new URLinvokerBean(base + "/missing").httpPost());
		assertThrows(java.net.MalformedURLException.class, () -> new URLinvokerBean("nowhere").httpGet());
		assertThrows(FileNotFoundException.class, () -> new URLinvokerBean(base + "/missing").httpsPost());
	}
}
