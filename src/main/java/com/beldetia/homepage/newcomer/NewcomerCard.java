/*
 * Renders one newcomer award as a square grid cell with a name, a count and an image.
 * createViewHolder inflates the cell and tags its view with this card so the adapter can find the
 * card again. bindViewHolder needs awards and layoutManager set beforehand and sizes the cell from
 * the grid's current width.
 */
package com.beldetia.homepage.newcomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.beldetia.homepage.newcomer.bean.NewcomerAwardInfo;
import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;

import java.util.List;

import app.util3.ScreenUtils;

public class NewcomerCard extends BaseCard
{
    public List<NewcomerAwardInfo> awards;
    public GridLayoutManager layoutManager;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String from)
    {
        // Any missing piece (a foreign holder type, a null list, a null entry or no layout
        // manager) leaves the cell unbound instead of failing.
        if (!(holder instanceof ViewHolder))
        {
            return;
        }
        if (null == awards)
        {
            return;
        }

        ViewHolder viewHolder = (ViewHolder)holder;
        NewcomerAwardInfo award = awards.get(position);
        if (award == null)
        {
            return;
        }
        if (layoutManager == null)
        {
            return;
        }

        //布局宽度
        int parentWidth = layoutManager.getWidth();
        //列表间距
        int horizontalSpace = ScreenUtils.dpToPixelsRounded(8.0F);
        //布局列数
        int columns = 3;
        //计算每个单元格的尺寸
        int sizePx = (parentWidth - horizontalSpace * 2)  / columns;

        viewHolder.nameView.setText(award.getName());
        viewHolder.countView.setText(award.getCount());
        // The image takes half the cell side; if 8 dp rounds to 24 px on a 1080 px wide grid,
        // cells are (1080 - 48) / 3 = 344 px and the image is 172 px.
        ViewGroup.LayoutParams lp = viewHolder.imageView.getLayoutParams();
        lp.width = sizePx / 2;
        lp.height = sizePx / 2;
        viewHolder.imageView.setLayoutParams(lp);
        viewHolder.imageView.loadImage(award.getImg(), -1);

        // The whole cell is forced square at sizePx, overriding the size from the inflated layout.
        ViewGroup.LayoutParams lp1 = viewHolder.itemView.getLayoutParams();
        lp1.width = sizePx;
        lp1.height = sizePx;
        viewHolder.itemView.setLayoutParams(lp1);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i, Context context, String from)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.chk, viewGroup, false);
        //设置tag, 用于定位是哪个卡片
        view.setTag(R.id.ahw, this);
        return new ViewHolder(view);
    }

    /**
     * Looks up the three child views once per inflated cell; the view's plain tag points at this
     * holder, while the keyed tag set in createViewHolder points at the card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView nameView;
        public final TextView countView;
        public final ShapeImageView imageView;

        public ViewHolder(View view)
        {
            super(view);
            countView = (TextView)view.findViewById(R.id.kst);
            imageView = (ShapeImageView)view.findViewById(R.id.frd);
            nameView = (TextView)view.findViewById(R.id.kss);
            view.setTag(this);
        }
    }
}
