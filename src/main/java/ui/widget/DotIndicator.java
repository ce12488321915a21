/*
 * A horizontal row of small round dots, one per page, where one dot is highlighted at a time.
 * setData rebuilds the row from an inflated layout and gives every dot the default color;
 * selectDot paints the previously selected dot back to a color decoded from bytes and paints the
 * new one white. The list of dots and the selected index are shared between the two methods.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import com.plusme.live.R;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util3.ScreenUtils;

public class DotIndicator extends LinearLayout{
    /**
     * Holds the image of each dot in order, so a page index maps directly to its dot.
     */
    public List<BitmapGuardImageView> dots =new ArrayList<>();
    /**
     * -1 means no dot is highlighted.
     */
    public int selectedIndex =-1;
    public Context context;
    public DotIndicator(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        setOrientation(HORIZONTAL);
    }

    public void selectDot(int index)
    {
        // Selecting the already-selected index changes nothing.
        if(index==selectedIndex)
        {
            return;
        }
        // The stored index is range-checked again because setData may have rebuilt the row with
        // fewer dots since it was set.
        if(selectedIndex !=-1&&selectedIndex < dots.size())
        {
            GradientDrawable gd=(GradientDrawable)dots.get(selectedIndex).getBackground();
            // 异或解码颜色
            byte[] colorBytes={127, -24, 101, -105, 26, -105, 26, -105, 26};
            byte[] key={92, -47};
            // Each byte is XOR-ed with the two-byte key in turn (even positions with the first
            // byte, odd with the second) before the result is read as a UTF-8 color string.
            for(int i=0;i<colorBytes.length;i++)
            {
                colorBytes[i]^=key[i%key.length];
            }
            gd.setColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        }

        // An out-of-range index such as -1 clears the highlight without setting a new one, and is
        // still stored below.
        if(index >=0&&index < dots.size())
        {
            GradientDrawable gd=(GradientDrawable)dots.get(index).getBackground();
            gd.setColor(0xFFFFFFFF);
        }

        selectedIndex =index;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(int count)
    {
        // A count of zero or less keeps the current dots as they are.
        if(count >0) {
            removeAllViews();
            dots.clear();
            for(int i = 0; i< count; i++)
            {
                // Inflating with attachToRoot false returns the dot's own root view, which is
                // added to this row at the end of the loop.
                View view= LayoutInflater.from(getContext()).inflate(R.layout.adk,this,false);
                BitmapGuardImageView img= view.findViewById(R.id.bmj);
                // The cast needs the image's parent in that layout to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)img.getLayoutParams();
                layoutParams.width= ScreenUtils.dpToPixelsRounded(4f);
                layoutParams.height=ScreenUtils.dpToPixelsRounded(4f);
                // A radius of 2dp is half the 4dp side, so each dot is drawn as a circle.
                int round2=ScreenUtils.dpToPixelsRounded(2f);
                int margin=ScreenUtils.dpToPixelsRounded(3f);
                layoutParams.setMargins(margin,0,margin,0);

                // The dot's background must be a GradientDrawable, or this cast throws.
                GradientDrawable gd=(GradientDrawable)img.getBackground();
                gd.setCornerRadius(round2);
                // 异或解码颜色
                byte[] colorBytes={100, -75, 126, -54, 1, -54, 1, -54, 1};
                byte[] key={71, -116};
                for(int k=0;k<colorBytes.length;k++)
                {
                    colorBytes[k]^=key[k%key.length];
                }
                ((GradientDrawable)img.getBackground()).setColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));

                dots.add(img);
                addView(view);
            }

        }
    }
}
