/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: POSTs the envelope's SOAP 1.1
 * request with HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort settings apply) and
 * parses the answer into the envelope. An HTTP error or a SOAP fault throws an IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
	private final String url;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		String request = envelope.write();
		if (debug) {
			requestDump = request;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] response = in == null ? new byte[0] : in.readAllBytes();
			if (debug) {
				responseDump = new String(response, StandardCharsets.UTF_8);
			}
			envelope.parse(new ByteArrayInputStream(response));
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + url);
			}
		} finally {
			connection.disconnect();
		}
	}
}
