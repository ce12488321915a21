/*
 * Shows a live room badge in one of two layouts inflated from one resource. refreshState reads
 * style, variant and count. Style 2 shows only the count panel with an abbreviated count. Other
 * styles show the main container, choose background and icon by variant, hide the label for style
 * 1 and write an abbreviated count into it. Callers either set the public fields and then call
 * refreshState, or call setStyle, which does both.
 */
package app.live.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.a_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BadgeView extends FrameLayout {
	public ConstraintLayout container;
	public ShapeImageView icon;
	public ShapeImageView extraIcon;
	public LMTextView label;
	public ConstraintLayout countContainer;
	public TextView countLabel;

	public int variant = 0; // 1: alternate background with the extra icon
	public int count = 0;
	public int style = 0; // 2: count only; 1: label hidden; otherwise label shown

	public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view, so the child lookups below search inside it.
		LayoutInflater.from(context).inflate(R.layout.bhr, this, true);

		container = findViewById(R.id.hbi);
		icon = findViewById(R.id.hbj);
		extraIcon = findViewById(R.id.hbl);
		label = findViewById(R.id.hbk);
		countContainer = findViewById(R.id.fwq);
		countLabel = findViewById(R.id.hbm);
	}

	/**
	 * setStyle refreshes at once. Assigning the style field directly needs a later refreshState
	 * call.
	 */
	public void setStyle(final int style) {
		this.style = style;
		refreshState();
	}

	public final void refreshState() {
		if (style == 2) {
			countContainer.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);

			{
				final TextView countText = countLabel;
				String text;
				// Counts of 100000 and above show fixed decoded text instead of a number.
				if (count >= 100000) {
					byte[] encoded = {-33, 54, -34, 77};
					byte[] mask = {-18, 6};
					int index = 0;
					int maskIndex = 0;
					while (index < 4) {
						if (maskIndex >= 2) {
							maskIndex = 0;
						}
						encoded[index] ^= mask[maskIndex];
						index++;
						maskIndex++;
					}
					Charset charset = StandardCharsets.UTF_8;
					text = new String(encoded, charset);
				} else if (count >= 1000) {
					byte[] encoded = {-20, 70, -8, 14, -126};
					byte[] mask = {-55, 104};
					int index = 0;
					int maskIndex = 0;
					while (index < 5) {
						if (maskIndex >= 2) {
							maskIndex = 0;
						}
						encoded[index] ^= mask[maskIndex];
						index++;
						maskIndex++;
					}
					Charset charset = StandardCharsets.UTF_8;
					// Rounds up to one decimal place of thousands. For example, 1234 gives
					// ceil(12.34) = 13, then 1.3, and 1950 gives 20, then 2.0. The decoded pattern
					// formats the value.
					double value = Math.ceil(count / 100.0D) / 10.0D;
					text = String.format(new String(encoded, charset), new Object[]{value});
				} else {
					// Counts below 1000, including zero and negative values, go through a_2.h with
					// an empty second argument.
					text = a_2.h(count, "");
				}

				countText.setText(text);
			}
		} else {
			if (style == 1) {
				label.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.VISIBLE);
			}
			countContainer.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			// Variant 1 uses the alternate background, icon and label colour and shows the extra
			// icon. Any other variant hides that icon.
			if (variant == 1) {
				container.setBackgroundResource(R.drawable.dvz);
				icon.setImageResource(R.drawable.dwa);
				label.setTextColor(0xFFFFEC98);
				extraIcon.setVisibility(View.VISIBLE);
			} else {
				container.setBackgroundResource(R.drawable.dvv);
				icon.setImageResource(R.drawable.dvy);
				extraIcon.setVisibility(View.GONE);
			}
			{
				final TextView labelText = this.label;
				String text;
				// The label uses three tiers, while the count panel uses two. Counts of 100000 and
				// above get fixed decoded text.
				if (count >= 100000) {
					byte[] encoded = {-84, -93, -22};
					byte[] mask = {-99, -109};
					int index = 0;
					int maskIndex = 0;
					while (index < 3) {
						if (maskIndex >= 2) {
							maskIndex = 0;
						}
						encoded[index] ^= mask[maskIndex];
						index++;
						maskIndex++;
					}
					Charset charset = StandardCharsets.UTF_8;
					text = new String(encoded, charset);
				} else if (count >= 10000) {
					byte[] encoded = {51, 73, 39, 1, 97};
					byte[] mask = {22, 103};
					int index = 0;
					int maskIndex = 0;
					while (index < 5) {
						if (maskIndex >= 2) {
							maskIndex = 0;
						}
						encoded[index] ^= mask[maskIndex];
						index++;
						maskIndex++;
					}
					Charset charset = StandardCharsets.UTF_8;
					// Rounds up to one decimal place of ten-thousands. For example, 12345 gives
					// ceil(12.345) = 13, then 1.3.
					double value = Math.ceil(count / 1000.0D) / 10.0D;
					text = String.format(new String(encoded, charset), new Object[]{value});
				} else if (count >= 1000) {
					byte[] encoded = {103, 127, 115, 55, 9};
					byte[] mask = {66, 81};
					int index = 0;
					int maskIndex = 0;
					while (index < 5) {
						if (maskIndex >= 2) {
							maskIndex = 0;
						}
						encoded[index] ^= mask[maskIndex];
						index++;
						maskIndex++;
					}
					Charset charset = StandardCharsets.UTF_8;
					double value = Math.ceil(count / 100.0D) / 10.0D;
					// Counts from 1000 to 9999 round up in thousands the same way as the count
					// panel. For example, 5001 gives 5.1.
					text = String.format(new String(encoded, charset), new Object[]{value});
				} else {
					text = a_2.h(count, "");
				}

				labelText.setText(text);
			}
		}
	}
}
