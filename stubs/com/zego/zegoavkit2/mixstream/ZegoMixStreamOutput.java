// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: one output
// of a mix, a stream id or, when isUrl, a push address.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamOutput {
    public boolean isUrl;
    public String target;
}
