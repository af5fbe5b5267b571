/*
 * Stand-in for the app's data server, which can't be had here. Answers POST and GET
 * /getvarriable.php with [{"Nasa":"<day>"}] in ISO-8859-1: the moon's day 0..26 at 00:00 UTC of
 * the given date (default: today, UTC), from its age since the new moon of 2000-01-06 18:14 UTC.
 * Run: java stubs/MoonServer.java [port] [yyyy-mm-dd]   (default port 8080, listens on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

public class MoonServer {
	static final double SYNODIC_MONTH = 29.530588853;
	static final Instant NEW_MOON = Instant.parse("2000-01-06T18:14:00Z");

	static int day(LocalDate date) {
		double days = Duration.between(NEW_MOON, date.atStartOfDay(ZoneOffset.UTC).toInstant()).getSeconds() / 86400.0;
		double age = (days % SYNODIC_MONTH + SYNODIC_MONTH) % SYNODIC_MONTH;
		return (int) Math.floor(age * 27 / SYNODIC_MONTH);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getvarriable.php", ex -> {
			String method = ex.getRequestMethod();
			if (method.equals("POST") || method.equals("GET")) {
				LocalDate date = args.length > 1 ? LocalDate.parse(args[1]) : LocalDate.now(ZoneOffset.UTC);
				byte[] body = ("[{\"Nasa\":\"" + day(date) + "\"}]").getBytes(StandardCharsets.ISO_8859_1);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=ISO-8859-1");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} else {
				ex.sendResponseHeaders(405, -1);
			}
			ex.close();
		});
		server.start();
		System.out.println("MoonServer on http://127.0.0.1:" + server.getAddress().getPort() + "/getvarriable.php");
	}
}
