/*
 * Stand-in for the services server that V_Final talks to, which can't be had here. It runs with
 * the JDK alone:
 *
 *   java stubs/ServidorServicios.java <port> <password>
 *
 * POST /services/ask_token.php   app, password -> {"token":"..."} when app is given and the
 *                                password is the one given at start; 403 otherwise.
 * POST /services/send_mail.php   token, reply_to, from, subject, message -> with a token that this
 *                                server issued, prints the mail to standard output (there is no
 *                                mail server here) and answers naming the recipient; 403 otherwise.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServidorServicios {
	private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		String password = args[1];
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/services/ask_token.php", ex -> {
			Map<String, String> form = formulario(ex);
			if (form.get("app") == null || !password.equals(form.get("password"))) {
				responder(ex, 403, "acceso denegado");
				return;
			}
			byte[] bytes = new byte[16];
			random.nextBytes(bytes);
			String token = HexFormat.of().formatHex(bytes);
			tokens.add(token);
			responder(ex, 200, "{\"token\":\"" + token + "\"}");
		});
		server.createContext("/services/send_mail.php", ex -> {
			Map<String, String> form = formulario(ex);
			if (form.get("token") == null || !tokens.contains(form.get("token"))) {
				responder(ex, 403, "token no válido");
				return;
			}
			System.out.println("To: " + form.get("reply_to") + "\nFrom: " + form.get("from")
					+ "\nSubject: " + form.get("subject") + "\n\n" + form.get("message") + "\n");
			responder(ex, 200, "Correo enviado a " + form.get("reply_to"));
		});
		server.start();
		System.out.println("Servidor de servicios en http://127.0.0.1:" + args[0]);
	}

	private static Map<String, String> formulario(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String par : body.split("&")) {
			String[] kv = par.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void responder(HttpExchange ex, int status, String text) throws IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
