package com.beldetia.homepage.bo;

import com.dotwater.propertydynimic.data.PropertyObject;

/** An interest tag, read from its JSON object: mode 1 reads a property, with value as its default; mode 2 sets it. */
public interface FondTagBo extends PropertyObject {
    int access_select_status(int value, int mode);

    String access_tag_id(String value, int mode);
}
