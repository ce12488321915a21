/*
 * When the banner moves between slides, reports an exposure event for the slide at fromPos, chosen
 * by its custom type. Type 1 sends a stats report and an item report on the owner with code 1.
 * Types 7 and 8 each send a request through the owner with three strings decoded by the banner
 * decoder. Any other type, null data or an out-of-range fromPos sends nothing.
 */
package app.banner5;

import app.crypto.XorCodec;
import callbacks.OffsetListener;
import app.util.CryptoTables;
import app.util.StatsReporter;
import widget.live.BannerView;

public class BannerSwapListener implements OffsetListener {
    public final BannerView owner;

    public BannerSwapListener(BannerView bannerView) {
        this.owner = bannerView;
    }

    @Override
    public void onOffsetChanged(int toPos, int fromPos) {
        // Only fromPos is used and range-checked; toPos is ignored.
        if (owner.bannerData.data != null && fromPos < owner.bannerData.data.size()) {
            if (owner.bannerData.data.get(fromPos).getCustomType() == 1) {
                StatsReporter.report(1429, "");
                BannerView.reportItem(owner, 1);
            }
            // These are separate ifs, but an item has one type, so at most one branch runs.
            if (owner.bannerData.data.get(fromPos).getCustomType() == 7) {
                XorCodec codec = CryptoTables.bannerDecoder;
                BannerView.requestData(owner, codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
            }
            if (owner.bannerData.data.get(fromPos).getCustomType() == 8) {
                XorCodec codec = CryptoTables.bannerDecoder;
                BannerView.requestData(owner, codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
            }
        }
    }
}
