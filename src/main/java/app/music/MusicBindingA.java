/*
 * Keeps the picker fragment it was built with, for use as the picker adapter's selection listener.
 */
package app.music;

public class MusicBindingA implements MusicPickerAdapter.SelectionListener {
    public final MusicPickerFragment binding;

    public MusicBindingA(MusicPickerFragment musicPickerFragment) {
        this.binding = musicPickerFragment;
    }
}
