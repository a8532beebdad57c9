/*
 * Turns a map of string keys to simple values into an XML document and back, so each value keeps
 * its Java type across a save and a load. read walks the start tags with a pull parser and rejects
 * any tag it doesn't know. write emits one element per entry, in the map's iteration order, and
 * leaves the stream open.
 */
package com.ta.utdid2.storage;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a preferences map as XML: a "map" element holding one element per value,
 * named by its type (string, int, long, float, boolean, or null for a null value), with the key
 * in "name" and the value in "value", or as text for a string.
 */
public class PreferenceXml {

    public static HashMap<String, Object> read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, StandardCharsets.UTF_8.name());
        HashMap<String, Object> map = new HashMap<>();
        // This is set at the first map start tag; a value tag seen before it fails the read.
        boolean inMap = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only start tags matter; the start of the document, text and end tags are passed
            // over.
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("map".equals(tag)) {
                inMap = true;
                continue;
            }
            if (!inMap) {
                throw new XmlPullParserException("Expected map, got " + tag, parser, null);
            }
            // Duplicate names are not rejected: a later element overwrites the earlier one in the
            // map.
            String name = parser.getAttributeValue(null, "name");
            if (name == null) {
                throw new XmlPullParserException("Missing name for " + tag, parser, null);
            }
            String value = parser.getAttributeValue(null, "value");
            try {
                switch (tag) {
                    case "string":
                        // A string's value is its element text, read with nextText, which also
                        // moves the parser to the closing tag; an empty element gives "".
                        map.put(name, parser.nextText());
                        break;
                    case "int":
                        map.put(name, Integer.parseInt(value));
                        break;
                    case "long":
                        map.put(name, Long.parseLong(value));
                        break;
                    case "float":
                        map.put(name, Float.parseFloat(value));
                        break;
                    case "boolean":
                        // A missing value gives false here, since parseBoolean takes null as false
                        // rather than as an error.
                        map.put(name, Boolean.parseBoolean(value));
                        break;
                    case "null":
                        map.put(name, null);
                        break;
                    default:
                        throw new XmlPullParserException("Unknown tag " + tag, parser, null);
                }
            } catch (NumberFormatException | NullPointerException e) {
                throw new XmlPullParserException("Bad value for " + name, parser, e);
            }
        }
        return map;
    }

    public static void write(Map<String, ?> map, OutputStream out) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, StandardCharsets.UTF_8.name());
        serializer.startDocument(StandardCharsets.UTF_8.name(), true);
        serializer.startTag(null, "map");
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            String tag;
            // Types are checked in this order. Any other type, such as Double, throws after
            // earlier entries have already been written to the stream.
            if (value == null) {
                tag = "null";
            } else if (value instanceof String) {
                tag = "string";
            } else if (value instanceof Integer) {
                tag = "int";
            } else if (value instanceof Long) {
                tag = "long";
            } else if (value instanceof Float) {
                tag = "float";
            } else if (value instanceof Boolean) {
                tag = "boolean";
            } else {
                throw new IllegalArgumentException("Unsupported value for " + entry.getKey() + ": " + value);
            }
            serializer.startTag(null, tag);
            serializer.attribute(null, "name", entry.getKey());
            // For example, "a" mapped to "x" gives a string element with text x, and "n" mapped to
            // 5L gives a long element with value "5". A null value gives a null element with only
            // a name.
            if (value instanceof String) {
                serializer.text((String) value);
            } else if (value != null) {
                serializer.attribute(null, "value", String.valueOf(value));
            }
            serializer.endTag(null, tag);
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
        // The stream is flushed but not closed; closing it is left to the caller.
        out.flush();
    }
}
