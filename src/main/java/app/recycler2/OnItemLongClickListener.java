package app.recycler2;

import android.view.View;

public interface OnItemLongClickListener {

    /**
     * 长按
     *
     * @param itemView view
     * @param position 位置
     */
    void onItemLongClick(View itemView, int position);
}
