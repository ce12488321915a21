package profile;

/** A rough score of this device's power, from its processor cores and the memory the app may use; read once when the class loads. */
public class DeviceProfile {
    public static final int score = computeScore();

    private static int computeScore() {
        Runtime runtime = Runtime.getRuntime();
        int cores = runtime.availableProcessors();
        long memoryMb = runtime.maxMemory() / (1024 * 1024);
        return cores * 10 + (int) Math.min(memoryMb / 64, 50);
    }
}
