package com.beldetia.user.global.adapter;

import com.beldetia.homepage.view.card.GlobalHeadCard;

/**
 * The head cards' follow-tap listener: GlobalHeadCard reads the adapter's lastClickTime and
 * context through this$0 to throttle taps and open the country screen.
 */
public class GlobalThreeAdapter$CountryClickHandler implements GlobalHeadCard.HeadClickListener {
    public final GlobalThreeAdapter this$0;

    public GlobalThreeAdapter$CountryClickHandler(GlobalThreeAdapter adapter) {
        this.this$0 = adapter;
    }
}
