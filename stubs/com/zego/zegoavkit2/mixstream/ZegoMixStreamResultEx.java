// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: the result
// of a mix, its outputs and the inputs that could not be used.
package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

public class ZegoMixStreamResultEx {
    public ArrayList<ZegoMixStreamOutputResult> outputList = new ArrayList<>();
    public ArrayList<String> nonExistInputList = new ArrayList<>();
    public ArrayList<String> imageErrorInputList = new ArrayList<>();
}
