/*
 * Turns an XML document shaped as links > link > title, url, badVersion, badVersionBefore,
 * updateVersionBefore into a list of Info objects. parse moves to the root tag and hands the
 * parser to readLinks. readLinks calls readLink for each link element, and readLink dispatches
 * each child element to a reader. Unknown elements are passed over by skip, so they never end a
 * loop early. Each reader checks that it starts on its own start tag and ends on the matching end
 * tag. Any XML or I/O error is logged and yields an empty list, never a partial one.
 */
package pl.obsalix.androidtoolbox.versionchecker;

import android.util.Xml;

import timber.log.Timber;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser pozwalający wyłuskać informacje z XML-a i utworzyć na tej podstawie listę linków Info
 */
class Parser {
    private static final String LINKS = "links";
    private static final String LINK = "link";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String BAD_VERSION = "badVersion";
    public static final String BAD_VERSION_BEFORE = "badVersionBefore";
    public static final String UPDATE_VERSION_BEFORE = "updateVersionBefore";

    /**
     * Metoda przechodzi kolejne kroki celem wyciągnięcia informacji bezpośrednio ze Stringa.
     * @param jsonToParse tekst XML do przetworzenia
     * @return lista Info z wyciągniętymi informacjami
     */
    protected List<Info> parse(String jsonToParse) {
        // The list is replaced only when readLinks finishes, so an error leaves it empty.
        List<Info> checkVersionList = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(jsonToParse));
            // Moves past the prolog and whitespace to the root start tag, which readLinks then
            // requires to be "links".
            parser.nextTag();
            checkVersionList = readLinks(parser);
        } catch (XmlPullParserException | IOException e) {
            Timber.e(e);
        }
        return checkVersionList;
    }

    /**
     * Consumes an element and all its descendants by counting depth. For <a><b/></a>, the start
     * tag of b raises depth to 2, and the two end tags bring it back to 0. The parser is left on
     * the element's own end tag.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns "" for an empty element, where next lands straight on the end tag. Otherwise it
     * reads the text and moves to the end tag, so callers can require END_TAG either way.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private List<Info> readLinks(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Info> list = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, LINKS);
        // Loops until the end tag of links. Text and whitespace events are skipped by the
        // continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (LINK.equals(name)) {
                list.add(readLink(parser));
            } else {
                skip(parser);
            }
        }
        return list;
    }

    /**
     * Fields missing from the element stay null, and Info accepts nulls. If a child element
     * repeats, the last value wins.
     */
    private Info readLink(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, LINK);
        String title = null;
        String url = null;
        List<Version> badVersion = null;
        Version badVersionBefore = null;
        Version updateVersionBefore = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(TITLE)) {
                title = readTitle(parser);
            } else if (name.equals(URL)) {
                url = readUrl(parser);
            } else if (name.equals(BAD_VERSION)) {
                badVersion = readBadVersion(parser);
            } else if (name.equals(BAD_VERSION_BEFORE)) {
                badVersionBefore = readBadVersionBefore(parser);
            } else if (name.equals(UPDATE_VERSION_BEFORE)) {
                updateVersionBefore = readUpdateVersionBefore(parser);
            } else {
                skip(parser);
            }
        }
        return new Info(title, url, badVersion, badVersionBefore, updateVersionBefore);
    }

    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        String title;
        parser.require(XmlPullParser.START_TAG, null, TITLE);
        title = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, TITLE);
        return title;
    }

    private String readUrl(XmlPullParser parser) throws IOException, XmlPullParserException {
        String url;
        parser.require(XmlPullParser.START_TAG, null, URL);
        url = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, URL);
        return url;
    }

    private List<Version> readBadVersion(XmlPullParser parser) throws IOException, XmlPullParserException {
        String bad;
        List<Version> badList = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, BAD_VERSION);
        bad = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, BAD_VERSION);
        // The text is a ';'-separated list: "1.2.0;1.3" gives two versions, 1.2.0 and 1.3.0. Empty
        // text splits to one "" item, which becomes 0.0.0.
        for (String version : bad.split(";")) {
            badList.add(new Version(version));
        }
        return badList;
    }

    private Version readBadVersionBefore(XmlPullParser parser) throws IOException, XmlPullParserException {
        String badBefore;
        parser.require(XmlPullParser.START_TAG, null, BAD_VERSION_BEFORE);
        badBefore = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, BAD_VERSION_BEFORE);
        // Text that matches none of Version's patterns, including "", gives 0.0.0.
        return new Version(badBefore);
    }

    private Version readUpdateVersionBefore(XmlPullParser parser) throws IOException, XmlPullParserException {
        String update;
        parser.require(XmlPullParser.START_TAG, null, UPDATE_VERSION_BEFORE);
        update = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, UPDATE_VERSION_BEFORE);
        return new Version(update);
    }
}
