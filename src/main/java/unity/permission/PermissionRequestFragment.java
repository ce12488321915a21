/*
 * Asks for the runtime permissions named in the "PermissionNames" argument as soon as it is
 * created, then hands each result to the Unity permission callbacks and removes itself. The Looper
 * of the thread that built the fragment is stored so results can be posted back to that thread. A
 * modal-wait callback is called directly, while any other callback is reached through a Handler on
 * that Looper. Analytics hooks are added to the standard lifecycle methods.
 */
package unity.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.wxapi.WxTask;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unity3d.player.IPermissionRequestCallbacks;
import com.unity3d.player.UnityPermissions;

public class PermissionRequestFragment extends Fragment {
   /**
    * Checked in onRequestPermissionsResult so results for other requests are ignored.
    */
   private static final int PERMISSIONS_REQUEST_CODE = 96489;
   public final Activity activity;
   public final IPermissionRequestCallbacks callbacks;
   public final Looper looper;

   public PermissionRequestFragment(Activity activity, IPermissionRequestCallbacks callbacks) {
      this.callbacks = callbacks;
      this.activity = activity;
      // Looper.myLooper is null on a thread without a Looper, and in that case
      // onRequestPermissionsResult never delivers any callback.
      this.looper = Looper.myLooper();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The arguments Bundle must be set with a "PermissionNames" string array before the fragment
      // is added, or this line throws.
      this.requestPermissions(this.getArguments().getStringArray("PermissionNames"), PERMISSIONS_REQUEST_CODE);
   }

   /**
    * The lifecycle overrides below call super first, then pass the event to the analytics tracking
    * helper.
    */
   @Override
   @SensorsDataInstrumented
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
   }

   @Override
   @SensorsDataInstrumented
   public void onPause() {
      super.onPause();
      FragmentTrackHelper.trackFragmentPause(this);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if(requestCode != PERMISSIONS_REQUEST_CODE) {
         return;
      }

      // Android returns empty arrays when the request was interrupted. Every requested name is
      // then treated as unanswered: reported denied to a modal-wait callback, or handed to a
      // WxTask posted on the stored Looper.
      if(permissions.length == 0) {
         IPermissionRequestCallbacks requestCallbacks = this.callbacks;
         if(requestCallbacks != null) {
            Activity hostActivity = this.activity;
            if(hostActivity != null) {
               Looper callbackLooper = this.looper;
               if(callbackLooper != null) {
                  String[] names = this.getArguments().getStringArray("PermissionNames");
                  if(requestCallbacks instanceof UnityPermissions.ModalWaitForPermissionResponse) {
                     for(int index = 0; index < names.length; ++index) {
                        this.callbacks.onPermissionDenied(names[index]);
                     }
                  } else {
                     (new Handler(callbackLooper)).post(new WxTask(this, names, 1));
                  }
               }
            }
         }
      } else {
         // The loop is bounded by both arrays, so a grantResults array shorter than permissions
         // skips the extra names.
         for(int index = 0; index < permissions.length && index < grantResults.length; ++index) {
            IPermissionRequestCallbacks requestCallbacks = this.callbacks;
            if(requestCallbacks != null) {
               Activity hostActivity = this.activity;
               if(hostActivity != null) {
                  Looper callbackLooper = this.looper;
                  if(callbackLooper != null) {
                     // The modal-wait callback gets onPermissionGranted for each name here without
                     // grantResults being read.
                     if(requestCallbacks instanceof UnityPermissions.ModalWaitForPermissionResponse) {
                        requestCallbacks.onPermissionGranted(permissions[index]);
                     } else {
                        String permission = permissions[index];
                        // A null name becomes "<null>" before it is used to query the rationale
                        // and passed to the callback.
                        if(permission == null) {
                           permission = "<null>";
                        }

                        (new Handler(callbackLooper)).post(new PermissionResultRunnable(this.callbacks, permission, grantResults[index], hostActivity.shouldShowRequestPermissionRationale(permission)));
                     }
                  }
               }
            }
         }
      }

      // The fragment removes itself from the current host activity once results are handled,
      // whatever the outcome.
      FragmentTransaction transaction = this.getActivity().getFragmentManager().beginTransaction();
      transaction.remove(this);
      transaction.commit();
   }

   @Override
   @SensorsDataInstrumented
   public void onResume() {
      super.onResume();
      FragmentTrackHelper.trackFragmentResume(this);
   }

   @Override
   @SensorsDataInstrumented
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
   }

   @Override
   @SensorsDataInstrumented
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
   }
}
