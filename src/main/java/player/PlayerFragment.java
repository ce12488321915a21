package player;

import android.os.Handler;
import android.os.Looper;

import com.beldetia.user.fra.BaseFra;

/** The player page; results of its requests are handed to it on its own handler. */
public class PlayerFragment extends BaseFra {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int lastResult;
    public Object playData;

    /** Result 1 carries the data to play; any other result keeps what was loaded before. */
    public void onResult(int result, Object data) {
        lastResult = result;
        if (result == 1 && data != null) {
            playData = data;
        }
    }
}
