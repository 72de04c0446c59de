/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, which no registry reachable here serves: only the
 * members that BarcodeRemoteEngine uses, for SOAP 1.1.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** the request's body object */
	public Object bodyOut;
	/** the response's body object, read by parse */
	public Object bodyIn;

	/** only VER11 is written and read */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** the whole request document */
	public abstract String write();

	/** reads a response document into bodyIn; a SOAP fault becomes an IOException */
	public abstract void parse(InputStream in) throws IOException;
}
