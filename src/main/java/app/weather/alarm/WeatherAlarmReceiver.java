/*
 * Posts a daily check-in reminder when a matching alarm broadcast arrives, then arranges the next
 * one. onReceive filters on the intent action, records a flag, and reads a stored list of days.
 * When AppManager.service.getCount(2) is zero it asks CheckInManager for user info, and the
 * asynchronous callback branches on the result's type. A LegacyCoordinates result can post a plain
 * banner notification and report a metric. A CheckInData result builds a richer banner, cancels
 * this receiver's pending alarm, picks the next day's stored schedule, reschedules through
 * RemoteViewUpdater, and hands the banner to image-loading callbacks that share one completion
 * array.
 */
package app.weather.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.f0_2;

import app.session.UserManager;

import app.share3.ForwardingImageStateListener;
import app.crypto.XorCodec;
import app.codec.Codecs;
import app.ui8.NotificationChannels;
import app.ui8.PushNotifier;
import app.util.AppUtils;
import app.util.RemoteImageCallback;
import app.util.WidgetVisibilityCallback;
import app.util.RemoteViewUpdater;
import app.util3.FileUtils;
import app.util3.ScreenUtils;
import app.media2.ResultCallback;
import app.checkin.task.CheckInManager;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.stream.MetricsReporter;
import app.cache.store.RecordStore;
import app.connection.FileLogger;
import app.checkin2.CheckInData;
import app.checkin2.RewardGroup;
import app.checkin2.VersionInfo;
import app.support2.Preferences;
import report.ReportManager;
import app.text.StringUtils2;
import legacy.LegacyCoordinates;
import push.NotificationLaunchReceiver;

import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles the reminder alarm. All notification work happens in a callback that runs after
 * onReceive has already returned.
 */
