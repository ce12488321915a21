package net.pelrilix;

import android.content.Context;

import com.app.immsg.bean.RendaBexUserData;

/**
 * State of a live room's PK controls that the PK views and the countdown dialog read and set; the
 * room's PK controller implements the actions.
 */
public abstract class ActionHandler {
    /** Whether the action and follow buttons of the action bar are live. */
    public boolean enabled;
    /** Whether tapping the invite card expands it. */
    public boolean expandable;
    /** Whether the room plays team PK, which shows the team PK tab. */
    public boolean teamPk;
    /** The user matched for the PK, null until matching has found one. */
    public RendaBexUserData matchedUser;
    /** Set by the countdown dialog: whether the invite was confirmed, and the agreement box. */
    public boolean confirmed;
    public Boolean agreed;

    public abstract void performAction(String targetId);

    public abstract void performFollow(String targetId);

    public abstract void expand(String pkId);

    public abstract void startMatch(Context context);

    public abstract void openUserCard(String userId, boolean fromPk);

    public interface PkStatusListener {
        void onPrimaryCount(int score);

        void onSecondaryCount(int score);
    }
}
