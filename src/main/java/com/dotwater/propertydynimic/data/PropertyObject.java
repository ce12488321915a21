package com.dotwater.propertydynimic.data;

import org.json.JSONObject;

/**
 * An object whose properties are read and set through its access_ methods (mode 1 reads a
 * property, with the value passed as its default; mode 2 sets it).
 */
public interface PropertyObject {

    /** The json object that holds the properties. */
    JSONObject getInnerJSONObject();
}
