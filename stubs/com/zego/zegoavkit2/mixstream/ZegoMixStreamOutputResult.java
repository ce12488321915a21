// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: where one
// output of a mix can be pulled.
package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

public class ZegoMixStreamOutputResult {
    public String streamID;
    public ArrayList<String> rtmpList = new ArrayList<>();
    public ArrayList<String> flvList = new ArrayList<>();
    public ArrayList<String> hlsList = new ArrayList<>();
}
