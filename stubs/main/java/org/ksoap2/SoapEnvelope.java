package org.ksoap2;

/*
 * Stand-in for ksoap2's SOAP envelope (ksoap2-android, which no registry serves): the request
 * body (bodyOut) and the parsed reply body (bodyIn) of one SOAP 1.1 call. Called members only.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;
	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