public class WeatherAlarmReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    // Tracking and the report(4) call below run before the action check, so they see every
    // broadcast this receiver gets, including ones it then ignores.
    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    final XorCodec decoderE = Codecs.DEFAULT;
    AppUtils.logWithTag(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }));
    ReportManager.getInstance().report(4);
    // Only the one expected action continues; any other action ends here with nothing posted or
    // scheduled.
    if (!intent.getAction().equals(decoderE.decode(new byte[] { }, new byte[] { }))) {
      return;
    }
    AppUtils.logWithTag(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }));
    // Writes the value 1 through StringUtils2 before the stored day list is read.
    StringUtils2.putInt(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }), 1);
    String mCheckInDays = StringUtils2.getString(decoderE.decode(new byte[] { }, new byte[] { }),decoderE.decode(new byte[] { }, new byte[] { }),decoderE.decode(new byte[] { }, new byte[] { }));
    final ArrayList<String> mDays = new ArrayList<>();
    // With no stored list, mDays stays empty, so the coordinate branch below can never match a day
    // and never posts.
    if (!TextUtils.isEmpty(mCheckInDays)) {
      String[] split = mCheckInDays.split(decoderE.decode(new byte[] { 50 }, new byte[] { }));
      for (int j = 0; j < split.length; j++) {
        mDays.add(split[j]);
      }
    }
    decoderE.decode(new byte[] { }, new byte[] { });
    decoderE.decode(new byte[] { }, new byte[] { });
    // The user-info request is only made when this count is zero; otherwise control falls to the
    // end of the method and nothing else is done.
    if (AppManager.service.getCount(0x2) == 0) {
      AppUtils.logWithTag(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }));
      // mDays is captured by this callback, which is why it is declared final.
      CheckInManager.Holder.INSTANCE.requestUserInfo(new ResultCallback() {
        @Override public void onResult(int i, Object objData) {
          AppUtils.logWithTag(decoderE.decode(new byte[] { }, new byte[] { }), (new StringBuilder(decoderE.decode(new byte[] { }, new byte[] { }))).append(i).toString());
          // Any result code other than 1 drops the reminder silently.
          if (i != 1) {
            return;
          }
          String defaultUserId = "";
          if (objData != null && objData instanceof LegacyCoordinates) {
            LegacyCoordinates coordinates = (LegacyCoordinates) objData;
            // Posts only when offsetX is 0 and the one-based day is in the stored list, e.g.
            // offsetY 4 looks for the string "5" among the split entries.
            if (coordinates.offsetX == 0 && mDays.contains("" + (coordinates.offsetY + 1))) {
              String namePrefix;
              if (UserManager.instance.isLevelSet()) {
                // With a level set, the nickname plus a fixed suffix leads the message; otherwise
                // the prefix is empty.
                namePrefix = new StringBuilder().append(UserManager.instance.getCurrentUser().nickname).append(decoderE.decode(new byte[] { 71 }, new byte[] { })).toString();
              } else {
                namePrefix = "";
              }
              // The body text comes from stored text, falling back to the bhl resource. With an
              // empty prefix the joining space leads, and trim() below removes it.
              String content = new StringBuilder().append(namePrefix).append(" ")
                  .append(StringUtils2.getString(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }), ResourceProvider.getInstance().getString(R.string.bhl))).toString();
              String title = ResourceProvider.getInstance().getString(R.string.brh);
              String trimmedContent = content.trim();
              AppUtils.logWithTag(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }));
              // Nothing is posted during the quiet period; the metric below is also skipped then.
              if (!PushNotifier.isInQuietPeriod()) {
                Context appContext = AppManager.application;
                RemoteViews views = PushNotifier.buildBannerViews(appContext, title, trimmedContent);
                views.setImageViewResource(R.id.has, R.mipmap.am);
                // The real launch intent is not used directly. It is wrapped as a parcelable extra
                // in a broadcast to NotificationLaunchReceiver, so a tap goes through that
                // receiver first.
                Intent launchIntent = new Intent();
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra(decoderE.decode(new byte[] { }, new byte[] { }), 3);
                launchIntent.putExtra(decoderE.decode(new byte[] { }, new byte[] { }), 100);
                Application application = AppManager.application;
                Intent receiverIntent = new Intent(application, NotificationLaunchReceiver.class);
                receiverIntent.setAction(decoderE.decode(new byte[] { }, new byte[] { }));
                Bundle bundle = new Bundle();
                bundle.putParcelable(decoderE.decode(new byte[] { }, new byte[] { }), launchIntent);
                receiverIntent.putExtras(bundle);
                // Request code 100 is shared with the alarm PendingIntent built further down, but
                // targets a different receiver class.
                PendingIntent contentIntent = FileUtils.createBroadcastIntent(appContext, 100, receiverIntent);
                String channelId = NotificationChannels.getChannelId(3);
                // setDefaults(1) is Notification.DEFAULT_SOUND, and setAutoCancel removes the
                // banner once tapped.
                Notification notification = new NotificationCompat.Builder(appContext, channelId)
                    .setContent(views).setAutoCancel(true).setDefaults(1)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ftk)
                    .setContentIntent(contentIntent).build();
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(decoderE.decode(new byte[] { }, new byte[] { }));
                if (notificationManager != null) {
                  try {
                    // Notification id 100 means a newer reminder replaces an older one still
                    // showing; a failure to notify is printed and does not stop the metric below.
                    notificationManager.notify(100, notification);
                    PushAutoTrackHelper.onNotify(notificationManager, 100, notification);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                AppUtils.logWithTag(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }));
                MetricsReporter reporter = MetricsReporter.create(decoderE.decode(new byte[] { }, new byte[] { }));
                String userIdKey = decoderE.decode(new byte[] { }, new byte[] { });
                String userId = UserManager.instance.getUserId();
                // Falls back to defaultUserId when no user id is available, so the reporter never
                // receives null.
                reporter.put(userIdKey, userId != null ? userId : defaultUserId);
                String eventName = decoderE.decode(new byte[] { }, new byte[] { });
                f0_2.l(1, reporter.params, eventName, reporter);
              }
            }
          } else if (objData instanceof CheckInData) {
            decoderE.decode(new byte[] { }, new byte[] { });
            decoderE.decode(new byte[] { }, new byte[] { });
            CheckInData body = (CheckInData) objData;
            AppUtils.logWithTag(xorDecode(new byte[] { }, new byte[] { -104, 115 }, 12), xorDecode(new byte[] { }, new byte[] { 26, 120 }, 15));
            if (body != null && !PushNotifier.isInQuietPeriod()) {
              String[] strArr = CheckInUtil.dayMessages;
              VersionInfo mVersionInfo;
              // When the check-in flag is set, today's entry is synthesized from the bhi resource
              // and default text. Otherwise it is looked up for today's converted weekday, with an
              // empty VersionInfo when none is stored.
              if (CheckInManager.isCheckInFlagSet()) {
                mVersionInfo = new VersionInfo();
                mVersionInfo.platform = ResourceProvider.getInstance().getString(R.string.bhi);
                mVersionInfo.raw = VersionInfo.defaultText;
              } else {
                int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                if (RecordStore.hasData()) {
                  mVersionInfo = RecordStore.findForDay(CheckInUtil.toCheckInDay(weekday));
                  if (mVersionInfo == null) {
                    mVersionInfo = new VersionInfo();
                  }
                } else {
                  mVersionInfo = new VersionInfo();
                }
              }
              Application application = AppManager.application;
              // The title falls back to the zo resource when the entry has no channel.
              String str3 = !TextUtils.isEmpty(mVersionInfo.channel) ? mVersionInfo.channel : ResourceProvider.getInstance().getString(R.string.zo);
              String platform;
              if (!TextUtils.isEmpty(mVersionInfo.platform)) {
                platform = mVersionInfo.platform;
              } else {
                // Picks a per-day message by index, e.g. a converted day of 3 gives index 2.
                // Indexes outside 0..5 fall back to entry 0.
                int pc = CheckInUtil.toCheckInDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) - 1;
                platform = (pc >= 0x0 && pc <= 0x5) ? CheckInUtil.dayMessages[pc] : CheckInUtil.dayMessages[0x0];
              }
              RemoteViews notifyView = PushNotifier.buildBannerViews(application, str3, platform);
              int mCheckInDayNumber = body.total;
              ArrayList<RewardGroup> mInfo = body.groups;
              String s1 = "";
              // Index 0 and indexes at or past the list size are skipped, leaving s1 empty. For
              // example, total 3 with five groups reads groups.get(3).
              if (mCheckInDayNumber > 0x0 && mCheckInDayNumber < mInfo.size()) {
                RewardGroup group = mInfo.get(mCheckInDayNumber);
                if (group != null) {
                  // For one icon value the user's tokenPrefix (only when a level is set) becomes
                  // the image source; any other icon uses the group name.
                  if (group.icon.equals(xorDecode(new byte[] { }, new byte[] { 61, 51 }, 4))) {
                    if (UserManager.instance.isLevelSet()) {
                      s1 = UserManager.instance.getCurrentUser().tokenPrefix;
                    }
                  } else {
                    s1 = group.name;
                  }
                }
              }
              // Both image loads below request a 50dp square.
              int imageSize = ScreenUtils.dpToPixels(application, 50.0F);
              try {
                Application application3 = AppManager.application;
                // Rebuilds this receiver's own alarm PendingIntent (request code 100) so any alarm
                // still held by it is cancelled before the next one is scheduled below; failures
                // are only printed.
                Intent intent = new Intent(application3, WeatherAlarmReceiver.class);
                intent.setAction(xorDecode(new byte[] { }, new byte[] { -17, -10 }, 29));
                PendingIntent pendingIntent = FileUtils.createBroadcastIntent(AppManager.application, 100, intent);
                Application application4 = AppManager.application;
                AlarmManager alarmManager3 = (AlarmManager) application4.getSystemService(xorDecode(new byte[] { }, new byte[] { -28, -40 }, 5));
                alarmManager3.cancel(pendingIntent);
              } catch (Exception e2) {
                e2.printStackTrace();
              }
              int dayOfWeek2 = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
              // Look up the stored entry for the following check-in day
              VersionInfo nextVersionInfo;
              // Finds the stored entry for tomorrow. The converted day is incremented and wraps
              // from 8 back to 1, so day 7 looks for major 1. The first entry with a positive
              // major equal to that day wins, and an empty VersionInfo is the fallback.
              if (RecordStore.hasData()) {
                int incrementedDay = CheckInUtil.toCheckInDay(dayOfWeek2);
                lookup: {
                  if (RecordStore.hasData()) {
                    // Reads the cached list afresh from Preferences rather than reusing the
                    // earlier per-day lookup.
                    final List<VersionInfo> storedVersions2 = RecordStore.parseList(Preferences.getInstance(AppManager.application).getString(RecordStore.cacheKey, ""));
                    incrementedDay++;
                    if (incrementedDay > 0x7) {
                      incrementedDay = 0x1;
                    }
                    if (storedVersions2.size() > 0 && incrementedDay > 0x0) {
                      for (int i6 = 0x0; i6 < storedVersions2.size(); i6++) {
                        if (storedVersions2.get(i6).major > 0x0 && incrementedDay == storedVersions2.get(i6).major) {
                          nextVersionInfo = storedVersions2.get(i6);
                          FileLogger.logEvent(RecordStore.className, (new StringBuilder(xorDecode(new byte[] { }, new byte[] { -3, -46 }, 18))).append(nextVersionInfo.toString()).toString());
                          break lookup;
                        }
                      }
                    }
                  }
                  nextVersionInfo = null;
                }
                if (nextVersionInfo == null) {
                  nextVersionInfo = new VersionInfo();
                }
              } else {
                nextVersionInfo = new VersionInfo();
              }
              boolean isDegreeZero;
              int currentCheckInCount = CheckInManager.getStoredCount();
              // With the flag set and fewer than two stored uses, a major (hour-like value) under
              // 12 on today's entry, or 12 and up on both entries, marks tomorrow with default
              // text, bumps the count and sets isDegreeZero. For example, a count of 1 and today's
              // major 9 stores 2, so the next run commits instead.
              if (CheckInManager.isCheckInFlagSet() && currentCheckInCount < 0x2) {
                if (mVersionInfo.getMajor() < 0xc) {
                  nextVersionInfo.raw = VersionInfo.defaultText;
                  CheckInManager.storeCount(CheckInManager.getStoredCount() + 0x1);
                  isDegreeZero = true;
                } else if (nextVersionInfo.getMajor() < 0xc) {
                  isDegreeZero = false;
                } else {
                  nextVersionInfo.raw = VersionInfo.defaultText;
                  CheckInManager.storeCount(CheckInManager.getStoredCount() + 0x1);
                  isDegreeZero = true;
                }
              } else {
                // Outside that window the check-in is committed with false and the flag path is
                // not taken.
                CheckInManager.commitCheckIn(false);
                isDegreeZero = false;
              }
              AppUtils.logWithTag(decoderE.decode(new byte[] { }, new byte[] { }), decoderE.decode(new byte[] { }, new byte[] { }) + nextVersionInfo.getMajor() + decoderE.decode(new byte[] { }, new byte[] { }) + nextVersionInfo.getMinor());
              // Schedules the next alarm from tomorrow's major and minor, which are both 0 when
              // the empty fallback was used.
              RemoteViewUpdater.scheduleAlarm(nextVersionInfo.getMajor(), nextVersionInfo.getMinor(), true, isDegreeZero);
              // Shared by both image callbacks so they can coordinate finishing the same
              // notifyView for the same body.
              final boolean[] completed = {false, false};
              RemoteImageCallback imageCallback = new RemoteImageCallback(completed, notifyView, mVersionInfo, application, body);
              // s1 may be empty here when no reward group applied.
              ImageUtils.loadImage(s1, imageSize, imageSize, new ForwardingImageStateListener(imageCallback));
              // A second image is only loaded, and the ikt view only shown, when today's minor is
              // 2 and a url is present.
              if (mVersionInfo.minor == 0x2 && !TextUtils.isEmpty(mVersionInfo.url)) {
                notifyView.setViewVisibility(R.id.ikt, View.VISIBLE);
                String url = mVersionInfo.url;
                WidgetVisibilityCallback visibilityCallback = new WidgetVisibilityCallback(completed, notifyView, application, body);
                ImageUtils.loadImage(url, imageSize, imageSize, new ForwardingImageStateListener(visibilityCallback));
              }
            }
          }
        }
      });
      return;
    }
    decoderE.decode(new byte[] { }, new byte[] { });
    decoderE.decode(new byte[] { }, new byte[] { });
  }

  // XORs the first length bytes of data with the repeating key and reads the result as UTF-8
  private static String xorDecode(byte[] data, byte[] key, int length) {
    // k walks the key and resets once it reaches the key length, so the key repeats, e.g. a
    // two-byte key over five bytes uses key indexes 0,1,0,1,0.
    int k = 0;
    for (int i = 0; i < length; i++) {
      if (k >= key.length) {
        k = 0;
      }
      // The input array is changed in place, so the caller's bytes no longer hold their old values
      // after the call.
      data[i] ^= key[k];
      k++;
    }
    // The whole array is converted, so any bytes past length are included unchanged.
    return new String(data, StandardCharsets.UTF_8);
  }
}
