package com.beldetia.anchor.subscription;

import androidx.fragment.app.FragmentManager;

import com.beldetia.anchor.subscribe.AnchorSubscribeNextAction;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;

/**
 * Moves between the pages of the anchor subscription screens, which a dialog or an activity
 * hosts; SubscriptionNavigator implements it.
 */
public interface AnchorSubscriptionInterface {

    void showHostDetails(PageAnim... pageAnims);

    void showHostTabs(int targetType, PageAnim... pageAnims);

    void showRules(PageAnim... pageAnims);

    void showPay(String orientationId, String uid, String avatar, String desc, AnchorSubVipInfo vipInfo,
                 boolean isFree, AnchorSubscribeNextAction nextAction, String from, PageAnim... pageAnims);

    void showRecordList(PageAnim... pageAnims);

    void showUserTabs(int targetType, PageAnim... pageAnims);

    void showUserVip(String orientationId, String uid, String avatar, String desc, AnchorSubVipInfo vipInfo,
                     boolean clearStack, String from, PageAnim... pageAnims);

    /** How a page comes in or goes: its enter and exit animations. */
    enum PageAnim {
        ENTER(android.R.anim.fade_in, android.R.anim.fade_out),
        EXIT(android.R.anim.slide_in_left, android.R.anim.slide_out_right),
        NONE(0, 0);

        public final int enterAnim;
        public final int exitAnim;

        PageAnim(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    /** Whether the pages are shown in a dialog or in an activity of their own. */
    enum PageType {
        DIALOG,
        ACTIVITY
    }

    /** Whether the anchor or a user looks at the pages. */
    enum Role {
        HOST,
        USER
    }

    /** Where the pages are shown: the container they go into and how the host is closed. */
    interface Host {
        Role getRole();

        PageType getPageType();

        FragmentManager getPageFragmentManager();

        int getContainerId();

        void closePage();
    }

    /** An activity that hosts the pages. */
    interface PageHost extends Host {
    }
}
