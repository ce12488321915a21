/*
 * Inflates a vertical panel whose seek bar maps positions 0..24 to semitone shifts around the
 * centre value from getAverage, so progress 12 means no shift. The constructor fills the min, max
 * and value labels from that offset. setSemiTones and getSemiTones convert between a shift and a
 * bar position.
 */
package app.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class SemitoneSeekBar extends LinearLayout
{
	public Context           context;
	public SeekBar           seekBar;
	public LMTextView        minTxt;
	public LMTextView        maxTxt;
	public LMTextView        valueTxt;
	public OnSemitoneChangeListener listener;

	public SemitoneSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(this.context).inflate(R.layout.cet, this);
		this.seekBar = (SeekBar) findViewById(R.id.tc);
		minTxt = (LMTextView) findViewById(R.id.ljd);
		minTxt.setVisibility(GONE);

		maxTxt = (LMTextView) findViewById(R.id.lod);
		maxTxt.setVisibility(GONE);

		valueTxt = (LMTextView) findViewById(R.id.lja);
		valueTxt.setVisibility(VISIBLE);

		// Twenty-four steps around the centre of 12 give shifts from -12 to +12.
		this.seekBar.setMax(24);

		int average = getAverage();
		this.seekBar.setProgress(average);

		minTxt.setAppText("" + (0 - average));
		maxTxt.setAppText("" + (24 - average));
		valueTxt.setAppText("" + (seekBar.getProgress() - average));

		this.seekBar.setOnSeekBarChangeListener(new VoiceSeekListener(this));
	}

	public float getSemiTones() {
		// Example: progress 17 gives (17 - 12) / 1 = 5.0 semitones. The division by 1 leaves the
		// value unchanged.
		return (float) (seekBar.getProgress() - getAverage()) / 1;
	}

	public void setOnVoiceSeekBarListener(OnSemitoneChangeListener listener)
	{
		this.listener = listener;
	}

	public void setSemiTones(float semiTones) {
		// The int cast truncates toward zero. For example, -2.7 becomes (int) 9.3 = 9, which reads
		// back as -3. ProgressBar clamps results outside 0..24.
		seekBar.setProgress((int) (semiTones*1 + getAverage()));
		valueTxt.setAppText("" + (seekBar.getProgress() - getAverage()));
	}

	public int getAverage() {
		return 12;
	}

    public static interface OnSemitoneChangeListener
    {
	}
}
