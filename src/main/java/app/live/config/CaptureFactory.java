/*
 * Capture factory for the video engine: create builds a FlipCaptureDevice with the mirror flag
 * given at construction and keeps it. destroy clears that reference, so
 * ZegoRoomManager.getCaptureDevice returns null again.
 */
package app.live.config;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class CaptureFactory extends ZegoVideoCaptureFactory {

    public FlipCaptureDevice device = null;
    public Boolean mirror = false;
    public  CaptureFactory(boolean mirror_){
        mirror = mirror_;
    }
    @Override
    public ZegoVideoCaptureDevice create(String s) {
         device = new FlipCaptureDevice(mirror);
        return device;
    }
    @Override
    public void destroy(ZegoVideoCaptureDevice device){
        this.device = null;
    }
}
