/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP 1.1
 * request from bodyOut's SoapObject and reads the method's result value back from the response.
 * Properties go out as implicitly typed text (implicitTypes), in the method's namespace when
 * dotNet is set, else unqualified.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** no adornments are written either way: the stand-in never writes id/root attributes */
	public void setAddAdornments(boolean addAdornments) {
	}

	/** the result value of the answered method, or null when it has none */
	public Object getResponse() {
		return bodyIn;
	}

	@Override
	public String write() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
				.append("<").append(call.name).append(" xmlns=\"").append(call.namespace).append("\">");
		for (Map.Entry<String, Object> p : call.properties.entrySet()) {
			xml.append("<").append(p.getKey()).append(dotNet ? "" : " xmlns=\"\"").append(">")
					.append(escape(String.valueOf(p.getValue()))).append("</").append(p.getKey()).append(">");
		}
		return xml.append("</").append(call.name).append("></soap:Body></soap:Envelope>").toString();
	}

	@Override
	public void parse(InputStream in) throws IOException {
		Element answer;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node body = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
			answer = element(body.getFirstChild());
		} catch (Exception e) {
			throw new IOException("not a SOAP answer: " + e.getMessage(), e);
		}
		if (ENV.equals(answer.getNamespaceURI()) && "Fault".equals(answer.getLocalName())) {
			// Throws here. ksoap2 instead keeps the fault in bodyIn and throws it from
			// getResponse.
			throw new IOException("SOAP fault: " + answer.getTextContent());
		}
		Element result = element(answer.getFirstChild());
		// Kept as a String, where ksoap2 gives a SoapPrimitive.
		bodyIn = result == null ? null : result.getTextContent();
	}

	/** n itself, or the first element after it among its siblings */
	private static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
