package androidx.media3.exoplayer.analytics;

import android.widget.TextView;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.beldetia.security.util.AlertDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.io.IOException;

import app.ui8.ShareFragment;
import app.ui8.DialogClickListener;
import app.listeners2.ProxyDismissClickListener;

public final class x_2 implements ListenerSet.Event, AlertDialog.OnCreateListener {

    public final Object d;

    public final Object e;

    public final Object f;

    public final Object g;

    public final boolean c;

    public x_2(Object first, Object second, Object third, Object fourth, boolean flag) {
        this.d = first;
        this.e = second;
        this.f = third;
        this.g = fourth;
        this.c = flag;
    }

    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.M((AnalyticsListener.EventTime) this.d, (LoadEventInfo) this.e, (MediaLoadData) this.f, (IOException) this.g, this.c, (AnalyticsListener) listener);
    }

    @Override
    public void onCreate() {
        ShareFragment shareFragment = (ShareFragment) this.d;
        String title = (String) this.e;
        String message = (String) this.f;
        String buttonText = (String) this.g;
        boolean flag = this.c;
        LMDialogProxy lMDialogProxy = shareFragment.dialog;
        // Does nothing when the fragment has no dialog yet. Otherwise it sets the title and
        // message views, attaches a ProxyDismissClickListener to the auc view, and gives the lil
        // button its text plus a click listener that carries the flag.
        if (lMDialogProxy != null) {
            ((TextView) lMDialogProxy.findViewById(R.id.los)).setText(title);
            ((TextView) shareFragment.dialog.findViewById(R.id.lmo)).setText(message);
            shareFragment.dialog.findViewById(R.id.auc).setOnClickListener(new ProxyDismissClickListener(shareFragment, 1));
            TextView textView = (TextView) shareFragment.dialog.findViewById(R.id.lil);
            textView.setText(buttonText);
            textView.setOnClickListener(new DialogClickListener(shareFragment, flag));
        }
    }
}
