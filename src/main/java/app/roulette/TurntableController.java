package app.roulette;

import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;

/**
 * Spins a LuckyTurntableView through a series of target sectors, one spin per step: each finished
 * spin starts the next step until every target is shown, then tells the listener.
 */
public class TurntableController implements RouletteLayout.RouletteListener {
    public final LuckyTurntableView turntableView;
    public int[] targets = new int[0];
    public int currentStep;
    public RouletteLayout.RouletteListener listener;

    public TurntableController(LuckyTurntableView turntableView) {
        this.turntableView = turntableView;
    }

    public void spin(int step) {
        if (targets == null || step < 0 || step >= targets.length) {
            return;
        }
        turntableView.sectors = targets;
        turntableView.spinTo(step);
    }

    @Override
    public void onSpinFinished() {
        currentStep++;
        if (targets != null && currentStep < targets.length) {
            spin(currentStep);
        } else if (listener != null) {
            listener.onSpinFinished();
        }
    }

    @Override
    public void onGiftClicked(GarriTiaGiftInfo gift) {
        if (listener != null) {
            listener.onGiftClicked(gift);
        }
    }
}
