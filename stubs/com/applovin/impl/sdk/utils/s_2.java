/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A node of an XML document (as t_2 reads it): its name, attributes, text and children. */
public class s_2 {

    /** The empty document, given as the expected payload of a request that answers in XML. */
    public static final s_2 a = new s_2("", null);

    private final String name;
    private final s_2 parent;
    private final Map<String, String> attributes = new HashMap<>();
    private final List<s_2> children = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();

    s_2(String name, s_2 parent) {
        this.name = name;
        this.parent = parent;
    }

    void addChild(s_2 child) {
        children.add(child);
    }

    void appendText(char[] chars, int start, int length) {
        text.append(chars, start, length);
    }

    s_2 parent() {
        return parent;
    }

    Map<String, String> attributes() {
        return attributes;
    }

    /** The direct children of that name. */
    public List<s_2> a(String childName) {
        List<s_2> found = new ArrayList<>();
        for (s_2 child : children) {
            if (child.name.equalsIgnoreCase(childName)) {
                found.add(child);
            }
        }
        return found;
    }

    /** The first direct child of that name, or null. */
    public s_2 b(String childName) {
        for (s_2 child : children) {
            if (child.name.equalsIgnoreCase(childName)) {
                return child;
            }
        }
        return null;
    }

    /** The first node of that name below this one, at any depth, or null. */
    public s_2 c(String descendantName) {
        for (s_2 child : children) {
            if (child.name.equalsIgnoreCase(descendantName)) {
                return child;
            }
            s_2 found = child.c(descendantName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The attributes. */
    public Map<String, String> b() {
        return Collections.unmodifiableMap(attributes);
    }

    /** The text, trimmed. */
    public String c() {
        return text.toString().trim();
    }

    /** The children. */
    public List<s_2> d() {
        return Collections.unmodifiableList(children);
    }
}
