/*
 * Drives the launch-screen ad: it shows a cached image, a user card or a video, runs a countdown,
 * and picks the moment the launch screen hands off. applyConfig or showAd fill the views and copy
 * the ad settings into this controller's fields. scheduleShow then queues a message on AdHandler,
 * which shares those fields and the SoftReference to the activity. Message 3 ticks the countdown
 * text. Messages 0 and 1 choose and cache the next ad and wallpaper, while 2 and 4 hand off at
 * once; each hand-off ends in finishCallback. Taps on the ad or the skip text go through onClick,
 * which clears pending messages and queues the hand-off itself. VideoSurfaceCallback plays the
 * video once the surface exists.
 */
package app.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.Logger2;
import app.async.AsyncExecutors;
import app.banner6.BannerReporter;
import app.text.StringUtils2;
import app.connection.FileLogger;
import app.config5.ConfigParams;
import app.core.MainApplication;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import decryptstrings.StringDecryptor;
import app.download4.ImageCache;
import app.download4.WallpaperLoadTask;
import app.homeconfig.InfoBean;
import app.main.SplashActivity;
import app.model23.StatusMessage;
import app.navigation2.SplashTarget;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.DeepLinkRouter;
import app.share3.ErrorReporter;
import app.support2.Preferences;
import app.tasks.CompletionListener;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**************************************
 * 功能说明：闪屏或开机视频广告控制
 ***************************************/
public class SplashAdController implements View.OnClickListener
{
	/**
	 * Assigned exactly once, by the static initializer below, from a byte table XOR-decoded as
	 * UTF-8.
	 */
	public static final String text;

	/**
	 * Static, so it is shared by every controller in the process; scheduleShow clears it after the
	 * first type-1 countdown with a positive length for a user whose level is set.
	 */
	public static boolean firstShow = true;

	public static final AtomicInteger showCount = new AtomicInteger(0);

	public static final List<CompletionListener> callbacks = new ArrayList<>();

