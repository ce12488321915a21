/*
 * Animates RecyclerView item changes in two steps: animateRemove, animateAdd and animateChange
 * only queue holders, and runPendingAnimations then starts them. Removals start at once and shrink
 * and dim items over 200 ms. A change batch runs at once, or after 220 ms when removals ran. An
 * addition batch runs at once, or after 300 ms when removals or changes ran. Delayed batches wait
 * in additionsList and changesList, and started holders sit in three animation lists. isRunning
 * reports true while any of these lists holds an entry, and endAnimation and endAnimations cut the
 * work short and dispatch the finish callbacks.
 */
package app.live.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.crypto.XorCodec;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/* A RecyclerView animator that fades and scales items when they are
 * removed, changed or added. Moves are not animated. */
public class FadeItemAnimator extends SimpleItemAnimator {
    /**
     * Shared by every instance and filled lazily by resetAnimation from a fresh ValueAnimator, so
     * each view's animator gets that default interpolator back instead of whatever interpolator
     * was last set on it.
     */
    public static TimeInterpolator defaultInterpolator;

    /**
     * The three pending lists hold work queued since the last runPendingAnimations call, which
     * empties each of them.
     */
    public ArrayList<ViewHolder> pendingRemovals = new ArrayList<>();
    public ArrayList<ViewHolder> pendingAdditions = new ArrayList<>();
    public ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();
    /**
     * Batches copied out of the pending lists that are waiting for their runnable; the runnable
     * empties and unregisters its own batch, and endAnimation or endAnimations may empty it first.
     */
    public ArrayList<ArrayList<ViewHolder>> additionsList = new ArrayList<>();
    public ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<>();
    /**
     * Holders whose view animation has started; endAnimation removes a holder from all three
     * lists, and isRunning counts them as unfinished work.
     */
    public ArrayList<ViewHolder> addAnimations = new ArrayList<>();
    public ArrayList<ViewHolder> removeAnimations = new ArrayList<>();
    public ArrayList<ViewHolder> changeAnimations = new ArrayList<>();

