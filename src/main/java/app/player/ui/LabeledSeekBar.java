/*
 * Inflates a horizontal row holding a sound label, a progress label and a seek bar. The
 * constructor attaches a LabeledSeekListener to the bar and writes the starting progress, followed by
 * a decoded one-character suffix, into the progress label. Later label text goes through the
 * private setPrgTxt, which outside code reaches via the static setProgressText. setEnabled toggles
 * the bar and swaps both labels' text colours between two decoded colour pairs.
 */
package app.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LabeledSeekBar extends LinearLayout
{
	public Context          context;
	public SeekBar          seekBar;
	public LMTextView       soundTxt;
	public LMTextView       progressTxt;
	public boolean          enabled;
	public ProgressListener listener;

	public LabeledSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.cev, this);
		this.soundTxt = (LMTextView) findViewById(R.id.loi);
		this.progressTxt = (LMTextView) findViewById(R.id.lnb);
		this.seekBar = (SeekBar) findViewById(R.id.htb);
		// The bar's own change listener is fixed here. setOnSeekBarChangeListener only stores a
		// ProgressListener and does not replace it.
		seekBar.setOnSeekBarChangeListener(new LabeledSeekListener(this));
		// Example: at progress 0 the label shows "0" followed by the decoded suffix.
		StringBuilder builder = new StringBuilder().append(seekBar.getProgress());
		// XOR-decode the progress suffix
		byte[] suffixData = {-113};
		byte[] suffixKey = {-86, 125};
		int i = 0;
		int k = 0;
		while (i < 1) {
			if (k >= 2) {
				k = 0;
			}
			suffixData[i] ^= suffixKey[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		setPrgTxt(builder.append(new String(suffixData, charset)).toString());
	}

	private void setPrgTxt(String text) {
		progressTxt.setAppText(text);
	}

	public int getMax()
	{
		return this.seekBar.getMax();
	}

	public int getProgress()
	{
		return this.seekBar.getProgress();
	}


	/**
	 * super.setEnabled is never called, so this layout's own isEnabled() does not change. The
	 * state lives in the enabled field and on the bar.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		this.seekBar.setEnabled(enabled);
		// Each branch decodes two colour strings and parses them with Color.parseColor, which
		// throws IllegalArgumentException on text it cannot read.
		if (this.enabled)
		{
			byte[] soundData = {-44, 69, -79, 69, -79, 69, -79, 69, -79};
			byte[] soundKey = {-9, 3};
			int soundLength = soundData.length;
			int soundKeyLength = soundKey.length;
			int i = 0;
			int k = 0;
			while (i < soundLength) {
				if (k >= soundKeyLength) {
					k = 0;
				}
				soundData[i] ^= soundKey[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			this.soundTxt.setTextColor(Color.parseColor(new String(soundData, charset)));
			byte[] progressData = {-73, 79, -48, 61, -46, 61, -46, 61, -46};
			byte[] progressKey = {-108, 123};
			int progressLength = progressData.length;
			int progressKeyLength = progressKey.length;
			int j = 0;
			int m = 0;
			while (j < progressLength) {
				if (m >= progressKeyLength) {
					m = 0;
				}
				progressData[j] ^= progressKey[m];
				j++;
				m++;
			}
			Charset progressCharset = StandardCharsets.UTF_8;
			this.progressTxt.setTextColor(Color.parseColor(new String(progressData, progressCharset)));
		}
		else
		{
			byte[] soundData = {-87, 110, -50, 28, -52, 28, -52, 28, -52};
			byte[] soundKey = {-118, 90};
			int soundLength = soundData.length;
			int soundKeyLength = soundKey.length;
			int i = 0;
			int k = 0;
			while (i < soundLength) {
				if (k >= soundKeyLength) {
					k = 0;
				}
				soundData[i] ^= soundKey[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			this.soundTxt.setTextColor(Color.parseColor(new String(soundData, charset)));
			byte[] progressData = {-93, 51, -80, 65, -58, 65, -58, 65, -58};
			byte[] progressKey = {-128, 7};
			int progressLength = progressData.length;
			int progressKeyLength = progressKey.length;
			int j = 0;
			int m = 0;
			while (j < progressLength) {
				if (m >= progressKeyLength) {
					m = 0;
				}
				progressData[j] ^= progressKey[m];
				j++;
				m++;
			}
			Charset progressCharset = StandardCharsets.UTF_8;
			this.progressTxt.setTextColor(Color.parseColor(new String(progressData, progressCharset)));
		}
	}

	public void setOnSeekBarChangeListener(ProgressListener l)
	{
		// Only stores the listener. Nothing in this class calls it.
		this.listener = l;
	}

	public void setProgress(int progress)
	{
		// Moves the bar only, and ProgressBar clamps the value to 0..max. The label changes
		// through setProgressText, not here.
		this.seekBar.setProgress(progress);
	}

	public void setSoundTxt(int textResId)
	{
		soundTxt.setAppText(textResId);
	}

	public interface ProgressListener
	{
		void onProgressChanged(int progress);
	}

	/**
	 * Public static route to the private setPrgTxt for code that holds a LabeledSeekBar.
	 */
	public static void setProgressText(LabeledSeekBar prg, String text) {
		prg.setPrgTxt(text);
	}
}
