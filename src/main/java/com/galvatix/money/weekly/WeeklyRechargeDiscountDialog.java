/*
 * Shows a centered recharge-discount dialog that can be cancelled by touching outside it.
 * createDialog builds the dialog from its layout, and initView then looks up the title, icon, link
 * and confirm text views. Callers set rechargeData and confirmListener on the instance, and
 * initView reads rechargeData when it runs. The texts are filled and the title gets a horizontal
 * two-color gradient only when rechargeData is non-null. The confirm view's tap goes through
 * ConfirmClickListener, which reads both public fields back from this dialog.
 */
package com.galvatix.money.weekly;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ixdetra.IxdeTraInfo;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

public class WeeklyRechargeDiscountDialog extends LMDialogFragmentProxy {

	public static final int DEFAULT_INDEX = 0;

	public OnConfirmListener confirmListener;

	public IxdeTraInfo rechargeData;


	@Override
	public Dialog2 createDialog(Context context) {
		Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
		builder.setLayout(R.layout.acj, -1, -2);
		builder.gravity = Gravity.CENTER;
		byte[] idData = new byte[]{};
		byte[] idKey = new byte[]{90, 31};
		int dataLength = idData.length;
		int keyLength = idKey.length;
		int keyIndex = 0;

		// XOR-decode the stored bytes with a repeating key
		for(int index = 0; index < dataLength; ++keyIndex) {
			// The key index wraps to zero after the last key byte, so the two key bytes alternate
			// across the data. Here keyIndex advances in the loop header while index advances in
			// the body.
			if(keyIndex >= keyLength) {
				keyIndex = 0;
			}

			idData[index] = (byte)(idData[index] ^ idKey[keyIndex]);
			++index;
		}

		Charset charset = StandardCharsets.UTF_8;
		// The decoded bytes, read as UTF-8, become the builder's id.
		builder.id = new String(idData, charset);
		builder.setCanceledOnTouchOutside(true);
		return builder.build();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		LMTextView titleTxt = (LMTextView)this.findViewById2(R.id.jur);
		LMTextView iconTxt = (LMTextView)this.findViewById2(R.id.ayt);
		LMTextView linkTxt = (LMTextView)this.findViewById2(R.id.ayu);
		LMTextView confirmTxt = (LMTextView)this.findViewById2(R.id.afe);
		confirmTxt.setOnClickListener(new ConfirmClickListener(this));
		if(this.rechargeData != null) {
			titleTxt.setAppText(this.rechargeData.title);
			// Gradient width is the dimension resource, truncated to int, minus 20dp of padding on
			// each side. For example, a 300px dimension with 20dp rounding to 50px gives rout =
			// 300 - 100 = 200.
			float rout = (float)((int)ResourceProvider.getInstance().getDimension2(R.dimen.agh) - ScreenUtils.dpToPixelsRounded(20.0F) * 2);
			byte[] colorData = new byte[]{};
			byte[] colorKey = new byte[]{-112, 38};
			int keyLength = colorKey.length;
			int keyIndex = 0;

			// XOR-decode the start color with a repeating key
			for(int index = 0; index < 7; ++index) {
				// Same wrap-around as above: the key index cycles 0, 1, 0, 1 while index steps
				// through the bytes.
				if(keyIndex >= keyLength) {
					keyIndex = 0;
				}

				colorData[index] = (byte)(colorData[index] ^ colorKey[keyIndex]);
				++keyIndex;
			}

			Charset charset = StandardCharsets.UTF_8;
			// Color.parseColor throws IllegalArgumentException for text it cannot read as a color,
			// which would end initView before the icon and link are set.
			int color1 = Color.parseColor(new String(colorData, charset));
			colorData = new byte[]{};
			colorKey = new byte[]{9, 108};
			keyLength = colorKey.length;
			keyIndex = 0;

			// XOR-decode the end color with a repeating key
			for(int index = 0; index < 7; ++index) {
				if(keyIndex >= keyLength) {
					keyIndex = 0;
				}

				colorData[index] = (byte)(colorData[index] ^ colorKey[keyIndex]);
				++keyIndex;
			}

			charset = StandardCharsets.UTF_8;
			int color2 = Color.parseColor(new String(colorData, charset));
			// The gradient runs along x from 0 to rout in the text's own coordinates. CLAMP keeps
			// color2 for any glyphs drawn past rout.
			LinearGradient mLinearGradient = new LinearGradient(0.0F, 0.0F, rout, 0.0F, color1, color2, Shader.TileMode.CLAMP);
			// Setting the shader on the paint draws the title glyphs with the gradient instead of
			// a flat text color.
			titleTxt.getPaint().setShader(mLinearGradient);
			iconTxt.setAppText(this.rechargeData.icon);

			linkTxt.setAppText(this.rechargeData.link);
		}
	}

	/**
	 * Receives the recharge data when confirm is tapped; ConfirmClickListener calls it only after
	 * dismissing the dialog.
	 */
	public interface OnConfirmListener {
		void onConfirm(IxdeTraInfo info);
	}
}
