package video;

import android.os.Handler;
import android.os.Looper;

import com.beldetia.user.fra.BaseFra;

/**
 * A page of videos: a request's answer is taken on its handler and kept as the page's state.
 */
public class VideoFragment extends BaseFra {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public int status;
    public Object result;

    public void onVideoResult(int status, Object result) {
        this.status = status;
        if (status == 1) {
            this.result = result;
        }
    }
}