	/**
	 * XORs each byte with the key byte at the same position modulo the key length: keyIndex wraps
	 * to 0 when it reaches keyLength, so the two-byte key repeats over the whole table before
	 * decoding as UTF-8.
	 */
	static
	{
		byte[] bytes = {};
		byte[] key = {33, -19};
		int length = bytes.length;
		int keyLength = key.length;
		int index = 0;
		int keyIndex = 0;
		while (index < length)
		{
			if (keyIndex >= keyLength)
			{
				keyIndex = 0;
			}
			bytes[index] ^= key[keyIndex];
			index++;
			keyIndex++;
		}
		text = new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Fired at most once: finishCallback nulls it after the call, so later hand-off messages do
	 * nothing.
	 */
	public CompletionListener completeListener;
	/**
	 * Stays -1 until showAd's default branch copies params.count; the click report sends adId + 1,
	 * so an unset id is reported as 0.
	 */
	public int adId = -1;                          //广告id
	public String clickParam = "";                 //点击处理标记
	public String jumpUrl = null;                  //点击地址
	public int countdownSeconds;                   //倒计时时间
	public int sourceType = 0;                     //原始来源

	/**
	 * Records which message scheduleShow queued last: 2 for the stored-login path, 1 for a user
	 * whose level is set, 0 otherwise.
	 */
	public int nextState = 0;                      //进入下个页面标记
	/**
	 * Must be set before applyConfig, scheduleShow or onClick run, because all three call it
	 * without a null check.
	 */
	public AdHandler handler = null;
	public ImageCache adRepository = null;

	/**
	 * Soft rather than strong, so the controller does not keep the activity alive; every reader
	 * checks both the reference and its target for null.
	 */
	public SoftReference<SplashActivity> activityRef = null;

	/**
	 * surfaceHolder, mediaPlayer and videoCallback are set only by showAd's video branch and read
	 * by VideoSurfaceCallback.
	 */
	public SurfaceHolder surfaceHolder;
	public MediaPlayer mediaPlayer;
	public VideoSurfaceCallback videoCallback;

	/**
	 * Synchronized with the null-out after the call, so a listener runs only once even if several
	 * messages or paths reach here.
	 */
	public final synchronized void finishCallback()
	{
		if (completeListener != null)
		{
			completeListener.onComplete();
			completeListener = null;
		}
	}

	// Takes the ad settings read at start-up: when the ad image that ImageCache saved is on file,
	// it is shown through ImageShowTask with these settings; otherwise the next step is scheduled
	// at once.
	public final void applyConfig(@NonNull ConfigParams params)
	{
		Bitmap bitmap = null;
		if (adRepository != null && adRepository.file != null && adRepository.file.isFile()
				&& Preferences.getInstance(MainApplication.instance).getBoolean(Preferences.KEY_IMAGE_SAVED, false))
		{
			bitmap = BitmapFactory.decodeFile(adRepository.file.getAbsolutePath());
		}
		// A missing file, an unset saved-image flag or a file BitmapFactory cannot decode all end
		// here, and the hand-off is queued with no delay.
		if (bitmap == null)
		{
			scheduleShow(0);
			return;
		}
		// ImageShowTask gets a null video Uri and type 0, the same arguments showAd's default
		// branch takes.
		handler.post(new ImageShowTask(this, bitmap, null, 0, params));
	}

	/**
	 * Queues exactly one hand-off message after a delay chosen by type. Types 1 and 5 wait out the
	 * countdown, 4 waits 2000 ms, and 0, 3 and any other value wait 0 ms. The message number comes
	 * from the login and level checks shared with onClick.
	 */
	public final void scheduleShow(int type)
	{
		int targetWaitDelay;
		String show_today = Preferences.getInstance(MainApplication.instance).getLoginToken();
		String count = Preferences.getInstance(MainApplication.instance).getLoginAccount();
		int flag = Preferences.getInstance(MainApplication.instance).getLoginFlag();

		// Drops every pending message, including a running countdown chain, so only the transition
		// queued below remains.
		handler.removeCallbacksAndMessages(null);

		boolean isSplash = false;

		switch (type)
		{
			// Case 1 only marks isSplash and then falls into case 5's countdown handling.
			case 1:
				isSplash = true;
			case 5:
				countingDown = true;

				targetWaitDelay = countdownSeconds;
				// Starts AdHandler's message-3 countdown at once. Example: countdownSeconds 3
				// shows 3 now and queues the hand-off 3 × 1000 = 3000 ms later.
				Message msg = Message.obtain(handler, 3, countdownSeconds);
				msg.sendToTarget();

				targetWaitDelay *= 1000;
				break;
			case 4:
				targetWaitDelay = 2000;
				break;
			case 0:
			case 3:
			default:
				targetWaitDelay = 0;
				break;
		}

		// A non-empty stored token and account with flag 0 is the same test onClick uses to choose
		// message 2.
		if (!TextUtils.isEmpty(show_today) && !TextUtils.isEmpty(count) && flag == 0)
		{
			nextState = 2;

			handler.sendEmptyMessageDelayed(2, targetWaitDelay);
		}
		else if (UserManager.instance.isLevelSet())
		{
			byte[] bytes = {};
			byte[] key = {-96, 79};
			int length = bytes.length;
			int keyLength = key.length;
			int index = 0;
			int keyIndex = 0;
			while (index < length)
			{
				if (keyIndex >= keyLength)
				{
					keyIndex = 0;
				}
				bytes[index] ^= key[keyIndex];
				index++;
				keyIndex++;
			}
			// The decoded string is built and then discarded.
			new String(bytes, StandardCharsets.UTF_8);

			nextState = 1;

			// When isShownToday holds, or on the first show, the countdown delay is kept; every
			// later call skips it and hands off at once.
			if (isShownToday())
			{
				handler.sendEmptyMessageDelayed(nextState, targetWaitDelay);
			}
			else if (firstShow)
			{
				handler.sendEmptyMessageDelayed(nextState, targetWaitDelay);
				// firstShow is cleared only for a type-1 call with a positive countdown, so a
				// zero-length or type-5 first show leaves the delay in force for the next call.
				if (isSplash && countdownSeconds > 0)
				{
					firstShow = false;
				}
			}
			else
			{
				handler.sendEmptyMessage(nextState);
			}
		}
		else
		{
			// Users with neither a stored login nor a set level get message 0, which refreshes the
			// cached ad and wallpaper before the hand-off.
			nextState = 0;

			handler.sendEmptyMessageDelayed(0, targetWaitDelay);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(final View v)
	{
		String show_today = Preferences.getInstance(MainApplication.instance).getLoginToken();
		String count = Preferences.getInstance(MainApplication.instance).getLoginAccount();
		int flag = Preferences.getInstance(MainApplication.instance).getLoginFlag();

		Handler handle = handler;

		switch (v.getId())
		{
			case R.id.dot:
			case R.id.ux:

				// While isShownToday holds, ad taps are only tracked and do nothing else; the
				// countdown and queued hand-off keep running.
				if (isShownToday())
				{
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				// Stops the countdown ticks and the hand-off scheduleShow queued, so the messages
				// sent below are the only ones left.
				handle.removeCallbacksAndMessages(null);

				if (!TextUtils.isEmpty(jumpUrl))
				{
					// The map carries clickParam and adId + 1 under keys decoded from byte tables;
					// the event is sent only when there is a jump URL.
					HashMap<String, Object> extra = new HashMap<>();

					byte[] idKeyBytes = {};
					byte[] idKeyKey = {83, -18};
					int idKeyIndex = 0;
					int idKeyKeyIndex = 0;
					while (idKeyIndex < 14)
					{
						if (idKeyKeyIndex >= 2)
						{
							idKeyKeyIndex = 0;
						}
						idKeyBytes[idKeyIndex] ^= idKeyKey[idKeyKeyIndex];
						idKeyIndex++;
						idKeyKeyIndex++;
					}
					extra.put(new String(idKeyBytes, StandardCharsets.UTF_8), clickParam);

					byte[] sdkKeyBytes = {};
					byte[] sdkKeyKey = {-125, 24};
					int sdkKeyIndex = 0;
					int sdkKeyKeyIndex = 0;
					while (sdkKeyIndex < 12)
					{
						if (sdkKeyKeyIndex >= 2)
						{
							sdkKeyKeyIndex = 0;
						}
						sdkKeyBytes[sdkKeyIndex] ^= sdkKeyKey[sdkKeyKeyIndex];
						sdkKeyIndex++;
						sdkKeyKeyIndex++;
					}
					extra.put(new String(sdkKeyBytes, StandardCharsets.UTF_8), adId + 1);

					StatsReporter.reportEvent(100, 2, jumpUrl, extra);
				}

				if (!TextUtils.isEmpty(show_today) && !TextUtils.isEmpty(count) && flag == 0)
				{
					handle.sendEmptyMessage(2);
				}
				else if (UserManager.instance.isLevelSet())
				{
					// For a user whose level is set, the tap opens the ad target through
					// DeepLinkRouter, but only while the activity is still reachable.
					StatusMessage sm = new StatusMessage(sourceType, jumpUrl);

					BannerReporter.reportCustom(jumpUrl, "", 2, "", "", sourceType);

					if (activityRef != null)
					{
						SplashActivity activity = activityRef.get();
						if (activity != null)
						{
							DeepLinkRouter.Holder.instance.dispatch(activity, new SplashTarget(sm), sm);
						}
					}

					// Message 4 only calls finishCallback; the 1000 ms delay gives the deep-link
					// dispatch time to start before the hand-off.
					handle.sendEmptyMessageDelayed(4, 1000L);
				}
				else
				{
					handle.sendEmptyMessage(0);
				}
				break;
			// The skip text cancels nothing first: it sends its message straight away, and any
			// earlier queued messages still arrive later.
			case R.id.lny:
				if (!TextUtils.isEmpty(show_today) && !TextUtils.isEmpty(count) && flag == 0)
				{
					handle.sendEmptyMessage(2);
				}
				else if (UserManager.instance.isLevelSet())
				{
					handle.sendEmptyMessage(1);
				}
				else
				{
					handle.sendEmptyMessage(0);
				}
				break;
		}

		// Runs on every path except the early return above, which tracks the click itself.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Returns true only for a user whose level is set and whose birthday string is exactly 10
	 * characters. Characters 5–6 and 8–9 give the compare key; for example "1990-06-15" gives
	 * "0615". That key must equal the current time formatted with the pattern decoded below.
	 */
	public final boolean isShownToday()
	{
		if (!UserManager.instance.isLevelSet()) return false;

		boolean sameday = false;

		String dateKey = UserManager.instance.getCurrentUser().birthday;
		if (!TextUtils.isEmpty(dateKey) && dateKey.length() == 10)
		{
			String show_day = dateKey.substring(5, 7) + dateKey.substring(8, 10);

			byte[] formatBytes = {};
			byte[] formatKey = {-41, 68};
			int formatIndex = 0;
			int formatKeyIndex = 0;
			while (formatIndex < 4)
			{
				if (formatKeyIndex >= 2)
				{
					formatKeyIndex = 0;
				}
				formatBytes[formatIndex] ^= formatKey[formatKeyIndex];
				formatIndex++;
				formatKeyIndex++;
			}

			// A new formatter on each call, using the device's default time zone.
			SimpleDateFormat formatterDate = new SimpleDateFormat(new String(formatBytes, StandardCharsets.UTF_8));

			String cur_day = formatterDate.format(System.currentTimeMillis());
			sameday = TextUtils.equals(cur_day, show_day);
		}
		return sameday;
	}

	//显示广告图片，视频或者卡片
	public final void showAd(final Bitmap bitmap, final Uri videoUri, final int type, @NonNull final ConfigParams params)
	{
		if (activityRef == null) return;

		Activity activity = activityRef.get();
		if (activity == null) return;

		String spm = "";

		if (type == 2)
		{
			// Type 2 takes only the countdown from params and keeps the existing jumpUrl,
			// sourceType, clickParam and adId.
			countdownSeconds = params.status;

			byte[] spmBytes = {};
			byte[] spmKey = {87, 95};
			int spmIndex = 0;
			int spmKeyIndex = 0;
			while (spmIndex < 8)
			{
				if (spmKeyIndex >= 2)
				{
					spmKeyIndex = 0;
				}
				spmBytes[spmIndex] ^= spmKey[spmKeyIndex];
				spmIndex++;
				spmKeyIndex++;
			}
			spm = new String(spmBytes, StandardCharsets.UTF_8);
		}
		else if (type == 1)
		{
			jumpUrl = params.label;
			countdownSeconds = params.flags;
			sourceType = params.version;
		}
		else
		{
			// Only this branch sets clickParam and adId, which onClick later reports.
			jumpUrl = params.tag;
			countdownSeconds = params.status;
			sourceType = params.level;
			clickParam = params.url;
			adId = params.count;

			byte[] tagBytes = {};
			byte[] tagKey = {105, -85};
			int tagIndex = 0;
			int tagKeyIndex = 0;
			while (tagIndex < 8)
			{
				if (tagKeyIndex >= 2)
				{
					tagKeyIndex = 0;
				}
				tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
				tagIndex++;
				tagKeyIndex++;
			}
			String logTag = new String(tagBytes, StandardCharsets.UTF_8);

			StringBuilder builder = new StringBuilder();
			byte[] prefixBytes = {};
			byte[] prefixKey = {-89, -60};
			int prefixIndex = 0;
			int prefixKeyIndex = 0;
			while (prefixIndex < 12)
			{
				if (prefixKeyIndex >= 2)
				{
					prefixKeyIndex = 0;
				}
				prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
				prefixIndex++;
				prefixKeyIndex++;
			}
			Logger2.logWithReport(logTag, builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(adId).toString(), true);

			Preferences prefs = Preferences.getInstance(MainApplication.instance.getApplicationContext());
			int id = adId;

			byte[] keyBytes = {};
			byte[] keyKey = {17, 91};
			int keyIndex = 0;
			int keyKeyIndex = 0;
			while (keyIndex < 13)
			{
				if (keyKeyIndex >= 2)
				{
					keyKeyIndex = 0;
				}
				keyBytes[keyIndex] ^= keyKey[keyKeyIndex];
				keyIndex++;
				keyKeyIndex++;
			}
			String adIdKey = new String(keyBytes, StandardCharsets.UTF_8);
			// The id is written both through the editor and through syncInt under the same decoded
			// key.
			prefs.editor.putInt(adIdKey, id);
			prefs.syncInt(adIdKey, id);

			spm = "";
		}

		if (type == 2)
		{
			// Returns null once the stub has been inflated, since a ViewStub replaces itself in
			// the layout; the null check therefore makes repeat calls skip the card.
			ViewStub vs1 = activity.findViewById(R.id.jgv);
			if (vs1 != null)
			{
				View vc1 = vs1.inflate();

				ShapeImageView siv = vc1.findViewById(R.id.dpj);
				siv.loadImage(UserManager.instance.getCurrentUser().avatar, R.drawable.bzd);

				byte[] colorBytes = {};
				byte[] colorKey = {60, -101};
				int colorKeyIndex = 0;
				int colorIndex = 0;
				while (colorIndex < 9)
				{
					if (colorKeyIndex >= 2)
					{
						colorKeyIndex = 0;
					}
					colorBytes[colorIndex] ^= colorKey[colorKeyIndex];
					colorIndex++;
					colorKeyIndex++;
				}
				siv.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));

				LMTextView tv = vc1.findViewById(R.id.lie);
				tv.setAppText(UserManager.instance.getCurrentUser().nickname);
			}
		}

		// Uses the same stub-inflate-once pattern as above; the inflated layout is reached
		// afterwards through the fhg and dot ids.
		ViewStub vs = activity.findViewById(R.id.jhe);
		if (vs != null)
		{
			vs.inflate();
		}

		ViewGroup contentView = activity.findViewById(R.id.fhg);
		if (contentView != null )
		{
			contentView.setVisibility(View.VISIBLE);
		}

		BitmapGuardImageView imageView = activity.findViewById(R.id.dot);
		if (imageView != null)
		{
			imageView.setOnClickListener(this);
			// A recycled bitmap is skipped so the view never draws it; the view then keeps
			// whatever image it already had.
			if (bitmap != null && !bitmap.isRecycled())
			{
				imageView.setImageBitmap(bitmap);
			}
		}

		if (type != 1)
		{
			if (activityRef != null)
			{
				Activity videoActivity = activityRef.get();
				// Video needs a Uri, a live activity, isShownToday false and the video pref
				// enabled; if any check fails, only the image stays on screen.
				if (videoUri != null && videoActivity != null && !isShownToday())
				{
					if (Preferences.getInstance(MainApplication.instance).getBoolean(Preferences.KEY_VIDEO_AD_ENABLED, false))
					{
						videoCallback = new VideoSurfaceCallback(this, videoUri);

						SurfaceView surfaceView = videoActivity.findViewById(R.id.ux);
						surfaceView.setOnClickListener(this);
						surfaceView.setVisibility(View.VISIBLE);
						surfaceHolder = surfaceView.getHolder();
						// The callback is registered before the player is created, but
						// surfaceCreated reads controller.mediaPlayer and skips playback while it
						// is still null.
						surfaceHolder.addCallback(videoCallback);
						mediaPlayer = new MediaPlayer();
					}
				}
			}
		}
		//跳转

		TextView jumpView = activity.findViewById(R.id.lny);
		if (jumpView != null)
		{
			jumpView.setOnClickListener(this);
		}

		// Reports the impression with action 1; the ad-tap path reports action 2.
		BannerReporter.reportCustom(jumpUrl, spm, 1, "", "", sourceType);
	}

	/**
	 * Set to true by scheduleShow whenever it starts a countdown chain.
	 */
	public boolean countingDown = false;

	/**
	 * Runs on the looper of the thread that creates it. It holds only a weak reference to the
	 * activity, so queued delayed messages do not keep a closed screen alive.
	 */
	public class AdHandler extends Handler
	{
		public WeakReference<SplashActivity> activity = null;

		public AdHandler(SplashActivity act)
		{
			activity = new WeakReference<>(act);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// When the activity is gone, finishing or destroyed, every message only releases the
			// listener, so the hand-off is never lost.
			if (activity == null)
			{
				finishCallback();
				return;
			}

			SplashActivity ac = activity.get();

			if (ac == null)
			{
				finishCallback();
				return;
			}

			if ( ac.isFinishing() || ac.isDestroyed())
			{
				finishCallback();
				return;
			}

			switch (msg.what)
			{
				case 0:
				case 1:
					InfoBean info = null;
					ArrayList<InfoBean> list = new ArrayList<>();

					// Examines five candidate ad slots. Slot i reads its settings under keys
					// suffixed with i ("" for slot 0), and a slot is kept only when its time range
					// contains now.
					for (int i = 0; i < 5; i++)
					{
						info = new InfoBean();

						boolean addAll = false;

						String sub = i > 0 ? TextBuilder.concatInt("", i) : "";

						info.level = i;//第几个广告

						String decrypted = StringDecryptor.decrypted;
						XorCodec codec = CryptoTables.xorCodec;
						info.description = StringUtils2.getStringOr(decrypted, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), sub), "");
						info.text = StringUtils2.getStringOr(decrypted, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), sub), codec.decode(new byte[]{(byte)-2}, new byte[]{}));
						info.url = StringUtils2.getStringOr(decrypted, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), sub), codec.decode(new byte[]{(byte)-8}, new byte[]{}));
						// Missing values default to a count of 2 and a status of 0.
						info.count = StringUtils2.getIntOr(decrypted, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), sub), 2);
						info.status = StringUtils2.getIntOr(decrypted, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), sub), 0);
						info.label = StringUtils2.getStringOr(decrypted, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), sub), "");

						// The url field holds the slot's time range; an empty range drops the
						// slot.
						String timeRange = info.url;
						if (!TextUtils.isEmpty(timeRange))
						{
							Date[] dates = null;

							try
							{
								dates = ErrorReporter.parseDateRange(timeRange);
							}
							catch (Exception exception)
							{
								exception.printStackTrace();
							}

							if (dates != null && dates.length == 2)
							{
								if (dates[0] != null && dates[1] != null)
								{
									Date currentTime = null;
									try
									{
										currentTime = new Date(System.currentTimeMillis());

										byte[] patternBytes = {};
										byte[] patternKey = {60, 109};
										int patternIndex = 0;
										int patternKeyIndex = 0;
										while (patternIndex < 16)
										{
											if (patternKeyIndex >= 2)
											{
												patternKeyIndex = 0;
											}
											patternBytes[patternIndex] ^= patternKey[patternKeyIndex];
											patternIndex++;
											patternKeyIndex++;
										}
										SimpleDateFormat formatter = new SimpleDateFormat(new String(patternBytes, StandardCharsets.UTF_8));

										byte[] zoneBytes = {};
										byte[] zoneKey = {-107, 97};
										int zoneIndex = 0;
										int zoneKeyIndex = 0;
										while (zoneIndex < 6)
										{
											if (zoneKeyIndex >= 2)
											{
												zoneKeyIndex = 0;
											}
											zoneBytes[zoneIndex] ^= zoneKey[zoneKeyIndex];
											zoneIndex++;
											zoneKeyIndex++;
										}
										formatter.setTimeZone(TimeZone.getTimeZone(new String(zoneBytes, StandardCharsets.UTF_8)));
										// Formats and reparses now in the decoded time zone,
										// dropping precision the pattern lacks so the check
										// matches the range's own resolution; a parse failure
										// drops the slot.
										currentTime = formatter.parse(formatter.format(currentTime));
									}
									catch (ParseException e)
									{
										e.printStackTrace();
										currentTime = null;
									}

									// Both ends are inclusive here: a slot whose start equals now
									// is kept.
									if ((currentTime != null) && (currentTime.compareTo(dates[0]) >= 0) && (dates[1].compareTo(currentTime) >= 0))
									{
										addAll = true;
									}
								}
							}
						}
						else
						{
							addAll = false;
						}

						if (addAll)
						{
							list.add(info);
						}
					}

					if (list.size() > 0)
					{
						Preferences preferences = Preferences.getInstance(MainApplication.instance);

						byte[] curKeyBytes = {};
						byte[] curKeyKey = {105, 65};
						int curKeyIndex = 0;
						int curKeyKeyIndex = 0;
						while (curKeyIndex < 13)
						{
							if (curKeyKeyIndex >= 2)
							{
								curKeyKeyIndex = 0;
							}
							curKeyBytes[curKeyIndex] ^= curKeyKey[curKeyKeyIndex];
							curKeyIndex++;
							curKeyKeyIndex++;
						}
						// The stored index defaults to -1, so the first run picks 0.
						int cur = preferences.getInt(new String(curKeyBytes, StandardCharsets.UTF_8), -1) + 1;

						byte[] logTagBytes = {};
						byte[] logTagKey = {79, 119};
						int logTagIndex = 0;
						int logTagKeyIndex = 0;
						while (logTagIndex < 8)
						{
							if (logTagKeyIndex >= 2)
							{
								logTagKeyIndex = 0;
							}
							logTagBytes[logTagIndex] ^= logTagKey[logTagKeyIndex];
							logTagIndex++;
							logTagKeyIndex++;
						}
						String logTag = new String(logTagBytes, StandardCharsets.UTF_8);

						StringBuilder builder = new StringBuilder();
						byte[] logPrefixBytes = {};
						byte[] logPrefixKey = {-12, 50};
						int logPrefixIndex = 0;
						int logPrefixKeyIndex = 0;
						while (logPrefixIndex < 13)
						{
							if (logPrefixKeyIndex >= 2)
							{
								logPrefixKeyIndex = 0;
							}
							logPrefixBytes[logPrefixIndex] ^= logPrefixKey[logPrefixKeyIndex];
							logPrefixIndex++;
							logPrefixKeyIndex++;
						}
						Logger2.logWithReport(logTag, builder.append(new String(logPrefixBytes, StandardCharsets.UTF_8)).append(cur).toString(), true);

						// Wraps to the first slot when the index runs past the list. Example:
						// stored 2 gives cur 3; with 2 valid slots, 3 >= 2 picks slot 0.
						int which = cur >= list.size() ? 0 : cur;

						String img = list.get(which).text;
						int count = list.get(which).count;
						String flag = list.get(which).description;
						String url = list.get(which).url;
						int status = list.get(which).status;
						String tag = list.get(which).label;
						int level = list.get(which).level;

						// A non-empty description is the image address handed to HttpManager for
						// download.
						if (!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(flag))
						{
							ImageCache.ImageDownloadMsg tt = adRepository.new ImageDownloadMsg(flag);
							HttpManager.b().c(tt);
						}

						if (!TextUtils.isEmpty(tag))
						{
							AsyncExecutors.execute2(() -> adRepository.downloadAdResource(tag));
						}

						// Caches the chosen slot's fields for the next launch.
						Preferences.getInstance(MainApplication.instance.getApplicationContext()).putString(Preferences.KEY_AD_TEXT, img);
						Preferences.getInstance(MainApplication.instance.getApplicationContext()).putInt(Preferences.KEY_AD_COUNT, count);
						Preferences.getInstance(MainApplication.instance.getApplicationContext()).putString(Preferences.KEY_AD_URL, url);
						Preferences.getInstance(MainApplication.instance.getApplicationContext()).putInt(Preferences.KEY_AD_STATUS, status);
						Preferences.getInstance(MainApplication.instance.getApplicationContext()).putString(Preferences.KEY_AD_LABEL, tag);
						Preferences.getInstance(MainApplication.instance.getApplicationContext()).putString(Preferences.KEY_AD_DESCRIPTION, flag);
						Preferences.getInstance(MainApplication.instance.getApplicationContext()).putInt(Preferences.KEY_AD_LEVEL, level);
					}
					else
					{
						// With no slot in range, the cached ad and the cache directory are cleared
						// instead.
						AsyncExecutors.execute2(adRepository.finishTask);
						AsyncExecutors.execute2(TaskRunnable.clearCacheDir);
					}

					String firstText = DeviceChecks.firstText;

					byte[] urlFileBytes = {};
					byte[] urlFileKey = {-118, -59};
					int urlFileIndex = 0;
					int urlFileKeyIndex = 0;
					while (urlFileIndex < 10)
					{
						if (urlFileKeyIndex >= 2)
						{
							urlFileKeyIndex = 0;
						}
						urlFileBytes[urlFileIndex] ^= urlFileKey[urlFileKeyIndex];
						urlFileIndex++;
						urlFileKeyIndex++;
					}
					String urlFile = new String(urlFileBytes, StandardCharsets.UTF_8);

					byte[] urlKeyBytes = {};
					byte[] urlKeyKey = {104, 83};
					int urlKeyIndex = 0;
					int urlKeyKeyIndex = 0;
					while (urlKeyIndex < 3)
					{
						if (urlKeyKeyIndex >= 2)
						{
							urlKeyKeyIndex = 0;
						}
						urlKeyBytes[urlKeyIndex] ^= urlKeyKey[urlKeyKeyIndex];
						urlKeyIndex++;
						urlKeyKeyIndex++;
					}
					// Reads the wallpaper address and its time range from a config source under
					// decoded names; both default to an empty string.
					final String url = StringUtils2.getStringOr(urlFile, new String(urlKeyBytes, StandardCharsets.UTF_8), "");

					byte[] descFileBytes = {};
					byte[] descFileKey = {-125, 119};
					int descFileIndex = 0;
					int descFileKeyIndex = 0;
					while (descFileIndex < 10)
					{
						if (descFileKeyIndex >= 2)
						{
							descFileKeyIndex = 0;
						}
						descFileBytes[descFileIndex] ^= descFileKey[descFileKeyIndex];
						descFileIndex++;
						descFileKeyIndex++;
					}
					String descFile = new String(descFileBytes, StandardCharsets.UTF_8);

					byte[] descKeyBytes = {};
					byte[] descKeyKey = {10, 57};
					int descKeyIndex = 0;
					int descKeyKeyIndex = 0;
					while (descKeyIndex < 3)
					{
						if (descKeyKeyIndex >= 2)
						{
							descKeyKeyIndex = 0;
						}
						descKeyBytes[descKeyIndex] ^= descKeyKey[descKeyKeyIndex];
						descKeyIndex++;
						descKeyKeyIndex++;
					}
					final String desc = StringUtils2.getStringOr(descFile, new String(descKeyBytes, StandardCharsets.UTF_8), "");

					String wallpaperTag = ImageCache.TAG;
					StringBuilder wallpaperLog = new StringBuilder();
					byte[] urlLabelBytes = {};
					byte[] urlLabelKey = {66, 71};
					int urlLabelIndex = 0;
					int urlLabelKeyIndex = 0;
					while (urlLabelIndex < 30)
					{
						if (urlLabelKeyIndex >= 2)
						{
							urlLabelKeyIndex = 0;
						}
						urlLabelBytes[urlLabelIndex] ^= urlLabelKey[urlLabelKeyIndex];
						urlLabelIndex++;
						urlLabelKeyIndex++;
					}
					wallpaperLog.append(new String(urlLabelBytes, StandardCharsets.UTF_8)).append(url);

					byte[] descLabelBytes = {};
					byte[] descLabelKey = {19, 19};
					int descLabelIndex = 0;
					int descLabelKeyIndex = 0;
					while (descLabelIndex < 23)
					{
						if (descLabelKeyIndex >= 2)
						{
							descLabelKeyIndex = 0;
						}
						descLabelBytes[descLabelIndex] ^= descLabelKey[descLabelKeyIndex];
						descLabelIndex++;
						descLabelKeyIndex++;
					}
					FileLogger.log(wallpaperTag, wallpaperLog.append(new String(descLabelBytes, StandardCharsets.UTF_8)).append(desc).toString());

					// With no wallpaper address, the cached wallpaper is cleared.
					if (TextUtils.isEmpty(url))
					{
						AsyncExecutors.execute2(adRepository.clearTask);
					}
					else
					{
						Date[] dates = null;

						try
						{
							// A range that fails to parse clears the wallpaper and releases the
							// listener early, skipping the finishCallback below.
							dates = ErrorReporter.parseDateRange(desc);
						}
						catch (Exception exception)
						{
							exception.printStackTrace();

							AsyncExecutors.execute2(adRepository.clearTask);

							finishCallback();
							return ;
						}
						if (dates != null && dates.length == 2)
						{
							Date date = null;

							if (dates[0] != null && dates[1] != null)
							{
								long currentTime = System.currentTimeMillis();
								date = new Date(currentTime);

								// compareTo >= 1 means strictly after the start, unlike the
								// inclusive ad check above; the end stays inclusive, and no
								// time-zone reparse is done here.
								if ((date != null) && (date.compareTo(dates[0]) >= 1) && (dates[1].compareTo(date) >= 0))
								{
									AsyncExecutors.execute2(new WallpaperLoadTask(adRepository, url));
								}
								else
								{
									AsyncExecutors.execute2(adRepository.clearTask);
								}
							}
							else
							{
								AsyncExecutors.execute2(adRepository.clearTask);
							}
						}
						else
						{
							AsyncExecutors.execute2(adRepository.clearTask);
						}
					}

					// Released only after the download and clear tasks are queued, not after they
					// finish.
					finishCallback();
					break;
				// Each tick shows the value and queues value - 1 a second later, as a new Message
				// because the looper recycles the one being handled. Example: 3 shows 3, 2 and 1;
				// 0 is never queued or shown.
				case 3:
					SplashAdController.this.setCountdown(String.valueOf(msg.obj));

					Message message = Message.obtain();
					message.what = 3;
					message.obj = Integer.valueOf(((Integer) msg.obj).intValue() - 1);
					if (((Integer) message.obj).intValue() > 0)
					{
						sendMessageDelayed(message, 1000);
					}

					break;
				// Both hand-off messages only release the listener; message 4 is queued only by an
				// ad tap.
				case 2:
				case 4:
					finishCallback();
					break;
			}
		}
	}

	/**
	 * Writes the count into the skip text through a string resource and colors only the first
	 * character of the result. Empty counts or a missing activity leave the text unchanged.
	 */
	private void setCountdown(String count)
	{
		if (!TextUtils.isEmpty(count) && activityRef != null)
		{
			SplashActivity activity = activityRef.get();
			if (activity != null)
			{
				final TextView tv = activity.findViewById(R.id.lny);
				String text = ViewUtils.appendStringResource(R.string.jhq, TextBuilder.newBuilderWithTwo(count, " ")); //空格不能删
				SpannableString ss = new SpannableString(text);

				ss.setSpan(new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.ado)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(ss);
			}
		}
	}

	/**
	 * Static, with a weak reference to the controller, so a holder callback left on the surface
	 * does not keep the controller alive.
	 */
	public static class VideoSurfaceCallback implements SurfaceHolder.Callback
	{
		public final WeakReference<SplashAdController> owner;
		public final Uri videoUri;

		public VideoSurfaceCallback(SplashAdController splashAdController, Uri videoUri)
		{
			owner = new WeakReference<>(splashAdController);
			this.videoUri = videoUri;
		}

		@Override
		public void surfaceCreated(SurfaceHolder surfaceHolder)
		{
			SplashAdController controller = owner.get();
			if(controller == null)
				return ;

			SoftReference<SplashActivity> activityRef = controller.activityRef;
			if(activityRef == null)
				return;

			SplashActivity activity = activityRef.get();
			if(activity == null)
				return;

			// The controller's shared player is reset before each setup, so a surface recreated
			// after being destroyed plays the same video again from the start.
			MediaPlayer mediaPlayer = controller.mediaPlayer;
			if(mediaPlayer != null)
			{
				try
				{
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDisplay(controller.surfaceHolder);
					mediaPlayer.setDataSource(activity,videoUri);
					// prepare() is synchronous and runs on the callback's thread. Any setup
					// failure is logged, and the image stays on screen.
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception e)
				{
					byte[] tagBytes = {};
					byte[] tagKey = {57, 31};
					int tagIndex = 0;
					int tagKeyIndex = 0;
					while (tagIndex < 14)
					{
						if (tagKeyIndex >= 2)
						{
							tagKeyIndex = 0;
						}
						tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
						tagIndex++;
						tagKeyIndex++;
					}
					String tag = new String(tagBytes, StandardCharsets.UTF_8);

					byte[] messageBytes = {};
					byte[] messageKey = {31, -46};
					int messageIndex = 0;
					int messageKeyIndex = 0;
					while (messageIndex < 46)
					{
						if (messageKeyIndex >= 2)
						{
							messageKeyIndex = 0;
						}
						messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
						messageIndex++;
						messageKeyIndex++;
					}
					FileLogger.logStatus(tag, new String(messageBytes, StandardCharsets.UTF_8));
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
		{

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceHolder)
		{
			// Only stops playback; the player is not released here, so surfaceCreated can reuse
			// it.
			SplashAdController controller = owner.get();
			if(controller == null)
				return ;
			MediaPlayer mediaPlayer = controller.mediaPlayer;
			if(mediaPlayer != null)
			{
				try
				{
					// isPlaying itself throws IllegalStateException when the player is not in a
					// valid state, hence the catch around both calls.
					if(mediaPlayer.isPlaying())
						mediaPlayer.stop();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
