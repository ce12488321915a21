/*
 * A WebView subclass that clips its drawing to a rounded rectangle, records page loads in a
 * PageMetrics recorder, and ignores many navigation calls once it has been destroyed. URL loads go
 * through normalizeUrl, then applySettings, then CacheUrls, and only then to the platform load,
 * with recorder timing marks 0, 1 and 2 taken around those steps. Both constructors wrap the
 * context in a MutableContextWrapper, build both clients around one shared LoggingWebViewClient,
 * and finish with initClients, which registers the clients and counts the instance. The destroyed
 * flag is set once by destroy and is read by the guards and by finalize. TouchState links
 * onOverScrolled and onTouchEvent so that the grandparent view may take over horizontal drags only
 * when the page is clamped at an edge.
 */
package app.webview;

import app.text.DebugLog;
import app.text.FileChooserChromeClient;
import app.text.FileUtils;
import app.text.CacheUrls;
import app.text.KeyQueue;
import app.text.TextBuilder;
import app.text.WebEventListener;
import app.checklist.UrlConfig;
import app.crypto.XorCodec;
import app.core3.AppManager;
import app.core3.DispatchRunnable;
import app.dialog6.AppServiceImpl;
import app.letter.service.DeviceInfo2;
import app.codec.CodecHolder;
import app.util.DeviceChecks;
import app.async.MainHandler;
import app.util3.HandlerThreads;
import http.client.DownloadRequest;
import app.text.StringUtils2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RoundWebView extends WebView {
	/**
	 * urlFrom is passed to String.replaceFirst in normalizeUrl, so it is read as a regular
	 * expression and any metacharacters in it are not literal; urlTo is the replacement text.
	 */
	public static final String urlFrom = decode(new byte[0x0], new byte[]{(byte) 0x81, (byte) 0x3E}, 0);
	public static final String urlTo = decode(new byte[0x0], new byte[]{(byte) 0x07, (byte) 0x20}, 0);
	/**
	 * Flipped once by compareAndSet in destroy. The guarded methods read it to become no-ops, and
	 * finalize reads it to decide whether activeCount still needs decrementing.
	 */
	public final AtomicBoolean destroyed = new AtomicBoolean(false);
	/**
	 * Holds one PageEntry per tracked URL; isSuccess reads the entries, and destroy reports and
	 * clears them.
	 */
	public final PageMetrics recorder = new PageMetrics();
	/**
	 * Both the view client and the chrome client forward to this hub, and setListener replaces its
	 * delegate.
	 */
	public final LoggingWebViewClient callbackHub;
	public final AppWebViewClient webViewClient;
	public final FileChooserChromeClient webChromeClient;
	public final TouchState touchState;
	public final RoundClipState drawState;
	public final ExtraParams extraParams;
	/**
	 * This is the same wrapper object passed to super. release points its base at the application
	 * so the view stops holding the context it was created with.
	 */
	public final MutableContextWrapper contextWrapper;
	/**
	 * Starts as the global options and is replaced by applySettings on every load.
	 */
	public SettingsHolder.Options webConfig = SettingsHolder.getInstance().options;

	public RoundWebView(Context context) {
		super(new MutableContextWrapper(context));

		// When the hub reports a download-request event, a message is built from the current URL
		// and the event, then logged and followed by a reload inside a posted Runnable; reload
		// does nothing if the view was destroyed before the Runnable runs.
		callbackHub = new LoggingWebViewClient(null, recorder, new PageEvents.Listener() {
			public void onEvent(final DownloadRequest message) {
				final StringBuilder sb = new StringBuilder();
				sb.append(decode(new byte[] {}, new byte[] {0x1A, 0x1A}, 18)).append(getUrl()).append("");
				sb.append(decode(new byte[] {}, new byte[] {0x10, (byte) 0x99}, 19)).append(message.toString()).append("");
				MainHandler.post2(new Runnable() {
					@Override
					public void run() {
						DebugLog.logMarked(false, sb.toString());
						reload();
					}
				});
			}
		});

		webViewClient = new AppWebViewClient(this.callbackHub);
		webChromeClient = new FileChooserChromeClient(this.callbackHub);
		touchState = new TouchState();
		drawState = new RoundClipState();
		extraParams = new ExtraParams();
		// getContext returns the wrapper handed to super, so this cast holds.
		contextWrapper = (MutableContextWrapper) getContext();

		FileUtils.checkNotMainThread();
		// Must come after the client fields are assigned, because initClients passes them to
		// setWebViewClient and setWebChromeClient.
		initClients();
	}

	/**
	 * 按地区替换地址，并按需改写地址
	 */
	public static String normalizeUrl(final String srcStr, final boolean cache) {
		String newStr = srcStr;

		// Becomes true only when AppManager.player is non-null and the device region matches a
		// decoded code, ignoring case.
		boolean isTag = false;

		// Null or empty input is returned unchanged, before any region or cache handling.
		if (TextUtils.isEmpty(newStr)) {
			return newStr;
		}

		if (AppManager.player != null) {
			final String str = DeviceInfo2.getRegion();
			if (!TextUtils.isEmpty(str)) {
				if (str.equalsIgnoreCase(decode(new byte[] {0x17, 0x52}, new byte[] {0x54, 0x1C}, 2))) {
					isTag = true;
				}
			}
		}

		if (isTag) {
			newStr = newStr.replaceFirst(urlFrom, urlTo);
		}

		if (cache) {
			final String url = UrlConfig.baseUrl;
			// replaceFirst can leave an empty string; that case returns null instead of an empty
			// URL.
			if (TextUtils.isEmpty(newStr)) {
				newStr = null;
			} else if (!newStr.startsWith(decode(new byte[]{}, new byte[]{(byte) 0xE5, (byte) 0x71}, 11))) {
				// Throws NullPointerException if AppManager.service is null, and
				// ClassCastException if it is not an AppServiceImpl.
				Objects.requireNonNull((AppServiceImpl) AppManager.service);
				final String checkValue = DeviceChecks.value;
				final String configKey = decode(new byte[] {}, new byte[] {(byte) 0x8E, (byte) 0x95}, 17);
				// When this comparison returns 1, only URLs that contain UrlConfig.hostMarker or
				// one of the two decoded markers continue to the rewrite; every other URL is
				// returned as it is.
				if (StringUtils2.compareWithLimit(configKey, decode(new byte[] {}, new byte[] {(byte) 0xAC, (byte) 0x5D}, 7), 1) == 1) {
					if (newStr.contains(UrlConfig.hostMarker) || newStr.contains(decode(new byte[]{}, new byte[]{(byte) 0x22, (byte) 0x6E}, 14)) || newStr.contains(decode(new byte[]{}, new byte[]{(byte) 0xE0, (byte) 0x74}, 18))) {
						// do nothing
					} else {
						return newStr;
					}
				}

				Objects.requireNonNull((AppServiceImpl) AppManager.service);
				final String secondCheckValue = DeviceChecks.value;
				final String secondKey = decode(new byte[] {}, new byte[] {(byte) 0xDC, (byte) 0x6F}, 15);
				if (StringUtils2.compareWithLimit(secondKey, decode(new byte[] {}, new byte[] {(byte) 0x1C, (byte) 0x6F}, 19), 1) == 1) {
					final Uri uri = Uri.parse(newStr);
					// Android's Uri.getQueryParameter throws on opaque URIs such as mailto:, so
					// those skip the query check and fall through to the rewrite.
					if (uri != null && !uri.isOpaque()) {
						String param = uri.getQueryParameter(decode(new byte[]{}, new byte[]{(byte) 0x2C, (byte) 0x60}, 18));
						// A URL whose decoded query parameter equals the decoded value is returned
						// without the rewrite.
						if (TextUtils.equals(param, decode(new byte[]{(byte) 0xC4}, new byte[]{(byte) 0xF5, (byte) 0x5F}, 1))) {
							return newStr;
						}
					}
				}

				// Reached only when neither early return fired; UrlConfig.rewrite produces the
				// final URL.
				newStr = UrlConfig.rewrite(newStr);
			}
		}

		return newStr;
	}

	/**
	 * Returns null when construction throws, so callers must check the result before using it.
	 */
	public static RoundWebView create(final Context context) {
		RoundWebView webView = null;
		try {
			final XorCodec codec = CodecHolder.codec;
			DebugLog.logTagged(true, codec.decode(new byte[] {}, new byte[] {0x41, (byte) 0xF3}));
			webView = new RoundWebView(context);
			DebugLog.logTagged(true, codec.decode(new byte[] {}, new byte[] {}) + System.identityHashCode(webView) + codec.decode(new byte[] {}, new byte[] {}));
		} catch (final Exception e) {
			final StringBuilder sb = TextBuilder.printAndNewBuilder(e);
			sb.append(decode(new byte[] {}, new byte[] {0x29, 0x37}, 0));
			sb.append(e);
			sb.append(decode(new byte[] {}, new byte[] {0x79, (byte) 0xA6}, 0));
			// A fresh Throwable adds the caller's stack to the log, next to the exception that was
			// caught.
			sb.append(Log.getStackTraceString(new Throwable()));
			DebugLog.logTraced(true, sb.toString());
		}

		return webView;
	}

	/**
	 * Once the view is destroyed, the bridge is silently not registered.
	 */
	@Override
	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(@NonNull final Object object, @NonNull final String name) {
		if (this.destroyed.get()) {
			return;
		}

		super.addJavascriptInterface(object, name);
	}

	/**
	 * Returns true only for a non-empty, non-sentinel URL whose sanitized key has an entry that is
	 * not marked failed. Unknown URLs, empty URLs and the sentinel all give false.
	 */
	public boolean isSuccess(final String url) {
		boolean e = false;

		final PageMetrics recorder = this.recorder;
		if (!TextUtils.isEmpty(url)) {
			if (!url.contentEquals(PageMetrics.sentinel)) {
				final String nv = FileUtils.sanitizeUri(url);
				final PageEntry pi = recorder.entries.get(nv);
				if (pi != null) {
					e = !pi.failed;
				}
			}
		}

		return e;
	}

	/**
	 * Entries and timing marks use the normalized URL, while the platform loads the CacheUrls
	 * result, so a URL served from cache is still tracked under its normalized form.
	 */
	public void loadTrackedUrl(final String url, final boolean cache) {
		if (this.destroyed.get()) {
			return;
		}

		String newUrl = normalizeUrl(url, cache);

		recorder.startTracking(newUrl);
		// Mark 0 comes before applySettings, mark 1 after it, and mark 2 after the platform load
		// call returns.
		recorder.recordTiming(newUrl, 0, "");
		applySettings(newUrl);
		recorder.recordTiming(newUrl, 1, "");

		final String cachedUrl = CacheUrls.rewriteUrl(AppManager.getAppContext(), newUrl);

		super.loadUrl(cachedUrl);
		// The Sensors Analytics JSHookAop hook is given the same URL that the platform loads.
		JSHookAop.loadUrl(this, cachedUrl);

		recorder.recordTiming(newUrl, 2, "");
	}

	/**
	 * The compareAndSet makes the counter decrement and the log run only on the first call.
	 * Flushing the entries and super.destroy run on every call.
	 */
	@Override
	public void destroy() {
		if (this.destroyed.compareAndSet(false, true)) {
			final AtomicInteger count = DebugLog.instanceCount;
			synchronized (DebugLog.class) {
				DebugLog.activeCount.decrementAndGet();
			}

			final StringBuilder sb = new StringBuilder();
			sb.append(decode(new byte[] {}, new byte[] {0xE, (byte) 0xAB}, 16));
			sb.append(System.identityHashCode(RoundWebView.this));
			DebugLog.logMarked(true, sb.toString());
		}

		final PageMetrics recorder = this.recorder;
		if (!recorder.entries.isEmpty()) {
			// Each entry is reported as CANCEL unless its state equals 0x6; in that case it is
			// reported as FAILURE or SUCCESS from its failed flag. For example, state 0x6 with
			// failed false gives SUCCESS, and state 3 gives CANCEL.
			for (Map.Entry<String, PageEntry> pair : recorder.entries.entrySet()) {
				if (pair == null) {
					continue;
				}

				final String key = pair.getKey();
				final PageEntry v = pair.getValue();
				if (v == null) {
					continue;
				}

				v.result = PageEntry.Result.CANCEL;
				if (v.state == 0x6) {
					v.result = v.failed ? PageEntry.Result.FAILURE : PageEntry.Result.SUCCESS;
				}

				final String tag = KeyQueue.tag;
				final boolean ready = AppManager.ready;
				final DispatchRunnable task = new DispatchRunnable(v, 0);
				final Handler handler = MainHandler.handler;
				// Each entry is dispatched as its own DispatchRunnable on HandlerThreads, not on
				// the calling thread.
				HandlerThreads.execute(task);
			}

			// Clearing the map after dispatch means a second destroy call reports nothing again.
			recorder.entries.clear();
		}

		super.destroy();
	}

	/**
	 * Acts only when type is 11001 and a file-path callback is pending; every other call leaves
	 * the callback untouched.
	 */
	public void onFileChooserResult(Activity activity, int type, final int resultCode, final Intent intent) {
		if (11001 == type) {
			if (this.webChromeClient.filePathCallback != null) {
				if (Activity.RESULT_OK == resultCode && intent != null) {
					intent.getData();
				}

				if (this.webChromeClient.filePathCallback != null) {
					Uri[] results = null;

					// On RESULT_OK with no intent, the camera image URI is the result; with an
					// intent, the clip items are collected first.
					if (Activity.RESULT_OK == resultCode) {
						if (intent == null) {
							results = new Uri[] {this.webChromeClient.cameraImageUri};
						} else {
							final String dataString = intent.getDataString();

							ClipData clipData = intent.getClipData();
							if (clipData != null) {
								results = new Uri[clipData.getItemCount()];
								for (int i = 0; i < clipData.getItemCount(); ++i) {
									final Uri uri = clipData.getItemAt(i).getUri();
									results[i] = uri;
								}
							}

							// A data string overrides the clip items: three clip items plus a data
							// string give a single-element array.
							if (dataString != null) {
								results = new Uri[] {Uri.parse(dataString)};
							}
						}
					}

					// Cancelled or empty results still deliver an array holding cameraImageUri,
					// which may itself be null.
					if (results == null) {
						results = new Uri[] {this.webChromeClient.cameraImageUri};
					}

					this.webChromeClient.filePathCallback.onReceiveValue(results);
				}

				// Both fields are cleared after delivery, so the callback receives a value at most
				// once.
				this.webChromeClient.cameraImageUri = null;
				this.webChromeClient.filePathCallback = null;
			}
		}
	}

	@Override
	public void evaluateJavascript(@NonNull final String script, @Nullable final ValueCallback<String> resultCallback) {
		final XorCodec codec = CodecHolder.codec;
		DebugLog.logMarked(true, new StringBuilder().append(codec.decode(new byte[] {}, new byte[] {})).append(System.identityHashCode(this)).toString());

		// WebView.evaluateJavascript returns before the script finishes, so ms measures only the
		// time to dispatch the call.
		long ms = SystemClock.elapsedRealtime();
		super.evaluateJavascript(script, resultCallback);
		ms = SystemClock.elapsedRealtime() - ms;

		DebugLog.logMarked(true, new StringBuilder().append(codec.decode(new byte[] {}, new byte[] {})).append(System.identityHashCode(this)).append(codec.decode(new byte[] {}, new byte[] {})).append(ms).append(codec.decode(new byte[] {}, new byte[] {})).toString());
	}

	/**
	 * Updates webConfig on every call, but changes WebSettings only for a non-empty URL; loadData
	 * passes null, so it refreshes webConfig and leaves the settings as they were.
	 */
	public void applySettings(final String url) {
		final SettingsHolder wcm = SettingsHolder.getInstance();
		final SettingsHolder.Options obj = resolveConfig(wcm, url);

		this.webConfig = obj;

		if (obj != null) {
			// This switch is static and applies to every WebView in the process, not just this
			// one.
			WebView.setWebContentsDebuggingEnabled(false);
		}

		final WebSettings settings = super.getSettings();
		if (settings != null) {
			final SettingsHolder holder = SettingsHolder.getInstance();
			if (!TextUtils.isEmpty(url) && settings != null) {
				final String host = SettingsHolder.extractHost(url);
				String scheme = null;
				if (!TextUtils.isEmpty(url)) {
					URI uri;
					// URI.create throws on a malformed URL; the error is printed and scheme stays
					// null, so the scheme check below is skipped.
					try {
						uri = URI.create(url);
					} catch (Exception e) {
						e.printStackTrace();
						uri = null;
					}
					if (uri != null) {
						final String uriScheme = uri.getScheme();
						if (!TextUtils.isEmpty(uriScheme)) {
							scheme = uriScheme;
						}
					}
				}

				SettingsHolder.Options options;
				// Every branch here picks holder.options, so host has no effect on the options
				// chosen.
				if (TextUtils.isEmpty(host)) {
					options = holder.options;
				} else {
					options = holder.options;
				}
				if (options == null) {
					options = holder.options;
					if (options == null) {
						// With no options, the method returns before changing any setting.
						return;
					}
				}

				settings.setJavaScriptEnabled(true);
				settings.setAllowFileAccess(true);
				settings.setAllowFileAccessFromFileURLs(false);
				settings.setAllowUniversalAccessFromFileURLs(false);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setCacheMode(options.cacheMode);
				settings.setDomStorageEnabled(true);
				settings.setSupportZoom(options.supportZoom);
				settings.setBuiltInZoomControls(options.builtInZoomControls);
				settings.setDisplayZoomControls(false);
				settings.setUseWideViewPort(options.useWideViewPort);
				settings.setTextSize(WebSettings.TextSize.NORMAL);
				// The layout algorithm and overview mode are set only when overviewMode is true;
				// otherwise the values from an earlier call stay in place.
				if (options.overviewMode) {
					settings.setLayoutAlgorithm(options.layoutAlgorithm);
					settings.setLoadWithOverviewMode(true);
				}
				// Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW.
				settings.setMixedContentMode(0);

				// pages loaded with this scheme may not read other files
				if (!TextUtils.isEmpty(scheme) && SettingsHolder.restrictedScheme.equalsIgnoreCase(scheme)) {
					settings.setJavaScriptEnabled(true);
					settings.setAllowFileAccessFromFileURLs(false);
					settings.setAllowUniversalAccessFromFileURLs(false);
				}
			}
		}
	}

	/**
	 * Returns wcm.options on every path, so the result is null exactly when the global options are
	 * null.
	 */
	private SettingsHolder.Options resolveConfig(final SettingsHolder wcm, final String url) {
		SettingsHolder.Options obj = null;

		String host = null;
		if (TextUtils.isEmpty(url)) {
			obj = wcm.options;
		} else {
			host = SettingsHolder.extractHost(url);
			if (TextUtils.isEmpty(host)) {
				obj = wcm.options;
			} else {
				obj = wcm.options;
			}

			if (obj == null) {
				obj = wcm.options;
			}
		}

		return obj;
	}

	@Override
	public void finalize() throws Throwable {
		final Class<DebugLog> logClass = DebugLog.class;
		super.finalize();

		final boolean rl = this.destroyed.get();
		// A view that was never destroyed did not give up its activeCount in destroy, so it is
		// decremented here to balance initClients.
		if (!rl) {
			final AtomicInteger count = DebugLog.instanceCount;
			synchronized (logClass) {
				DebugLog.activeCount.decrementAndGet();
			}
		}
		final AtomicInteger instances = DebugLog.instanceCount;
		synchronized (logClass) {
			// instanceCount is decremented for every finalized view, whether or not it was
			// destroyed.
			DebugLog.instanceCount.decrementAndGet();
		}

		final XorCodec codec = CodecHolder.codec;
		DebugLog.logMarked(true, new StringBuilder().append(codec.decode(new byte[] {}, new byte[] {})).append(System.identityHashCode(this)).append(codec.decode(new byte[] {}, new byte[] {})).append(rl).append(codec.decode(new byte[] {}, new byte[] {})).toString());
	}

	/**
	 * Full teardown, done only while the view is not yet destroyed. It detaches the view from its
	 * parent if asked, swaps the context to the application, disables JavaScript and the clients,
	 * clears history and children, and then calls destroy.
	 */
	public void release(final boolean fromParent) {
		final AtomicBoolean b = this.destroyed;
		if (!b.get()) {
			DebugLog.logMarked(true, new StringBuilder().append(decode(new byte[] {}, new byte[] {(byte) 0xBE, (byte) 0x7A}, 26)).append(System.identityHashCode(this)).toString());

			if (fromParent) {
				final ViewGroup v = (ViewGroup) getParent();
				if (v != null) {
					try {
						v.removeView(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			final MutableContextWrapper contextWrapper = this.contextWrapper;
			contextWrapper.setBaseContext(AppManager.application);

			super.stopLoading();

			super.clearAnimation();

			final WebSettings settings = super.getSettings();
			settings.setJavaScriptEnabled(false);

			// Clears callbackHub's delegate, so no page events reach the old listener.
			setListener(null);
			super.setWebViewClient(null);
			super.setWebChromeClient(null);
			super.setOnFocusChangeListener(null);

			super.clearHistory();
			super.setTag(null);
			super.removeAllViews();
			super.destroyDrawingCache();

			// Runs last, because after the flag flips every guarded call becomes a no-op.
			destroy();

			DebugLog.logMarked(true, new StringBuilder().append(decode(new byte[] {}, new byte[] {0x28, (byte) 0xC7}, 24)).append(System.identityHashCode(this)).toString());
		}
	}

	public ExtraParams getExtraParams() {
		return this.extraParams;
	}

	public PageMetrics getRecorder() {
		return this.recorder;
	}

	@Override
	public WebSettings getSettings() {
		return super.getSettings();
	}

	public SettingsHolder.Options getWebConfig() {
		return this.webConfig;
	}

	@Override
	public void goBack() {
		if (this.destroyed.get()) {
			return;
		}

		super.goBack();
	}

	@Override
	public void goForward() {
		if (this.destroyed.get()) {
			return;
		}

		super.goForward();
	}

	/**
	 * Unlike release, this keeps the view usable. It unwinds the history, loads the decoded blank
	 * URL, clears the history, and can optionally detach the view from its parent.
	 */
	public void resetToBlank(final boolean fromParent) {
		if (this.destroyed.get()) {
			return;
		}

		DebugLog.logMarked(true, new StringBuilder().append(decode(new byte[] {}, new byte[] {(byte) 0xF3, (byte) 0xC6}, 24)).append(System.identityHashCode(this)).toString());

		while (super.canGoBack()) {
			super.goBack();
		}

		super.stopLoading();

		final String blankUrl = decode(new byte[] {}, new byte[] {(byte) 0x5E, (byte) 0x57}, 11);
		// Calls super.loadUrl directly, so the blank page bypasses normalizeUrl, the settings and
		// the recorder.
		super.loadUrl(blankUrl);
		JSHookAop.loadUrl(this, blankUrl);

		// Runs after the blank load so that the unwound entries are not kept in history.
		super.clearHistory();
		super.clearAnimation();

		if (fromParent) {
			final ViewGroup parent = (ViewGroup) getParent();
			if (parent != null) {
				try {
					parent.removeView(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		super.destroyDrawingCache();

		DebugLog.logMarked(true, new StringBuilder().append(decode(new byte[] {}, new byte[] {(byte) 0xD8, (byte) 0x31}, 22)).append(System.identityHashCode(this)).toString());
	}

	/**
	 * Called from both constructors. It takes the DebugLog class lock that destroy and finalize
	 * use, so the two counters change together.
	 */
	public final void initClients() {
		setWebViewClient(this.webViewClient);
		setWebChromeClient(this.webChromeClient);

		final AtomicInteger count = DebugLog.instanceCount;
		synchronized (DebugLog.class) {
			DebugLog.activeCount.incrementAndGet();
			DebugLog.instanceCount.incrementAndGet();
		}

		final StringBuilder sb = new StringBuilder();
		sb.append(decode(new byte[] {}, new byte[] {0x51, 0x54}, 0));
		sb.append(System.identityHashCode(RoundWebView.this));
		DebugLog.logMarked(true, sb.toString());
	}

	@Override
	public void loadData(final String param0, final String param1, final String param2) {
		if (this.destroyed.get()) {
			return;
		}

		// With a null URL, applySettings only refreshes webConfig, and the data load is not
		// tracked by the recorder.
		applySettings(null);
		super.loadData(param0, param1, param2);
	}

	@Override
	public void loadDataWithBaseURL(final String param0, final String param1, final String param2, final String param3, final String param4) {
		if (this.destroyed.get()) {
			return;
		}

		// The base URL drives the settings, but this load is not tracked by the recorder.
		applySettings(param0);
		super.loadDataWithBaseURL(param0, param1, param2, param3, param4);
	}

	@Override
	public void loadUrl(final String url) {
		if (this.destroyed.get()) {
			return;
		}

		// Plain loads always go through the cache-aware path with cache set to true.
		loadTrackedUrl(url, true);
	}

	@Override
	public void onAttachedToWindow() {
		final ViewParent parent = getParent();

		StringBuilder sb = null;
		if (parent != null) {
			sb = new StringBuilder();

			View currentParent = null;
			ViewParent parentParent = parent;
			// Collects the class names of up to five ancestors, joined by a decoded separator,
			// stopping at the first parent that is not a View. For example, a FrameLayout inside a
			// LinearLayout under the root gives two names.
			for (int i = 0; i < 5; ++i) {
				if (!(parentParent instanceof View)) {
					break;
				}

				currentParent = (View) parentParent;
				parentParent = currentParent.getParent();
				final String name = currentParent.getClass().getCanonicalName();
				if (sb.length() > 0) {
					sb.append(decode(new byte[] {0x54, (byte) 0xAB}, new byte[] {0x79, (byte) 0x95}, 2));
				}

				sb.append(name);
			}
		}

		String childParent = "";
		if (sb != null) {
			final StringBuilder sb2 = sb;
			childParent = sb2.toString();
		}

		String msg = childParent;
		if (msg == null) {
			DebugLog.logMarked(true, new StringBuilder().append(decode(new byte[] {}, new byte[] {(byte) 0x20, (byte) 0xFB}, 0)).append(System.identityHashCode(this)).toString());
		} else {
			final XorCodec codec = CodecHolder.codec;
			final StringBuilder sb2 = new StringBuilder();
			sb2.append(codec.decode(new byte[] {}, new byte[] {}));
			sb2.append(System.identityHashCode(this));
			sb2.append(codec.decode(new byte[] {}, new byte[] {}));
			sb2.append(msg);
			sb2.append(codec.decode(new byte[] {}, new byte[] {}));
			msg = sb2.toString();
			DebugLog.logMarked(true, msg);
		}

		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		DebugLog.logMarked(true, new StringBuilder().append(decode(new byte[] {}, new byte[] {0x33, (byte) 0x9B}, 0)).append(System.identityHashCode(this)).toString());

		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// getAndSet(0) takes all pending changes at once, so several measures or scrolls between
		// frames cause a single rebuild.
		int isChanged = this.drawState.dirtyCount.getAndSet(0);
		if (isChanged > 0) {
			this.drawState.clipPath.rewind();
			this.drawState.clipPath.reset();

			final float x = getScrollX();
			final float y = getScrollY();
			// The rectangle follows the vertical scroll. For example, a scroll of (0, 300) on a
			// 1080x1920 view gives the rectangle (0, 300, 1080, 2220).
			this.drawState.clipRect.set(0, y, x + this.drawState.width, y + this.drawState.height);
			// radii holds x/y pairs for the top-left, top-right, bottom-right and bottom-left
			// corners, the order Path.addRoundRect expects.
			this.drawState.clipPath.addRoundRect(this.drawState.clipRect, this.drawState.radii, Path.Direction.CW);
		}

		final Path clipPath = this.drawState.clipPath;
		if (clipPath != null) {
			canvas.clipPath(clipPath);
		}

		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.drawState.width = getMeasuredWidth();
		this.drawState.height = getMeasuredHeight();
		// Marks the clip path stale so the next onDraw rebuilds it at the new size.
		this.drawState.dirtyCount.incrementAndGet();
	}

	@Override
	public void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Records whether horizontal scrolling hit a bound; onTouchEvent reads it on ACTION_MOVE.
		this.touchState.atEdge = clampedX;
	}

	@Override
	public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The clip rectangle depends on the scroll offsets, so every scroll marks the path stale.
		this.drawState.dirtyCount.incrementAndGet();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		// While this flag is set, the view must have both a parent and a grandparent, because
		// every branch calls getParent().getParent().
		if (this.touchState.handleHorizontalScroll) {
			if (motionEvent.getPointerCount() == 1) {
				final int action = motionEvent.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// ACTION_DOWN resets the edge flag and claims the gesture, so a new drag
						// starts owned by the page.
						this.touchState.atEdge = false;
						getParent().getParent().requestDisallowInterceptTouchEvent(true);
						break;

					case MotionEvent.ACTION_MOVE:
						final boolean b = !this.touchState.atEdge;
						// During a move the grandparent may intercept only after the page reports
						// being clamped horizontally.
						getParent().getParent().requestDisallowInterceptTouchEvent(b);
						break;

					default:
						getParent().getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
			} else {
				// Gestures with more than one pointer always stay with this view.
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		return super.onTouchEvent(motionEvent);
	}

	@Override
	public void reload() {
		if (this.destroyed.get()) {
			return;
		}

		super.reload();
	}

	public void setHandleHorizontalScroll(final boolean handleHorizontalScroll) {
		this.touchState.handleHorizontalScroll = handleHorizontalScroll;
	}

	public void setListener(final WebEventListener listener) {
		this.callbackHub.delegate = listener;
	}

	@Override
	public void setOverScrollMode(final int mode) {
		try {
			super.setOverScrollMode(mode);
		} catch (final Exception e) {
			final StringBuilder message = TextBuilder.printAndNewBuilder(e);

			message.append(decode(new byte[] {}, new byte[] {(byte) 0xCD, (byte) 0x09}, 0));
			message.append(System.identityHashCode(this));
			message.append(decode(new byte[] {}, new byte[] {(byte) 0xFC, (byte) 0x08}, 0));
			message.append(e);

			DebugLog.logMarked(true, message.toString());
		}
	}

	/**
	 * Accepts only an array whose length matches radii, which is eight; any other length is
	 * ignored without an error.
	 */
	public void setRadiusArray(final float[] radiusArray) {
		if (radiusArray.length == this.drawState.radii.length) {
			System.arraycopy(radiusArray, 0, this.drawState.radii, 0, radiusArray.length);
			this.drawState.dirtyCount.incrementAndGet();
			invalidate();
		}
	}

	@Override
	public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
		if (this.destroyed.get()) {
			return;
		}

		// Unlike loadTrackedUrl, this overload skips CacheUrls.rewriteUrl and the JSHookAop call,
		// and the platform loads the normalized URL.
		String newUrl = normalizeUrl(url, true);

		recorder.startTracking(newUrl);
		recorder.recordTiming(newUrl, 0, "");
		applySettings(newUrl);
		recorder.recordTiming(newUrl, 1, "");

		super.loadUrl(newUrl, additionalHttpHeaders);

		recorder.recordTiming(newUrl, 2, "");
	}

	/**
	 * XORs the first count bytes of data in place with the repeating key and reads the whole array as UTF-8.
	 */
	private static String decode(final byte[] data, final byte[] key, final int count) {
		int keyIndex = 0;
		for (int i = 0; i < count; i++) {
			// The key index wraps, so with a key of length 2 and count 5 the key positions used
			// are 0, 1, 0, 1, 0.
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
			keyIndex++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * Shared between onOverScrolled, onTouchEvent and setHandleHorizontalScroll; these fields are
	 * plain, not volatile or atomic.
	 */
	public static final class TouchState {
		public boolean atEdge = false;
		public boolean handleHorizontalScroll;
	}

	/**
	 * dirtyCount starts at 1 so that the first onDraw builds the path. All-zero radii give a plain
	 * rectangular clip.
	 */
	public static final class RoundClipState {
		public final Path clipPath = new Path();
		public final RectF clipRect = new RectF();
		public final float[] radii = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
		public final AtomicInteger dirtyCount = new AtomicInteger(1);
		public int width;
		public int height;
	}

	/**
	 * Returned by getExtraParams; no method of the view reads or writes these fields.
	 */
	public static final class ExtraParams {
		@Deprecated
		public volatile boolean legacyFlag = false;
		public volatile String extraValue;
	}

	/**
	 * The Android constructor used for inflation from XML layouts. It builds the same client chain
	 * and counters as the single-argument constructor.
	 */
	public RoundWebView(final Context context, final AttributeSet attrs) {
		super(new MutableContextWrapper(context), attrs);

		callbackHub = new LoggingWebViewClient(null, recorder, new PageEvents.Listener() {
			public void onEvent(final DownloadRequest message1) {
				final StringBuilder sb2 = new StringBuilder();
				sb2.append(decode(new byte[] {}, new byte[] {0x1A, 0x1A}, 18)).append(getUrl()).append("");
				sb2.append(decode(new byte[] {}, new byte[] {0x10, (byte) 0x99}, 19)).append(message1.toString()).append("");
				MainHandler.post2(new Runnable() {
					@Override
					public void run() {
						DebugLog.logMarked(false, sb2.toString());
						reload();
					}
				});
			}
		});

		webViewClient = new AppWebViewClient(this.callbackHub);
		webChromeClient = new FileChooserChromeClient(this.callbackHub);
		touchState = new TouchState();
		drawState = new RoundClipState();
		extraParams = new ExtraParams();
		contextWrapper = (MutableContextWrapper) getContext();

		FileUtils.checkNotMainThread();
		initClients();
	}
}
