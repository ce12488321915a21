package app.panel1;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A panel that a PanelContainerLayout shows below the chat input. Its view exists from
 * construction; the container then calls create, initViews and setCallback once, and update each
 * time the panel is shown.
 */
public abstract class BasePanel {

    /**
     * What the panel reports its actions to.
     */
    public interface PanelCallback {
        void onEmoticonClick(String emoticon);

        void onUploadClick(String action);
    }

    public final Context context;
    public final View view;
    public PanelCallback callback;

    public BasePanel(Context context) {
        this.context = context;
        this.view = createView(context);
    }

    public abstract View createView(Context context);

    public abstract void create();

    public abstract void initViews();

    public void setCallback(PanelCallback callback) {
        this.callback = callback;
    }

    public abstract void update(Bundle bundle);
}
