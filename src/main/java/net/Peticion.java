package net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import ui.V_Final;

/**
 * POST de un formulario (application/x-www-form-urlencoded, UTF-8) fuera del hilo principal. La
 * respuesta vuelve en el hilo principal por respuesta(): (cuerpo, false) si todo va bien,
 * (null, true) ante cualquier fallo. La propiedad de sistema "servidor" (p. ej.
 * http://127.0.0.1:8080) cambia el esquema, host y puerto de la URL y conserva su ruta.
 */
abstract class Peticion extends AsyncTask<String, Void, String> {
	private final Map<String, String> data;
	protected final V_Final activity;

	Peticion(Map<String, String> data, V_Final activity) {
		this.data = data;
		this.activity = activity;
	}

	protected abstract void respuesta(String result, boolean error);

	@Override
	protected String doInBackground(String... urls) {
		try {
			URL url = new URL(urls[0]);
			String servidor = System.getProperty("servidor");
			if (servidor != null) {
				URL base = new URL(servidor);
				url = new URL(base.getProtocol(), base.getHost(), base.getPort(), url.getFile());
			}
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : data.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			try {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = con.getOutputStream()) {
					out.write(form.toString().getBytes("UTF-8"));
				}
				// getInputStream throws for an error status.
				try (InputStream in = con.getInputStream()) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
					return body.toString("UTF-8");
				}
			} finally {
				con.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		respuesta(result, result == null);
	}
}
