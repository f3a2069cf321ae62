/*
 * Stand-in for the theme list server, which can't be had here: a plain HTTP server on loopback that
 * answers GET /app/theme.action with {"code":"0","themeList":[...]}, the themes of the page asked for
 * by pageNum (PAGE_SIZE a page), read from a catalogue file holding one theme JSON object a line.
 * Start: java stubs/themeserver/ThemeServer.java [port] [catalogue], then set the app's theme server
 * setting (AppSettings.setThemeServer) to http://127.0.0.1:<port>.
 */
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ThemeServer implements HttpHandler {
	static final int PAGE_SIZE = 10;
	private final File catalogue;

	private ThemeServer(File catalogue) {
		this.catalogue = catalogue;
	}

	/** Serves the catalogue on 127.0.0.1:port (0 picks a free port) until stop is called. */
	public static HttpServer start(int port, File catalogue) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/app/theme.action", new ThemeServer(catalogue));
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int page = 1;
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("pageNum=")) {
					try {
						page = Math.max(1, Integer.parseInt(pair.substring(8)));
					} catch (NumberFormatException e) {
						page = 1;
					}
				}
			}
		}
		List<String> themes = new ArrayList<String>();
		for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0)
				themes.add(line.trim());
		}
		int from = Math.min(themes.size(), (page - 1) * PAGE_SIZE);
		int to = Math.min(themes.size(), from + PAGE_SIZE);
		byte[] body = ("{\"code\":\"0\",\"themeList\":[" + String.join(",", themes.subList(from, to)) + "]}")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File catalogue = new File(args.length > 1 ? args[1] : "stubs/themeserver/catalogue.jsonl");
		HttpServer server = start(port, catalogue);
		System.out.println("theme server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + catalogue);
	}
}
