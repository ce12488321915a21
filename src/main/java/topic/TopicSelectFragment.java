package topic;

import android.content.Context;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.util.List;

/** Picks the topic of a video from a wheel; the chosen topic's id is kept for the upload. */
public class TopicSelectFragment extends BaseFra {
    public List<VideoTopicInfo> topics;
    public String selectedTopicId;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
