/*
 * Reacts to tab selection in the pager by switching the shared CallTimer panel to the behaviour of
 * the chosen tab type. Tab type 0 shows the PK panel only when the channel has active rank room
 * info. Otherwise it shows a rank hint and reports an event. Types 1 to 3 each restart the panel's
 * timer from zero: type 1 first clears mode and state, and type 3 first pushes team PK info into
 * the tab view. Scroll callbacks do nothing.
 */
package rendabex;

import androidx.viewpager.widget.ViewPager;

import app.battle.BattleMatchController;

import app.chat.util.ChatUtils;

import rank.RankPkState;

public class PkPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Every page change reads this panel's tab view, channel, room id and timer, and drives it.
     */
    public final CallTimer panel;

    public PkPageChangeListener(CallTimer callTimer) {
        this.panel = callTimer;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i2, float f, int i3) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i2) {
        // Turns the page index into a tab type. A type other than 0 to 3 matches no branch, so the
        // selection changes nothing.
        int tabType = this.panel.tabView.getTabType(i2);
        if (tabType == 0) {
            CallTimer.ChannelRef channelRef = this.panel.channel;
            // The null check runs first, so getRoomInfo is never called on a missing channel. A
            // null room info or an inactive RankPkState also counts as not ready.
            if (channelRef == null || ((BattleMatchController) channelRef).getRoomInfo() == null || !((RankPkState) ((BattleMatchController) this.panel.channel).getRoomInfo()).isActive()) {
                this.panel.showRankHint();
                // Reached only on the not-ready path; the early return keeps the PK panel hidden.
                ChatUtils.reportErrorEvent(2, 1, this.panel.roomId, 3);
                return;
            }
            this.panel.showPkPanel();
        } else if (tabType == 1) {
            CallTimer callTimer3 = this.panel;
            // Mode is cleared before resetState runs, so the reset always sees mode 0.
            callTimer3.mode = 0;
            callTimer3.resetState();
            // The timer is stopped before startTimer(0), so a timer left from the previous tab
            // does not keep running alongside the new one.
            this.panel.stopTimer();
            this.panel.startTimer(0);
        } else if (tabType == 2) {
            CallTimer callTimer4 = this.panel;
            callTimer4.stopTimer();
            this.panel.startTimer(0);
            ChatUtils.reportErrorEvent(3, 1, this.panel.roomId, 1);
        } else if (tabType == 3) {
            CallTimer callTimer5 = this.panel;
            PkTabView tabView = callTimer5.tabView;
            // The tab view may be absent. The team info push is then skipped, but the timer below
            // still restarts.
            if (tabView != null) {
                tabView.setTeamPkInfo(callTimer5.getPageListener(), callTimer5.roomId);
            }
            callTimer5.stopTimer();
            callTimer5.startTimer(0);
        }
    }
}
