/*
 * Holds a display-only seek bar, a trim seek bar, and start and end labels, all looked up in
 * onFinishInflate. The view must therefore be inflated from XML whose children carry those ids
 * before any field is used. formatTime turns a millisecond count into a minutes part and the first
 * two characters of the padded millisecond remainder, joined by a decoded separator.
 */
package app.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.format.ValueFormatter;
import app.text.TextBuilder;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

public class TrimSeekBar extends LinearLayout
{
	public LMTextView startTxt;
	public LMTextView endTxt;
	public SeekBar seekBar;
	public SeekBar trimSeekBar;
	public TimerTask timerTask;

	public TrimSeekBar(Context context, AttributeSet attrs)
	{
		// Nothing is set up here, so every view field stays null until onFinishInflate runs.
		super(context, attrs);
	}

	/**
	 * Returns the trim bar, which is null before onFinishInflate.
	 */
	public SeekBar getTailor() {
		return trimSeekBar;
	}
	public static String formatTime(long time) {
		long min = time / 60000;
		String minStr = min + "";
		// sec is the remainder in milliseconds, 0..59999 for non-negative input, not whole
		// seconds.
		long sec = time % 60000;
		String secStr = sec + "";
		// One-digit minutes get a one-byte decoded prefix. Longer values go through
		// ValueFormatter.join with an empty string.
		if (minStr.length() < 2) {
			StringBuilder builder = new StringBuilder();
			// XOR-decode the padding text
			byte[] data = {-16};
			byte[] key = {-64, 66};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			minStr = builder.append(new String(data, charset)).append(min).append("").toString();
		} else {
			minStr = ValueFormatter.join(min, "");
		}
		// Remainders of 4, 3, 2 or 1 digits get decoded prefixes of 1, 2, 3 or 4 bytes, and
		// five-digit values stay as they are. Example: 90000 ms gives min 1 and sec 30000, so
		// secStr stays "30000" and the seconds part becomes "30".
		if (secStr.length() == 4) {
			StringBuilder builder = new StringBuilder();
			byte[] data = {121};
			byte[] key = {73, 84};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			secStr = builder.append(new String(data, charset)).append(sec).append("").toString();
		} else if (secStr.length() == 3) {
			StringBuilder builder = new StringBuilder();
			byte[] data = {33, -74};
			byte[] key = {17, -122};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			secStr = builder.append(new String(data, charset)).append(sec).append("").toString();
		} else if (secStr.length() == 2) {
			StringBuilder builder = new StringBuilder();
			byte[] data = {-42, 48, -42};
			byte[] key = {-26, 0};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			secStr = builder.append(new String(data, charset)).append(sec).append("").toString();
		} else if (secStr.length() == 1) {
			StringBuilder builder = new StringBuilder();
			byte[] data = {77, -34, 77, -34};
			byte[] key = {125, -18};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			secStr = builder.append(new String(data, charset)).append(sec).append("").toString();
		}
		StringBuilder builder = TextBuilder.newBuilder(minStr);
		byte[] data = {-98};
		byte[] key = {-92, -47};
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		// Only the first two characters of the trimmed seconds text are kept. substring throws if
		// that text is shorter than two characters.
		return builder.append(new String(data, charset)).append(secStr.trim().substring(0, 2)).toString();
	}

	/**
	 * Returns the public timerTask field as other code set it, or null if it was never assigned.
	 */
	public TimerTask getTimerTask() {
		return timerTask;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		startTxt = (LMTextView) findViewById(R.id.jfa);
		endTxt = (LMTextView) findViewById(R.id.btl);

		seekBar = (SeekBar) findViewById(R.id.gqk);
		// Disabled so the user cannot drag it; it only shows progress.
		seekBar.setEnabled(false);

		trimSeekBar = (SeekBar) findViewById(R.id.gqq);
		// ProgressBar ignores a call that sets its current value again. Moving to 1 first makes
		// the move to 0 a real change, so the bar updates and redraws at 0.
		trimSeekBar.setProgress(1);
		trimSeekBar.setProgress(0);
	}
}
