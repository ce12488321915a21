/*
 * Reads app-level settings once per process and serves them from memory. The private constructor
 * takes the application's meta-data Bundle from the PackageManager. It then walks an XML file
 * opened from the assets with a pull parser, picking an integer and a boolean out of attributes on
 * one particular start tag. A missing package entry, or any error while reading the XML, is logged
 * through v_2.c and leaves the defaults in place: a null bundle, 0 and false. getInstance hands
 * out one shared instance under a lock, and the getters read the cached bundle, treating a missing
 * bundle as empty.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.applovin.impl.sdk.v_2;

import org.xmlpull.v1.XmlPullParser;

import java.nio.charset.StandardCharsets;

public class ManifestConfig {
    /**
     * Guards the lazy creation of instance, so that concurrent first calls to getInstance build
     * only one object.
     */
    private final static Object instanceLock = new Object();
    /**
     * Meta-data captured once at construction; null when the package lookup failed or the
     * application declares no meta-data, and every getter checks for that.
     */
    private final Bundle metaData;
    /**
     * Integer parsed from the matched attribute after dropping its first character; 0 doubles as
     * "not found", which isConfigValueSet relies on.
     */
    private final int configValue;
    /**
     * False unless the second matched attribute was found and read as "true".
     */
    private final boolean configFlag;
    private static ManifestConfig instance;

    /**
     * Each final field is assigned exactly once on every path, because the work goes into
     * temporaries that the finally blocks copy over.
     */
    private ManifestConfig(final Context context) {
        // Load the meta data and values up front to avoid loading every time.  Ignore if we couldn't load meta data.
        Bundle metaDataTemp = null;
        int configValueTemp = 0;
        boolean configFlagTemp = false;
        try {
            // Without the GET_META_DATA flag the returned ApplicationInfo carries no meta-data
            // bundle.
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaDataTemp = info.metaData;
        } catch (PackageManager.NameNotFoundException exception) {
            // The log tag and message are rebuilt at runtime by XOR-ing each byte with a two-byte
            // key repeated across the array: byte 0 uses key[0], byte 1 uses key[1], byte 2 wraps
            // back to key[0] because ki resets once it reaches the key length.
            byte[] tagBytes = new byte[]{
                    (byte)0x8a, (byte)0xcb, (byte)0xaf, (byte)0xd7, (byte)0xa4, (byte)0xcc, (byte)0xaf, (byte)0xe8, (byte)0xaa, (byte)0xcb, (byte)0xa2, (byte)0xc3, (byte)0xae, (byte)0xd6, (byte)0xbf
            };
            byte[] tagKey = new byte[]{
                    (byte)0xcb, (byte)0xa5
            };
            for (int i = 0, ki = 0; i < tagBytes.length; ++i, ++ki) {
                if (ki >= tagKey.length) ki = 0;
                tagBytes[i] ^= tagKey[ki];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = new byte[]{
                    (byte)0xe0, (byte)0xc5, (byte)0xcf, (byte)0xc8, (byte)0xc3, (byte)0xc0, (byte)0x86, (byte)0xd0, (byte)0xc9, (byte)0x84, (byte)0xc1, (byte)0xc1, (byte)0xd2, (byte)0x84, (byte)0xcb, (byte)0xc1, (byte)0xd2, (byte)0xc5, (byte)0x86, (byte)0xc0, (byte)0xc7, (byte)0xd0, (byte)0xc7, (byte)0x8a
            };
            byte[] messageKey = new byte[]{
                    (byte)0xa6, (byte)0xa4
            };
            for (int i = 0, ki = 0; i < messageBytes.length; ++i, ++ki) {
                if (ki >= messageKey.length) ki = 0;
                messageBytes[i] ^= messageKey[ki];
            }
            String message = new String(messageBytes, StandardCharsets.UTF_8);
            // The failure is only logged, so metaData stays null and every getter falls back to
            // its default instead of throwing.
            v_2.c(tag, message, exception);
        } finally {
            // Runs whether or not the lookup succeeded, so the final field is always set before
            // the XML pass starts.
            metaData = metaDataTemp;
        }
        try {
            AssetManager assets = context.getAssets();
            byte[] prefBytes = new byte[]{
                    (byte)0x00, (byte)0x4e, (byte)0x25, (byte)0x52, (byte)0x2e, (byte)0x49, (byte)0x25, (byte)0x6d, (byte)0x20, (byte)0x4e, (byte)0x28, (byte)0x46, (byte)0x24, (byte)0x53, (byte)0x35, (byte)0x0e, (byte)0x39, (byte)0x4d, (byte)0x2d
            };
            byte[] prefKey = new byte[]{
                    (byte)0x41, (byte)0x20
            };
            for (int i = 0, ki = 0; i < prefBytes.length; ++i, ++ki) {
                if (ki >= prefKey.length) ki = 0;
                prefBytes[i] ^= prefKey[ki];
            }
            // The asset path is decoded with the same repeating-key XOR; if the file cannot be
            // opened, the exception goes to the Throwable catch and both defaults stay.
            XmlResourceParser xml = assets.openXmlResourceParser(new String(prefBytes, StandardCharsets.UTF_8));
            int eventType = xml.getEventType();
            // A do-while is used so the event already current when the parser is obtained is
            // examined before next() advances; the loop stops on END_DOCUMENT.
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    // The target tag name is rebuilt for every start tag, and only matching tags
                    // are searched; if several match, later attribute values overwrite earlier
                    // ones.
                    byte[] bundleBytes = new byte[]{
                            (byte)0x5b, (byte)0xd0, (byte)0x4a, (byte)0xcc, (byte)0x53, (byte)0xc3, (byte)0x5b, (byte)0xd4, (byte)0x53, (byte)0xcf, (byte)0x54
                    };
                    byte[] bundleKey = new byte[]{
                            (byte)0x3a, (byte)0xa0
                    };
                    for (int i = 0, ki = 0; i < bundleBytes.length; ++i, ++ki) {
                        if (ki >= bundleKey.length) ki = 0;
                        bundleBytes[i] ^= bundleKey[ki];
                    }
                    String bundleTag = new String(bundleBytes, StandardCharsets.UTF_8);
                    if (name.equals(bundleTag)) {
                        // Attributes are matched by name only; unrecognised names are skipped
                        // without error.
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            String attributeName = xml.getAttributeName(i);
                            String attributeValue = xml.getAttributeValue(i);
                            byte[] configBytes = new byte[]{
                                            (byte)0x5c, (byte)0x16, (byte)0x46, (byte)0x4  , (byte)0x5d, (byte)0x1, (byte)0x59, (byte)0x20, (byte)0x57, (byte)0x10, (byte)0x47, (byte)0x1, (byte)0x5b, (byte)0x7  , (byte)0x4b, (byte)0x30, (byte)0x5d, (byte)0x1d, (byte)0x54, (byte)0x1a, (byte)0x55
                            };
                            byte[] configKey = new byte[]{
                                            (byte)0x32, (byte)0x73
                            };
                            for (int ci = 0, cki = 0; ci < configBytes.length; ++ci, ++cki) {
                                if (cki >= configKey.length) cki = 0;
                                configBytes[ci] ^= configKey[cki];
                            }
                            String config = new String(configBytes, StandardCharsets.UTF_8);
                            if (attributeName.equals(config)) {
                                // The value's first character is dropped before parsing, so "x42"
                                // gives 42. An empty value makes substring throw, and a
                                // non-numeric remainder makes valueOf throw; either ends the whole
                                // parse, but values already stored in the temporaries are kept.
                                configValueTemp = Integer.valueOf(attributeValue.substring(1));
                            } else {
                                byte[] configFlagBytes = new byte[]{
                                        (byte)0x8d, (byte)0xed, (byte)0x9d, (byte)0xed, (byte)0xbb, (byte)0xf2, (byte)0x9d, (byte)0xff, (byte)0x8a, (byte)0xea, (byte)0x9d, (byte)0xe6, (byte)0x8c, (byte)0xca, (byte)0x8a, (byte)0xff, (byte)0x9e, (byte)0xf8, (byte)0x91, (byte)0xfd
                                };
                                byte[] configFlagKey = new byte[]{
                                        (byte)0xf8, (byte)0x9e
                                };
                                for (int ci = 0, cki = 0; ci < configFlagBytes.length; ++ci, ++cki) {
                                    if (cki >= configFlagKey.length) cki = 0;
                                    configFlagBytes[ci] ^= configFlagKey[cki];
                                }
                                String configFlag = new String(configFlagBytes, StandardCharsets.UTF_8);
                                if (attributeName.equals(configFlag)) {
                                    // Boolean.valueOf gives true only for "true" in any letter
                                    // case; any other text, or null, gives false.
                                    configFlagTemp = Boolean.valueOf(attributeValue);
                                }
                            }
                        }
                    }
                }
                eventType = xml.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (Throwable throwable) {
            byte[] tagBytes = new byte[]{
                    (byte)0xeb, (byte)0x5e, (byte)0xce, (byte)0x42, (byte)0xc5, (byte)0x59, (byte)0xce, (byte)0x7d, (byte)0xcb, (byte)0x5e, (byte)0xc3, (byte)0x56, (byte)0xcf, (byte)0x43, (byte)0xde
            };
            byte[] tagKey = new byte[]{
                    (byte)0xaa, (byte)0x30
            };
            for (int i = 0, ki = 0; i < tagBytes.length; ++i, ++ki) {
                if (ki >= tagKey.length) ki = 0;
                tagBytes[i] ^= tagKey[ki];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = new byte[]{
                    (byte)0x79, (byte)0x97, (byte)0x56, (byte)0x9a, (byte)0x5a, (byte)0x92, (byte)0x1f, (byte)0x82, (byte)0x50, (byte)0xd6, (byte)0x4f, (byte)0x97, (byte)0x4d, (byte)0x85, (byte)0x5a, (byte)0xd6, (byte)0x7e, (byte)0x98, (byte)0x5b, (byte)0x84, (byte)0x50, (byte)0x9f, (byte)0x5b, (byte)0xbb, (byte)0x5e, (byte)0x98, (byte)0x56, (byte)0x90, (byte)0x5a, (byte)0x85, (byte)0x4b, (byte)0xd8, (byte)0x47, (byte)0x9b, (byte)0x53, (byte)0xd8
            };
            byte[] messageKey = new byte[]{
                    (byte)0x3f, (byte)0xf6
            };
            for (int i = 0, ki = 0; i < messageBytes.length; ++i, ++ki) {
                if (ki >= messageKey.length) ki = 0;
                messageBytes[i] ^= messageKey[ki];
            }
            String message = new String(messageBytes, StandardCharsets.UTF_8);
            v_2.c(tag, message, throwable);
        } finally {
            // Publishes the temporaries on every path, whether they hold defaults or partially
            // parsed values.
            configValue = configValueTemp;
            configFlag = configFlagTemp;
        }
    }

    /**
     * Only the first caller's context is used to load anything; later calls return the cached
     * object and ignore their context.
     */
    public static ManifestConfig getInstance(final Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ManifestConfig(context);
            }
            return instance;
        }
    }

    /**
     * The default comes back both when no bundle was loaded and when Bundle.getString finds no
     * mapping for the key.
     */
    public String getString(final String name, final String defaultValue) {
        return metaData != null ? metaData.getString(name, defaultValue) : defaultValue;
    }

    /**
     * Bundle.getBoolean also returns the default when the key is missing or holds a value of
     * another type.
     */
    public boolean getBoolean(final String name, final boolean defaultValue) {
        return metaData != null ? metaData.getBoolean(name, defaultValue) : defaultValue;
    }

    /**
     * True only for a nonzero parsed integer, so an attribute whose number is 0 reads the same as
     * a missing one.
     */
    public boolean isConfigValueSet() {
        return configValue != 0;
    }

    /**
     * Reports presence whatever the stored type, and false when no bundle was loaded.
     */
    public boolean hasKey(final String paramName) {
        return (metaData != null) && metaData.containsKey(paramName);
    }
}
