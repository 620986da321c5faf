package com.allavel.vodapp4tv;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host's part: a device parses with its native Expat library, which Robolectric lacks, so the
 * SAX entry points of android.util.Xml are served by the JDK's parser (namespace aware, as Expat is).
 * Registered for every test in robolectric.properties.
 */
@Implements(Xml.class)
public class ShadowXml {

	/**
	 * A device parses these with its native Expat library. The JDK's SAX parser takes over here,
	 * with namespaces on as Expat has them, so handlers see the same qualified names and URIs.
	 */
	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		InputSource source = new InputSource(in);
		// The constants of Xml.Encoding use underscores, and the JDK parser expects the IANA
		// names, so UTF_8 becomes "UTF-8" and ISO_8859_1 becomes "ISO-8859-1".
		source.setEncoding(encoding.name().replace('_', '-'));
		reader(contentHandler).parse(source);
	}

	@Implementation
	protected static void parse(Reader in, ContentHandler contentHandler) throws IOException, SAXException {
		reader(contentHandler).parse(new InputSource(in));
	}

	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			reader(contentHandler).parse(new InputSource(new StringReader(xml)));
		} catch (IOException e) {
			// A StringReader does no real I/O. The Android signature declares only SAXException,
			// so any IOException is rethrown unchecked.
			throw new AssertionError(e);
		}
	}

	/**
	 * Each call gets a new factory and reader, so two parses never share a reader or its handler.
	 */
	private static XMLReader reader(ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			return reader;
		} catch (ParserConfigurationException e) {
			// The Android signatures declare only IOException and SAXException, so a configuration
			// failure travels as a SAXException.
			throw new SAXException(e);
		}
	}
}
