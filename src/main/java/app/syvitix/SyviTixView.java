/*
 * Draws a user's VIP badge into an existing view group. The constructor finds a text child and an
 * icon child, and bind fills them from the profile's SNVipInfo by parsing four color strings,
 * painting two gradient backgrounds and installing a click dispatcher. The static isVipActive
 * separately decides whether that info counts as in effect.
 */
package app.syvitix;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.session.UserProfile;
import app.widget.ShapeImageView;
import app.util3.ScreenUtils;
import app.dialog15.ClickDispatcher;

import com.app.immsg.msg.base.BaseContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 此类用于专门绘制VIP等级相关的View,包括VIP角标、VIP等级名称和背景图片,以及相关点击监听处理.
 */
public class SyviTixView
{
	public BadgeListener badgeListener;

	public final ViewGroup container;
	public final int       layoutMode;

	public LMTextView    textView;
	public ShapeImageView iconView;

	/**
	 * found may be null; then both child views stay null and bind returns at once.
	 */
	public SyviTixView(ViewGroup found, int mode)
	{
		container = found;
		layoutMode = mode;
		if (found != null)
		{
			textView = found.findViewById(R.id.jn);
			iconView = found.findViewById(R.id.jk);
		}
	}

	/**
	 * VIP是否正在生效中.
	 */
	public static boolean isVipActive(UserProfile userProfile)
	{
		// Returns false for a missing profile, missing VIP info, a vipIcon equal to a fixed string
		// assembled from the bytes below, or info whose isValid() is false; true only when every
		// check passes.
		if (userProfile == null)
			return false;
		BaseContent.SNVipInfo vipInfo = userProfile.snVipInfo;
		if (vipInfo == null)
			return false;

		byte[] data = {-99};
		byte[] key = {-84, 50};
		for (int i = 0, k = 0; i < 1; i++, k++)
		{
			if (k >= 2)
				k = 0;
			data[i] ^= key[k];
		}
		if ((new String(data, StandardCharsets.UTF_8)).equals(vipInfo.vipIcon))
		{
			return false;
		}

		if (!vipInfo.isValid())
		{
			//未生效/失效不显示
			return false;
		}

		return true;
	}

	/**
	 * Requires at least four colors and returns null otherwise, though only three are read: a
	 * left-to-right gradient from colors[0] to colors[1] and a 0.7dp stroke in colors[2].
	 */
	public final Drawable createBackground(int[] colors, boolean arrow)
	{
		if (colors.length < 4)
			return null;
		int startColor = colors[0];
		int endColor = colors[1];
		int[] selector = new int[]{
				startColor, endColor
		};
		GradientDrawable bgShape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, selector);
		bgShape.setStroke(ScreenUtils.dpToPixelsRounded(0.7f), colors[2]);
		float cornerRadius = ScreenUtils.dpToPixelsRounded(8f);
		float[] cornerRadii = new float[8];
		Arrays.fill(cornerRadii, cornerRadius);
		// Radii come in x/y pairs clockwise from top-left, so zeroing indices 0, 1, 6 and 7
		// squares the two left corners and leaves the right ones at 8dp.
		if (!arrow)
		{
			cornerRadii[0] = 0;
			cornerRadii[1] = 0;
			cornerRadii[6] = 0;
			cornerRadii[7] = 0;
		}
		bgShape.setCornerRadii(cornerRadii);
		return bgShape;
	}

	/**
	 * 将VIP等级绘制到textView/iconView上
	 */
	public void bind(UserProfile userProfile)
	{
		if (userProfile == null || container == null || container == null || iconView == null || textView == null)
		{
			return;
		}
		BaseContent.SNVipInfo vipInfo = userProfile.snVipInfo;
		if (vipInfo == null)
		{
			container.setVisibility(View.GONE);
			return;
		}
		// vipExpire and vipDesc become the gradient ends, vipTag the stroke and vipExtra the text
		// color; Color.parseColor throws IllegalArgumentException on a malformed string.
		int[] colors = new int[]{Color.parseColor(vipInfo.vipExpire), Color.parseColor(vipInfo.vipDesc), Color.parseColor(vipInfo.vipTag), Color.parseColor(vipInfo.vipExtra)};
		//容器的起始边距,模式2时不设置
		int textMargin = 5;
		if (layoutMode == 2)
		{
			textMargin = 0;
		}

		// The cast requires a LinearLayout parent; other params would throw ClassCastException. In
		// mode 2 the existing start margin is left as it was.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		if (textMargin != 0)
		{
			params.setMarginStart(ScreenUtils.dpToPixelsRounded(textMargin));
		}
		container.setLayoutParams(params);

		iconView.setBorder(vipInfo.vipLevel, 0);
		textView.setAppText(vipInfo.vipName);
		textView.setTextColor(colors[3]);

		// Each call builds fresh drawables: the one at jl keeps all corners rounded, the one at jm
		// has square left corners.
		View backgroundView = container.findViewById(R.id.jl);
		backgroundView.setBackground(createBackground(colors, true));

		View backgroundView2 = container.findViewById(R.id.jm);
		backgroundView2.setBackground(createBackground(colors, false));

		container.setOnClickListener(new ClickDispatcher(this, vipInfo, 8));
	}

	public interface BadgeListener
	{
	}
}
