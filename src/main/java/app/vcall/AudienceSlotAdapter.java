/*
 * Holds the per-seat EmojiPreviewQueue slots and the HostState that AudienceSlotBinder reads while
 * binding each seat. Both may be null: null items count as zero seats, and a null hostState makes
 * the binder skip content and sends updateTop3Layout to its position rule.
 */
package app.vcall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.template.Ad;

import app.audience.BeamSeatView;
import app.audience.EmojiPreviewQueue;
import app.audience.SpeakingListController;
import app.request3.BeamSettings;

import com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;

import java.util.ArrayList;

/**
 * Adapter for the audience seat grid.
 */
public class AudienceSlotAdapter extends SpeakingListController {

    /**
     * Stays null until assigned; getItemCount treats null as empty.
     */
    public ArrayList<EmojiPreviewQueue> items = null;
    /** Gives the room's seat layout, whose mode places each seat. */
    public LayoutProvider layoutProvider;
    public AudienceSlotAdapter.HostState hostState = null;
    public Context context;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The binder copies this to a seat view only when it is non-null.
     */
    public BaseSevenInformationAudienceGroupView.OnModelClickListener itemClickListener;

    public AudienceSlotAdapter(Context context1, AudienceSlotAdapter.HostState hostState1) {
        context = context1;
        hostState = hostState1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Adjusts the visible layout of a Beam Seat Item view (BeamSeatView) based on the host's state
     * (hidden, shown, or by default shown only at the first position).
     * @param view The BeamSeatView to update.
     * @param position The adapter position of the view.
     */
    public final void updateTop3Layout(BeamSeatView view, int position) {
        // Hidden is checked first, so it wins when both flags are true. When neither is set, only
        // position 0 shows the layout: positions 0, 1 and 2 give shown, hidden, hidden.
        if (hostState != null) {
            if (hostState.isTop3Hidden()) {
                view.setTop3LayoutShow(false);
            } else if (hostState.isTop3Shown()) {
                view.setTop3LayoutShow(true);
            } else {
                if (position == 0) {
                    view.setTop3LayoutShow(true);
                } else {
                    view.setTop3LayoutShow(false);
                }
            }
        } else {
            // Without host state, the same position-0-only rule applies.
            if (position == 0) {
                view.setTop3LayoutShow(true);
            } else {
                view.setTop3LayoutShow(false);
            }
        }
    }

    /**
     * Supplies the host's state to the adapter.
     */
    public interface LayoutProvider {
        BeamSettings getLayout();
    }

    public static interface HostState {
        /** Checks if the seats are shown on an audience client. */
        boolean isAudienceClient();

        /** Gets the bag image set on each seat. */
        String getBagImage();

        Ad getVcallInfo();

        /** Checks if the host wants to explicitly hide the Top-3 layout. */
        boolean isTop3Hidden();

        /** Checks if the host wants to explicitly show the Top-3 layout. */
        boolean isTop3Shown();

        /** Checks if the host layout is shown; selects the empty seat image. */
        boolean isHostLayout();
    }
}
