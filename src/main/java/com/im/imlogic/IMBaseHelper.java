/*
 * Serves as the process-wide helper for an IM module: it lays out cache, log and media directories
 * under the app's cache folder, reads and caches app identity (package, version,
 * signing-certificate SHA-1, app ID and keys), and runs the module's HTTP queries. Each query
 * reads the current IMConfig from LVIMSDK to pick a release or debug URL, builds signed common
 * parameters through getHttpCommonParams, sends through HttpUtils, and reports timing to an
 * IMRequestStatListener and an IMReportMessageState monitor. The config and monitor queries share
 * throttle state (pending flag, failure count, last start time) guarded by the instance lock.
 * setApplication must run first; before it, every Application-based lookup returns null, 0 or
 * false.
 */
package com.im.imlogic;

import decoding.StringDecoder;
import app.crypto.XorCodec;
import upload.HttpUtils;
import upload.HttpRequestManager;
import upload.HttpUploader;
import upload.HttpResponse;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imlogic.utils.LvImLogs;
import com.plusme.live.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMBaseHelper
{
	/**
	 * Log tag, decoded once when the class loads and used by the static reportPushAction.
	 */
	private final static String TAG = decodeString(new byte[]{}, new byte[]{-3, -17}) ;

	/// XORs the data with the repeated key and reads the result as UTF-8
	private static String decodeString(byte[] data, byte[] key)
	{
		int length = data.length ;
		int keyLength = key.length ;
		int i = 0 ;
		int k = 0 ;
		while( i < length )
		{
			// Wraps the key index back to the start once it runs past the last key byte.
			if( k >= keyLength )
				k = 0 ;
			data[i] ^= key[k] ;
			i++ ;
			k++ ;
		}
		return new String(data, StandardCharsets.UTF_8) ;
	}

	/**
	 * Sets the throttle baselines: 3000 ms between config queries and 15000 ms between monitor
	 * queries, each lengthened later by the failure count.
	 */
	private IMBaseHelper()
	{
		this.mQueryIMConfigInterval = 3000L ;
		this.mQueryIMMessageMonitorFailedCount = 0 ;
		this.mQueryIMMessageMonitorPending	= false ;
		this.mQueryIMMessageMonitorTime 	= 0 ;
		this.mQueryIMMessageMonitorInterval = 15000L ;

		// Every request callback reports through this forwarder, so a listener registered with
		// setIMRequestStatListener after a request was sent still receives that request's result.
		this.defaultIMRequestStatListener = new IMRequestStatListener() {
			@Override
			public void onIMRequest(String url, boolean success, long costTime, long startTime, long endTime, int code, String message, Throwable error)
			{
				// Reads the field once into a local so a concurrent reset to null between the
				// check and the call cannot cause a NullPointerException; with no listener set,
				// events are dropped.
				final IMRequestStatListener listener = mIMRequestStatListener ;
				if( null != listener )
					listener.onIMRequest(url, success, costTime, startTime, endTime, code, message, error);
			}
		} ;
	}
	/**
	 * Lazily created singleton; see getInstance.
	 */
	private static
	com.im.imlogic.IMBaseHelper	_instance ;
	//////////////////////////////////////////////////////////////////////////////////
	private WeakReference<android.app.Application> mApp ;

	/**
	 * Config-query throttle state: failures since the last success, whether a request is in
	 * flight, and when the last one started; all written under the instance lock.
	 */
	private int   mQueryIMConfigFailedCount = 0 ;
	private boolean mQueryIMConfigPending = false ;
	private long	mQueryIMConfigTime = 0 ;
	private final long	mQueryIMConfigInterval ;

	/**
	 * Monitor-query throttle state, kept with the same rules as the config-query fields above.
	 */
	private int		mQueryIMMessageMonitorFailedCount ;
	private boolean	mQueryIMMessageMonitorPending ;
	private long	mQueryIMMessageMonitorTime ;
	private final long	mQueryIMMessageMonitorInterval ;

	/**
	 * Last result of getDiskBasePath, which may be null; getCachePath reuses it only when
	 * non-empty.
	 */
	private String	mCachePath ;
	/**
	 * Shared counter that makes media file names from getCacheMediaFileName unique even when two
	 * threads ask in the same millisecond with the same random number.
	 */
	private final AtomicInteger	mMediaFileIndex = new AtomicInteger(0);
	/**
	 * Lazily filled identity caches; an empty or zero value means not yet read, so the getters
	 * retry the PackageManager lookup on the next call.
	 */
	private String  mAppSignSHA1 ;
	private String  mAppPackageName ;
	private long    mAppVersionCode ;
	private String  mAppVersionName ;

	private String mOSVersion ;

	/**
	 * App ID and keys, set once through setIMAppIDKey and never cleared.
	 */
	private String mMetaAppID ;
	private String mMetaAppReleaseKEY ;
	private String mMetaAppDebugKEY ;

	/**
	 * Guard and start time for user-log uploads; uploadUserLog uses them to allow one upload at a
	 * time and at most one start per 60 seconds.
	 */
	private boolean mUploadingUserLogState ;
	private long	 mUploadUserLogTime ;

	/**
	 * Double-checked locking: the unlocked check avoids taking the class lock once the instance
	 * exists, and the second check inside the lock stops two racing threads from each building an
	 * instance.
	 */
	public static IMBaseHelper getInstance()
	{
		if( null == _instance )
		{
			synchronized (com.im.imlogic.IMBaseHelper.class)
			{
				if( null == _instance )
					_instance = new com.im.imlogic.IMBaseHelper() ;
			}
		}
		return _instance ;
	}
	/**
	 * Replaces any earlier reference; only a weak reference is kept.
	 */
	public void setApplication(android.app.Application app){
		mApp = new WeakReference<android.app.Application>(app);
	}
	public android.app.Application getApplication(){
		if( null==mApp )
			return null ;
		else
			return mApp.get();
	}
	/**
	 * Prefers the external cache directory when the storage state equals the decoded expected
	 * state and the storage is not removable, and otherwise falls back to the internal cache
	 * directory. A path that does not exist on disk is discarded at each step, so the result is
	 * either an existing directory path or null.
	 */
	public String getDiskCachePath()
	{
		android.app.Application app = getApplication();
		if( null==app )
			return null;
		String cachePath = null ;
		boolean usable = decodeString(new byte[]{}, new byte[]{-19, -2}).equals(android.os.Environment.getExternalStorageState()) ;
		if( usable && !android.os.Environment.isExternalStorageRemovable() )
		{
			final File cacheFile = app.getExternalCacheDir() ;
			if( null!=cacheFile )
				cachePath = cacheFile.getPath() ;
			// Discarding a non-existent external path here makes the internal-cache branch below
			// run instead.
			if( null!=cachePath && !cachePath.isEmpty() && !new File(cachePath).exists() )
				cachePath = null ;
		}
		if( null==cachePath||cachePath.isEmpty() )
		{
			final File cacheFile = app.getCacheDir() ;
			if( null!=cacheFile )
				cachePath = cacheFile.getPath() ;
			if( null!=cachePath && !cachePath.isEmpty() && !new File(cachePath).exists() )
				cachePath = null ;
		}
		return cachePath ;
	}
	/**
	 * Appends a decoded subfolder name to the cache path and makes sure a directory sits there: a
	 * regular file with that name is deleted first. mkdir creates only one level, which works
	 * because getDiskCachePath returned an existing parent. The result, null included, is stored
	 * in mCachePath.
	 */
	public String getDiskBasePath()
	{
		String basePath = getDiskCachePath();
		if( null!=basePath && !basePath.isEmpty() )
		{
			basePath = basePath + decodeString(new byte[]{}, new byte[]{-44, 10});
			File file = new File(basePath);
			// If the blocking file cannot be deleted the path is dropped; the following check then
			// sees the file still exists and skips mkdir.
			if( file.exists() && file.isFile() && !file.delete() )
				basePath = null;
			if( !file.exists() && !file.mkdir() )
				basePath = null;
		}
		mCachePath = basePath ;
		return basePath;
	}
	/**
	 * Builds a fixed subdirectory under the base path, replacing a file of the same name and
	 * creating missing levels with mkdirs; null when the base path or either step fails.
	 */
	public String getCacheDataBasePath(){
		String basePath = getDiskBasePath();
		if( null==basePath||basePath.isEmpty() )
			return null;
		basePath = basePath + decodeString(new byte[]{}, new byte[]{76, 83});
		File file = new File(basePath);
		if( file.exists() && !file.isDirectory() )
			if( !file.delete() )
				basePath = null ;
		if( null!=basePath && !file.exists() )
		{
			if( !file.mkdirs() )
				basePath = null;
		}
		return basePath ;
	}
	/**
	 * Same steps as getCacheDataBasePath but under the caller's name; because mkdirs creates
	 * intermediate levels, fname may hold several path segments. zipUserLog passes a user-derived
	 * name here.
	 */
	public String getFileBasePath(String fname)
	{
		String basePath = getDiskBasePath();
		if( null==basePath||basePath.isEmpty() )
			return null ;
		basePath = basePath + "/" + fname ;
		File file = new File(basePath);
		if( file.exists() && !file.isDirectory() )
			if( !file.delete() )
				basePath = null;
		if( null!=basePath && !file.exists() )
		{
			if( !file.mkdirs() )
				basePath = null;
		}
		return basePath ;
	}
	/**
	 * Returns the remembered base path when it is non-empty; otherwise recomputes it, which also
	 * recreates the directory if it was removed.
	 */
	public String getCachePath()
	{
		if( null!=mCachePath && !mCachePath.isEmpty() )
			return mCachePath ;
		else
			return getDiskBasePath();
	}
	/////////////////////////////////////////////////////////////////////////////////
	/**
	 * @param filename
	 */
	public boolean DeleteFolder(String filename)
	{
		File file = new File(filename);
		if( !file.exists() )
			return false ;
		else if( file.isFile() )
			return deleteFile(filename);
		else
			return deleteDirectory(filename);
	}

	/**
	 * 删除目录
	 * @param filePath
	 */
	public boolean deleteDirectory(String filePath)
	{
		String separator = File.separator;
		// Normalises the trailing separator so paths with and without it name the same directory.
		filePath = !filePath.endsWith(separator) ? filePath + separator : filePath;

		File file = new File(filePath);
		if( !file.exists() || !file.isDirectory() )
			return false;
		boolean flag = true ;
		File[] files = file.listFiles();
		for (int i=0; i<files.length; ++i)
		{
			if( files[i].isFile() )
			{
				flag = deleteFile(files[i].getAbsolutePath());
				if( !flag )
					break;
			}
			else
			{
				flag = deleteDirectory(files[i].getAbsolutePath());
				if( !flag )
					break;
			}
		}
		if( !flag )
			return false;
		if( file.delete() )
			return true;
		return false;
	}

	/**
	 * Deletes only regular files; directories and missing paths give false.
	 */
	public boolean deleteFile(String filePath)
	{
		File file = new File(filePath);
		if( file.isFile() && file.exists() )
			return file.delete();
		return false;
	}

	/**
	 * Hashes the encoded bytes of the first signing certificate of this app's own package with
	 * getSHA1(byte[]) and upper-cases the hex. Any exception leaves the result null, and a null
	 * result is not cached, so later calls try again.
	 */
	public String getAppSignSHA1()
	{
		if( null!=mAppSignSHA1 && mAppSignSHA1.length()>0 )
			return mAppSignSHA1;
		String sha1 = null;
		android.app.Application app = getApplication();
		if( null==app )
			return null;
		android.content.pm.PackageManager pm = app.getPackageManager();
		if( null == pm )
			return null;
		try
		{
			android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(),android.content.pm.PackageManager.GET_SIGNATURES);
			android.content.pm.Signature[] signatures = packageInfo.signatures;
			CertificateFactory.getInstance(decodeString(new byte[]{}, new byte[]{96, -120}));
			sha1 = getSHA1(signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if( null!=sha1 && sha1.length()>0 )
			sha1 = sha1.toUpperCase();
		// Only the first non-empty result is stored, so a concurrent caller cannot overwrite a
		// value another thread already cached.
		synchronized(this) {
			if( null == mAppSignSHA1||mAppSignSHA1.isEmpty() ) {
				mAppSignSHA1 = sha1 ;
			}
		}
		return sha1;
	}
	/**
	 * A cached value of 0 counts as unknown, so a failed lookup is repeated on the next call;
	 * returns 0 without an Application or PackageManager.
	 */
	public long getAppVersionCode()
	{
		final long v = mAppVersionCode ;
		if( v > 0 )
			return v;

		android.app.Application app = getApplication();
		if( null==app )
			return 0;
		try
		{
			android.content.pm.PackageManager pm = app.getPackageManager();
			if( null == pm )
				return 0;
			android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
			if( null!=packageInfo )
				mAppVersionCode = packageInfo.versionCode ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mAppVersionCode;
	}
	/**
	 * Reads this app's versionName once and caches it; null without an Application or when the
	 * lookup fails.
	 */
	public String getAppVersionName()
	{
		if( null != mAppVersionName && !mAppVersionName.isEmpty() )
			return mAppVersionName ;
		android.app.Application app = getApplication();
		if( null==app )
			return null ;
		try
		{
			android.content.pm.PackageManager pm = app.getPackageManager();
			if( null == pm )
				return null ;
			android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
			if( null!=packageInfo )
				mAppVersionName = packageInfo.versionName ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mAppVersionName;
	}
	/**
	 * Caches the package name reported by PackageInfo; null without an Application or on failure.
	 */
	public String getAppPackage()
	{
		if( null!=mAppPackageName && !mAppPackageName.isEmpty() )
			return mAppPackageName;
		android.app.Application app = getApplication();
		if( null == app )
			return null;
		try
		{
			android.content.pm.PackageManager pm = app.getPackageManager();
			if( null == pm )
				return null ;
			android.content.pm.PackageInfo pkginfo = pm.getPackageInfo(app.getPackageName(), 0);
			if( null != pkginfo )
				mAppPackageName = pkginfo.packageName ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mAppPackageName;
	}
	/**
	 * Null until setIMAppIDKey has been called.
	 */
	public String getAppID() {
		return mMetaAppID ;
	}
	/**
	 * Uses the debug key only when a config exists and is in debug mode; with no config the
	 * release key is returned.
	 */
	public String getAppKEY()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if(null==config)
		{
			return mMetaAppReleaseKEY;
		}
		else
		{
			if(config.mIsDebugMode)
				return  mMetaAppDebugKEY;
			else
				return mMetaAppReleaseKEY;
		}
	}
	public String getSystemVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	public int getSystemAPIVersion()
	{
		return android.os.Build.VERSION.SDK_INT ;
	}
	public String getSystemLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
	/**
	 * Masks the screen-size bits of screenLayout; values 3 and 4 are the large and xlarge size
	 * classes, so those count as a tablet.
	 */
	public boolean isPad()
	{
		android.app.Application app = getApplication();
		if( null==app )
			return false ;
		return (app.getResources().getConfiguration().screenLayout & 0xF) >= 3 ;
	}
	/**
	 * Fixed device type value that getHttpCommonParams sends with every request.
	 */
	public int getDeviceType()
	{
		return 2 ;
	}
	/**
	 * Returns and caches this app's PackageInfo.versionName, read through mApp directly; null when
	 * no Application is available or the lookup fails.
	 */
	public String getOSVersion()
	{
		if( !TextUtils.isEmpty(this.mOSVersion) )
			return this.mOSVersion ;
		final WeakReference<android.app.Application> appRef = this.mApp ;
		if( null==appRef )
			return null ;
		android.app.Application app = appRef.get();
		if( null==app )
			return null;
		try
		{
			android.content.pm.PackageManager pm = app.getPackageManager();
			if( null != pm )
			{
				android.content.pm.PackageInfo pkginfo = pm.getPackageInfo(app.getPackageName(), 0);
				if( null != pkginfo )
					return this.mOSVersion = pkginfo.versionName ;
			}
		}
		catch (Exception e){ e.printStackTrace(); }
		catch (Throwable e){ e.getStackTrace(); }
		return null ;
	}
	//////////////////////////////////////////////////////////////////////////////////
	public void setIMAppIDKey(String mMetaAppID, String mMetaAppReleaseKEY, String mMetaAppDebugKEY)
	{
		if( TextUtils.isEmpty(mMetaAppID) )
			throw new IllegalArgumentException(decodeString(new byte[]{}, new byte[]{28, -85})) ;
		if( TextUtils.isEmpty(mMetaAppReleaseKEY) )
			throw new IllegalArgumentException(decodeString(new byte[]{}, new byte[]{-41, 66})) ;
		if( TextUtils.isEmpty(mMetaAppDebugKEY) )
			throw new IllegalArgumentException(decodeString(new byte[]{}, new byte[]{39, -58})) ;
		if( !TextUtils.isEmpty(this.mMetaAppID) )
			throw new IllegalArgumentException(decodeString(new byte[]{}, new byte[]{-99, -118})) ;
		if( !TextUtils.isEmpty(this.mMetaAppReleaseKEY) )
			throw new IllegalArgumentException(decodeString(new byte[]{}, new byte[]{94, 117})) ;
		if( !TextUtils.isEmpty(this.mMetaAppDebugKEY) )
			throw new IllegalArgumentException(decodeString(new byte[]{}, new byte[]{-95, -103})) ;
		///
		this.mMetaAppID			= mMetaAppID ;
		this.mMetaAppDebugKEY	= mMetaAppDebugKEY ;
		this.mMetaAppReleaseKEY	= mMetaAppReleaseKEY ;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	public int getNetworkType()
	{
		IMNetworkHelper.IMNetworkInfo netconn = IMNetworkHelper.getCurrentNetworkInfo(false);
		if( null == netconn )
			return 0 ;
		else if( !netconn.isAvailable() )
			return 0 ;
		else
			return netconn.type ;
	}
	/************************************************************************/
	public String getLogPath(int subtype)
	{
		String basePath = getDiskBasePath();
		if( null==basePath || basePath.isEmpty() )
			return null;
		if( subtype == LvImLogs.CM_LogTypes_Nomarl )
		{
			basePath = basePath + decodeString(new byte[]{}, new byte[]{14, -33});
		}
		else
		{
			basePath = basePath + decodeString(new byte[]{}, new byte[]{-24, -47}) + subtype ;
		}
		File file = new File(basePath);
		if( file.exists() && !file.isDirectory() )
			file.delete();
		if( !file.exists() )
			file.mkdirs();
		return basePath;
	}
	public String getLogPath(){
		return getLogPath(LvImLogs.CM_LogTypes_Nomarl);
	}
	/************************************************************************/
	private Process executeShellCommand(String command)
	{
		Process process = null ;
		if( null==command || command.isEmpty() )
			return process ;
		try
		{
			Runtime runtime = Runtime.getRuntime();
			process = runtime.exec(decodeString(new byte[]{}, new byte[]{47, -113}));
		}
		catch (IOException e){ e.printStackTrace(); }
		catch (Exception e){ e.printStackTrace(); }
		catch (Throwable e){ e.printStackTrace(); }
		return process ;
	}
	private void destroyProcess(Process process)
	{
		if( null == process )
			return ;
		try
		{
			process.destroy();
		}
		catch (Exception e){ e.printStackTrace(); }
		catch (Throwable e){ e.printStackTrace(); }
	}
	private void closeInputStream(InputStream in)
	{
		if( null == in )
			return ;
		try
		{
			in.close();
		}
		catch (IOException e){ e.printStackTrace(); }
		catch (Exception e){ e.printStackTrace(); }
		catch (Throwable e){ e.printStackTrace(); }
	}
	/**
	 * Reads the process output line by line and keeps lines containing either of two decoded
	 * markers, one per line. Reading stops at end of stream, at the first empty line, or at a read
	 * error; the readers and stream are then closed and the process destroyed. Returns the kept
	 * lines trimmed, an empty string when none matched, or null if the process could not start.
	 */
	public String getLocalDns()
	{
		Process process = executeShellCommand(decodeString(new byte[]{}, new byte[]{-118, 0}));
		if( null == process )
			return null ;
		InputStream inputStream = process.getInputStream();
		if( null == inputStream )
		{
			destroyProcess(process);
			return null ;
		}
		InputStreamReader streamReader = null ;
		BufferedReader reader = null ;
		try
		{
			streamReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(streamReader);
		}
		catch (Exception e){ e.printStackTrace(); }
		catch (Throwable e){ e.printStackTrace(); }
		StringBuilder builder = new StringBuilder();
		if( null != reader )
		{
			while( true )
			{
				String line ;
				try
				{
					line = reader.readLine();
				}
				catch (IOException e){ e.printStackTrace(); break; }
				catch (Exception e){ e.printStackTrace(); break; }
				catch (Throwable e){ e.printStackTrace(); break; }
				if( null == line )
					break ;
				if( line.contains(decodeString(new byte[]{}, new byte[]{77, 7})) )
				{
					builder.append(line);
					builder.append('\n');
				}
				else if( line.contains(decodeString(new byte[]{}, new byte[]{-53, -43})) )
				{
					builder.append(line);
					builder.append('\n');
				}
				// An empty line ends the scan even if more output follows.
				if( line.isEmpty() )
					break ;
			}
			try
			{
				reader.close();
			}
			catch (IOException e){ e.printStackTrace(); }
			catch (Exception e){ e.printStackTrace(); }
			catch (Throwable e){ e.printStackTrace(); }
		}
		if( null != streamReader )
		{
			try
			{
				streamReader.close();
			}
			catch (IOException e){ e.printStackTrace(); }
			catch (Exception e){ e.printStackTrace(); }
			catch (Throwable e){ e.printStackTrace(); }
		}
		closeInputStream(inputStream);
		destroyProcess(process);
		return builder.toString().trim();
	}
	/************************************************************************/
	public static class StreamUtils
	{
		/**
		 * Opens a raw resource by ID; the stream is closed by read on success.
		 */
		public static String get(Context ctx, int resid)
		{
			InputStream in = ctx.getResources().openRawResource(resid);
			return read(in);
		}
		/**
		 * Uses a decoded default charset name.
		 */
		public static String read(InputStream in)
		{
			return read(in, decodeString(new byte[]{}, new byte[]{17, -78}));
		}
		/**
		 * Appends "\n" after every line, so any non-empty result ends with a newline. Returns ""
		 * for a null stream, an unknown charset name or a read error.
		 */
		public static String read(InputStream in, String charsetName)
		{
			if (in != null)
			{
				try
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(in,charsetName));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null)
						builder.append(line + "\n");
					in.close();
					return builder.toString();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return "" ;
		}
	}
	/************************************************************************/
	public String getQueryIMConfigURL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return  null ;
		String url = config.mIMQueryConfigURL;
		if( config.mIsDebugMode )
			url = config.mIMQueryConfigURL_DEBUG ;
		if( null==url || url.isEmpty() )
			return null;
		return url ;
	}
	public boolean isQueryIMConfigPending()
	{
		return this.mQueryIMConfigPending ;
	}
	/**
	 * Return codes: -1 no user ID, -2 no token, -3 offline, -10 a query is already pending, -11
	 * throttled, -30 send failed, 0 sent with the outcome delivered asynchronously.
	 */
	public int queryIMConfig(String appUserID, String appUserToken)
	{
		if((null == appUserID) || appUserID.isEmpty())
			return -1;
		if((null == appUserToken)||appUserToken.isEmpty())
			return -2;
		// 加锁,分析网络类型,网络状态检测,失败次数都需要加状态进行记录
		if( this.getNetworkType() == 0 )
			return -3 ;
		///
		synchronized (this)
		{
			if( this.mQueryIMConfigPending )
				return -10;
			// Backoff grows 1000 ms per failure on top of the 3000 ms base and is capped at 180000
			// ms; after 4 failures the wait is 7000 ms, and the cap is reached at 177 failures.
			long interval = this.mQueryIMConfigFailedCount * 1000 + this.mQueryIMConfigInterval;
			if( interval > 180000L )
				interval = 180000L;
			// Math.abs means a clock moved backwards is also measured as elapsed distance rather
			// than giving a negative gap.
			if( Math.abs(System.currentTimeMillis() - this.mQueryIMConfigTime) < interval )
				return -11;
			// Claiming the pending flag inside the lock before sending makes concurrent callers
			// get -10 instead of issuing a second request.
			this.mQueryIMConfigPending = true;
			this.mQueryIMConfigTime = System.currentTimeMillis();
		}
		// 设置为非法配置
		IMCore.setIMServerConfig(null);
		if( !realQueryIMConfig(appUserID, appUserToken) )
		{
			synchronized (this)
			{
				// By the time this runs the synthetic failure callback has already raised the
				// count; resetting it to 0 means a send failure does not lengthen the next
				// backoff. The pending flag is also cleared for the path where no config existed
				// and no callback ran.
				this.mQueryIMConfigFailedCount = 0;
				this.mQueryIMConfigPending = false ;
			}
			return -30 ;
		}
		return 0 ;
	}
	/**
	 * Sends the config request with the common parameters and turns every outcome into either a
	 * stored server config (success) or onFailed, which updates the shared throttle state. Returns
	 * false only when there is no config or the request could not be queued.
	 */
	private boolean realQueryIMConfig(final String uid,final String token)
	{
		Map<String,String> params = getHttpCommonParams();

		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return false ;
		final IMBridger.IMReportMessageState monitor = new IMBridger.IMReportMessageState();
		final HttpRequestManager.HttpEventListener listener = new HttpRequestManager.HttpEventListener() {
			@Override
			public void onCMHttpEventFailed(HttpUploader request, HttpResponse response)
			{
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), false, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, getRequestLog(request, response), request.task.error );
				}
				////////
				if( null != response )
				{
					onFailed(response.code, -100, decodeString(new byte[]{}, new byte[]{74, -16}) + response.message);
					monitor.end(response.code, 0, -100, true);
				}
				else
				{
					onFailed(-100, -101, decodeString(new byte[]{}, new byte[]{-53, -110}));
					monitor.end(-100, 0, -100, false);
				}
			}
			@Override
			public void onCMHttpEventSuccessed(HttpUploader request, HttpResponse response)
			{
				final IMConfig imconfig = LVIMSDK.sharedInstance().getConfig();
				// The config or user may have changed while the request was in flight; a response
				// for a cleared config (11001) or a different user (11002) is discarded.
				if(null == imconfig || imconfig.invalid())
				{
					onFailed(0, 11001, StringDecoder.decode(new byte[]{}, new byte[]{}));
					return ;
				}
				if((null == imconfig.mAppUserID)||!uid.contentEquals(imconfig.mAppUserID))
				{
					onFailed(0, 11002, StringDecoder.decode(new byte[]{}, new byte[]{}));
					return;
				}
				try
				{
					if( null!=request && null!=response )
					{
						URL url = request.getUrl();
						if( null != url )
							defaultIMRequestStatListener.onIMRequest(url.toString(), true, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, response.message, null);
					}
					String result = response.getText();
					JSONObject resultJson = null;
					int resultCode = 0;
					// An empty body leaves resultJson null and resultCode 0, which is then
					// reported as a failure with code 0.
					if((null != result)&&!result.isEmpty())
					{
						JSONObject responseJson = new JSONObject(result) ;
						resultJson = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
						resultCode = responseJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) ;
					}
					if( null == resultJson )
					{
						onFailed(response.code, resultCode, StringDecoder.decode(new byte[]{}, new byte[]{}));
						return;
					}
					String resultJsonValue = resultJson.toString() ;
					if((null == resultJsonValue)||resultJsonValue.isEmpty())
					{
						onFailed(response.code, resultCode, StringDecoder.decode(new byte[]{}, new byte[]{}));
						return ;
					}
					// 10001 means the token is rejected: the module listener is told first, then
					// caches are cleared and the connection closed without reconnecting, and the
					// query is recorded as failed.
					if( 10001 == resultCode )
					{
						final IMBridger.IMModuleEventListener eventListener = IMBridger.mEventListener ;
						if( null != eventListener )
							eventListener.onIMTokenExpired(uid, token);
						// 清除缓存,本地登录状态
						IMCore.clearCache(true,true,true, true);
						// 更新本地状态
						IMCore.disconnect(false);
						onFailed(0, 10001, StringDecoder.decode(new byte[]{}, new byte[]{}));
						return ;
					}
					// Only result code 200 with a nested object is accepted; everything else is a
					// failure carrying the HTTP code and the server result code.
					if( 200 != resultCode )
					{
						onFailed(response.code, resultCode, StringDecoder.decode(new byte[]{}, new byte[]{}));
						return;
					}
					//write log
					IMCore.writeLogContent(true,
						StringDecoder.decode(new byte[]{}, new byte[]{}));
					LvImLogs.d(IMBaseHelper.this , StringDecoder.decode(new byte[]{}, new byte[]{}) + resultJsonValue) ;
					// The nested object is stored as its JSON text, and the throttle state is
					// reset only after the config has been stored.
					IMCore.setIMServerConfig(resultJsonValue);
					/////
					monitor.end(response.code, resultCode, 0, true);
					synchronized (IMBaseHelper.this)
					{
						IMBaseHelper.this.mQueryIMConfigFailedCount = 0;
						IMBaseHelper.this.mQueryIMConfigPending = false;
					}
					return;
				}
				catch (JSONException e){ e.printStackTrace(); }
				catch (Exception e){ e.printStackTrace(); }
				catch (Throwable e){ e.printStackTrace(); }
				///
				onFailed(response.code, -10, StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			// Logs the HTTP code, the numeric result code (passed as message) and detail text,
			// then counts a failure and clears pending so the next queryIMConfig is allowed once
			// the longer backoff has passed.
			public void onFailed(int httpcode,int message,String resultJsonValue) {
				final XorCodec codec = StringDecoder.codec ;
				// 清理状态
				IMCore.writeLogContent(true, codec.decode(new byte[]{}, new byte[]{}) + httpcode
						+ codec.decode(new byte[]{}, new byte[]{}) + message
						+ codec.decode(new byte[]{}, new byte[]{}) + resultJsonValue);
				synchronized (IMBaseHelper.this)
				{
					IMBaseHelper.this.mQueryIMConfigFailedCount++;
					IMBaseHelper.this.mQueryIMConfigPending = false;
				}
			}
		};
		// May be null when the config has no URL for the current mode; HttpUtils then decides
		// whether the send is refused.
		final String url = getQueryIMConfigURL() ;
		monitor.begin(decodeString(new byte[]{}, new byte[]{-120, -56}), url);
		if( !HttpUtils.sendRequest(url, params, listener) )
		{
			// A synthetic failure with null request and response takes the -100/-101 branch of the
			// failure callback, so the log and monitor see this attempt as well.
			listener.onCMHttpEventFailed(null,null);
			return false ;
		}
		///
		IMCore.writeLogContent(
			true, decodeString(new byte[]{}, new byte[]{81, 85})
		);
		return true ;
	}
	/**
	 * Collects app identity, user ID, country and the user's IM token, plus a millisecond
	 * timestamp, a random UUID nonce and a signature. Every value is prefixed with "" so a null
	 * becomes the text "null" rather than a missing entry. The signature is the upper-cased SHA-1
	 * hex of app ID, key, timestamp and nonce joined by decoded separators.
	 */
	public Map<String,String> getHttpCommonParams()
	{
		Map<String,String> params = new HashMap<String, String>();

		String app_id = "" + getAppID();
		String app_key = "" + getAppKEY();
		String app_package = "" + getAppPackage() ;
		String app_version	= "" + getAppVersionCode() ;
		String app_sign_sha1	= "" + getAppSignSHA1() ;
		int device_type = getDeviceType();

		String app_user_id = null;
		String app_user_country = "";
		String app_user_token = null ;

		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null != config )
		{
			app_user_id = config.mAppUserID ;
			app_user_country = config.mAppUserCountry ;
			// The token is looked up for the configured user ID; without a config the user ID and
			// token stay null and are sent as "null".
			app_user_token = IMCore.getIMToken(app_user_id) ;
		}
		///
		final XorCodec codec = StringDecoder.codec ;
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_user_id);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_id);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_key);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_key);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_package);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_version);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_sign_sha1);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + app_user_token);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + device_type);

		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+getOSVersion());
		params.put(codec.decode(new byte[]{}, new byte[]{}),
			""+app_user_country);

		// The fresh timestamp and nonce make the signature differ on every call, even for
		// identical app ID and key.
		final long app_time = System.currentTimeMillis();
		params.put(codec.decode(new byte[]{}, new byte[]{}),
			""+app_time);
		///
		final String app_nonce = UUID.randomUUID().toString();
		params.put(codec.decode(new byte[]{}, new byte[]{}),
			""+app_nonce);
		///

		StringBuilder builder = new StringBuilder();
		builder.append(app_id);
		builder.append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(app_key);
		builder.append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(app_time).append(codec.decode(new byte[]{}, new byte[]{})).append(app_nonce);

		String app_token = IMBaseHelper.getSHA1(builder.toString());
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + (null==app_token?null:app_token.toUpperCase()));
		return params;
	}

	/**
	 * Static push-action report: without a config it returns without sending or calling the
	 * listener. The signature is the MD5 of action, XAID, app ID, push ID, push data, the time in
	 * seconds and the push sign key concatenated in that order, so any change in order or time
	 * unit changes the signature. The send result is ignored.
	 */
	public static void reportPushAction(String pushId, int action, String pushData, HttpRequestManager.HttpEventListener listener)
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return ;
		String xaid = config.mAppXAID ;
		String appID = LVIMSDK.sharedInstance().getAppID();
		// Seconds, not milliseconds, are used both in the signature source and in the sent
		// parameter, so the two stay consistent.
		long time = System.currentTimeMillis() / 1000L ;
		String signSource = action + xaid + appID + pushId + pushData + time + IMCore.getPushSignKey();
		String sign = HttpUtils.computeStringMd5(signSource);
		final XorCodec codec = StringDecoder.codec ;
		LvImLogs.d(TAG, codec.decode(new byte[]{}, new byte[]{}) + codec.decode(new byte[]{}, new byte[]{}) + sign);
		Map<String,String> params = new HashMap<String, String>();
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + action);
		params.put(codec.decode(new byte[]{}, new byte[]{}), xaid);
		params.put(codec.decode(new byte[]{}, new byte[]{}), appID);
		params.put(codec.decode(new byte[]{}, new byte[]{}), pushId);
		params.put(codec.decode(new byte[]{}, new byte[]{}), pushData);
		params.put(codec.decode(new byte[]{}, new byte[]{}), "" + time);
		params.put(codec.decode(new byte[]{}, new byte[]{}), sign);
		HttpUtils.sendRequest(IMUrlConfig.getLinkVPushReportUrl(), params, listener);
	}

	/**
	 * Stored listener is read on every request result by the default forwarder; null stops
	 * forwarding.
	 */
	public void setIMRequestStatListener(IMRequestStatListener IMRequestStatListener)
	{
		mIMRequestStatListener = IMRequestStatListener ;
	}
	public interface IMRequestStatListener
	{
		void onIMRequest(String url, boolean success, long costTime, long startTime, long endTime, int code, String message, Throwable error);
	}
	private        IMRequestStatListener mIMRequestStatListener ;
	private IMRequestStatListener defaultIMRequestStatListener ;
	/******************************************
	 *
	 * @param request
	 * @param response
	 * @return: request + response
	 ******************************************/
	private static String getRequestLog(HttpUploader request, HttpResponse response)
	{
		String requestLog = "" ;
		if( null!=request && null!=response )
		{
			StringBuilder builder = new StringBuilder();
			builder.append(decodeString(new byte[]{}, new byte[]{-90, -28})).append(request.toString()).append(decodeString(new byte[]{}, new byte[]{-31, -108})).append(response.toString());
			requestLog = builder.toString();
		}
		return requestLog;
	}
	/************************************************************************/
	public String getQueryIMSessionListURL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return null ;
		String url = config.mIMQuerySessionListURL ;
		if( config.mIsDebugMode )
			url = config.mIMQuerySessionListURL_DEBUG ;
		if( null==url || url.isEmpty() )
			return null ;
		return url ;
	}
	public String getQueryIMSessionMessageURL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return null ;
		String url = config.mIMQuerySessionMessageURL ;
		if( config.mIsDebugMode )
			url = config.mIMQuerySessionMessageURL_DEBUG ;
		if( null==url || url.isEmpty() )
			return null ;
		return url ;
	}
	/**
	 * Same release/debug selection; null for no config or an empty URL.
	 */
	public String getQueryUploadTokenS3URL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return null ;
		String url = config.mIMQueryUploadTokenURL ;
		if( config.mIsDebugMode )
			url = config.mIMQueryUploadTokenURL_DEBUG ;
		if( null==url || url.isEmpty() )
			return null ;
		return url ;
	}
	public String getNewQueryUploadTokenS3URL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return null ;
		String url = config.mIMNewQueryUploadTokenURL ;
		if( config.mIsDebugMode )
			url = config.mIMNewQueryUploadTokenURL_DEBUG ;
		if( null==url || url.isEmpty() )
			return null ;
		return url ;
	}
	/**
	 * Appends a decoded separator and the current user ID; in debug mode the debug base replaces
	 * the release one before the user ID is appended.
	 */
	public String getIMNewQueryUploadReportURL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return null ;
		String url = config.mIMNewQueryUploadReportURL ;
		url = url + decodeString(new byte[]{}, new byte[]{-123, -74}) + LVIMSDK.sharedInstance().getConfig().mAppUserID ;
		if( config.mIsDebugMode )
		{
			url = config.mIMNewQueryUploadReportURL_DEBUG ;
			url = url + decodeString(new byte[]{}, new byte[]{-47, -108}) + LVIMSDK.sharedInstance().getConfig().mAppUserID ;
		}
		///
		if( null==url || url.isEmpty() )
			return null ;
		return url ;
	}
	/**
	 * Same release/debug selection; null for no config or an empty URL.
	 */
	public String getQueryIMUnReadMessageURL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return null ;
		String url = config.mIMQueryUnReadMessageURL ;
		if( config.mIsDebugMode )
			url = config.mIMQueryUnReadMessageURL_DEBUG ;
		if( null==url || url.isEmpty() )
			return null ;
		return url ;
	}
	public String getIMUploadFileURL()
	{
		final IMConfig config = LVIMSDK.sharedInstance().getConfig() ;
		if( null == config )
			return null ;
		String url = config.mIMUploadFileURL ;
		if( config.mIsDebugMode )
			url = config.mIMUploadFileURL_DEBUG ;
		if( null==url || url.isEmpty() )
			return null ;
		return url ;
	}
	/**
	 * Return codes: -1 bad start time or limit, -2 no listener, -3 no config, -4 invalid config,
	 * -5 no URL, -30 send failed, 0 sent. The listener then gets a failure code (the HTTP code, or
	 * -101 with no response), -102 when the status check fails, -103 for an unparseable body, or 0
	 * with the parsed JSON and its result value.
	 */
	public int querySessionList(int start_time, int limit, final IMBridger.IMQuerySessionListListener listener)
	{
		if( start_time < 0 )
			return -1;
		if( limit <= 0 )
			return -1;
		if( listener == null )
			return -2;
		final IMConfig config = LVIMSDK.sharedInstance().getConfig();
		if( null==config )
			return -3;
		if( config.invalid() )
			return -4 ;
		String url = getQueryIMSessionListURL();
		if( null==url || url.isEmpty() )
			return -5;
		Map<String,String> params = getHttpCommonParams();
		final XorCodec codec = StringDecoder.codec ;
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+start_time);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+limit);
		final IMBridger.IMReportMessageState monitor = new IMBridger.IMReportMessageState() ;
		monitor.begin(codec.decode(new byte[]{}, new byte[]{}),url);
		boolean requested = HttpUtils.sendRequest(url, params, new HttpRequestManager.HttpEventListener() {
			@Override
			public void onCMHttpEventFailed(HttpUploader request, HttpResponse response) {
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), false, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, getRequestLog(request, response), request.task.error );
				}
				////////
				if( null != response )
				{
					int httpCode	= response.code ;
					monitor.end(httpCode, -100, httpCode, true);
					listener.onIMQuerySessionListCallback(response.code, response.retries, 0, null);
				}
				else
				{
					monitor.end(-100, -100, -100, false);
					listener.onIMQuerySessionListCallback(-101, 0, 0, null);
				}
			}
			@Override
			public void onCMHttpEventSuccessed(HttpUploader request, HttpResponse response)
			{
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), true, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, response.message, null);
				}
				////////
				String szResponse = null != response ? response.getText() : null ;
				int httpCode = null != response ? response.code : 0 ;
				int httpRetriesCode = null != response ? response.retries : 0 ;
				// The success branch compares response.retries, not response.code, with 200, and
				// passes retries as the second callback value.
				if( null==response || 200!=response.retries )
				{
					monitor.end(httpRetriesCode, -200, httpCode, true);
					listener.onIMQuerySessionListCallback(-102, httpRetriesCode, 0, null);
					return ;
				}
				///
				JSONObject jsonObject = null ;
				try {
					jsonObject = new JSONObject(szResponse);
				}
				catch (JSONException e){ e.printStackTrace(); }
				catch (Exception e){ e.printStackTrace(); }
				if( null == jsonObject )
				{
					monitor.end(httpRetriesCode, -201, httpCode, true);
					listener.onIMQuerySessionListCallback(-103, httpRetriesCode, 0, jsonObject);
					return ;
				}
				// optInt yields 0 when the decoded result key is missing or not numeric.
				int result = jsonObject.optInt(decodeString(new byte[]{}, new byte[]{11, -98}));
				monitor.end(response.retries, 0, response.code, true);
				listener.onIMQuerySessionListCallback(0, httpRetriesCode, result, jsonObject);
			}
		});
		if( !requested )
			return -30 ;
		return 0 ;
	}

	/**
	 * Return codes match querySessionList, with -1 for an empty peer; the request carries the
	 * current user, the peer, the last message ID and the time range. Callback codes follow the
	 * same scheme: failure HTTP code, -102, -103 or 0 with parsed JSON.
	 */
	public int querySessionMessage(String user, long last_msgid, int start_time, int end_time,
								   final IMBridger.IMQuerySessionMessageListener listener)
	{
		if(null == user || user.isEmpty())
			return -1;
		if( null == listener )
			return -2;
		final IMConfig config = LVIMSDK.sharedInstance().getConfig();
		if( null==config )
			return -3 ;
		if( config.invalid() )
			return -4 ;
		String url = getQueryIMSessionMessageURL();
		if( null==url || url.isEmpty() )
			return -5;
		Map<String,String> params = getHttpCommonParams();
		final XorCodec codec = StringDecoder.codec ;
		params.put(codec.decode(new byte[]{}, new byte[]{}), config.mAppUserID);
		params.put(codec.decode(new byte[]{}, new byte[]{}), user);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+last_msgid);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+start_time);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+end_time);
		////
		final IMBridger.IMReportMessageState monitor = new IMBridger.IMReportMessageState();
		monitor.begin(codec.decode(new byte[]{}, new byte[]{}),url);
		boolean bRequesting = HttpUtils.sendRequest(url, params, new HttpRequestManager.HttpEventListener() {
			@Override
			public void onCMHttpEventFailed(HttpUploader request, HttpResponse response) {
				// This failure callback reads response fields directly, so it depends on HttpUtils
				// passing a non-null response here.
				System.out.println( decodeString(new byte[]{}, new byte[]{14, -36}) + response.toString());
				if( null!=request )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), false, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, getRequestLog(request, response), request.task.error );
				}
				////////
				int httpCode	= response.code ;
				monitor.end(httpCode, -100, httpCode, true);
				listener.onIMQuerySessionMessageCallback(response.code, response.retries, 0, null);
			}
			@Override
			public void onCMHttpEventSuccessed(HttpUploader request, HttpResponse response)
			{
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), true, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, response.message, null);
				}
				////////
				final String szResponse = null != response ? response.getText() : null ;
				LvImLogs.d(IMBaseHelper.this , decodeString(new byte[]{}, new byte[]{39, 56}) + szResponse);

				int httpCode = null != response ? response.code : 0 ;
				int httpRetriesCode = null != response ? response.retries : 0 ;
				if( null == response || 200!=response.retries )
				{
					monitor.end(httpRetriesCode, -200, httpCode, true);
					listener.onIMQuerySessionMessageCallback(-102, httpRetriesCode, 0, null);
					return ;
				}
				///
				JSONObject jsonObject = null ;
				try {
					jsonObject = new JSONObject(szResponse);
				}
				catch (JSONException e){ e.printStackTrace(); }
				catch (Exception e){ e.printStackTrace(); }
				if( null == jsonObject )
				{
					monitor.end(httpRetriesCode, -201, httpCode, true);
					listener.onIMQuerySessionMessageCallback(-103, httpRetriesCode, 0, jsonObject);
					return ;
				}
				int result = jsonObject.optInt(decodeString(new byte[]{}, new byte[]{42, -100}));
				monitor.end(response.retries, 0, response.code, true);
				listener.onIMQuerySessionMessageCallback(0, httpRetriesCode, result, jsonObject);
			}
		});
		if( !bRequesting )
			return -30 ;
		return 0 ;
	}
	/**
	 * Return codes: -1 no uid, -2 no root ID, -3 non-positive limit, -4 offline, -5 no listener,
	 * -6 root ID not one of five decoded accepted values, -30 send failed, 0 sent. The callback
	 * then gets the raw response text with code 0, or a negative code and null data.
	 */
	public int queryUnReadMessage(final String uid, String rootid, long start_session_id, long end_session_id,
								  long start_time, int limit, final IMBaseHelper.IMQueryUnReadMessageListListener listener )
	{
		if( TextUtils.isEmpty(uid) )
			return -1;
		if( TextUtils.isEmpty(rootid) )
			return -2;
		if( limit <= 0 )
			return -3;
		if( getNetworkType() == 0 )
			return -4 ;
		if( null == listener )
			return -5;
		final XorCodec codec = StringDecoder.codec ;
		if( !codec.decode(new byte[]{}, new byte[]{}).contentEquals(rootid) &&
			!codec.decode(new byte[]{}, new byte[]{}).contentEquals(rootid) &&
			!codec.decode(new byte[]{}, new byte[]{}).contentEquals(rootid) &&
			!codec.decode(new byte[]{}, new byte[]{}).contentEquals(rootid) &&
			!codec.decode(new byte[]{}, new byte[]{}).contentEquals(rootid) )
			return -6 ;
		///
		String url = getQueryIMUnReadMessageURL();
		Map<String,String> params = getHttpCommonParams();
		params.put(codec.decode(new byte[]{}, new byte[]{}), rootid);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+end_session_id);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+start_session_id);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+start_time);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+limit);
		final IMBridger.IMReportMessageState monitor = new IMBridger.IMReportMessageState() ;
		// The monitor label embeds the upper-cased root ID between decoded text, so each root ID
		// is tracked under its own name.
		monitor.begin(codec.decode(new byte[]{}, new byte[]{})
			+ rootid.toUpperCase()
			+ codec.decode(new byte[]{}, new byte[]{}),url);
		boolean directQuery =  HttpUtils.sendRequest(url, params, new HttpRequestManager.HttpEventListener() {
			@Override
			public void onCMHttpEventFailed(HttpUploader request, HttpResponse response) {
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), false, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, getRequestLog(request, response), request.task.error );
				}
				////////
				if( null != response )
				{
					int httpcode = response.code ;
					monitor.end(httpcode, -100, httpcode, true);
					listener.onIMQueryUnReadMessageListCallback(response.code, response.retries, null);
				}
				else
				{
					monitor.end(-100, -100, -100, false);
					listener.onIMQueryUnReadMessageListCallback(-101, 0, null);
				}
			}
			@Override
			public void onCMHttpEventSuccessed(HttpUploader request, HttpResponse response)
			{
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), true, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, response.message, null);
				}
				////////
				int httpcode = null != response ? response.code : 0 ;
				int httpretriescode = null != response ? response.retries : 0 ;
				////
				IMConfig imconfig = LVIMSDK.sharedInstance().getConfig();
				// As in the config query, a response that arrives after the config became invalid
				// (-201) or after the user changed (-202) is dropped.
				if( null == imconfig || imconfig.invalid() )
				{
					monitor.end(response.retries, -201, response.code, true);
					listener.onIMQueryUnReadMessageListCallback(-201, httpretriescode, null);
					return ;
				}
				if( null==imconfig.mAppUserID || !uid.contentEquals(imconfig.mAppUserID) )
				{
					monitor.end(response.retries, -202, response.code, true);
					listener.onIMQueryUnReadMessageListCallback(-202, httpretriescode, null);
					return ;
				}
				///
				if( null != response && 200 == httpretriescode )
				{
					String result = response.getText();
					if( null!=result && result.length()>0 )
					{
						monitor.end(response.retries, 0, response.code, true);
						listener.onIMQueryUnReadMessageListCallback(0, httpretriescode, result);
						return;
					}
				}
				monitor.end( httpretriescode, -200, httpcode, true);
				listener.onIMQueryUnReadMessageListCallback(-102, httpretriescode, null);
			}
		});
		if( !directQuery )
			return -30 ;
		return 0 ;
	}
	/************************************************************************/
	public interface IMQueryUnReadMessageListListener
	{
		void onIMQueryUnReadMessageListCallback(int httpCode,int resultCode, String data);
	}
	/**
	 * Uploads the normal log type.
	 */
	public void uploadUserLogByParams(Map<String,String> params, Map<String,String> subdirs, Map<String,String> subfiles)
	{
		uploadUserLogByParams(params, subdirs, subfiles, LvImLogs.CM_LogTypes_Nomarl);
	}
	/**
	 * Ignores an empty map and returns early while an upload is running; uploadUserLog rechecks
	 * the flag under the lock. The upload type and three URLs come from decoded keys in the map,
	 * and zipping and uploading run on a new thread so the caller is not blocked.
	 */
	public void uploadUserLogByParams(Map<String,String> map, final Map<String,String> pathes, final Map<String,String> files,
									  final int logType)
	{
		if (null == map || map.size()<=0)
			return;
		if (mUploadingUserLogState)
			return;
		///
		final XorCodec codec = StringDecoder.codec ;
		final String ulType		= map.get(codec.decode(new byte[]{}, new byte[]{}));
		final String ulUrl 	= map.get(codec.decode(new byte[]{}, new byte[]{}));
		final String dlUrl 		= map.get(codec.decode(new byte[]{}, new byte[]{}));
		final String rpUrl 	= map.get(codec.decode(new byte[]{}, new byte[]{}));
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				uploadUserLog(ulType, ulUrl, dlUrl, rpUrl, pathes, files, logType);
			}
		}).start();
	}
	/**
	 * Needs a logged-in user ID, since the archive path is built from it plus a decoded suffix
	 * under the base path. A failed open removes the partial archive and gives null. The archive
	 * gets the log directory for subtype under a decoded entry name, then each subdirs key path
	 * under its value name and each subfiles key file under its value name; returns the path of
	 * the closed archive.
	 */
	public String zipUserLog(
		Map<String,String> subdirs, Map<String,String> subfiles,
		int subtype)
	{
		String userid = LVIMSDK.sharedInstance().getUserID();
		if( null==userid || userid.isEmpty() )
			return null ;
		String cachepath = userid + decodeString(new byte[]{}, new byte[]{51, -110}) ;
		cachepath = getFileBasePath(cachepath);
		if( null==cachepath||cachepath.isEmpty() )
			return null ;
		IMZFile zfile = new IMZFile() ;
		if( 0 != zfile.open(cachepath, true) )
		{
			zfile.remove();
			return null ;
		}
		String logpath = getLogPath(subtype);
		zfile.addPath(logpath,null, decodeString(new byte[]{}, new byte[]{-13, 99}), 0);
		if( null != subdirs && subdirs.size()>0 )
		{
			for( java.util.Map.Entry<String,String> pair:subdirs.entrySet()){
				zfile.addPath(pair.getKey(),null, pair.getValue(), 0);
			}
		}
		if( null != subfiles && subfiles.size()>0 )
		{
			for( java.util.Map.Entry<String,String> pair:subfiles.entrySet()){
				zfile.addFile(pair.getKey(), pair.getValue());
			}
		}
		zfile.close();
		return cachepath ;
	}
	/**
	 * Allows one start per 60 seconds: a call 59 s after the last start returns at once. The time
	 * check runs outside the lock; the lock then claims the upload flag so only one caller
	 * proceeds.
	 */
	public void uploadUserLog(String ulType, String ulUrl, String dlUrl, String rpUrl,
						 Map<String,String> subdirs, Map<String,String> subfiles, final int type)
	{
		if( Math.abs(System.currentTimeMillis() - mUploadUserLogTime) < 60000L )
			return ;
		synchronized( this )
		{
			if( this.mUploadingUserLogState )
				return ;
			this.mUploadingUserLogState = true;
			mUploadUserLogTime = System.currentTimeMillis();
		}
		////////////
		if((null==ulType)||ulType.isEmpty())
			ulType = decodeString(new byte[]{}, new byte[]{1, -7});
		int iret ;
		if( ulType.contentEquals(decodeString(new byte[]{}, new byte[]{-123, 118})) )
		{
			iret = uploadUserLogToS3(zipUserLog(subdirs, subfiles, type), ulUrl, dlUrl, rpUrl, type);
		}
		else
		{
			mUploadingUserLogState = false ;
			iret = 0 ;
		}
		// A non-zero result, such as -1 when zipping produced no file, releases the flag now; on 0
		// the upload listener releases it when the upload ends.
		if( 0 != iret )
			mUploadingUserLogState = false;
	}
	/**
	 * Returns -1 without a file name; an uploader error is shifted by -10000, so -3 becomes
	 * -10003. The final argument is true for the connect and send-ack log types.
	 */
	public int uploadUserLogToS3(final String fname, String urlUL, String urlDL, final String rpUrl,
								 final int type)
	{
		if ((null == fname)||fname.isEmpty())
			return -1;
		final long ul_begin_time = System.currentTimeMillis();
		int iret = IMUploaderHelper.uploadUserLogToAS3(
			fname, new IMUploadListener()
			{
				@Override
				public void onIMUploadFailed(IMUploaderContext context, int mRetry, String url, int pdfChunkInvalidCount, String szError)
				{
					// Releasing the flag first lets a new upload start after the 60-second spacing
					// even though this one failed; the failure is only logged, not reported to
					// rpUrl.
					mUploadingUserLogState = false;
					long uploadDelay = System.currentTimeMillis() - ul_begin_time;
					final XorCodec codec = StringDecoder.codec ;
					final StringBuilder builder = new StringBuilder();
					builder.append(codec.decode(new byte[]{}, new byte[]{})).append(mRetry)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(pdfChunkInvalidCount)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(uploadDelay)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(url)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(szError)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(rpUrl);
					IMCore.writeLogContent(true, builder.append(codec.decode(new byte[]{-54}, new byte[]{})).toString());
				}
				@Override
				public void onIMUploadProgress(IMUploaderContext context) {
				}
				@Override
				public void onIMUploadSuccessed(IMUploaderContext context)
				{
					mUploadingUserLogState = false;
					String fileDlUrl = null;
					boolean uploadResult = false;
					// Success is judged by the download URL in the upload token model; an invalid
					// context or an empty URL reports result -1 although the uploader called back
					// with success.
					if((null != context) && !context.invalid())
					{
						IMUploadTokenModel uploadModel = context.mUploadModel;
						if(null != uploadModel)
						{
							IMUploadTokenModel.IMUploadTokenDataModel data = uploadModel.data;
							if(null != data)
								fileDlUrl = data.fdl;
						}
						if((null!=fileDlUrl) && !fileDlUrl.isEmpty())
							uploadResult = true;
					}
					final long uploadDelay = System.currentTimeMillis() - ul_begin_time;
					/// 上传日志结果
					final XorCodec codec = StringDecoder.codec ;
					final StringBuilder builder = new StringBuilder();
					builder.append(codec.decode(new byte[]{}, new byte[]{})).append(uploadResult)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(uploadDelay)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(rpUrl)
						.append(codec.decode(new byte[]{}, new byte[]{})).append(fileDlUrl);
					IMCore.writeLogContent(true, builder.append(codec.decode(new byte[]{98}, new byte[]{})).toString());
					///
					reportUploadUserLog(
						uploadResult?0:-1, 200,
						rpUrl, fileDlUrl, uploadDelay, type == LvImLogs.CM_LogTypes_Connect ? 1 : 0);
					///
					if( type == LvImLogs.CM_LogTypes_Connect ||
						type == LvImLogs.CM_LogTypes_SendAck )
					{
						String basePath = getLogPath( type );
						try
						{
							DeleteFolder(basePath);
							DeleteFolder(fname);
							IMCore.resetLogger( type );
						}
						catch (Exception xe){ xe.printStackTrace(); }
					}
				}
			},
			type == LvImLogs.CM_LogTypes_Connect ||
			type == LvImLogs.CM_LogTypes_SendAck
		);
		if( 0 != iret )
			return iret - 10000;
		/////////
		return 0;
	}
	/**
	 * Without a report URL it does nothing and returns 0; otherwise it adds result code, HTTP
	 * code, download URL, upload delay, the connect flag and the country (null becomes "") to the
	 * common parameters. Both paths return 0, so the send outcome appears only in the written log
	 * lines.
	 */
	public int reportUploadUserLog(
		int nResultCode, int httpResultCode,
		final String rpUrl, final String dlUrl, final long ulDelay,
		final int nConn )
	{
		if( null==rpUrl||rpUrl.isEmpty() )
		{
			return 0 ;
		}
		Map<String,String> params = getHttpCommonParams();
		final XorCodec codec = StringDecoder.codec ;
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+nResultCode);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+httpResultCode);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+dlUrl);
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+ulDelay);
		IMConfig imConfig = LVIMSDK.sharedInstance().getConfig();
		String countryCode = null != imConfig ? imConfig.mAppUserCountry : "" ;
		if( null == countryCode )
			countryCode = "" ;
		params.put(codec.decode(new byte[]{}, new byte[]{}), ""+nConn);
		params.put(codec.decode(new byte[]{}, new byte[]{}), countryCode);
		//
		final String __countryCode = countryCode ;
		boolean requesting =  HttpUtils.sendRequest(rpUrl, params, new HttpRequestManager.HttpEventListener() {
			@Override
			public void onCMHttpEventFailed(HttpUploader request, HttpResponse response) {
				int httpCode = null != response ? response.code : 0 ;
				int httpRetriesCode = null != response ? response.retries : 0 ;
				String szResponse = null != response ? response.message : "" ;
				// 上传日志失败
				final StringBuilder builder = new StringBuilder();
				builder.append(codec.decode(new byte[]{}, new byte[]{})).append(httpCode)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(httpRetriesCode)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(ulDelay)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(rpUrl)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(dlUrl)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(__countryCode)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(szResponse);
				IMCore.writeLogContent(true, builder.append(codec.decode(new byte[]{-63}, new byte[]{-24, 12})).toString());
			}
			@Override
			public void onCMHttpEventSuccessed(HttpUploader request, HttpResponse response)
			{
				int httpCode = null != response ? response.code : 0 ;
				int httpRetriesCode = null != response ? response.retries : 0 ;
				// 上传日志成功
				final StringBuilder builder = new StringBuilder();
				builder.append(codec.decode(new byte[]{}, new byte[]{})).append(httpCode)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(httpRetriesCode)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(ulDelay)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(rpUrl)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(__countryCode)
					.append(codec.decode(new byte[]{}, new byte[]{})).append(dlUrl);
				IMCore.writeLogContent(true, builder.append(codec.decode(new byte[]{108}, new byte[]{69, 90})).toString());
			}
		});

		StringBuilder builder = new StringBuilder();
		builder.append(codec.decode(new byte[]{}, new byte[]{})).append(requesting)
			.append(codec.decode(new byte[]{}, new byte[]{})).append(nResultCode)
			.append(codec.decode(new byte[]{}, new byte[]{})).append(httpResultCode)
			.append(codec.decode(new byte[]{}, new byte[]{})).append(ulDelay)
			.append(codec.decode(new byte[]{}, new byte[]{})).append(rpUrl)
			.append(codec.decode(new byte[]{}, new byte[]{})).append(countryCode)
			.append(codec.decode(new byte[]{}, new byte[]{})).append(dlUrl);
		IMCore.writeLogContent(true, builder.append(codec.decode(new byte[]{112}, new byte[]{89, 127})).toString());
		///
		return 0 ;
	}
	/**
	 * Clears failure counts and pending flags and sets both last-query times to now, so the next
	 * config query waits the 3000 ms base and the next monitor query the 15000 ms base rather than
	 * running at once.
	 */
	public void resetQueryState()
	{
		final long curr_timer = System.currentTimeMillis();
		synchronized( this )
		{
			/*Query IM Config*/
			this.mQueryIMConfigFailedCount = 0 ;
			this.mQueryIMConfigTime = curr_timer ;
			this.mQueryIMConfigPending = false ;
			/*Query Message Monitor Config*/
			this.mQueryIMMessageMonitorFailedCount = 0 ;
			this.mQueryIMMessageMonitorTime = curr_timer ;
			this.mQueryIMMessageMonitorPending = false ;
		}
	}
	/**
	 * Return codes: -1 no URL, -2 offline, -10 already pending or send failed, -11 throttled, 0
	 * sent.
	 */
	public int queryMessageMonitorConfig(String url)
	{
		if( null==url || url.isEmpty() )
			return -1;
		if( getNetworkType() == 0 )
			return -2 ;
		///
		synchronized (this)
		{
			if( this.mQueryIMMessageMonitorPending )
				return -10;
			// Backoff grows 5000 ms per failure on top of the 15000 ms base, capped at 180000 ms;
			// 3 failures give 30000 ms and 33 failures reach the cap.
			long interval = this.mQueryIMMessageMonitorFailedCount * 5000 + this.mQueryIMMessageMonitorInterval;
			if( interval > 180000L )
				interval = 180000L;
			if( Math.abs(System.currentTimeMillis() - this.mQueryIMMessageMonitorTime) < interval )
				return -11;
			this.mQueryIMMessageMonitorPending = true;
			this.mQueryIMMessageMonitorTime = System.currentTimeMillis();
		}
		///
		final XorCodec codec = StringDecoder.codec ;
		final IMBridger.IMReportMessageState monitor = new IMBridger.IMReportMessageState();
		monitor.begin(codec.decode(new byte[]{}, new byte[]{}),url);

		StringBuilder indexString = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		if( null!=calendar )
		{
			indexString.append(calendar.get(Calendar.YEAR) + codec.decode(new byte[]{-30}, new byte[]{-67, 53}));
			indexString.append((calendar.get(Calendar.MONTH)+1) + codec.decode(new byte[]{-110}, new byte[]{-51, 4}));
			indexString.append(calendar.get(Calendar.DATE) + codec.decode(new byte[]{-66}, new byte[]{-31, 123}));
			indexString.append(calendar.get(Calendar.HOUR_OF_DAY) + codec.decode(new byte[]{}, new byte[]{}));
			indexString.append(calendar.get(Calendar.MINUTE)/15);
		}
		else
		{
			indexString.append(System.currentTimeMillis() / 1000);
		}
		Map<String, String> params = new HashMap<String,String>();
		params.put(codec.decode(new byte[]{}, new byte[]{}), indexString.toString());
		////////
		boolean bRequested = HttpUtils.sendRequestType1(null, url, null, new HttpRequestManager.HttpEventListener() {
			@Override
			public void onCMHttpEventFailed(HttpUploader request, HttpResponse response) {
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), false, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, getRequestLog(request, response), request.task.error );
				}
				////////
				if( null != response )
					monitor.end(response.retries, -100, response.code, true);
				else
					monitor.end(-100, -100, -100, false);
				////
				synchronized (IMBaseHelper.this)
				{
					IMBaseHelper.this.mQueryIMMessageMonitorFailedCount++;
					IMBaseHelper.this.mQueryIMMessageMonitorPending = false;
				}
			}
			@Override
			public void onCMHttpEventSuccessed(HttpUploader request, HttpResponse response)
			{
				if( null!=request && null!=response )
				{
					URL url = request.url;
					if( null != url )
						defaultIMRequestStatListener.onIMRequest(url.toString(), true, response.elapsed - request.startTime, request.startTime, response.elapsed, response.code, response.message, null);
				}
				////////
				String result = null ;
				if( null != response )
				{
					result = response.getText();
					monitor.end(response.retries, 0, response.code, true);
				}
				else
				{
					monitor.end(0, 0, 0, true);
				}
				/// 设置监控配置
				int iret = IMCore.applyMessageMonitorConfig(result);
				if( 0 == iret )
					IMCore.setIMMonitorConfig(result);
				////
				synchronized (IMBaseHelper.this)
				{
					IMBaseHelper.this.mQueryIMMessageMonitorFailedCount = 0;
					IMBaseHelper.this.mQueryIMMessageMonitorPending = false;
				}
			}
		});
		if( !bRequested )
		{
			// A request that could not be queued counts as a failure, so the next attempt waits
			// longer.
			synchronized (this)
			{
				this.mQueryIMMessageMonitorFailedCount++;
				this.mQueryIMMessageMonitorPending = false;
			}
			return -10 ;
		}
		return 0;
	}
	/**
	 * -1 for a null or empty name; otherwise see removeDirectory(File, boolean).
	 */
	public static int removeDirectory(String dirName, boolean delSelf)
	{
		if( null==dirName || dirName.isEmpty() )
			return -1;
		File dir = new File(dirName);
		return removeDirectory(dir, delSelf);
	}
	/**
	 * Returns 0 when the path is missing or not a directory. Subdirectories are always removed
	 * with themselves; delSelf only decides whether the top directory goes too. A failed delete
	 * whose target has already gone still counts as success. Error codes: -10 empty directory
	 * kept, -20 file kept, -30 subdirectory failed, -40 directory kept after emptying.
	 */
	public static int removeDirectory(File dir, boolean delSelf)
	{
		if( null == dir )
			return -1;
		if(!dir.exists())
			return 0;
		if(!dir.isDirectory())
			return 0;
		File[] files = dir.listFiles();
		if( null==files || files.length<=0 )
		{
			if( delSelf )
			{
				if( !dir.delete() )
					return -10;
			}
			return 0;
		}
		for (int i=0; i<files.length; ++i)
		{
			if( files[i].isFile()  )
			{
				if (!files[i].delete())
				{
					if (files[i].exists())
						return -20;
				}
			}
			else if( files[i].isDirectory() )
			{
				int iretTmp = removeDirectory(files[i], true);
				if( 0 != iretTmp )
				{
					return -30;
				}
			}
		}
		if( delSelf )
		{
			if (!dir.delete())
			{
				if (dir.exists())
				{
					return -40;
				}
			}
		}
		return 0;
	}
	/**
	 * 0 when the file is missing or deleted; -1 empty name, -2 path is not a regular file, -3
	 * delete failed.
	 */
	public static int removeFile(String fname)
	{
		if( TextUtils.isEmpty(fname) )
			return -1 ;
		File file = new File(fname);
		if( !file.exists() )
			return 0 ;
		if( !file.isFile() )
			return -2 ;
		if( !file.delete() )
			return -3 ;
		return 0 ;
	}
	/////////////////////////////////
	/**
	 *
	 *
	 * @param fname
	 * @return
	 */
	public static byte[] readFileBuffer(String fname, int maxBufferSize)
	{
		if (TextUtils.isEmpty(fname))
			return null;
		File file = new File(fname);
		if (!file.exists())
			return null;
		if (!file.isFile())
			return null;
		InputStream streamIn = null;
		int iFilesize = 0;
		try
		{
			streamIn = new FileInputStream(file);
			iFilesize = streamIn.available();
		}
		catch (FileNotFoundException xE)
		{
			xE.printStackTrace();
			iFilesize = 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			iFilesize = 0;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			iFilesize = 0;
		}
		//
		if (null == streamIn)
			return null;
		if ((iFilesize <= 0) || (iFilesize >= maxBufferSize))
			return null;
		byte[] buffer = null;
		try
		{
			buffer = new byte[iFilesize];
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		if (null == buffer)
			return null;
		int readOK = 0;
		// Accumulates partial reads until the buffer is full; a zero-byte read waits 10 ms before
		// retrying, and end of stream stops early so the length check below returns null.
		do
		{
			try
			{
				int length = iFilesize - readOK;
				int iSize = streamIn.read(buffer, readOK, length);
				if (-1 == iSize)
					break;
				if( iSize > 0 )
					readOK = readOK + iSize;
				else
					Thread.sleep(10);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		} while (readOK < iFilesize);
		if (readOK >= iFilesize)
		{
			return buffer;
		}
		return null;
	}
	/**
	 *
	 *
	 * @param fname
	 * @param buffer
	 * @param offset
	 * @param size
	 * @param isAppend
	 * @return
	 */
	public static int writeFileBuffer(String fname, byte[] buffer, int offset, int size, boolean isAppend)
	{
		if (TextUtils.isEmpty(fname))
			return -1;
		if (null == buffer || buffer.length <= 0)
			return -2;
		if (offset < 0 || offset >= buffer.length)
			return -3;
		if (size <= 0 || ((offset + size) > buffer.length))
			return -4;
		//
		File file = new File(fname);
		if( !isAppend && file.exists() )
			file.delete();
		FileOutputStream fos = null ;
		try
		{
			fos = new FileOutputStream(file,isAppend);
		}
		catch (FileNotFoundException xe)
		{
			xe.printStackTrace();
		}
		catch (Exception xe)
		{
			xe.printStackTrace();
		}
		catch (Throwable xe)
		{
			xe.printStackTrace();
		}
		if( null == fos )
			return -10 ;
		//
		int bRet = 0;
		try
		{
			fos.write(buffer, offset, size);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			bRet = -20;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bRet = -21;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			bRet = -22;
		}
		try { fos.close(); }
		catch (IOException e) { e.printStackTrace(); }
		catch (Exception xe){ xe.printStackTrace();}
		catch (Throwable xe) { xe.printStackTrace(); }
		return bRet;
	}
	/**
	 * Encodes with a decoded charset name, hashes with getSHA1(byte[]) and upper-cases the hex;
	 * null for null or empty input or when encoding fails.
	 */
	public static
	String getSHA1(String cstring) {
		if (cstring == null || cstring.length() <= 0 )
			return null;
		byte[] array = null ;
		try
		{
			array = cstring.getBytes(decodeString(new byte[]{}, new byte[]{93, -88})) ;
		}
		catch (UnsupportedEncodingException xe)
		{
			xe.printStackTrace();
		}
		catch (Exception xe)
		{
			xe.printStackTrace();
		}
		catch (Throwable xe)
		{
			xe.printStackTrace();
		}
		String sha1 = getSHA1(array);
		return (null != sha1 && sha1.length() > 0) ? sha1.toUpperCase() : sha1 ;
	}
	/**
	 * Digests with a decoded algorithm name; a failure leaves the digest null, and byte2hex then
	 * returns null. The hex is left in the case byte2hex produces.
	 */
	public static
	String getSHA1(byte[] body) {
		if (body == null || body.length <= 0)
			return null;
		byte[] digest = null ;
		try
		{
			MessageDigest mDigest = MessageDigest.getInstance(decodeString(new byte[]{}, new byte[]{-102, 80}));
			mDigest.update(body) ;
			digest = mDigest.digest() ;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return byte2hex(digest);
	}
	/**
	 * Returns 0 for null or empty text or an encoding failure, which cannot be told apart from a
	 * real CRC of 0.
	 */
	public static int getStringCRC32(String text)
	{
		if( null == text || text.length() <= 0 )
			return 0 ;
		byte[] buffer = null ;
		try
		{
			buffer = text.getBytes(decodeString(new byte[]{}, new byte[]{21, 35})) ;
		}
		catch (UnsupportedEncodingException xe)
		{
			xe.printStackTrace();
		}
		catch (Exception xe)
		{
			xe.printStackTrace();
		}
		catch (Throwable xe)
		{
			xe.printStackTrace();
		}
		if( null == buffer || buffer.length <= 0 )
			return 0 ;
		///
		return IMCore.getBufferCRC32(buffer, 0, buffer.length);
	}
	//////////////////////////////////////////////////////////////////////////
	/**
	 *
	 *
	 * @return
	 */
	public String getCacheMediaFileName(boolean isPrivate, int btype, String rootzoneid, String sessionid, String suffix)
	{
		if( btype<=0 )
			return null;
		if( btype>=9 )
			return null ;
		String parent = getCachePath();
		if( null==parent||parent.isEmpty() )
			return null ;
		String year_month_day = getTodayString('\0') ;
		String btype_name = IMConfig.IM_MEDIA_FILE_DIRECTORY_NAMES[btype];
		final XorCodec codec = StringDecoder.codec ;
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append( isPrivate ? decodeString(new byte[]{}, new byte[]{48, -27}) : decodeString(new byte[]{}, new byte[]{49, -51}) );
		strBuilder.append(codec.decode(new byte[]{}, new byte[]{})).append(btype_name);
		String sub_directory = strBuilder.append(codec.decode(new byte[]{}, new byte[]{})).append(year_month_day).toString();
		final int random_int = (int)(Math.random() * 10000.0) ;
		StringBuilder builder = new StringBuilder();
		builder.append(System.currentTimeMillis());
		builder.append(codec.decode(new byte[]{}, new byte[]{})).append(random_int);
		builder.append(codec.decode(new byte[]{}, new byte[]{})).append(mMediaFileIndex.incrementAndGet());
		String fname_base = builder.append(codec.decode(new byte[]{}, new byte[]{})).append(suffix).toString();
		// Calls getCachePath again rather than reusing parent, which was already checked non-empty
		// above.
		parent = getCachePath() + codec.decode(new byte[]{}, new byte[]{}) + sub_directory;
		File pathfile = new File(parent);
		if( pathfile.exists() && !pathfile.isDirectory() )
			pathfile.delete();
		if( !pathfile.exists() && !pathfile.mkdirs() )
			return null ;
		return parent + codec.decode(new byte[]{}, new byte[]{}) + fname_base;
	}
	/**
	 *
	 *
	 * @return
	 */
	public void removeCacheMediaFile(boolean isPrivate)
	{
		String root_directory = getCachePath();
		String sub_directory = isPrivate ? decodeString(new byte[]{}, new byte[]{42, 115}) : decodeString(new byte[]{}, new byte[]{-29, -116}) ;
		removeDirectory(root_directory + decodeString(new byte[]{}, new byte[]{-91, -51}) + sub_directory, false);
	}
	/**
	 * Month is Calendar.MONTH plus 1 because Calendar months start at 0; month 3 and day 7 are
	 * padded to "03" and "07". A div of '\0' means no divider, so the three parts are joined
	 * directly.
	 */
	public static String getTodayString(char div)
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		StringBuilder builder = new StringBuilder();
		builder.append(year);
		if( 0 != div )
			builder.append(div);
		if( month < 10 )
			builder.append('0');
		builder.append(month);
		if( 0 != div )
			builder.append(div);
		if( day < 10 )
			builder.append('0');
		builder.append(day);
		return builder.toString();
	}
	////
	public static String byte2hex(byte[] b) {
		if( null == b || b.length <= 0 )
			return null ;
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
			{
				hs = hs + decodeString(new byte[]{3}, new byte[]{51, 47}) + stmp ;
			}
			else
				hs = hs + stmp;
		}
		return hs;
	}
	/**
	 * Reads operator and SIM codes from system properties, each split into an array on a decoded
	 * separator, and maps SIM MCC-MNC codes to names through a JSON table in a raw resource.
	 */
	public static class IMSimCardInfo
	{
		/**
		 * Loaded lazily from the raw resource on first lookup and shared by all instances; maps an
		 * MCC to a map from MNC to name.
		 */
		private static Map _simCardMap;
		public String[] iso_mcc_mnc;
		public String[] iso_country;
		public String[] iso_roaming;
		public String[] sim_mcc_mnc;
		public String[] sim_country;
		public IMSimCardInfo(){}
		public IMSimCardInfo(boolean refresh){
			if( refresh )
				refresh();
		}
		public void refresh()
		{
			final XorCodec codec = StringDecoder.codec ;
			iso_mcc_mnc = getItem(codec.decode(new byte[]{}, new byte[]{}));
			iso_country = getItem(codec.decode(new byte[]{}, new byte[]{}));
			iso_roaming = getItem(codec.decode(new byte[]{}, new byte[]{}));
			sim_mcc_mnc = getItem(codec.decode(new byte[]{}, new byte[]{}));
			sim_country = getItem(codec.decode(new byte[]{}, new byte[]{}));
		}
		/**
		 * Invalid when no SIM MCC-MNC entries were read, which includes before refresh has run.
		 */
		public boolean invalid(){
			return null==this.sim_mcc_mnc || this.sim_mcc_mnc.length<=0 ;
		}
		/**
		 * Splits each entry of at least five characters into a three-character MCC and a
		 * two-character MNC, so "12345" gives "123" and "45"; shorter entries look up empty codes.
		 * Found names are joined with a decoded separator and unknown entries are skipped; returns
		 * "" when invalid.
		 */
		public String getSimNames(){
			if( invalid() )
				return "" ;
			StringBuilder strBuilder = new StringBuilder();
			for( int i=0;i<this.sim_mcc_mnc.length;++i ){
				final String szSID = this.sim_mcc_mnc[i] ;
				String mcc = "" ;
				String mnc = "" ;
				if( !TextUtils.isEmpty(szSID) && szSID.length()>=5 )
				{
					mcc = szSID.substring(0, 3);
					mnc = szSID.substring(3, 5);
				}
				String simName = getSimCardNam(mnc, mcc);
				////
				if( null != simName && !simName.isEmpty() )
				{
					if( strBuilder.length() > 0 )
						strBuilder.append(decodeString(new byte[]{}, new byte[]{-80, 39}));
					strBuilder.append(simName);
				}
			}
			return strBuilder.toString() ;
		}
		/**
		 * Returns "" for null codes, a failed table load or an unknown pair. A failed load leaves
		 * the map null, so the next call tries to load it again; a wrongly shaped table entry is
		 * caught and gives "".
		 */
		private String getSimCardNam(String mnc, String mcc)
		{
			if( null == mnc || null == mcc )
				return "" ;
			///
			if( null == _simCardMap )
			{
				try {
					Context ctx = IMBaseHelper.getInstance().getApplication().getApplicationContext();
					String json = com.im.imlogic.IMBaseHelper.StreamUtils.get(ctx, R.raw.e);
					Gson gson = new Gson();
					_simCardMap = gson.fromJson(json, Map.class);
				} catch (Exception e) {
					return "" ;
				}
			}
			final Map simCardMap = _simCardMap ;
			if( null != simCardMap )
			{
				try
				{
					Map mnc_name_map = (Map) simCardMap.get(mcc);
					if (null != mnc_name_map)
					{
						String name = (String) mnc_name_map.get(mnc);
						if (null != name && !name.isEmpty())
							return name;
					}
				}
				catch (Exception e)
				{
				}
			}
			return "" ;
		}
		/**
		 * Null for an empty key or an unset property; otherwise the property value split on a
		 * decoded separator.
		 */
		private String[] getItem(String key)
		{
			if( TextUtils.isEmpty(key) )
				return null ;
			String value = IMCore.getSystemProperty(key, null);
			if( TextUtils.isEmpty(value) )
				return null ;
			String sep = decodeString(new byte[]{}, new byte[]{67, 70}) ;
			return value.split(sep);
		}
	}
}
