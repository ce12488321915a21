/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.n_2;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Reads an XML document into its s_2 nodes. */
public final class t_2 {

    private t_2() {
    }

    /** The root node of the document. */
    public static s_2 a(String xml, n_2 sdk) throws SAXException {
        if (xml == null) {
            throw new SAXException("No XML");
        }
        final s_2[] root = new s_2[1];
        DefaultHandler handler = new DefaultHandler() {
            private s_2 current;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                String name = localName != null && !localName.isEmpty() ? localName : qName;
                s_2 node = new s_2(name, current);
                for (int i = 0; i < attributes.getLength(); i++) {
                    String attributeName = attributes.getLocalName(i);
                    if (attributeName == null || attributeName.isEmpty()) {
                        attributeName = attributes.getQName(i);
                    }
                    node.attributes().put(attributeName, attributes.getValue(i));
                }
                if (current == null) {
                    root[0] = node;
                } else {
                    current.addChild(node);
                }
                current = node;
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if (current != null) {
                    current = current.parent();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (current != null) {
                    current.appendText(ch, start, length);
                }
            }
        };
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        } catch (ParserConfigurationException | IOException e) {
            throw new SAXException(e);
        }
        if (root[0] == null) {
            throw new SAXException("No root element");
        }
        return root[0];
    }
}
