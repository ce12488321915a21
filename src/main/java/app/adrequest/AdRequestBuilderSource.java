package app.adrequest;

import com.google.android.gms.ads.AdRequest;

import app.chat.net.TaggedEventPoster;

/**
 * Makes the ad request builders of the SCAR loads; the poster reports the load events under the
 * loader's tag.
 */
public class AdRequestBuilderSource {
    public final TaggedEventPoster eventPoster;

    public AdRequestBuilderSource(TaggedEventPoster eventPoster) {
        this.eventPoster = eventPoster;
    }

    public AdRequest.Builder createBuilder() {
        return new AdRequest.Builder();
    }
}
