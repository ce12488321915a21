/*
 * Carries one member-list load's reset flag and reposts each result onto the owning
 * SelectMemberActivity's mainHandler, where LoadResultRunnable applies it.
 */
package app.home2;

import app.media2.ResultCallback;

public class LoadCallback implements ResultCallback {
    public final SelectMemberActivity owner;
    public final boolean reset;

    public LoadCallback(SelectMemberActivity context, boolean isReset) {
        this.owner = context;
        this.reset = isReset;
    }

    @Override
    public void onResult(final int code, final Object objectData) {
        owner.mainHandler.post(new LoadResultRunnable(this, code, objectData));
    }
}
