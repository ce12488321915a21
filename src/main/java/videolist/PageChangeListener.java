package videolist;

import androidx.viewpager.widget.ViewPager;

import com.galvatix.video.chat.youtube.uplive.dialog.YouTubeVideoListDialog;

/** The video list dialog's tabs: the page turned to becomes the manager's category. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final YouTubeVideoListDialog dialog;

    public PageChangeListener(YouTubeVideoListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        dialog.controller.selectCategory(position);
    }
}
