/*
 * Callbacks for comment, pay, reward, follow and more clicks, each of which receives a single int.
 */
package app.dynamic.report;

public interface IntStateListener {
	public void onCommentClick(int i);

	public void onPayClick(int i);

	public void onRewardClick(int i);

	public void onFollowClick(int i);

	public void onMoreClick(int i);
}
