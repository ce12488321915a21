package app.process;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.connection.NetworkMonitor;
import app.core3.AppManager;
import app.crypto.CodecHelper;
import app.crypto.XorCodec;
import app.dialog6.PermissionHelper;
import app.params.ViewHelper;
import app.session.UserManager;
import app.share3.AppConstants;
import app.stream.MetricsReporter;
import app.stream.TrackEvent;
import app.support2.Preferences;
import app.util.SettingsStore;
import app.util.StatisticsReporter;
import app.util.TimerTasks;
import app.util3.HandlerThreads;
import app.util3.TextHolder;

import com.google.android.gms.common.GoogleApiAvailability;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsReporter implements Runnable
{
    public final static int NONE = 0;
    public final static long reportInterval = AppConstants.useSandbox? 3 * 60 * 60 * 1000L : 24 * 60 * 60 * 1000L;
    public final static long retryInterval = AppConstants.useSandbox? 1 * 60 * 1000L : 6 * 60 * 60 * 1000L;
    public Scheduler scheduler = new Scheduler();
    public int taskId = NONE;
    
    @Override
    public void run()
    {
        Runnable task = this::report;
        Handler handler = HandlerThreads.secondaryHandler;
        synchronized (HandlerThreads.class)
        {
            handler.postDelayed(task, 15 * 1000);
        }
    }
    
    public final void report()
    {
        reportBlock:
        {
            long timeout;
            try
            {
                SettingsStore settings = SettingsStore.getInstance(AppManager.getAppContext());
                //下次上报时间戳 = 上次上报时间戳 + 上报间隔
                long nextReportTime = settings.prefs.mmkv.getLong(SettingsStore.lastReportTimeKey, 0L) + retryInterval;
                long currentTime = System.currentTimeMillis();
                //若已到达上报时间，先记录本次时间戳，之后直接上报
                timeout = nextReportTime - currentTime;
                if (timeout <= 0)
                {
                    SettingsStore.getInstance(AppManager.getAppContext()).prefs.edit().putLong(SettingsStore.lastReportTimeKey, currentTime);
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
                break reportBlock;
            }

            if (timeout > 0)
            {
                //未到达上报时间，延迟到上报时机再执行
                if (scheduler != null)
                {
                    scheduler.schedule(timeout);
                }
            }
            else
            {
                XorCodec codec = ChatUtils.stringDecoder;
                String topic = codec.decode(new byte[]{}, new byte[]{});
                HashMap<String, Object> data = new HashMap<>();
                SettingsStore settings = SettingsStore.getInstance(AppManager.getAppContext());
                boolean firstReport = settings.prefs.mmkv.getInt(SettingsStore.firstReportKey, 0) == 0;
                SettingsStore.getInstance(AppManager.getAppContext()).prefs.edit().putInt(SettingsStore.firstReportKey, 1);
                data.put(codec.decode(new byte[]{}, new byte[]{}),
                        firstReport ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
                String networkKey = codec.decode(new byte[]{}, new byte[]{});
                ViewHelper.appendAndPut(new StringBuilder(),
                        NetworkMonitor.isWifi() ? 1 : !NetworkMonitor.isMobile() ? 3 : NetworkMonitor.fastNetwork ? 4 : 5,
                        "", data, networkKey);
                data.put(codec.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() + "");
                if (UserManager.instance.isLevelSet())
                {
                    data.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                    data.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
                    if (UserManager.instance.getCurrentUser() != null)
                    {
                        String statusCode = String.valueOf(UserManager.instance.getCurrentUser().statusCode);
                        int statusIndex = -1;
                        switch (statusCode.hashCode())
                        {
                            case 48:
                                if (statusCode.equals(codec.decode(new byte[]{}, new byte[]{})))
                                {
                                    statusIndex = 0;
                                }
                                break;
                            case 49:
                                if (statusCode.equals(codec.decode(new byte[]{}, new byte[]{})))
                                {
                                    statusIndex = 1;
                                }
                                break;
                            case 1444:
                                if (statusCode.equals(codec.decode(new byte[]{}, new byte[]{})))
                                {
                                    statusIndex = 2;
                                }
                                break;
                        }
                        switch (statusIndex)
                        {
                            case 0:
                                data.put(codec.decode(new byte[]{}, new byte[]{}),
                                        codec.decode(new byte[]{}, new byte[]{}));
                                break;
                            case 1:
                                data.put(codec.decode(new byte[]{}, new byte[]{}),
                                        codec.decode(new byte[]{}, new byte[]{}));
                                break;
                            case 2:
                                data.put(codec.decode(new byte[]{}, new byte[]{}),
                                        codec.decode(new byte[]{}, new byte[]{}));
                                break;
                        }
                        data.put(codec.decode(new byte[]{}, new byte[]{}),
                                UserManager.instance.getCurrentUser().balance);
                        String levelKey = codec.decode(new byte[]{}, new byte[]{});
                        ViewHelper.appendAndPut(new StringBuilder(), UserManager.instance.getCurrentUser().levelValue, "", data, levelKey);
                        String rankKey = codec.decode(new byte[]{}, new byte[]{});
                        ViewHelper.appendAndPut(new StringBuilder(), UserManager.instance.getCurrentUser().rank, "", data, rankKey);
                    }
                    else
                    {
                        data.put(codec.decode(new byte[]{}, new byte[]{}), "");
                        data.put(codec.decode(new byte[]{}, new byte[]{}), "");
                        data.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                        data.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                    }
                }
                else
                {
                    data.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                    data.put(codec.decode(new byte[]{}, new byte[]{}), CommonsHelper.getSdkId());
                    data.put(codec.decode(new byte[]{}, new byte[]{}), "");
                    data.put(codec.decode(new byte[]{}, new byte[]{}), "");
                    data.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                    data.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                }
                String key = codec.decode(new byte[]{}, new byte[]{});
                if (ProcessFlags.instance == null)
                {
                    synchronized (ProcessFlags.class)
                    {
                        if (ProcessFlags.instance == null)
                        {
                            ProcessFlags.instance = new ProcessFlags();
                        }
                    }
                }
                data.put(key, String.valueOf(ProcessFlags.instance.computeFlags()));
                String hasChanged;
                if (Preferences.getInstance(AppManager.getAppContext()).isChanged())
                {
                    hasChanged = codec.decode(new byte[]{}, new byte[]{});
                }
                else
                {
                    hasChanged = codec.decode(new byte[]{}, new byte[]{});
                }
                String bannerValue;
                if (Preferences.getInstance(AppManager.getAppContext()).isBannerEnabled())
                {
                    bannerValue = codec.decode(new byte[]{}, new byte[]{});
                }
                else
                {
                    bannerValue = codec.decode(new byte[]{}, new byte[]{});
                }
                String notificationValue;
                if (Preferences.getInstance(AppManager.getAppContext()).isNotificationEnabled())
                {
                    notificationValue = codec.decode(new byte[]{}, new byte[]{});
                }
                else
                {
                    notificationValue = codec.decode(new byte[]{}, new byte[]{});
                }
                String settingsValue;
                if (PermissionHelper.areNotificationsEnabled2())
                {
                    settingsValue = codec.decode(new byte[]{}, new byte[]{});
                }
                else
                {
                    settingsValue = codec.decode(new byte[]{}, new byte[]{});
                }
                data.put(codec.decode(new byte[]{}, new byte[]{}), hasChanged);
                data.put(codec.decode(new byte[]{}, new byte[]{}), bannerValue);
                data.put(codec.decode(new byte[]{}, new byte[]{}), notificationValue);
                data.put(codec.decode(new byte[]{}, new byte[]{}), settingsValue);
                int gmsState = -1;
                try
                {
                    gmsState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppManager.getAppContext());
                }
                catch (Exception e)
                {
                }
                String gmsKey = codec.decode(new byte[]{-41, 82}, new byte[]{-80, 34});
                String gmsValue;
                if (gmsState == 0)
                {
                    gmsValue = codec.decode(new byte[]{-97}, new byte[]{-82, 49});
                }
                else
                {
                    gmsValue = codec.decode(new byte[]{-104}, new byte[]{-88, -22});
                }
                data.put(gmsKey, gmsValue);
                Context context = AppManager.getAppContext();
                if (TextUtils.isEmpty(TextHolder.versionCode) && context != null)
                {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null)
                    {
                        try
                        {
                            //异或解码
                            byte[] bitArray = {};
                            byte[] key1 = {74, -27};
                            int temp1 = 0;
                            for(int i=0 ; i < 19 ;i++)
                            {
                                if(temp1 >= key1.length)
                                {
                                    temp1=0;
                                }
                                bitArray[i] = (byte)(bitArray[i] ^ key1[temp1]);
                                temp1++;
                            }
                            PackageInfo pi = pm.getPackageInfo(new String(bitArray, StandardCharsets.UTF_8), 8256);
                            if (pi != null)
                            {
                                TextHolder.versionCode = pi.versionCode + "";
                            }
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                        }
                    }
                }
                String verCode = TextHolder.versionCode;
                Context context1 = AppManager.getAppContext();
                if (TextUtils.isEmpty(TextHolder.apkVersion) && context1 != null)
                {
                    PackageManager pm = context1.getPackageManager();
                    if (pm != null)
                    {
                        try
                        {
                            //异或解码
                            byte[] bitArray = {};
                            byte[] key1 = {86, -109};
                            int temp1 = 0;
                            for(int i=0 ; i < 22 ;i++)
                            {
                                if(temp1 >= key1.length)
                                {
                                    temp1=0;
                                }
                                bitArray[i] = (byte)(bitArray[i] ^ key1[temp1]);
                                temp1++;
                            }
                            PackageInfo pi = pm.getPackageInfo(new String(bitArray, StandardCharsets.UTF_8), 64);
                            if (pi != null)
                            {
                                TextHolder.apkVersion = pi.versionCode + "";
                            }
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                        }
                    }
                }
                String verApk = TextHolder.apkVersion;
                List<Map<String, Object>> pendingRecords = MetricsReporter.pendingRecords;
                //异或解码
                byte[] bitArray = {};
                byte[] key1 = {-80, -105};
                int temp1 = 0;
                for(int i=0; i < 11 ;i++)
                {
                    if(temp1 >= key1.length)
                    {
                        temp1=0;
                    }
                    bitArray[i] = (byte)(bitArray[i] ^ key1[temp1]);
                    temp1++;
                }
                data.put(new String(bitArray, StandardCharsets.UTF_8), verCode);
                //异或解码
                byte[] bitArray2 = {};
                byte[] key2 = {-70, 73};
                int temp2 = 0;
                for(int i=0; i < 24 ;i++)
                {
                    if(temp2 >= key2.length)
                    {
                        temp2=0;
                    }
                    bitArray2[i] = (byte)(bitArray2[i] ^ key2[temp2]);
                    temp2++;
                }
                data.put(new String(bitArray2, StandardCharsets.UTF_8), verApk);
                int defaultCode = TrackEvent.CODE_DEFAULT;
                SensorsDataAPI api = SensorsDataAPI.sharedInstance();
                int sa;
                if (SensorsDataAPI.isSDKDisabled())
                {
                    sa = 100;
                }
                else if (api instanceof SensorsDataAPIEmptyImplementation)
                {
                    sa = 101;
                }
                else
                {
                    sa = 0;
                }
                if (sa > 0)
                {
                    StringBuilder message = new StringBuilder();
                    //异或解码
                    byte[] prefix = {};
                    byte[] prefixKey = {-29, -97};
                    int temp3 = 0;
                    for(int i=0; i < 6 ;i++)
                    {
                        if(temp3 >= prefixKey.length)
                        {
                            temp3=0;
                        }
                        prefix[i] = (byte)(prefix[i] ^ prefixKey[temp3]);
                        temp3++;
                    }
                    StringBuilder withTopic = message.append(new String(prefix, StandardCharsets.UTF_8)).append(topic);
                    //异或解码
                    byte[] suffix = {};
                    byte[] suffixKey = {-55, 56};
                    int temp4 = 0;
                    for(int i=0; i < 6 ;i++)
                    {
                        if(temp4 >= suffixKey.length)
                        {
                            temp4=0;
                        }
                        suffix[i] = (byte)(suffix[i] ^ suffixKey[temp4]);
                        temp4++;
                    }
                    AppManager.postEvent(888, sa, withTopic.append(new String(suffix, StandardCharsets.UTF_8)).append(UserManager.instance.getToken()).toString());
                }
                TrackEvent event = new TrackEvent(topic, data);
                event.trackAndFlush();
                if (scheduler != null)
                {
                    scheduler.schedule(retryInterval);
                }
            }
        }
        long currTime = Preferences.getInstance(AppManager.getAppContext()).getLong(Preferences.lastStatsReportKey, 0);
        if (currTime <= 0)
        {
            StatisticsReporter reporter  = new StatisticsReporter();
            reporter.submit(1, 1, 0);
            Preferences.getInstance(AppManager.getAppContext()).putLong(Preferences.lastStatsReportKey, System.currentTimeMillis());
        }
        else
        {
            long l = Preferences.getInstance(AppManager.getAppContext()).getLong(Preferences.lastStatsReportKey, 0);
            long diff = System.currentTimeMillis() - l;
            if (diff >= reportInterval)
            {
                StatisticsReporter reporter  = new StatisticsReporter();
                reporter.submit(1, 2, 0);
                Preferences.getInstance(AppManager.getAppContext()).putLong(Preferences.lastStatsReportKey, System.currentTimeMillis());
            }
        }
    }

    public class Scheduler
    {
        public void schedule(long delay)
        {
            if (delay <= 0) { return; }
            //每次调度前先取消之前声明的延迟任务
            if (taskId > 0)
            {
                TimerTasks.cancelTask(taskId);
                taskId = NONE;
            }
            PollTask task = new PollTask(StatsReporter.this);
            try
            {
                taskId = TimerTasks.schedule(task, delay);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    }
}
