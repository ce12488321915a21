/*
 * Holds a single process-wide ZegoLiveRoom together with flags for login, auto-play, mirroring and
 * preview. It also keeps an optional capture factory and exposes that factory's current device.
 * getInstance creates the holder lazily under a class lock.
 */
package app.live.config;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ZegoRoomManager {
    public ZegoLiveRoom liveRoom = null;
    public boolean loginDone = false;
    public boolean autoPlay = true;
    public boolean mirrorEnabled = false;
    public boolean preview = true;
    // codec switches applied at SDK init; some devices turn the hardware encoder off
    public boolean useHardwareEncoder = true;
    public boolean useHardwareDecoder = true;
    public boolean rateControlEnabled = false;
    /** Value appended to the SDK config keys at init. */
    public String extraConfig = "";
    /**
     * Set only by getInstance; the second null check inside the lock stops a thread that waited on
     * the lock from creating another instance.
     */
    public static ZegoRoomManager instance = null;
    public CaptureFactory captureFactory;
    public String label;
    public ZegoRoomManager() {
        // label is rebuilt from bytes XOR-ed with a repeating two-byte key and read as UTF-8.
        byte[] data = {-75, -63, -76};
        byte[] key = {-124, -12};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        label = new String(data, charset);
        liveRoom = new ZegoLiveRoom();
    }

    public static ZegoRoomManager getInstance() {
        if (instance == null) {
            synchronized (ZegoRoomManager.class) {
                if (instance == null) {
                    instance = new ZegoRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no factory is set, or when the factory has not created a device or has
     * already destroyed it.
     */
    public FlipCaptureDevice getCaptureDevice(){
        FlipCaptureDevice device  = null;
        if (captureFactory  != null){
            device = captureFactory.device;
        }
        return device;
    }

}
