/*
 * Parses keyboard layout XML with SAX into a Keyboard that holds rows of keys. startElement builds
 * a Keyboard, Row or Key from the attributes of the matching element, and each key is added to the
 * row that is currently open. endElement on a row closes that row by appending it to the
 * keyboard's row list. Call getKeyboard once parsing is done to read the result.
 */
package com.welrara.lorrodor.ui.base;

import com.welrara.lorrodor.pojo.keyboard.Key;
import com.welrara.lorrodor.pojo.keyboard.Keyboard;
import com.welrara.lorrodor.pojo.keyboard.Row;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KeyboardXmlHandler extends DefaultHandler {

	/**
	 * Elements are matched on the trimmed qName with case ignored; attributes are looked up by
	 * exact name.
	 */
	private final String KEYBOARD = "keyboard";
	private final String ROW = "row";
	private final String KEY = "key";
	private final String TYPE = "type";
	private final String BACKGROUND = "background";
	private final String BACKGROUND_NORMAL = "background_normal";
	private final String BACKGROUND_PRESSED = "background_pressed";
	private final String WIDTH = "width";
	private final String HEIGHT = "height";
	private final String VALUE = "value";
	private final String DRAWABLE_NORMAL = "drawable_normal";
	private final String DRAWABLE_PRESSED = "drawable_pressed";
	/**
	 * Null until a keyboard element starts; each new keyboard element replaces it together with
	 * its row list.
	 */
	private Keyboard keyboard;
	/**
	 * The row that is open now; it is null outside a row, and any key found then is dropped.
	 */
	private Row curRow;

	public KeyboardXmlHandler() {
		super();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// A row that ends before any keyboard element has started finds keyboard null and fails
		// here, so rows must sit inside a keyboard element.
		if (ROW.equalsIgnoreCase(qName.trim())) {
			keyboard.getRowList().add(curRow);
			curRow = null;
		}
	}

	public Keyboard getKeyboard() {
		return this.keyboard;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (KEYBOARD.equalsIgnoreCase(qName.trim())) {
			keyboard = new Keyboard();
			// The keyboard's width and height are doubled, unlike row and key sizes; for example,
			// width 160 becomes 320.
			keyboard.setWidth(2 * Integer.parseInt(attributes
					.getValue(WIDTH).trim()));
			keyboard.setHeight(2 * Integer.parseInt(attributes
					.getValue(HEIGHT).trim()));
			keyboard.setBackground(attributes.getValue(BACKGROUND).trim());
			keyboard.setType(attributes.getValue(TYPE).trim());
			keyboard.setRowList(new ArrayList<Row>());
			keyboard.printInfo();
		} else if (ROW.equalsIgnoreCase(qName.trim())) {
			Row row = new Row();
			row.setWidth(Integer.parseInt(attributes.getValue(WIDTH).trim()));
			row.setHeight(Integer.parseInt(attributes.getValue(HEIGHT).trim()));
			row.setKeyList(new ArrayList<Key>());
			row.printInfo();
			curRow = row;
		} else if (KEY.equalsIgnoreCase(qName.trim())) {
			Key key = new Key();
			// Every attribute read is required: Attributes.getValue returns null for a missing
			// one, and trim then throws NullPointerException. A size that is not a number makes
			// parseInt throw NumberFormatException.
			key.setWidth(Integer.parseInt(attributes.getValue(WIDTH).trim()));
			key.setHeight(Integer.parseInt(attributes.getValue(HEIGHT).trim()));
			key.setValue(attributes.getValue(VALUE).trim());
			key.setDrawableNormal(attributes.getValue(DRAWABLE_NORMAL).trim());
			key.setDrawalbePressed(attributes.getValue(DRAWABLE_PRESSED).trim());
			key.setBackgroundNormal(attributes.getValue(BACKGROUND_NORMAL).trim());
			key.setBackgroundPressed(attributes.getValue(BACKGROUND_PRESSED).trim());
			key.printInfo();
			if (curRow != null)
				curRow.getKeyList().add(key);
		}
	}

}
