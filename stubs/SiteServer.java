// Stand-in for the site's feed API, which can't be had here. It answers GET /judete, /recomandari,
// /despre and /contact (the key parameter is taken as sent) with <items><item>...</item></items>,
// built from the data file of that name beside this one: stubs/<feed>.txt, whose first line names
// the tags and each further line is an item, fields split by '|'. A picture or image names a PNG of
// stubs/ (0 for none); it is sent as this server's address of that file, which it serves too.
// Anything else answers 404.
// Start it from the project's folder: java stubs/SiteServer.java [port]  (8642, site_url's port);
// stop it with Ctrl-C.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class SiteServer {
	static final Path DATA = Path.of("stubs");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", SiteServer::answer);
		server.start();
		System.out.println("Serving the site's feed from " + DATA.toAbsolutePath() + " at http://localhost:" + port + "/");
	}

	static void answer(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		Path feed = DATA.resolve(name + ".txt"), picture = DATA.resolve(name);
		byte[] body = null;
		if (name.matches("[a-z]+") && Files.isRegularFile(feed)) {
			body = items(Files.readAllLines(feed, StandardCharsets.UTF_8), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		} else if (name.matches("[a-z0-9-]+\\.png") && Files.isRegularFile(picture)) {
			body = Files.readAllBytes(picture);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	static String items(List<String> lines, String address) {
		String[] tags = lines.get(0).split("\\|");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<items>\n");
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank()) continue;
			String[] fields = line.split("\\|", -1);
			xml.append("<item>");
			for (int i = 0; i < tags.length; i++) {
				String text = fields[i];
				if ((tags[i].equals("picture") || tags[i].equals("image")) && !text.equals("0")) text = address + text;
				xml.append('<').append(tags[i]).append('>').append(escape(text)).append("</").append(tags[i]).append('>');
			}
			xml.append("</item>\n");
		}
		return xml.append("</items>\n").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
