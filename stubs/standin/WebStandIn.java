/*
 * A stand-in for the outside web services the app calls, for the tests and the start command:
 * randomword.setgetgo.com, the quote service (quotes.example.com), Wikipedia's MediaWiki API and
 * ColourLovers. None can be reached here, so stubs/hosts maps their names to 127.0.0.1, where this
 * one server listens on port 80, tells the sites apart by the Host header and does their work from
 * local Debian data: wamerican (words), fortunes-min (quotes) and calendar (days of the year).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class WebStandIn {
	/** Robolectric loads this class once per sandbox, so the running server is kept in the JVM's properties. */
	private static final String KEY = "standin.WebStandIn.server";
	private static final Random RANDOM = new Random();
	private static final String FORTUNES = "/usr/share/games/fortunes/";
	private static final String CALENDAR = "/usr/share/calendar/calendar.";
	private static final Pattern YEAR = Pattern.compile("(.*), (\\d+)\\b(.*)");

	private WebStandIn() {
	}

	/** Starts the stand-in on 127.0.0.1:80 unless it (or another) already answers there. */
	public static void start() throws IOException {
		synchronized (System.getProperties()) {
			if (System.getProperties().containsKey(KEY) || answers()) {
				return;
			}
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			server.createContext("/", WebStandIn::serve);
			server.start();
			System.getProperties().put(KEY, server);
		}
	}

	/** Stops the stand-in this JVM started, so the sites are down. */
	public static void stop() {
		Object server = System.getProperties().remove(KEY);
		if (server != null) {
			((HttpServer) server).stop(0);
		}
	}

	private static boolean answers() {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void serve(HttpExchange x) throws IOException {
		String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = x.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String raw = x.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		try {
			if (host.equals("randomword.setgetgo.com") && path.equals("/get.php")) {
				send(x, 200, "text/plain; charset=utf-8", word().getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("quotes.example.com") && path.equals("/api/random")) {
				fortune(x, String.valueOf(query.get("source")));
			} else if (host.equals("en.wikipedia.org") && path.equals("/w/api.php")) {
				send(x, 200, "application/json; charset=utf-8", wiki(String.valueOf(query.get("titles"))));
			} else if (host.equals("www.colourlovers.com") && path.matches("/api/(palettes|patterns)/random")) {
				send(x, 200, "text/xml; charset=utf-8", colours(path.contains("palettes")));
			} else if (host.equals("www.colourlovers.com") && path.matches("/(palette|pattern)Img(/[0-9A-F]{6})+/\\w+\\.png")) {
				send(x, 200, "image/png", png(path.startsWith("/paletteImg"), path.split("/")));
			} else {
				send(x, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	private static List<String> words;

	/** A line of /usr/share/dict/words, drawn at random; the file is read once. */
	private static synchronized String word() throws IOException {
		if (words == null) {
			words = Files.readAllLines(Paths.get("/usr/share/dict/words"));
		}
		return words.get(RANDOM.nextInt(words.size()));
	}

	/** A fortune of the file named source, or of its plural ("fortune" is the file "fortunes"). */
	private static void fortune(HttpExchange x, String source) throws IOException {
		File file = new File(FORTUNES + source);
		if (!file.isFile()) {
			file = new File(FORTUNES + source + "s");
		}
		if (!source.matches("[a-z]+") || !file.isFile()) {
			send(x, 404, "text/plain", ("No source " + source).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String[] all = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("(?m)^%\n");
		send(x, 200, "text/plain; charset=utf-8", all[RANDOM.nextInt(all.length)].getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The MediaWiki query answer for a page "Month_Day": its wikitext lists that date's lines of
	 * calendar.history under Events and of calendar.birthday under Births, "*year &ndash; text"
	 * ("*text" for a line without a year). Other titles are missing pages.
	 */
	private static byte[] wiki(String titles) throws IOException {
		String title = titles.replace('_', ' ');
		MonthDay day;
		try {
			day = MonthDay.parse(title, DateTimeFormatter.ofPattern("MMMM d", Locale.ENGLISH));
		} catch (RuntimeException e) {
			day = null;
		}
		String page;
		if (day == null) {
			page = "\"-1\":{\"ns\":0,\"title\":" + json(title) + ",\"missing\":\"\"}";
		} else {
			StringBuilder text = new StringBuilder("==Events==\n");
			entries(day, "history", text);
			text.append("\n==Births==\n");
			entries(day, "birthday", text);
			// This section stays empty, while real Wikipedia date pages list holidays under it.
			text.append("\n==Holidays and observances==\n");
			// The page id is built from the date, month times 100 plus day (March 5 gives 305),
			// unlike real Wikipedia page ids, which bear no relation to the date.
			int id = 100 * day.getMonthValue() + day.getDayOfMonth();
			page = "\"" + id + "\":{\"pageid\":" + id + ",\"ns\":0,\"title\":" + json(title)
					+ ",\"revisions\":[{\"*\":" + json(text.toString()) + "}]}";
		}
		return ("{\"batchcomplete\":\"\",\"query\":{\"pages\":{" + page + "}}}").getBytes(StandardCharsets.UTF_8);
	}

	private static void entries(MonthDay day, String file, StringBuilder out) throws IOException {
		String date = String.format("%02d/%02d\t", day.getMonthValue(), day.getDayOfMonth());
		String all = new String(Files.readAllBytes(Paths.get(CALENDAR + file)), StandardCharsets.UTF_8);
		for (String line : all.replace("\n\t", " ").split("\n")) {
			if (line.startsWith(date)) {
				String text = line.substring(date.length()).replaceAll("\\s+", " ").trim();
				Matcher m = YEAR.matcher(text);
				// Entries are plain calendar text with no [[wiki links]], unlike real Wikipedia
				// date pages, whose entries link years and names.
				out.append('*').append(m.matches() ? m.group(2) + " &ndash; " + m.group(1) + m.group(3) : text).append('\n');
			}
		}
	}

	private static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t") + "\"";
	}

	/** A ColourLovers answer: a fresh title, user and colours, with an image of them on this host. */
	private static byte[] colours(boolean palette) throws IOException {
		String kind = palette ? "palette" : "pattern";
		StringBuilder hexes = new StringBuilder();
		StringBuilder img = new StringBuilder("http://www.colourlovers.com/" + kind + "Img");
		for (int i = 3 + RANDOM.nextInt(3); i > 0; i--) {
			String hex = String.format("%06X", RANDOM.nextInt(0x1000000));
			hexes.append("<hex>").append(hex).append("</hex>");
			img.append('/').append(hex);
		}
		int id = 1 + RANDOM.nextInt(9999999);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n<" + kind + "s numResults=\"1\">"
				+ "<" + kind + "><id>" + id + "</id><title><![CDATA[" + word() + " " + word() + "]]></title>"
				+ "<userName><![CDATA[" + word().replaceAll("\\W", "") + id + "]]></userName>"
				+ "<colors>" + hexes + "</colors><imageUrl><![CDATA[" + img + "/" + kind + ".png]]></imageUrl>"
				+ "</" + kind + "></" + kind + "s>";
		return xml.getBytes(StandardCharsets.UTF_8);
	}

	/** Stripes of the colours in the path for a palette, nested squares of them for a pattern tile. */
	private static byte[] png(boolean palette, String[] path) throws IOException {
		int n = path.length - 3;
		int size = 40;
		BufferedImage image = new BufferedImage(palette ? size * n : 2 * size * n, palette ? 2 * size : 2 * size * n,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int i = 0; i < n; i++) {
			g.setColor(new Color(Integer.parseInt(path[i + 2], 16)));
			if (palette) {
				g.fillRect(size * i, 0, size, 2 * size);
			} else {
				g.fillRect(size * i, size * i, 2 * size * (n - i), 2 * size * (n - i));
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
