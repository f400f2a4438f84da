package com.welrara.lorrodor.util;

import android.util.Xml;

import com.welrara.lorrodor.pojo.Bond;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用pull解析证券公司列表(assets/qs.xml)：
 * &lt;bonds&gt;&lt;bond allName="..." firstName="..." type="..."/&gt;&lt;/bonds&gt;
 */
public class PullBondUtil {

	private PullBondUtil() {
	}

	public static List<Bond> getBond(InputStream in) throws Exception {
		List<Bond> bonds = new ArrayList<Bond>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && "bond".equals(parser.getName())) {
				Bond bond = new Bond();
				bond.setAllName(parser.getAttributeValue(null, "allName"));
				bond.setFirstName(parser.getAttributeValue(null, "firstName"));
				bond.setType(parser.getAttributeValue(null, "type"));
				bonds.add(bond);
			}
			event = parser.next();
		}
		IOUtils.close(in);
		return bonds;
	}
}
