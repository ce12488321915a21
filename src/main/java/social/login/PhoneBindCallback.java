/*
 * Callback that, on a successful account list, looks for entries of the platform the user logged
 * in with and, for each match, passes the pending account in BaseLoginFlow.snsAccount to
 * SnsAccountSync.updateAccount. The update's own result is discarded, and any type other than 1 or
 * a non-list payload is ignored.
 */
package social.login;

import app.factory.LoginManager2;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.presenter.util.SocialNameUtil;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;

import java.util.List;

import app.net4.PhoneFormatter;

public class PhoneBindCallback implements ResultCallback {

	public final UserProfile userInfo;
	public final SnsAccountSync loginHandler;

	public PhoneBindCallback(SnsAccountSync loginHandler, UserProfile userInfo) {
		this.loginHandler = loginHandler;
		this.userInfo = userInfo;
	}

	@Override
	public void onResult(int type, Object obj) {
		if (type == 1) {
			// Only type 1 with a List payload is handled; its elements are cast to SnsAccountBO
			// without checking.
			if (null != obj && obj instanceof List<?>) {
				List<SnsAccountBO> accountList = (List<SnsAccountBO>) obj;
				// The user's login type value is mapped to a platform name in the same form as
				// each entry's snsName.
				String snsName = SocialNameUtil.toSnsName(userInfo.loginType.value+"");
				for (SnsAccountBO snsAccountBO : accountList) {
					if (snsAccountBO.snsName.equals(snsName)) {
						if (snsName.equals(SocialConst.SnsName.Phone.name)) {
							SnsAccountBO item = new SnsAccountBO();
							item.snsName = SocialConst.SnsName.Phone.name;
							item.account = PhoneFormatter.formatNumber(userInfo.mobile,userInfo.coverUrl);
							item.displayName = PhoneFormatter.formatNumber(userInfo.mobile,userInfo.coverUrl);
							item.userId = LoginManager2.instance.getSession().secondary;
						}
						SnsAccountBO pendingAccount = BaseLoginFlow.snsAccount;
						// The update runs once per matching entry, so duplicate platform entries
						// repeat it; with no pending account nothing is sent.
						if (null != pendingAccount) {
							try {
								loginHandler
										.updateAccount(UserManager
												.instance.getCurrentUser()
                                                .clone(), pendingAccount, new ResultCallback() {
	                                                @Override
	                                                public void onResult(int rs, Object object) {

	                                                }
	                                            });
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
}
