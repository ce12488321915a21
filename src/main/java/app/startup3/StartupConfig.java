package app.startup3;

import androidx.browser.trusted.d_2;

import com.applovin.exoplayer2.a.k_2;

import app.async.AsyncExecutors;

/**
 * The start-up config that the server hands out. A sync first reads the copy stored on disk and,
 * when asked to, applies it; for a signed-in user it then fetches the current copy, which is
 * stored when it is newer than the stored one.
 */
public class StartupConfig {

    public final String tag = StartupConfig.class.getSimpleName();

    public void scheduleSync(boolean applyStored) {
        AsyncExecutors.execute(new d_2(this, new k_2(applyStored, this), 23));
    }
}
