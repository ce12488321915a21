/*
 * Holds three string lists, for commands, payloads and headers, exactly as passed to the
 * constructor. The lists are not copied, so callers share them.
 */
package com.telriren.android.cache.slots;

import java.util.List;

/** The stored check configuration: its commands, payloads and headers. */
public class ConfigLists {
    public final List<String> cmdList;
    public final List<String> payloadList;
    public final List<String> headerList;

    public ConfigLists(List<String> cmdList, List<String> payloadList, List<String> headerList) {
        this.cmdList = cmdList;
        this.payloadList = payloadList;
        this.headerList = headerList;
    }
}
