/*
 * Shows a one-off guide view and then advances the guide flow. run inflates the stub and shows the
 * view through BonusFilter. It waits 3000 ms on the dialog's handler, then hides the view and
 * removes it from its parent. Finally it marks the first-charge guide as ended on the dialog's
 * BonusFilter. run must execute on the UI thread because it inflates and animates views.
 */
package app.gift;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import app.anim3.AnimationEndAdapter;
import app.gift.guide.BonusFilter;

import com.galvatix.video.chat.guide.GuideStage;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GuideInflater implements Runnable {

    public final GiftPanelDialog host;
    public final ViewStub stub;

    public GuideInflater(GiftPanelDialog host, ViewStub stub) {
        this.host = host;
        this.stub = stub;
    }

    @Override
    public void run() {
        // A ViewStub replaces itself in its parent when inflated, so calling run twice on the same
        // stub throws.
        final View view = stub.inflate();
        BonusFilter.animateVisibility(view, true, null, 400);
        // The hide step is posted 3000 ms after the show starts, through the dialog's handler, so
        // it runs on that handler's thread.
        host.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BonusFilter.animateVisibility(view, false, new AnimationEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        // The view is detached only after the hide animation ends, so it stays in
                        // the hierarchy while it fades.
                        parent.removeView(view);
                        BonusFilter observable = host.dataObservable;
                        // With no data observable the view is still removed, but the guide stage
                        // is not advanced.
                        if (observable != null) {
                            // XOR-decoded string; the result is not used
                            byte[] bs = {};
                            byte[] key = {30, -101};
                            int i = 0;
                            int k = 0;
                            while (i < 19) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                bs[i] ^= key[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            new String(bs, charset);
                            // The stage is set before showGuide is called, so the observable
                            // already holds the ended stage when it handles GUIDE_END with the -1
                            // arguments.
                            observable.stage = GuideStage.FIRST_CHARGE_GUIDE_END;
                            observable.showGuide(BonusFilter.GuideAction.GUIDE_END, -1, -1, null);
                        }
                    }
                }, 400);
            }
        }, 3000);
    }
}
