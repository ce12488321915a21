/*
 * Turns a menu code from 0 to 8 into a display type, a title string and an icon drawable. A second
 * argument other than -1 replaces the title.
 */
package app.chat.listener;

import com.plusme.live.R;

public class MenuEntry {
    public int iconRes;
    public int type;
    public int titleRes;

    public MenuEntry(int i, int i2) {
        // The code and the resulting type differ: code 6 gives type 3 and code 8 gives type 9. A
        // code outside 0 to 8 leaves all three fields at 0.
        if (i == 0) {
            type = 2;
            titleRes = R.string.eki;
            iconRes = R.drawable.eoz;
        } else if (i == 1) {
            type = 1;
            titleRes = R.string.ekh;
            iconRes = R.drawable.eoy;
        } else if (i == 2) {
            type = 7;
            titleRes = R.string.els;
            iconRes = R.drawable.epa;
        } else if (i == 3) {
            type = 5;
            titleRes = R.string.emq;
            iconRes = R.drawable.epd;
        } else if (i == 4) {
            type = 8;
            titleRes = R.string.elz;
            iconRes = R.drawable.epe;
        } else if (i == 5) {
            type = 4;
            titleRes = R.string.ejz;
            iconRes = R.drawable.eox;
        } else if (i == 6) {
            type = 3;
            titleRes = R.string.elw;
            iconRes = R.drawable.epb;
        } else if (i == 7) {
            type = 6;
            titleRes = R.string.chk;
            iconRes = R.drawable.eow;
        } else if (i == 8) {
            type = 9;
            titleRes = R.string.emh;
            iconRes = R.drawable.epc;
        }
        // MenuBuilder always passes -1, so its entries keep their default titles.
        if (i2 != -1) {
            titleRes = i2;
        }
    }

}
