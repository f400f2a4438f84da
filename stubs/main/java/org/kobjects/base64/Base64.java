package org.kobjects.base64;

/* Stand-in for kobjects' Base64 (part of ksoap2, which no registry serves): decode only, as called. */
public class Base64 {

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
