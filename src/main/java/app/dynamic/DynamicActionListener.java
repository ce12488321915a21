/*
 * Handles the three choices and the cancel of an action sheet on the dynamic detail screen, acting
 * on the DynamicDetailActivity passed in at construction. The first choice opens a dialog for the
 * post's author. When that dialog completes, it drops the activity's cached callback, passes the
 * author's uid to each pending observer and closes the screen. The second choice sends a delete
 * request for the feed, and the third asks for media permissions. The second choice and cancel
 * both clear the activity's pendingShare flag.
 */
package app.dynamic;

import androidx.core.app.ActivityCompat;

import app.dialog20.DialogFactory;
import dynamic.DeleteDynamicCallback;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.lifecycle.observers.ObserverRegistry;
import app.lifecycle.observers.PendingTask;
import app.dialog6.PermissionHelper;
import app.dynamic.report.DynamicReporter;
import api.request4.StatusCodeRequest;
import app.media.thumb.OptionDialogFragment;
import app.dynamic.ui.ImageStateUpdater;

import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.impl.livedata.DynamicViewModel;

public class DynamicActionListener implements DialogFactory.ActionSheetCallback {

	public final DynamicDetailActivity activity;

	public DynamicActionListener(DynamicDetailActivity context) {
		this.activity = context;
	}

	@Override
	public void onOptionOne() {
		LifecycleCallbackRegistry.showDialog(activity.getSupportFragmentManager(),
				activity.dynamicBean.getUser().getUid(), "", new OptionDialogFragment.OptionListener() {
					@Override
					public void onCompleted() {
						int cacheId = activity.cacheId;
						// A cacheId of -1 means nothing was cached, so the removal is skipped.
						if (cacheId != -1) {
							int initState = LifecycleCallbackRegistry.KIND_FRAGMENT;
							LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.remove(cacheId);
						}
						int registryState = ObserverRegistry.KIND_DEFAULT;
						ObserverRegistry registry = ObserverRegistry.ObserverRegistryHolder.INSTANCE;
						String uid = activity.dynamicBean.getUser().getUid();
						// Notify every registered observer about this user.
						for (PendingTask observer : registry.pending) {
							observer.execute(uid);
						}
						activity.finish();
					}
				});
	}

	@Override
	public void onOptionTwo() {
		activity.pendingShare = false;
		DynamicReporter.reportDynamicExposure(activity.dynamicBean
				, 8, activity.sourceType, 1);
		activity.showLoading();
		DynamicViewModel model = activity.viewModel;
		DynamicBean bean = activity.dynamicBean;
		ImageStateUpdater updater = new ImageStateUpdater(activity);
		StatusCodeRequest request = new StatusCodeRequest(bean.getFeed_id(),
				new DeleteDynamicCallback(activity, updater, bean, model));
		HttpManager.getInstance().enqueue(request);

	}

	@Override
	public void onOptionThree() {
		// Request code 2 is the code the activity's permission-result handler receives for this
		// request.
		ActivityCompat.requestPermissions(activity, PermissionHelper.getMediaPermissions(), 2);
	}

	@Override
	public void cancel() {
		activity.pendingShare = false;
	}
}
