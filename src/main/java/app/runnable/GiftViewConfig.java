/*
 * Animation item config. The constructor copies the container, left and right layouts, three
 * panels, a tag and a command handler from the builder as they are, with no checks. The @NonNull
 * marks on the container and layouts therefore depend on the builder having been filled.
 */
package app.runnable;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.animation.player.AnimationItem;

public class GiftViewConfig extends AnimationItem {
    @NonNull
    public ViewGroup container;
    public String tag;
    @NonNull
    public LinearLayout leftLayout;
    @NonNull
    public LinearLayout rightLayout;
    /**
     * Only the three panels are final after construction; the other fields stay assignable.
     */
    public final ViewGroup topPanel;
    public final ViewGroup middlePanel;
    public final ViewGroup bottomPanel;
    public CommandHandler commandHandler;

    public GiftViewConfig(GiftViewConfigBuilder builder) {
        super(builder);

        this.container = builder.container;
        this.tag = builder.tag;
        this.leftLayout = builder.leftLayout;
        this.rightLayout = builder.rightLayout;
        this.topPanel = builder.topPanel;
        this.middlePanel = builder.middlePanel;
        this.bottomPanel = builder.bottomPanel;
        this.commandHandler = builder.commandHandler;
    }

    /**
     * Builder fields are public and set directly, then the builder is passed to the GiftViewConfig
     * constructor.
     */
    public static class GiftViewConfigBuilder extends Builder<GiftViewConfigBuilder> {
        public ViewGroup container;
        public LinearLayout leftLayout;
        public LinearLayout rightLayout;
        public String tag;

        public ViewGroup topPanel;
        public ViewGroup middlePanel;
        public ViewGroup bottomPanel;
        public CommandHandler commandHandler;
    }
}