    @Override
    public void runPendingAnimations() {
        // Taken before the queues are cleared below, because the delay decisions later in this
        // method depend on these flags and not on the emptied lists.
        boolean removalsPending = !this.pendingRemovals.isEmpty();
        boolean changesPending = !this.pendingChanges.isEmpty();
        boolean additionsPending = !this.pendingAdditions.isEmpty();
        if (removalsPending || additionsPending || changesPending) {
            for (ViewHolder holder : this.pendingRemovals) {
                final View view = holder.itemView;
                final ViewPropertyAnimator animation = view.animate();
                removeAnimations.add(holder);
                animation.setDuration(200).alpha(0.3f).scaleX(0.3f).scaleY(0.3f).setListener(new RemoveAnimatorListener(this, holder, animation, view)).start();
            }

            this.pendingRemovals.clear();
            if (changesPending) {
                // The batch is copied so later animateChange calls cannot alter it, and it is
                // registered in changesList so endAnimation can still reach a holder whose
                // runnable has not fired.
                final ArrayList<ChangeInfo> changes = new ArrayList<>();
                changes.addAll(this.pendingChanges);
                this.changesList.add(changes);
                this.pendingChanges.clear();
                Runnable changesRunnable = new Runnable() {
                    @Override
                    public void run() {
                        FadeItemAnimator anim = FadeItemAnimator.this;

                        for (ChangeInfo change : changes) {
                            ViewHolder holder = change.oldHolder;
                            ViewHolder newHolder = change.newHolder;

                            // Either side may already be null, because clearChangeHolder nulls out
                            // a holder whose change was ended early.
                            View view = holder == null ? null : holder.itemView;
                            View newView = newHolder == null ? null : newHolder.itemView;

                            if (view != null) {
                                ViewPropertyAnimator animation = view.animate().setDuration(100);
                                anim.changeAnimations.add(change.oldHolder);
                                // Slides by the layout offset: fromX 0 and toX 120 give
                                // translationX 120, while the view fades to alpha 0 and shrinks to
                                // 0.3 in 100 ms.
                                animation.translationX((float)(change.toX - change.fromX));
                                animation.translationY((float)(change.toY - change.fromY));
                                animation.alpha(0.0f).scaleX(0.3f).scaleY(0.3f).setListener(new ChangeAnimatorListener(anim, change, animation, view)).start();
                            }

                            if (newView != null) {
                                ViewPropertyAnimator animation = newView.animate();
                                anim.changeAnimations.add(change.newHolder);
                                // animateChange placed the new view over the old one at alpha 0.3,
                                // so animating translation to 0 brings it into its laid-out place
                                // as it fades in to alpha 1 and scale 0.8.
                                animation.translationX(0.0f).translationY(0.0f).setDuration(100).alpha(1.0f).scaleX(0.8f).scaleY(0.8f).setListener(new ViewChangeAnimListener(anim, change, animation, newView)).start();
                            }
                        }

                        changes.clear();
                        FadeItemAnimator.this.changesList.remove(changes);
                    }
                };
                // After removals the batch waits 220 ms, just past the 200 ms removal animation,
                // and is posted on the first change's old view; with no removals it starts now.
                if (removalsPending) {
                    View previousView = changes.get(0).oldHolder.itemView;
                    ViewCompat.postOnAnimationDelayed(previousView, changesRunnable, 220L);
                } else {
                    changesRunnable.run();
                }
            }

            if (additionsPending) {
                final ArrayList<ViewHolder> additions = new ArrayList<>();
                // As with changes, the batch is copied and registered so endAnimation can end a
                // holder that is still waiting.
                additions.addAll(this.pendingAdditions);
                this.additionsList.add(additions);
                this.pendingAdditions.clear();
                Runnable additionsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        for (ViewHolder holder : additions) {
                            FadeItemAnimator anim = FadeItemAnimator.this;
                            View view = holder.itemView;
                            ViewPropertyAnimator animation = view.animate();
                            anim.addAnimations.add(holder);
                            // animateAdd set these views to alpha 0; they reach alpha 1 and scale
                            // 1 after 100 ms.
                            animation.alpha(1.0F).scaleX(1.0f).scaleY(1.0f).setDuration(100).setListener(new AddAnimatorListener(anim, holder, view, animation)).start();
                        }

                        additions.clear();
                        FadeItemAnimator.this.additionsList.remove(additions);
                    }
                };
                if (removalsPending || changesPending) {
                    if (removalsPending) {
                        this.getRemoveDuration();
                    }

                    if (changesPending) {
                        this.getChangeDuration();
                    }

                    // At 300 ms the 200 ms removal has ended, while a change batch started at 220
                    // ms runs until 320 ms.
                    ViewCompat.postOnAnimationDelayed(additions.get(0).itemView, additionsRunnable, 300L);
                } else {
                    additionsRunnable.run();
                }
            }

        }
    }

    @Override
    public boolean animateRemove(final ViewHolder holder) {
        this.resetAnimation(holder);
        this.pendingRemovals.add(holder);
        return true;
    }

    public final void resetAnimation(ViewHolder holder) {
        if (defaultInterpolator == null) {
            defaultInterpolator = (new ValueAnimator()).getInterpolator();
        }

        // view.animate() returns the view's one reusable animator, so the interpolator set here
        // stays for later animations; endAnimation then drops any queued or running work for the
        // holder.
        holder.itemView.animate().setInterpolator(defaultInterpolator);
        this.endAnimation(holder);
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        newHolder.getAdapterPosition();

        if (oldHolder == newHolder) {
            return this.animateMove(oldHolder, fromX, fromY, toX, toY);
        }

        // Saved before resetAnimation, because ending this holder's change through
        // clearChangeHolder resets alpha to 1 and translation to 0; writing the values back keeps
        // the view where it is on screen.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();

        resetAnimation(oldHolder);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        resetAnimation(newHolder);
        // Puts the new view where the old one appears: fromX 0, toX 100 and an old translationX of
        // 0 give translationX -100, which the change animation then brings to 0.
        newHolder.itemView.setTranslationX(-(int)((float)(toX - fromX) - prevTranslationX));
        newHolder.itemView.setTranslationY(-(int)((float)(toY - fromY) - prevTranslationY));
        newHolder.itemView.setAlpha(0.3f);

        ChangeInfo changeInfo = new ChangeInfo(
                oldHolder, newHolder, fromX, fromY, toX, toY);
        this.pendingChanges.add(changeInfo);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return true;
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        resetAnimation(holder);
        // Hidden until its batch runs, so the item does not show at full opacity before fading in.
        holder.itemView.setAlpha(0.0f);
        this.pendingAdditions.add(holder);
        return true;
    }

    @Override
    public void endAnimation(ViewHolder holder) {
        final View view = holder.itemView;
        view.animate().cancel();
        this.endChangeAnimation(this.pendingChanges, holder);
        // A holder still in a pending list never started, so its finish is dispatched here with
        // alpha restored to 1.
        if (this.pendingRemovals.remove(holder)) {
            view.setAlpha(1.0f);
            this.dispatchRemoveFinished(holder);
        }

        if (this.pendingAdditions.remove(holder)) {
            view.setAlpha(1.0f);
            this.dispatchAddFinished(holder);
        }

        int i;
        // Walked from the end so that removing an emptied batch at index i does not shift the
        // batches still to visit.
        for(i = this.changesList.size() - 1; i >= 0; --i) {
            ArrayList<ChangeInfo> changes = this.changesList.get(i);
            this.endChangeAnimation(changes, holder);
            if (changes.isEmpty()) {
                this.changesList.remove(i);
            }
        }

        for(i = this.additionsList.size() - 1; i >= 0; --i) {
            ArrayList<ViewHolder> additions = this.additionsList.get(i);
            if (additions.remove(holder)) {
                view.setAlpha(1.0f);
                this.dispatchAddFinished(holder);
                if (additions.isEmpty()) {
                    this.additionsList.remove(i);
                }
            }
        }

        // Removing the holder from the running lists lets isRunning become false, and then
        // dispatchFinishedWhenDone reports the end of all animations.
        this.removeAnimations.remove(holder);
        this.addAnimations.remove(holder);
        this.changeAnimations.remove(holder);
        this.dispatchFinishedWhenDone();
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Non-empty payloads let RecyclerView keep one holder for both states, which animateChange
        // sends to animateMove; with no payloads SimpleItemAnimator decides.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    public final void endChangeAnimation(List<ChangeInfo> infos, ViewHolder item) {
        for(int i = infos.size() - 1; i >= 0; --i) {
            ChangeInfo changeInfo = infos.get(i);
            // An info is removed only once both of its holders have been cleared.
            if ((this.clearChangeHolder(changeInfo, item)) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                infos.remove(changeInfo);
            }
        }

    }

    @Override
    public void endAnimations() {
        int i;
        for(i = this.pendingRemovals.size() - 1; i >= 0; --i) {
            this.dispatchRemoveFinished(this.pendingRemovals.get(i));
            this.pendingRemovals.remove(i);
        }

        // Queued additions need alpha restored from the 0 that animateAdd set before their finish
        // is dispatched.
        for(i = this.pendingAdditions.size() - 1; i >= 0; --i) {
            ViewHolder item = this.pendingAdditions.get(i);
            item.itemView.setAlpha(1.0F);
            this.dispatchAddFinished(item);
            this.pendingAdditions.remove(i);
        }

        for(i = this.pendingChanges.size() - 1; i >= 0; --i) {
            ChangeInfo changeInfo = this.pendingChanges.get(i);
            if (changeInfo.oldHolder != null) {
                this.clearChangeHolder(changeInfo, changeInfo.oldHolder);
            }

            if (changeInfo.newHolder != null) {
                this.clearChangeHolder(changeInfo, changeInfo.newHolder);
            }
        }
        this.pendingChanges.clear();

        if (this.isRunning()) {
            int listCount;
            int j;
            ArrayList<ViewHolder> additions;
            for (i = this.additionsList.size() - 1; i >= 0; --i) {
                additions = this.additionsList.get(i);

                for (j = additions.size() - 1; j >= 0; --j) {
                    ViewHolder item = additions.get(j);
                    item.itemView.setAlpha(1.0F);
                    this.dispatchAddFinished(item);
                    additions.remove(j);
                    if (additions.isEmpty()) {
                        this.additionsList.remove(additions);
                    }
                }
            }

            ArrayList<ChangeInfo> changes;
            for(listCount = this.changesList.size() - 1; listCount >= 0; --listCount) {
                changes = this.changesList.get(listCount);

                for(j = changes.size() - 1; j >= 0; --j) {
                    ChangeInfo changeInfo = changes.get(j);
                    if (changeInfo.oldHolder != null) {
                        this.clearChangeHolder(changeInfo, changeInfo.oldHolder);
                    }

                    if (changeInfo.newHolder != null) {
                        this.clearChangeHolder(changeInfo, changeInfo.newHolder);
                    }

                    if (changes.isEmpty()) {
                        this.changesList.remove(changes);
                    }
                }
            }

            // The running view animations are cancelled, then dispatchAnimationsFinished reports
            // the end to RecyclerView.
            this.cancelAll(this.removeAnimations);
            this.cancelAll(this.addAnimations);
            this.cancelAll(this.changeAnimations);
            this.dispatchAnimationsFinished();
        }
    }

    @Override
    public boolean isRunning() {
        return !this.pendingAdditions.isEmpty() || !this.pendingChanges.isEmpty() || !this.pendingRemovals.isEmpty() || !this.removeAnimations.isEmpty() || !this.addAnimations.isEmpty() || !this.changeAnimations.isEmpty() || !this.additionsList.isEmpty() || !this.changesList.isEmpty();
    }

    public void cancelAll(List<ViewHolder> viewHolders) {
        for(int i = viewHolders.size() - 1; i >= 0; --i) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    public final boolean clearChangeHolder(ChangeInfo changeInfo, ViewHolder item) {
        boolean oldItem = false;
        // The new holder is checked first; oldItem tells dispatchChangeFinished which side ended.
        // An item that is neither side returns false and changes nothing.
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != item) {
                return false;
            }

            changeInfo.oldHolder = null;
            oldItem = true;
        }

        item.itemView.setAlpha(1.0F);
        item.itemView.setTranslationX(0.0F);
        item.itemView.setTranslationY(0.0F);
        this.dispatchChangeFinished(item, oldItem);
        return true;
    }

    public void dispatchFinishedWhenDone() {
        // Reports only when nothing is left, so ending one holder while others still animate
        // dispatches nothing.
        if (!this.isRunning()) {
            this.dispatchAnimationsFinished();
        }
    }

    /**
     * One queued change: the outgoing and incoming holders plus the layout coordinates before and
     * after; each holder field is set to null as its side is ended.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            XorCodec decoder = AppUtils.decoder;
            return androidx.appcompat.view.menu.a_2.o(builder.append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(this.oldHolder)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(this.newHolder)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(this.fromX)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(this.fromY)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(this.toX)
                    .append(decoder.decode(new byte[]{}, new byte[]{})), this.toY, '}');
        }
    }
}
