// Stand-in for ExoPlayer's util.XmlPullParserUtil (ExoPlayer is not served). The callers name its
// members by single letters; each says what it does.
package com.google.android.exoplayer2.util;

import org.xmlpull.v1.XmlPullParser;

/**
 * Tag and attribute tests on an XmlPullParser.
 */
public final class XmlPullParserUtil {
    private XmlPullParserUtil() {
    }

    /**
     * The value of the attribute with this name, or null.
     */
    public static String a(XmlPullParser xpp, String attributeName) {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            if (xpp.getAttributeName(i).equals(attributeName)) {
                return xpp.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * The value of the attribute with this name, whatever its namespace prefix, or null.
     */
    public static String b(XmlPullParser xpp, String attributeName) {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            if (stripPrefix(xpp.getAttributeName(i)).equals(attributeName)) {
                return xpp.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Whether the parser is at an end tag.
     */
    public static boolean c(XmlPullParser xpp) throws org.xmlpull.v1.XmlPullParserException {
        return xpp.getEventType() == XmlPullParser.END_TAG;
    }

    /**
     * Whether the parser is at an end tag with this name.
     */
    public static boolean d(XmlPullParser xpp, String name) throws org.xmlpull.v1.XmlPullParserException {
        return c(xpp) && xpp.getName().equals(name);
    }

    /**
     * Whether the parser is at a start tag.
     */
    public static boolean e(XmlPullParser xpp) throws org.xmlpull.v1.XmlPullParserException {
        return xpp.getEventType() == XmlPullParser.START_TAG;
    }

    /**
     * Whether the parser is at a start tag with this name.
     */
    public static boolean f(XmlPullParser xpp, String name) throws org.xmlpull.v1.XmlPullParserException {
        return e(xpp) && xpp.getName().equals(name);
    }

    /**
     * Whether the parser is at a start tag with this name, whatever its namespace prefix.
     */
    public static boolean g(XmlPullParser xpp, String name) throws org.xmlpull.v1.XmlPullParserException {
        return e(xpp) && stripPrefix(xpp.getName()).equals(name);
    }

    private static String stripPrefix(String name) {
        int index = name.indexOf(':');
        return index == -1 ? name : name.substring(index + 1);
    }
}
