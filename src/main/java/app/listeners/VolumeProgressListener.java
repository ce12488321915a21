/*
 * Sets the project's voice volume to the voice slider's fraction of its max, enabling undo first.
 */
package app.listeners;

import app.player.ui.LabeledSeekBar;

import app.share.RecordEditFragment;

public class VolumeProgressListener implements LabeledSeekBar.ProgressListener {

    public final RecordEditFragment owner;

    public VolumeProgressListener(RecordEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(int progress) {
        RecordEditFragment.enableUndo(owner);
        float f = progress;
        int max = owner.voiceSlider.getMax();
        // For example, progress 30 on a max of 60 gives 0.5.
        float f2 = f / max;
        owner.project.setSpeed(f2);
    }
}
