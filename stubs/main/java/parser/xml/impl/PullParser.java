package parser.xml.impl;

import org.kxml2.io.KXmlParser;

/*
 * Stand-in for the security agent's XML pull parser (parser.xml.impl, which no registry serves):
 * an XmlPullParser, handed on to kXML 2's.
 */
public class PullParser extends KXmlParser {
}
