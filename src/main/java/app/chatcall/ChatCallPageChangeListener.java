/*
 * Handles tab selection on the chat-call pager. It maps the position to a tab type through the
 * list shared with ChatCallActivity2, fetches that page's fragment from the activity's adapter,
 * reports an event and asks the fragment to reload. FOLLOW and ONLINE_USER report straight away,
 * and WORK_SPACE sends a MetricsReporter. HISTORY and RANKING only set eventId, which is reported
 * with a shared type after the switch. Scroll callbacks do nothing.
 */
package app.chatcall;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.misatec.adapter.ChatCallViewPagerAdapter;
import com.misatec.fragment.ChatCallFollowFragment;
import com.misatec.fragment.ChatCallHistoryFragment;
import com.misatec.fragment.ChatCallOnlineFragment;
import com.misatec.fragment.ChatCallRankingFragment;
import com.misatec.fragment.ChatCallWorkSpaceFragment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.banner6.ReportHelper;

public class ChatCallPageChangeListener implements ViewPager.OnPageChangeListener {

	public final ChatCallActivity2 activity;
	/**
	 * A raw list that must be the same ordered list given to the adapter. Entries are cast to
	 * TabType, and a position outside its size throws.
	 */
	public final List tabs;

	public ChatCallPageChangeListener(ChatCallActivity2 activity, List tabs) {
		this.activity = activity;
		this.tabs = tabs;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		String eventId = "";
		ChatCallViewPagerAdapter.TabType tabId = (ChatCallViewPagerAdapter.TabType) this.tabs.get(position);
		// Gets the adapter's item for the selected position. Each case checks it with instanceof
		// before refreshing, so a fragment of another type is skipped.
		Fragment currentFragment = (Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position);
		switch (tabId) {
			case FOLLOW:
				byte[] followEventBytes = {};
				byte[] followEventKey = {-49, -128};
				// XOR-decode with a repeating key
				for (int index = 0, keyIndex = 0; index < followEventBytes.length; index++, keyIndex++) {
					if (keyIndex >= followEventKey.length) {
						keyIndex = 0;
					}
					followEventBytes[index] ^= followEventKey[keyIndex];
				}
				byte[] followValueBytes = {};
				byte[] followValueKey = {-107, 1};
				for (int index = 0, keyIndex = 0; index < followValueBytes.length; index++, keyIndex++) {
					if (keyIndex >= followValueKey.length) {
						keyIndex = 0;
					}
					followValueBytes[index] ^= followValueKey[keyIndex];
				}
				// Reported right away with 2 and an empty extra; eventId stays empty, so the
				// shared report below is skipped.
				ReportHelper.reportCoded(new String(followEventBytes, StandardCharsets.UTF_8), new String(followValueBytes, StandardCharsets.UTF_8), 2,
						"");
				if (currentFragment instanceof ChatCallFollowFragment) {
					((ChatCallFollowFragment) currentFragment).resetAndLoad();
				}
				break;
			case HISTORY:
				byte[] historyBytes = {};
				byte[] historyKey = {97, 86};
				for (int index = 0, keyIndex = 0; index < historyBytes.length; index++, keyIndex++) {
					if (keyIndex >= historyKey.length) {
						keyIndex = 0;
					}
					historyBytes[index] ^= historyKey[keyIndex];
				}
				// Not reported here; the check after the switch reports it under the shared type.
				eventId = new String(historyBytes, StandardCharsets.UTF_8);
				if (currentFragment instanceof ChatCallHistoryFragment) {
					((ChatCallHistoryFragment) currentFragment).requestHistory();
				}
				break;
			case ONLINE_USER:
				byte[] onlineEventBytes = {};
				byte[] onlineEventKey = {2, -90};
				for (int index = 0, keyIndex = 0; index < onlineEventBytes.length; index++, keyIndex++) {
					if (keyIndex >= onlineEventKey.length) {
						keyIndex = 0;
					}
					onlineEventBytes[index] ^= onlineEventKey[keyIndex];
				}
				byte[] onlineValueBytes = {};
				byte[] onlineValueKey = {-126, 118};
				for (int index = 0, keyIndex = 0; index < onlineValueBytes.length; index++, keyIndex++) {
					if (keyIndex >= onlineValueKey.length) {
						keyIndex = 0;
					}
					onlineValueBytes[index] ^= onlineValueKey[keyIndex];
				}
				ReportHelper.reportCoded(
						new String(onlineEventBytes, StandardCharsets.UTF_8), new String(onlineValueBytes, StandardCharsets.UTF_8),
						2, "");
				// Only a ChatCallOnlineFragment is reset and reloaded; any other fragment type is
				// left as is.
				if (currentFragment instanceof ChatCallOnlineFragment) {
					((ChatCallOnlineFragment) currentFragment).resetAndLoad();
				}
				break;
			case RANKING:
				byte[] rankingBytes = {};
				byte[] rankingKey = {-12, 16};
				for (int index = 0, keyIndex = 0; index < rankingBytes.length; index++, keyIndex++) {
					if (keyIndex >= rankingKey.length) {
						keyIndex = 0;
					}
					rankingBytes[index] ^= rankingKey[keyIndex];
				}
				// Reported after the switch, in the same way as HISTORY.
				eventId = new String(rankingBytes, StandardCharsets.UTF_8);
				if (currentFragment instanceof ChatCallRankingFragment) {
					((ChatCallRankingFragment) currentFragment).requestRanking();
				}
				break;
			case WORK_SPACE:
				// Builds a send-only MetricsReporter whose name and two key/value pairs are all
				// decoded through ChatUtils.decoderC, then sends it before the refresh.
				XorCodec codec = ChatUtils.decoderC;
				MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
				reporter.put(codec.decode(new byte[]{}, new byte[]{}),
						codec.decode(new byte[]{}, new byte[]{}));
				reporter.put(codec.decode(new byte[]{}, new byte[]{}),
						codec.decode(new byte[]{}, new byte[]{}));
				reporter.send();
				if (currentFragment instanceof ChatCallWorkSpaceFragment) {
					((ChatCallWorkSpaceFragment) currentFragment).refresh();
				}
				break;

		}
		// Only HISTORY and RANKING assign eventId, so selecting any other tab skips this second
		// report.
		if (!TextUtils.isEmpty(eventId)) {
			byte[] typeBytes = {};
			byte[] typeKey = {-82, 31};
			for (int index = 0, keyIndex = 0; index < typeBytes.length; index++, keyIndex++) {
				if (keyIndex >= typeKey.length) {
					keyIndex = 0;
				}
				typeBytes[index] ^= typeKey[keyIndex];
			}
			// Uses the same trailing 2 and empty extra as the direct reports above.
			ReportHelper.reportCoded(new String(typeBytes, StandardCharsets.UTF_8), eventId, 2, "");
		}
	}
}
