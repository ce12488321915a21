/*
 * Runnable that loads users from an XML asset into XmlCache and hands a copy to a callback. Under
 * a lock on XmlCache.class it replaces the cached list with a new empty one, opens the asset at
 * XmlCache.resourcePath, and parses it with external entities turned off. It finds the first
 * element with a decoded tag name, then turns each matching item element into a UserInfo2 holding
 * avatar, nickname, bio and region text. Errors are printed, the stream is closed, and the
 * callback gets code 1 with a copy of whatever was parsed.
 */
package app.download4;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.crypto.Strings;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.model23.UserInfo2;
import app.res.AssetHelper;
import app.util.CryptoTables;

public class XmlLoadTask implements Runnable {
    /**
     * May be null; the list is then only cached.
     */
    public final ResultCallback callback;

    public XmlLoadTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ResultCallback callback2 = this.callback;
        ArrayList arrayList;
        InputStream is;
        // Holding the class lock across reset, parse and callback means two loads cannot
        // interleave, and readers that take the same lock never see a half-filled list.
        synchronized (XmlCache.class) {
            arrayList = new ArrayList();
            // The new list is installed before parsing, so a failed parse leaves an empty or
            // partial list rather than the previous one.
            XmlCache.entries = arrayList;
            is = AssetHelper.openStream(XmlCache.resourcePath);
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Disabling external entities stops the parser from loading outside resources
                    // named in the XML; a parser without these features keeps its defaults.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // not every parser supports these features
                }
                // The named element is searched among the root's descendants.
                Element doc = factory.newDocumentBuilder().parse(is).getDocumentElement();
                byte[] rootTag = {};
                byte[] rootKey = {-38, -106};
                int keyPos = 0;
                int pos = 0;
                while (pos < 5) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    rootTag[pos] ^= rootKey[keyPos];
                    pos++;
                    keyPos++;
                }
                // item(0) takes the first match; with no match dataElement is null and the next
                // call throws, which the general catch below handles.
                Element dataElement = (Element) doc.getElementsByTagName(new String(rootTag, StandardCharsets.UTF_8)).item(0);
                byte[] itemTag = {};
                byte[] itemKey = {-47, 66};
                int itemPos = 0;
                int itemKeyPos = 0;
                while (itemPos < 4) {
                    if (itemKeyPos >= 2) {
                        itemKeyPos = 0;
                    }
                    itemTag[itemPos] ^= itemKey[itemKeyPos];
                    itemPos++;
                    itemKeyPos++;
                }
                NodeList itemList = dataElement.getElementsByTagName(new String(itemTag, StandardCharsets.UTF_8));
                // Each item element becomes one UserInfo2, added in document order.
                for (int i = 0; i < itemList.getLength(); i++) {
                    Element itemElement = (Element) itemList.item(i);
                    UserInfo2 user = new UserInfo2();
                    XorCodec codec = CryptoTables.tableI;
                    // The fields read different indexes of their tag matches, 0 to 3; item returns
                    // null when too few matches exist, getTextContent then throws, and the loop
                    // ends with earlier users kept.
                    user.avatarUrl = itemElement.getElementsByTagName(codec.decode(new byte[]{}, new byte[]{114, 84})).item(0).getTextContent();
                    user.nickname = itemElement.getElementsByTagName(codec.decode(new byte[]{}, new byte[]{})).item(1).getTextContent();
                    user.bio = itemElement.getElementsByTagName(codec.decode(new byte[]{}, new byte[]{})).item(2).getTextContent();
                    user.region = itemElement.getElementsByTagName(codec.decode(new byte[]{}, new byte[]{})).item(3).getTextContent();
                    XmlCache.entries.add(user);
                }
            } catch (ParserConfigurationException e) {
                // Every catch only prints; parsing stops at the first failure but the task still
                // closes the stream and reports.
                e.printStackTrace();
            } catch (SAXException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // Closed after parsing whatever the outcome; a null stream is skipped.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            // Code 1 is sent even when parsing failed, possibly with an empty list.
            if (callback2 != null) {
                // The callback gets a shallow clone, so adding or removing entries does not touch
                // the cache, though the UserInfo2 objects are shared.
                callback2.onResult(1, (ArrayList) XmlCache.entries.clone());
            }
        }
    }
}
