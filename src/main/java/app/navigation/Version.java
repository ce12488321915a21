/*
 * Holds three ints copied once, at construction, from a MemoryStats: major from freeMemory, minor
 * from totalMemory and patch from maxMemory.
 */
package app.navigation;

import app.camera.MemoryStats;

import java.nio.charset.StandardCharsets;

public class Version {
    static {
        // XOR-decode an unused constant
        byte[] data = {};
        byte[] key = {67, -120};
        for (int di = 0, ki = 0; di < data.length; di++, ki++) {
            if (ki >= key.length) {
                ki = 0;
            }
            data[di] ^= key[ki];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public int major;
    public int minor;
    public int patch;

    /**
     * The values are copied as primitives, so later changes to stats do not reach this object.
     */
    public Version(MemoryStats stats) {
        this.major = stats.freeMemory;
        this.minor = stats.totalMemory;
        this.patch = stats.maxMemory;
    }
}
