/*
 * Converts the background music slider position into a volume fraction on the project, enabling
 * undo before the change.
 */
package app.listeners;

import app.player.ui.LabeledSeekBar;

import app.share.RecordEditFragment;

public class SeekBarProgressListener implements LabeledSeekBar.ProgressListener {

    public final RecordEditFragment owner;

    public SeekBarProgressListener(RecordEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(int progress) {
        RecordEditFragment.enableUndo(owner);
        int max = owner.bgmSlider.getMax();
        // Float division gives a value from 0 to 1, so 40 of 100 is 0.4. Integer division would
        // only give 0 or 1.
        float progressFraction = (float) progress / max;
        owner.project.setScale(progressFraction);
    }
}
