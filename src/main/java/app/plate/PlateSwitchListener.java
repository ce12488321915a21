package app.plate;

/** Told when the lucky turnplate dialog flips to its other plate, with the data that plate now shows. */
public interface PlateSwitchListener {
    void onSwitch(Object data);
}
