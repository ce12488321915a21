package app.live.model2;

import com.galvatix.tasksystem.banner.BannerData;

/**
 * The banner entry that the animated face banner shows.
 */
public class AnimFaceInfo extends BannerData {
}
