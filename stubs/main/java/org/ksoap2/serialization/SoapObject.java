package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for ksoap2's SoapObject (no registry serves ksoap2): an element of a SOAP body, its
 * namespace and name, and its child elements' values in order.
 */
public class SoapObject {

	public final String namespace;
	public final String name;
	public final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	/** The child's value; a child that isn't there is an error, as in ksoap2. */
	public Object getProperty(String name) {
		if (!properties.containsKey(name)) {
			throw new RuntimeException("illegal property: " + name);
		}
		return properties.get(name);
	}
}
