/*
 * Hosts an auto-playing banner and requests banner data with BannerRequest2 as soon as it is
 * constructed. The reply goes to BannerDataCallback, which posts to the main-thread handler held
 * here before filling the banner.
 */
package app.follow3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.request9.BannerRequest2;

public class BannerView extends ConstraintLayout {
    public RecyclerView recyclerView;
    public app.banner.BannerView banner;
    /**
     * Bound to the main looper, so work posted from BannerDataCallback runs on the UI thread
     * whichever thread delivers the result.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context context;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1, -1);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ccs, this);

        recyclerView = (RecyclerView) findViewById(R.id.iqg);
        banner = (app.banner.BannerView) findViewById(R.id.iom);
        banner.setAutoPlaying(true);

        // The request is sent once per view instance, with no retry or refresh here.
        BannerRequest2 request = new BannerRequest2(201,new BannerDataCallback(this));
        HttpManager.getInstance().send(request);
    }
}
