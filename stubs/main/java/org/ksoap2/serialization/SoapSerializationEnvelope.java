package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/* Stand-in for ksoap2's serialization envelope (no registry serves ksoap2): bodies are SoapObjects. */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}
}
