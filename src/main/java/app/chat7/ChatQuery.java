/*
 * Holds a set of public flags and numbers and pushes some of them to an effect controller's two
 * facades. reportQueryResults first sets layout mirroring on the secondary facade for the str2 id,
 * then, for the str id, applies a filter adjustment, an enabled flag and a pair of toggles on the
 * primary facade, logging each return code. Only mirror, flip, limit, invertMirror and invertFlip
 * are read in this code; level, type and the other fields are just stored.
 */
package app.chat7;

import android.text.TextUtils;

import app.chat.listener2.ViewUtils;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import effect.runtime.EffectController;
import effect.runtime.EffectFacade;

import java.nio.charset.StandardCharsets;

public class ChatQuery {
	public int level;
	public boolean negateFlag;
	public boolean invertFlag;
	public boolean strictMode;
	public boolean forceFlag;
	public int coverState;
	public boolean invertFlip;
	public int type;
	public boolean invertMirror;
	public int limit;
	public boolean mirror;
	public boolean flip;

	public ChatQuery() {
	}

	/**
	 * Sets the five listed fields; flip and every other field keep their Java defaults, false or
	 * 0.
	 */
	public ChatQuery(boolean invertFlip, int type, boolean invertMirror, int limit, boolean mirror) {
		this.invertFlip = invertFlip;
		this.type = type;
		this.invertMirror = invertMirror;
		this.limit = limit;
		this.mirror = mirror;
	}

	/**
	 * Applies the mirror and filter settings to both facades and logs each result;
	 * the log texts are XOR-masked and decoded in place.
	 */
	public int reportQueryResults(EffectController effectController, String str, String str2) {

		// ret holds the latest facade return code; a nonzero code takes the branch that appends it
		// to the message and passes it to ViewUtils.logBuilt, while zero is logged through
		// LMLiveLog.b.
		int ret;
		EffectFacade secondaryFacade = effectController.secondaryFacade;
		// The secondary step is skipped when that facade is null or str2 is null or empty, and the
		// primary step below still runs independently.
		if (secondaryFacade != null && !TextUtils.isEmpty(str2)) {
			// mirror and flip are passed here as they are, without the invert flags that the
			// toggle call further down applies.
			ret = secondaryFacade.setLayoutMirror(str2, this.mirror, this.flip);
			if (ret != 0) {
				byte[] text = {};
				byte[] key = {5, -14};
				for (int i = 0, j = 0; i < 48; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				StringBuilder message = new StringBuilder().append(new String(text, StandardCharsets.UTF_8)).append(ret);
				byte[] suffix = {};
				byte[] suffixKey = {-6, 67};
				for (int i = 0, j = 0; i < 1; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					suffix[i] ^= suffixKey[j];
				}
				ViewUtils.logBuilt(message, new String(suffix, StandardCharsets.UTF_8));
			} else {
				byte[] text = {};
				byte[] key = {-124, -51};
				for (int i = 0, j = 0; i < 44; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				LMLiveLog.b(new String(text, StandardCharsets.UTF_8));
			}
		}
		EffectFacade primaryFacade = effectController.primaryFacade;
		// Same guard as above, for str and the primary facade; if it fails, nothing is applied to
		// the primary facade and 0 is returned.
		if (primaryFacade != null && !TextUtils.isEmpty(str)) {
			// The adjustment uses a fixed 1.0f value, this query's limit and two false flags, so
			// limit is the only field that changes this call.
			ret = primaryFacade.setFilterAdjust(str, 1.0f, this.limit, false, false);
			if (ret != 0) {
				byte[] text = {};
				byte[] key = {107, -27};
				for (int i = 0, j = 0; i < 53; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				StringBuilder message = new StringBuilder().append(new String(text, StandardCharsets.UTF_8)).append(ret);
				byte[] suffix = {};
				byte[] suffixKey = {-125, 78};
				for (int i = 0, j = 0; i < 1; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					suffix[i] ^= suffixKey[j];
				}
				ViewUtils.logBuilt(message, new String(suffix, StandardCharsets.UTF_8));
			} else {
				byte[] text = {};
				byte[] key = {69, 53};
				for (int i = 0, j = 0; i < 49; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				LMLiveLog.b(new String(text, StandardCharsets.UTF_8));
			}
			// The enabled state of the filter follows the mirror field rather than a separate
			// flag.
			ret = primaryFacade.setFilterEnabled(str, this.mirror);
			if (ret != 0) {
				byte[] text = {};
				byte[] key = {-65, 90};
				for (int i = 0, j = 0; i < 56; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				StringBuilder message = new StringBuilder().append(new String(text, StandardCharsets.UTF_8)).append(ret);
				byte[] suffix = {};
				byte[] suffixKey = {-11, 71};
				for (int i = 0, j = 0; i < 1; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					suffix[i] ^= suffixKey[j];
				}
				ViewUtils.logBuilt(message, new String(suffix, StandardCharsets.UTF_8));
			} else {
				byte[] text = {};
				byte[] key = {81, 125};
				for (int i = 0, j = 0; i < 52; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				LMLiveLog.b(new String(text, StandardCharsets.UTF_8));
			}
			// Each toggle is its field flipped when the matching invert flag is set: mirror true
			// with invertMirror true sends false, and flip false with invertFlip true sends true.
			boolean mirrored = this.invertMirror ? !this.mirror : this.mirror;
			ret = primaryFacade.setFilterToggles(str, mirrored, this.invertFlip ? !this.flip : this.flip);
			if (ret != 0) {
				byte[] text = {};
				byte[] key = {-36, -115};
				for (int i = 0, j = 0; i < 56; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				StringBuilder message = new StringBuilder().append(new String(text, StandardCharsets.UTF_8)).append(ret);
				byte[] suffix = {};
				byte[] suffixKey = {114, 112};
				for (int i = 0, j = 0; i < 1; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					suffix[i] ^= suffixKey[j];
				}
				ViewUtils.logBuilt(message, new String(suffix, StandardCharsets.UTF_8));
			} else {
				byte[] text = {};
				byte[] key = {-95, -32};
				for (int i = 0, j = 0; i < 52; i++, j++) {
					if (j >= 2) {
						j = 0;
					}
					text[i] ^= key[j];
				}
				LMLiveLog.b(new String(text, StandardCharsets.UTF_8));
			}
			// The result is 0 whether or not any facade call failed; failures show up only in the
			// log output.
			return 0;
		}
		return 0;
	}
}
