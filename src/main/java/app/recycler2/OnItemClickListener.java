package app.recycler2;

import android.view.View;

public interface OnItemClickListener {

    /**
     * 点击
     *
     * @param itemView view
     * @param position 位置
     */
    void onItemClick(View itemView, int position);
}
