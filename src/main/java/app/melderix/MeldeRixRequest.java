package app.melderix;

import java.io.File;

// Base request class for VK uploads holding the temporary files to send
public abstract class MeldeRixRequest extends com.vk.sdk.api.c_2 {
    public long quality;
    public long timestampMillis;
    public File[] tempFiles;
}
