/*
 * Pull-to-refresh on the sub-social page hands the fragment to its static request method, the same
 * call the sub-social refresh runnable makes.
 */
package app.social.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.user.social.fragment.SubSocialFragment;

public class SubSocialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final SubSocialFragment fragment;

   public SubSocialRefreshListener(SubSocialFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh() {
      SubSocialFragment.requestData(this.fragment);
   }
}
