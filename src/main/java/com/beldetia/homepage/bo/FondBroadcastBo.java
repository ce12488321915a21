package com.beldetia.homepage.bo;

import com.dotwater.propertydynimic.data.PropertyObject;

/** An interest broadcast, read from its JSON object: mode 1 reads a property, with value as its default. */
public interface FondBroadcastBo extends PropertyObject {
    int access_select_status(int value, int mode);

    String access_broadcast_id(String value, int mode);
}
