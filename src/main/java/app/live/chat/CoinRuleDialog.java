/*
 * Shows a full-screen coin-rules dialog whose content layer plays an entry animation each time the
 * dialog is shown. initView must run before onShow because it fetches the content layer that
 * onShow animates. initView also loads a drawable, scales it to a 15 dp square and places it as an
 * inline image in the title and description texts. Each of these texts is built by formatting a
 * string resource and swapping one marker character for the image. Clicks on the wired views are
 * only reported to the analytics helper.
 */
package app.live.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.share3.WeakImageSpan;
import app.util.CryptoTables;

import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

@Deprecated
public class CoinRuleDialog extends LMDialogProxy implements View.OnClickListener,
        Dialog2.OnShowListener {
	
	public View cancelButton;

	/**
	 * Fetched in initView; onShow animates it and makes it visible, so it stays null until
	 * initView has run.
	 */
	public View contentLayer;
	public TextView titleView;
	public TextView descView;

	@Override
	public Dialog2 buildDialog(Context pContext) {
		Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(pContext);
		// XOR-decode the dialog id
		byte[] data = {};
		byte[] key = {48, 34};
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		// Walks the data once while k cycles through the key, wrapping to 0 at the key length, so
		// byte i is XORed with key[i % keyLength].
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		builder.id = new String(data, StandardCharsets.UTF_8);
		// Same -1, -1 size that initView applies to the host window.
		builder.setLayout(R.layout.tl, -1, -1);
		// Registering this dialog as the show listener is what triggers the entry animation in
		// onShow.
		builder.onShowListener = this;
		builder.dimAmount = 0.39f;
		return builder.build();
	}

	@Override
	public void onShow(Dialog2 pDialog) {
		Animation a = AnimationUtils.loadAnimation(context,
				R.anim.bw);
		// The animation starts before the view becomes visible, so the layer appears already
		// animating.
		contentLayer.startAnimation(a);
		contentLayer.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView() {
		Host s = getHost();
		// The host can be null; when it is not, the cast requires it to be a WindowHelper.
		if (s != null) {
			((WindowHelper)s).setSize(-1, -1);
		}
		findView(R.id.adc).setOnClickListener(this);
		View v = findView(R.id.azc);
		v.setVisibility(View.GONE);
		titleView = (TextView) findView(R.id.azj);
		descView = (TextView) findView(R.id.aee);
		descView.setOnClickListener(this);
		
		contentLayer = findView(R.id.bie);
		contentLayer.setOnClickListener(this);

		cancelButton = findView(R.id.bir);
		cancelButton.setOnClickListener(this);
		Bitmap bm = LMBitmapHelper.loadResource(R.drawable.cpl);
		Bitmap result = null;
		if (bm != null) {
			// Both sides are 15 dp, rounded to whole pixels for the current screen density.
			result = LMBitmapHelper.scale(bm, ScreenUtils.dpToPixelsRounded(15.0F),
					ScreenUtils.dpToPixelsRounded(15.0F), null, true);
			// The source is recycled only if scaling returned a different bitmap, so the bitmap
			// used in the spans is never the recycled one.
			if (result != bm && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		// If loading or scaling gave no bitmap, both texts keep whatever the layout set.
		if (result != null) {
			String query = ResourceProvider.getInstance().getString(R.string.ddg);
			XorCodec decoder = CryptoTables.decoder;
			// The format gets 0 and a decoded string; indexOf then finds the decoded marker
			// character that the image will cover.
			String content = String.format(query, 0, decoder.decode(new byte[]{-70}, new byte[]{-123, 90}));
			int at = content.indexOf(decoder.decode(new byte[]{62}, new byte[]{1, 107}));
			SpannableStringBuilder builder2 = new SpannableStringBuilder(content);
			WeakImageSpan span = new WeakImageSpan(AppManager.application,
					result, ImageSpan.ALIGN_BOTTOM);
			// The span covers exactly one character, at..at+1, so the image replaces the marker
			// and the rest of the text stays.
			builder2.setSpan(span, at, at + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			titleView.setText(builder2);
			
			String query2 = ResourceProvider.getInstance().getString(R.string.ddh);
			String content2 = String.format(query2, decoder.decode(new byte[]{37}, new byte[]{}));
			int at2 = content2.indexOf(decoder.decode(new byte[]{-107}, new byte[]{-86, 68}));
			SpannableStringBuilder builder3 = new SpannableStringBuilder(content2);
			// A second span wraps the same scaled bitmap, so both texts draw one shared bitmap.
			WeakImageSpan span2 = new WeakImageSpan(AppManager.application,
					result, ImageSpan.ALIGN_BOTTOM);
			builder3.setSpan(span2, at2, at2 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			descView.setText(builder3);
		}
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		}
		// Whichever view is clicked, the only effect is the analytics report; nothing here
		// dismisses the dialog.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);

	}

	/**
	 * The base constructor gets null, and the constructor is protected, so instances come from
	 * this package or from subclasses.
	 */
	protected CoinRuleDialog() {
		super(null);
	}

}
