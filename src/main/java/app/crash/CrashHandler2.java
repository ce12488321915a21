/*
 * Installs itself as the process-wide uncaught-exception handler and turns each crash into report
 * files, log lines and a decision on whether to pass the crash on. init must run first: it saves
 * the previous default handler, installs this one and fills the static version, flag and user
 * fields. The static host must already be set, because the constructor and requireHost throw
 * without it. On a crash, uncaughtException logs the cause chain and gathers extra text. It then
 * calls saveCrashLog, which writes the full report built from buildReportHeader and stores the
 * crash hash in stackTrace, and writes a second copy of that text into the log directory. Finally
 * it either asks host to refresh or forwards the crash to the saved previous handler.
 */
package app.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;

import app.widget.TextHelper;

import com.app.appmultilibrary.utils.APPUtils;

import app.live.ui2.UiUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.async.MainHandler;
import app.util.CryptoTables;

import app.support2.CrashCallback;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.params.ViewHelper;
import app.chat.util.ChatUtils;
import app.async.AsyncExecutors;
import app.log2.FileLogger;
import app.cos.net.CosClient;
import app.res.ResourceProvider;
import app.async.pool.ParamEncoder;
import app.media2.MediaUtils;
import app.security.SignatureHelper;
import app.checkin2.VersionInfo;
import storage.StorageUtils;

/**
 * Single crash handler whose state is almost entirely static, so every instance and every static
 * helper read and write the same fields; getInstance keeps one shared instance.
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Handler that was the default before init replaced it; uncaughtException forwards a crash
	 * here whenever it decides the crash was not handled locally.
	 */
	public static Thread.UncaughtExceptionHandler defaultHandler = null;
	/**
	 * Filled in init from MediaUtils.getVersionName and reset to "" if init fails; used in report
	 * headers and in both crash file names.
	 */
	public static String buildId;
	public static String versionName;
	/**
	 * Copy of ApplicationInfo.flags taken in init; bit value 2 is the debuggable flag, which
	 * decides whether installId is loaded after a crash and is written into reports as a boolean.
	 */
	public static int appFlags = 0;
	/**
	 * Hash of the most recent crash; saveCrashLog overwrites it before uncaughtException builds
	 * its own file name from it, so that call order must be kept.
	 */
	public static String stackTrace = CryptoTables.codec.decode(new byte[0], new byte[0]);
	/**
	 * Set once getCrashDir has built its path, so later calls skip the rebuild.
	 */
	public static boolean infoLoaded = false;
	public static CrashHandler2 instance = null;
	/**
	 * Loaded lazily by loadInstallId; a failure stores "" rather than null, so the lookup is not
	 * retried.
	 */
	public static String installId = null;
	/**
	 * Guards the one-time part of init, so repeated init calls do not install the handler twice or
	 * overwrite the saved previous handler with this one.
	 */
	public static boolean initialized = false;
	/**
	 * Time passed to init; reports subtract it from the current time to give the elapsed time
	 * since start.
	 */
	public static long startTime = 0;
	/**
	 * Same role as infoLoaded, but for getLogDir.
	 */
	public static boolean extraLoaded = false;
	/**
	 * Directory string last built by getCrashDir or getLogDir; both methods write this one field.
	 */
	public static String cachedInfo = null;
	public static final String logTag = CryptoTables.codec.decode(new byte[0], new byte[0]);
	/**
	 * Name of the temporary file, inside the storage directory, that execLogcat has the log
	 * command write into and then reads back.
	 */
	public static final String tempFileName = CryptoTables.codec.decode(new byte[0], new byte[0]);
	/**
	 * Set to logTag during init, then replaced by the background task with host.getUserInfo(), or
	 * with "" if that call fails.
	 */
	public static String userInfo = null;
	public static String osVersion = "";
	public static String cpuInfo = null;
	/**
	 * 600000 ms is ten minutes; after a new crash hash, host.isPackageAllowed is consulted only
	 * when more than this has passed since host.getTimestamp().
	 */
	public static int sessionTimeout = 600000;
	/**
	 * When false, uncaughtException still saves files but skips cache clearing, the handled
	 * decision and forwarding to the previous handler.
	 */
	public boolean enabled = true;
	/**
	 * Must be assigned before getInstance or init; the constructor and requireHost throw a
	 * RuntimeException while it is null.
	 */
	public static DeviceInfoBase host = null;
	/**
	 * Must also implement CrashCallback, because saveCrashLog casts it to that type before calling
	 * onCrashSaved.
	 */
	public CrashListener listener;
	
	/**
	 * Succeeds only when host is already set; otherwise it throws a RuntimeException whose message
	 * comes from the XOR loop below.
	 */
	public CrashHandler2() {
		if (host != null) {
			return;
		}
		// 异或解码提示文本
		byte[] data = {};
		// Each data byte is XORed with the key byte at the same position modulo the key length, so
		// the two key bytes alternate along the data.
		byte[] key = {120, -82};
		for (int i = 0, j = 0; i < data.length; i++, j++) {
			if (j >= key.length) {
				j = 0;
			}
			data[i] ^= key[j];
		}
		String decoded = new String(data, StandardCharsets.UTF_8);
		throw new RuntimeException(decoded);
	}
	
	/**
	 * Builds the crash report in a fixed order: log the crash, gather extra text by exception
	 * type, save the report via saveCrashLog, write a pruned copy to the log directory, then
	 * decide whether the crash counts as handled.
	 */
	@Override
	public void uncaughtException(Thread crashedThread, Throwable throwable) {
		boolean chatActive = false;
		byte[] firstData = {};
		byte[] firstKey = {-103, -66};
		for (int i = 0, j = 0; i < 9; i++, j++) {
			if (j >= firstKey.length) {
				j = 0;
			}
			firstData[i] ^= firstKey[j];
		}
		new String(firstData, StandardCharsets.UTF_8);
		byte[] secondData = {};
		byte[] secondKey = {-101, -22};
		for (int i = 0, j = 0; i < 8; i++, j++) {
			if (j >= secondKey.length) {
				j = 0;
			}
			secondData[i] ^= secondKey[j];
		}
		new String(secondData, StandardCharsets.UTF_8);
		host.getImei();
		// Logging happens only when both the thread and the throwable are present, host agrees
		// that crashes should be logged, and the handler is enabled.
		if (crashedThread != null && throwable != null && host.shouldLogCrash() && enabled) {
			XorCodec codec = CryptoTables.codec;
			try {
				String crashHash;
				// If hashing the throwable fails, a fixed decoded string stands in for the hash so
				// the log line can still be written.
				try {
					crashHash = ChatUtils.buildCrashHash(throwable);
				} catch (Exception e) {
					byte[] hashData = {};
					byte[] hashKey = {17, 21};
					for (int i = 0, j = 0; i < 4; i++, j++) {
						if (j >= hashKey.length) {
							j = 0;
						}
						hashData[i] ^= hashKey[j];
					}
					crashHash = new String(hashData, StandardCharsets.UTF_8);
				}
				FileLogger.log(codec.decode(new byte[0], new byte[]{-53, 18}), codec.decode(new byte[0], new byte[0]) + crashedThread.toString() + codec.decode(new byte[0], new byte[0]) + throwable.getMessage() + codec.decode(new byte[0], new byte[0]) + crashHash + codec.decode(new byte[0], new byte[0]));
				// Walks the cause chain, logging each level's full stack trace as its own entry,
				// so wrapped root causes also reach the log.
				Throwable cause = throwable;
				while (cause != null) {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					PrintWriter pw = new PrintWriter(buf);
					cause.printStackTrace(pw);
					pw.flush();
					byte[] tagData = {};
					byte[] tagKey = {-41, -127};
					for (int i = 0, j = 0; i < 5; i++, j++) {
						if (j >= tagKey.length) {
							j = 0;
						}
						tagData[i] ^= tagKey[j];
					}
					FileLogger.log(new String(tagData, StandardCharsets.UTF_8), new String(buf.toByteArray()));
					cause = cause.getCause();
				}
			} catch (Throwable th) {
			}
			FileLogger.log(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]) + crashedThread.toString() + codec.decode(new byte[0], new byte[0]));
		}
		// Records the crash time on host before any slower file work starts.
		host.setStartTime(System.currentTimeMillis());
		String extraInfo = null;
		try {
			// Timeout exceptions get a dump of every live thread's stack, fatal errors get the log
			// output from getLogcatInfo, and any other throwable leaves extraInfo null.
			if (ErrorUtils.isTimeoutException(throwable)) {
				Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
				extraInfo = "null\n";
				for (Map.Entry<Thread, StackTraceElement[]> entry : traces.entrySet()) {
					extraInfo = extraInfo + entry.getKey().toString() + "";
					StackTraceElement[] elements = entry.getValue();
					for (StackTraceElement element : elements) {
						extraInfo = extraInfo + "" + element.toString() + "";
					}
				}
			} else if (ErrorUtils.isFatalError(throwable)) {
				extraInfo = getLogcatInfo();
			}
		} catch (Throwable th2) {
		}
		// Must run before the path below is built, because saveCrashLog stores the new crash hash
		// in stackTrace and the file name uses it.
		String crashContent = saveCrashLog(throwable, extraInfo);
		XorCodec codec = CryptoTables.codec;
		String pathSuffix = codec.decode(new byte[0], new byte[0]);
		SimpleDateFormat dateFormat = new SimpleDateFormat(codec.decode(new byte[0], new byte[0]));
		String dateStr = dateFormat.format(new Date());
		File crashDir = new File(getLogDir());
		if (!crashDir.exists()) {
			crashDir.mkdirs();
		}
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(getLogDir());
		pathBuilder.append(dateStr);
		TextBuilder.appendWithValue(codec, new byte[0], new byte[0], pathBuilder, pathSuffix);
		// The file name combines the date, buildId and the hash that saveCrashLog just stored.
		pathBuilder.append(codec.decode(new byte[0], new byte[0])).append(buildId).append(codec.decode(new byte[0], new byte[0])).append(stackTrace);
		String path = TextBuilder.appendDecodedToString(codec, new byte[0], new byte[0], pathBuilder);
		File crashFile = new File(path);
		File parentDir = crashFile.getParentFile();
		// Keeps the directory bounded: with more than 10 files, the one with the smallest
		// lastModified is deleted. For example, 12 files drop to 11 before the new one is written,
		// so each crash removes at most one file.
		if (parentDir != null && parentDir.canWrite()) {
			File[] files = parentDir.listFiles();
			if (files.length > 10) {
				File oldest = files[0];
				long oldestTime = files[0].lastModified();
				for (int i = 1; i < files.length; i++) {
					if (files[i].lastModified() < oldestTime) {
						oldest = files[i];
						oldestTime = files[i].lastModified();
					}
				}
				oldest.delete();
			}
		}
		// On a write failure the writer is closed quietly so the handler can go on to the handled
		// decision.
		FileWriter writer = null;
		try {
			writer = new FileWriter(crashFile);
			writer.write(crashContent);
			writer.close();
		} catch (IOException e2) {
			e2.printStackTrace();
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e3) {
				}
			}
		}
		if (enabled) {
			host.clearCache();
		}
		// Bit value 2 of ApplicationInfo.flags marks a debuggable build.
		if ((appFlags & 2) != 0) {
			byte[] flagData = {};
			byte[] flagKey = {-29, -101};
			for (int i = 0, j = 0; i < 9; i++, j++) {
				if (j >= flagKey.length) {
					j = 0;
				}
				flagData[i] ^= flagKey[j];
			}
			new String(flagData, StandardCharsets.UTF_8);
			byte[] flagData2 = {};
			byte[] flagKey2 = {-123, 112};
			for (int i = 0, j = 0; i < 12; i++, j++) {
				if (j >= flagKey2.length) {
					j = 0;
				}
				flagData2[i] ^= flagKey2[j];
			}
			new String(flagData2, StandardCharsets.UTF_8);
		}
		// The install id is loaded after a crash only for builds that are not debuggable.
		if ((appFlags & 2) == 0 && enabled) {
			loadInstallId();
		}
		// A crash counts as handled if its hash equals a fixed decoded value. Otherwise
		// host.isPackageAllowed is asked, but only once more than sessionTimeout has passed since
		// host.getTimestamp(). For example, with that timestamp five minutes old, 300000 is not
		// above 600000, chatActive stays false and the crash is forwarded.
		if (enabled) {
			// 已知的崩溃标识直接视为已处理
			boolean knownHash = false;
			if (!TextUtils.isEmpty(stackTrace)) {
				byte[] hashData = {};
				byte[] hashKey = {-42, -41};
				for (int i = 0, j = 0; i < 10; i++, j++) {
					if (j >= hashKey.length) {
						j = 0;
					}
					hashData[i] ^= hashKey[j];
				}
				knownHash = new String(hashData, StandardCharsets.UTF_8).equals(stackTrace);
			}
			if (knownHash) {
				chatActive = true;
			} else {
				try {
					long currentTime = System.currentTimeMillis();
					if (currentTime - host.getTimestamp() > sessionTimeout) {
						DeviceInfoBase dev = host;
						Context appContext = dev.getContext().getApplicationContext();
						boolean allowed = dev.isPackageAllowed(appContext, crashContent, stackTrace);
						// Stores the current time on host, which starts a new ten-minute window
						// for the check above.
						host.setEndTime(currentTime);
						chatActive = allowed;
					}
				} catch (Exception e4) {
				}
			}
		}
		// A handled crash only refreshes host; an unhandled one goes to the previous default
		// handler, provided one was saved and the thread is known.
		if (enabled) {
			host.reset();
			if (!chatActive) {
				if (defaultHandler != null && crashedThread != null) {
					defaultHandler.uncaughtException(crashedThread, throwable);
				}
			} else {
				host.refresh();
			}
		}
	}
	
	/**
	 * Called from reports, from crash handling and from the background task in init; only the
	 * first successful or failed lookup does any work.
	 */
	public static void loadInstallId() {
		try {
			if (installId == null) {
				installId = host.getSystemSetting(host.getContext());
			}
		} catch (Exception e) {
			installId = "";
		}
	}
	
	/**
	 * Caches the host CPU description; on any Throwable it stores a short fixed decoded string, so
	 * it never stays null after one call.
	 */
	public static void loadCpuInfo() {
		if (cpuInfo == null) {
			try {
				cpuInfo = host.getCpuInfo();
			} catch (Throwable th) {
				byte[] data = {-116, 41};
				byte[] key = {-95, 24};
				for (int i = 0, j = 0; i < data.length; i++, j++) {
					if (j >= key.length) {
						j = 0;
					}
					data[i] ^= key[j];
				}
				cpuInfo = new String(data, StandardCharsets.UTF_8);
			}
		}
	}
	
	/**
	 * Accessor used by init; it throws instead of returning null when host is unset.
	 */
	public static DeviceInfoBase requireHost() {
		if (host != null) {
			return host;
		}
		byte[] data = {};
		byte[] key = {34, -122};
		for (int i = 0, j = 0; i < data.length; i++, j++) {
			if (j >= key.length) {
				j = 0;
			}
			data[i] ^= key[j];
		}
		String decoded = new String(data, StandardCharsets.UTF_8);
		throw new RuntimeException(decoded);
	}
	
	/**
	 * Synchronized so concurrent first calls create one instance; if host is null the constructor
	 * throws, and instance stays null for a later retry.
	 */
	public static synchronized CrashHandler2 getInstance() {
		if (instance == null) {
			instance = new CrashHandler2();
		}
		return instance;
	}
	
	/**
	 * Concatenates app, device, memory and signing fields into one string, with decoded separators
	 * between them. infoFlags counts debug plus login, so a debug build with a logged-in user
	 * gives 2. It calls loadInstallId and loadCpuInfo first so those fields are filled before
	 * being appended.
	 */
	public static String buildReportHeader() {
		int infoFlags = host.isDebug() ? 1 : 0;
		if (host.isLogin()) {
			infoFlags++;
		}
		Context appContext = host.getContext().getApplicationContext();
		VersionInfo versionInfo = ParamEncoder.getVersionInfo();
		String appVersion;
		// The version text is label, a one-byte decoded separator and raw; it is empty when
		// ParamEncoder has no version info.
		if (versionInfo != null) {
			byte[] data = {85};
			byte[] key = {122, 115};
			for (int i = 0, j = 0; i < data.length; i++, j++) {
				if (j >= key.length) {
					j = 0;
				}
				data[i] ^= key[j];
			}
			appVersion = new StringBuilder().append(versionInfo.label).append(new String(data, StandardCharsets.UTF_8)).append(versionInfo.raw).toString();
		} else {
			appVersion = "";
		}
		loadInstallId();
		loadCpuInfo();
		XorCodec codec = CryptoTables.codec;
		String tokenPart = codec.decode(new byte[0], new byte[0]);
		StringBuilder keyBuilder = new StringBuilder(tokenPart);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(buildId);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(versionName);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(String.valueOf(appFlags));
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(String.valueOf((appFlags & 2) != 0));
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		// installId is appended twice, each time after its own decoded label.
		keyBuilder.append(installId);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(installId);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		// Each of these calls appends one decoded value to keyBuilder; they run in a fixed order,
		// so the field order in the header depends on this sequence.
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		ReportHelper.appendDecodedValue(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		String localeStr = Locale.getDefault().getLanguage();
		keyBuilder.append(localeStr);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(userInfo);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(osVersion);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(host.getBrand());
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(host.getRegion());
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(host.getVersionCode());
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(host.getVersionName());
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(host.getUserId());
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(getMemoryInfo());
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(countLogFiles());
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		// If init never ran, startTime is 0 and this value is simply the current time in
		// milliseconds.
		long elapsed = System.currentTimeMillis() - startTime;
		keyBuilder.append(elapsed);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(host.getLauncherLabel(appContext));
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(Integer.toString(infoFlags));
		TextBuilder.appendWithValue(codec, new byte[0], new byte[0], keyBuilder, appVersion);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(host.getChannel());
		TextBuilder.appendDecoded(codec, new byte[0], new byte[0], keyBuilder);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(Integer.toString(host.getStatus()));
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(cpuInfo);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		keyBuilder.append(CosClient.counter);
		keyBuilder.append(codec.decode(new byte[0], new byte[0]));
		// Builds a short value from single encoded bytes through TextBuilder and UiUtils and
		// appends it as one field.
		StringBuilder loopBuilder = new StringBuilder();
		loopBuilder.append("");
		TextBuilder.appendWithNumber(codec, new byte[]{75}, new byte[0], loopBuilder, 0);
		keyBuilder.append(UiUtils.appendCipherAndIndex(codec, new byte[]{117}, new byte[0], loopBuilder, 0));
		// The signing field is added only when exactly two signature strings come back, and only
		// the second is used.
		String[] signatures = new SignatureHelper().getPackageSignatures(appContext.getPackageName());
		if (signatures != null && signatures.length == 2) {
			keyBuilder.append("" + signatures[1]);
		}
		String finalResult = keyBuilder.toString();
		return finalResult;
	}
	
	/**
	 * Joins PSS figures from Debug.MemoryInfo, which are in kilobytes, with Runtime and native
	 * heap figures, which are in bytes, using decoded separators and a fixed field order.
	 */
	public static String getMemoryInfo() {
		Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memInfo);
		XorCodec codec = CryptoTables.codec;
		StringBuffer infoCode = new StringBuffer();
		infoCode.append(memInfo.getTotalPss());
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(memInfo.getTotalSwappablePss());
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(memInfo.dalvikPss);
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(memInfo.nativePss);
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(memInfo.otherPss);
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(Runtime.getRuntime().freeMemory());
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(Runtime.getRuntime().totalMemory());
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(Runtime.getRuntime().maxMemory());
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(Debug.getNativeHeapSize());
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(Debug.getNativeHeapFreeSize());
		infoCode.append(codec.decode(new byte[0], new byte[0]));
		infoCode.append(Debug.getNativeHeapAllocatedSize());
		String memInfoStr = infoCode.toString();
		return memInfoStr;
	}
	
	/**
	 * Returns the system property, or defaultValue when APPUtils yields null.
	 */
	public static String getSystemPropertyOrDefault(String key, String defaultValue) {
		String property = APPUtils.getSystemProperty(key);
		return property == null ? defaultValue : property;
	}
	
	/**
	 * Returns the entry count of a fixed decoded path: 0 if it does not exist, -2 if it is a plain
	 * file, and -1 on any exception, including a null result from listFiles.
	 */
	public static int countLogFiles() {
		try {
			byte[] data = {};
			byte[] key = {-120, 106};
			for (int i = 0, j = 0; i < data.length; i++, j++) {
				if (j >= key.length) {
					j = 0;
				}
				data[i] ^= key[j];
			}
			String cachePath = new String(data, StandardCharsets.UTF_8);
			File cacheDir = new File(cachePath);
			if (cacheDir.exists()) {
				if (cacheDir.isDirectory()) {
					return cacheDir.listFiles().length;
				}
				return -2;
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * 获取日志内容
	 *
	 * @return 日志内容，无权限时返回默认文本
	 */
	public final String getLogcatInfo() {
		// checkCallingOrSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held.
		// In that case two log commands run and their outputs are joined with decoded labels;
		// otherwise a fixed decoded text is returned.
		Context appContext = host.getContext().getApplicationContext();
		XorCodec codec = CryptoTables.codec;
		if (appContext.checkCallingOrSelfPermission(codec.decode(new byte[0], new byte[0])) == 0) {
			String shortLog = execLogcat(codec.decode(new byte[0], new byte[0]));
			String fullLog = execLogcat(codec.decode(new byte[0], new byte[0]));
			StringBuilder logBuilder = new StringBuilder();
			TextBuilder.appendWithValue(codec, new byte[0], new byte[0], logBuilder, shortLog);
			return TextBuilder.appendWithValueToString(codec, new byte[0], new byte[0], logBuilder, fullLog);
		} else {
			return codec.decode(new byte[0], new byte[0]);
		}
	}
	
	/**
	 * 获取日志内容
	 *
	 * @param cmd 日志命令参数
	 * @return 最多约 300 行日志
	 */
	public final String execLogcat(String cmd) {
		StringBuilder sb = new StringBuilder();
		ArrayList<String> lineList = new ArrayList<>();
		try {
			File tempDir = StorageUtils.getStorageDir("", true, false);
			File tempFile = new File(tempDir, tempFileName);
			// The old temp file is removed first so output from an earlier run cannot be read
			// back.
			if (tempFile.exists())
				tempFile.delete();
			try {
				Runtime runtime = Runtime.getRuntime();
				StringBuilder cmdBuilder = new StringBuilder();
				byte[] prefixData = {};
				byte[] prefixKey = {100, 96};
				for (int i = 0, j = 0; i < 7; i++, j++) {
					if (j >= prefixKey.length) {
						j = 0;
					}
					prefixData[i] ^= prefixKey[j];
				}
				cmdBuilder.append(new String(prefixData, StandardCharsets.UTF_8)).append(cmd);
				byte[] optionData = {};
				byte[] optionKey = {-29, 98};
				for (int i = 0, j = 0; i < 4; i++, j++) {
					if (j >= optionKey.length) {
						j = 0;
					}
					optionData[i] ^= optionKey[j];
				}
				String command = cmdBuilder.append(new String(optionData, StandardCharsets.UTF_8)).append(tempFile.getAbsolutePath()).toString();
				Process proc = runtime.exec(command);
				proc.waitFor();
				proc.destroy();
			} catch (IOException e) {
				
			}
			FileReader fileReader = new FileReader(tempFile);
			BufferedReader reader = new BufferedReader(fileReader);
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					reader.close();
					tempFile.delete();
					Iterator<String> it = lineList.iterator();
					while (it.hasNext()) {
						String line2 = it.next();
						// Lines are joined with empty strings, so the result has no newline
						// between log lines.
						sb.append("" + line2 + "");
					}
					break;
				}
				// Sliding window: the first line is dropped only when the list already holds more
				// than 300. At 301 lines, the next read removes one and adds one, so at most the
				// last 301 lines are kept.
				int size = lineList.size();
				if (size > 300) {
					lineList.remove(0);
				}
				lineList.add(line);
			}
		} catch (Throwable th) {
		}
		return sb.toString();
	}
	
	/**
	 * 保存错误报告到文件并通知监听器
	 *
	 * @param ex      异常
	 * @param Content 附加信息
	 * @return 报告内容
	 */
	public final String saveCrashLog(Throwable ex, String Content) {
		StringBuilder content = new StringBuilder();
		boolean complete = false;
		File crashFile = null;
		try {
			CrashHandler2 crashHandler = CrashHandler2.getInstance();
			String dirPath = crashHandler.getCrashDir();
			// Older report files with the decoded prefix are pruned to the last five by name
			// before the new one is created.
			File[] crashFiles = listFilesWithPrefix(dirPath, CryptoTables.decodeViaN(new byte[0], new byte[0]));
			deleteOldFiles(false, crashFiles);
			String hash;
			try {
				hash = ChatUtils.buildCrashHash(ex);
			} catch (Exception ex2) {
				hash = CryptoTables.decodeViaN(new byte[0], new byte[0]);
			}
			// Publishes the hash through the static field; uncaughtException reads it right after
			// this method returns to name its own file.
			stackTrace = hash;
			SimpleDateFormat sdf = new SimpleDateFormat(CryptoTables.decodeViaN(new byte[0], new byte[0]));
			String timestamp = sdf.format(new Date());
			crashFile = new File(getCrashDir());
			if (!crashFile.exists()) {
				crashFile.mkdirs();
			}
			StringBuilder pathBuilder = new StringBuilder();
			String crashDirPath = getCrashDir();
			pathBuilder.append(crashDirPath).append(CryptoTables.decodeViaN(new byte[0], new byte[0])).append(buildId);
			pathBuilder.append(CryptoTables.decodeViaN(new byte[0], new byte[0]));
			pathBuilder.append(timestamp);
			pathBuilder.append(CryptoTables.decodeViaN(new byte[0], new byte[0])).append(stackTrace).append(CryptoTables.decodeViaN(new byte[0], new byte[0]));
			// The name is crash directory, decoded prefix, buildId, timestamp and hash, with
			// decoded separators.
			crashFile = new File(pathBuilder.toString());
			FileWriter writer = new FileWriter(crashFile);
			String header = buildReportHeader();
			content.append(header);
			content.append(CryptoTables.decodeViaN(new byte[0], new byte[0]));
			String localizedMsg = ex.getLocalizedMessage();
			if (localizedMsg != null) {
				content.append(localizedMsg);
			}
			content.append(CryptoTables.decodeViaN(new byte[0], new byte[0]));
			String content_String = content.toString();
			writer.write(content_String);
			// The PrintWriter wraps the same FileWriter, so each stack trace goes straight to the
			// file while its text is also captured into content for the return value.
			PrintWriter printWriter = new PrintWriter(writer);
			Throwable cause = ex;
			while (cause != null) {
				cause.printStackTrace(printWriter);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintWriter pw = new PrintWriter(baos);
				cause.printStackTrace(pw);
				pw.flush();
				byte[] baosData = baos.toByteArray();
				String stackStr = new String(baosData);
				content.append(stackStr);
				content.append("\n");
				cause = cause.getCause();
			}
			writer.write(CryptoTables.decodeViaN(new byte[0], new byte[0]));
			content.append(CryptoTables.decodeViaN(new byte[0], new byte[0]));
			// The hash line ends with a blank line, both in the file and in the returned text.
			String chatMessage = CryptoTables.decodeViaN(new byte[0], new byte[0]) + stackTrace + "\n\n";
			writer.write(chatMessage);
			content.append(CryptoTables.decodeViaN(new byte[0], new byte[0]) + stackTrace + "\n\n");
			if (!TextUtils.isEmpty(Content)) {
				String additionalContent = CryptoTables.decodeViaN(new byte[0], new byte[0]) + Content;
				content.append(additionalContent);
				writer.write(additionalContent);
			}
			printWriter.close();
			writer.close();
			complete = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// complete is true only if every write succeeded. crashFile is null, the directory, or the
		// report file, depending on where a failure stopped the work.
		if (listener != null) {
			String crashHash = stackTrace;
			((CrashCallback) listener).onCrashSaved(crashHash, ex, content.toString(), Content, crashFile, complete);
		}
		return content.toString();
	}
	
	/**
	 * @param isRetainZip true时删除全部，false时按文件名排序后只保留最后5个
	 * @param logFiles    待清理的日志文件
	 */
	public void deleteOldFiles(boolean isRetainZip, File[] logFiles) {
		// A null array, as returned by listFilesWithPrefix when nothing matches, is ignored.
		if (logFiles != null) {
			if (isRetainZip) {
				for (int i = 0; i < logFiles.length; i++) {
					logFiles[i].delete();
				}
			} else {
				// Below five files nothing is deleted. Otherwise files are sorted ascending by
				// name and all but the last five are deleted; for example, 7 files lose their 2
				// lexically smallest names.
				if (logFiles.length >= 5) {
					Arrays.sort(logFiles, new Comparator<File>() {
						public int compare(File f1, File f2) {
							return f1.getName().compareTo(f2.getName());
						}
					});
					for (int i = 0; i < logFiles.length - 5; i++) {
						logFiles[i].delete();
					}
				}
			}
		}
	}
	
	/**
	 * Collects the same fields as buildReportHeader, keyed by decoded names instead of joined into
	 * one string, and also adds the current time as a field.
	 */
	public HashMap<String, String> buildInfoMap() {
		HashMap<String, String> infoMap = new HashMap<>();
		int infoFlags = host.isDebug() ? 1 : 0;
		if (host.isLogin()) {
			infoFlags++;
		}
		Context appContext = host.getContext().getApplicationContext();
		VersionInfo versionInfo = ParamEncoder.getVersionInfo();
		String appVersion;
		if (versionInfo != null) {
			byte[] data = {121};
			byte[] key = {86, 115};
			for (int i = 0, j = 0; i < data.length; i++, j++) {
				if (j >= key.length) {
					j = 0;
				}
				data[i] ^= key[j];
			}
			appVersion = new StringBuilder().append(versionInfo.label).append(new String(data, StandardCharsets.UTF_8)).append(versionInfo.raw).toString();
		} else {
			appVersion = "";
		}
		loadInstallId();
		loadCpuInfo();
		XorCodec codec = CryptoTables.codec;
		// The key for buildId comes from two encoded bytes; the other keys come from the codec in
		// the same way.
		String buildIdKey = codec.decode(new byte[]{39, 92}, new byte[0]);
		TextHelper.putBuilt(new StringBuilder(), buildId, "", infoMap, buildIdKey);
		TextHelper.putBuilt(new StringBuilder(), versionName, "", infoMap, codec.decode(new byte[0], new byte[0]));
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + String.valueOf(appFlags));
		infoMap.put(codec.decode(new byte[0], new byte[0]), String.valueOf((appFlags & 2) != 0));
		TextHelper.putBuilt(new StringBuilder(), installId, "", infoMap, codec.decode(new byte[0], new byte[0]));
		TextHelper.putBuilt(new StringBuilder(), installId, "", infoMap, codec.decode(new byte[0], new byte[0]));
		// Each of these entries stores a system property value, or a decoded fallback, under its
		// own decoded key.
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), getSystemPropertyOrDefault(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0])));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), ViewHelper.appendPropertyOrDecoded(codec, new byte[0], new byte[0], codec.decode(new byte[0], new byte[0]), new StringBuilder(), ""));
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + Locale.getDefault().getLanguage());
		TextHelper.putBuilt(new StringBuilder(), userInfo, "", infoMap, codec.decode(new byte[0], new byte[0]));
		TextHelper.putBuilt(new StringBuilder(), osVersion, "", infoMap, codec.decode(new byte[0], new byte[0]));
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + host.getBrand());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + host.getRegion());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + host.getVersionCode());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + host.getVersionName());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + host.getUserId());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + getMemoryInfo());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + countLogFiles());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + (System.currentTimeMillis() - startTime));
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + host.getLauncherLabel(appContext));
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + Integer.toString(infoFlags));
		ViewHelper.putConcatenated(appVersion, "", infoMap, codec.decode(new byte[0], new byte[0]));
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + host.getChannel());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + System.currentTimeMillis());
		infoMap.put(codec.decode(new byte[0], new byte[0]), "" + Integer.toString(host.getStatus()));
		TextHelper.putBuilt(new StringBuilder(), cpuInfo, "", infoMap, codec.decode(new byte[0], new byte[0]));
		ViewHelper.appendAndPut(new StringBuilder(), CosClient.counter, "", infoMap, codec.decode(new byte[0], new byte[0]));
		// The value stored under signingKey is built from encoded single bytes through
		// TextBuilder.
		String signingKey = codec.decode(new byte[0], new byte[0]);
		StringBuilder keyBuilder = TextBuilder.newBuilder("");
		TextBuilder.appendWithNumber(codec, new byte[]{116}, new byte[0], keyBuilder, 0);
		TextBuilder.appendWithNumber(codec, new byte[]{-70}, new byte[]{-107, -2}, keyBuilder, 0);
		infoMap.put(signingKey, keyBuilder.append("").toString());
		SignatureHelper sigHelper = new SignatureHelper();
		String packageName = appContext.getPackageName();
		String[] signatures = sigHelper.getPackageSignatures(packageName);
		// As in the header, the signature entry is added only when exactly two strings come back,
		// using the second.
		if (signatures != null && signatures.length == 2) {
			ViewHelper.putConcatenated(signatures[1], "", infoMap, codec.decode(new byte[0], new byte[0]));
		}
		return infoMap;
	}
	
	/**
	 * Lists names in dirPath that start with prefix, sorted in descending order, as full File
	 * paths. It returns null when the directory is missing or nothing matches.
	 */
	public File[] listFilesWithPrefix(String dirPath, final String prefix) {
		File dir = new File(dirPath);
		if (!dir.exists())
			return null;
		String[] entries = dir.list(new FilenameFilter() {
			public boolean accept(File f, String name) {
				return name.startsWith(prefix);
			}
		});
		if (entries == null || entries.length == 0)
			return null;
		Arrays.sort(entries, new Comparator<String>() {
			public int compare(String lhs, String rhs) {
				return rhs.compareTo(lhs);
			}
		});
		File[] files = new File[entries.length];
		int idx = 0;
		while (idx < entries.length) {
			String base;
			// Adds a separator only when dirPath lacks one: "/a/b" with "x" gives "/a/b/x", and an
			// empty or null dirPath yields paths under the root separator.
			if (dirPath != null && dirPath.length() > 0) {
				if (dirPath.charAt(dirPath.length() - 1) != File.separatorChar) {
					base = TextBuilder.newBuilder(dirPath).append(File.separatorChar).toString();
				} else {
					base = dirPath;
				}
			} else {
				base = File.separator;
			}
			StringBuilder pathBuilder = new StringBuilder();
			pathBuilder.append(base);
			pathBuilder.append(entries[idx]);
			String fullPath = pathBuilder.toString();
			File f = new File(fullPath);
			files[idx] = f;
			idx++;
		}
		return files;
	}
	
	/**
	 * Builds the crash directory once, from host.getAppName() plus a decoded suffix, then returns
	 * the cached string.
	 */
	public String getCrashDir() {
		if (!infoLoaded) {
			StringBuilder dirBuilder = new StringBuilder().append(host.getAppName());
			byte[] data = {};
			byte[] key = {-107, -84};
			for (int i = 0, j = 0; i < data.length; i++, j++) {
				if (j >= key.length) {
					j = 0;
				}
				data[i] ^= key[j];
			}
			cachedInfo = dirBuilder.append(new String(data, StandardCharsets.UTF_8)).toString();
			infoLoaded = true;
		}
		return cachedInfo;
	}
	
	/**
	 * Builds the log directory once, from host.getAppName() plus a different decoded suffix.
	 */
	public String getLogDir() {
		if (!extraLoaded) {
			StringBuilder dirBuilder = new StringBuilder().append(host.getAppName());
			byte[] data = {};
			byte[] key = {-119, 96};
			for (int i = 0, j = 0; i < data.length; i++, j++) {
				if (j >= key.length) {
					j = 0;
				}
				data[i] ^= key[j];
			}
			cachedInfo = dirBuilder.append(new String(data, StandardCharsets.UTF_8)).toString();
			extraLoaded = true;
		}
		return cachedInfo;
	}
	
	/**
	 * Validates the runtime environment before any setup: if the two host readings differ, the
	 * process exits with status -1. If resources are missing and the APK path is absent while its
	 * sanitized form exists, it also exits. If the asset named by ErrorUtils.tagName cannot be
	 * opened, it throws.
	 */
	public void init(Context ctx, long timestamp) {
		startTime = timestamp;
		String releaseTag = ErrorUtils.tagName;
		int networkType = requireHost().getBatteryLevel(ctx);
		int deviceStatus = requireHost().getNetworkType();
		if (deviceStatus != networkType) {
			byte[] tagData = {36, -30};
			byte[] tagKey = {103, -81};
			for (int i = 0, j = 0; i < 2; i++, j++) {
				if (j >= tagKey.length) {
					j = 0;
				}
				tagData[i] ^= tagKey[j];
			}
			new String(tagData, StandardCharsets.UTF_8);
			byte[] msgData = {};
			byte[] msgKey = {68, 101};
			for (int i = 0, j = 0; i < 41; i++, j++) {
				if (j >= msgKey.length) {
					j = 0;
				}
				msgData[i] ^= msgKey[j];
			}
			new String(msgData, StandardCharsets.UTF_8);
			System.exit(-1);
		} else {
			if (ctx.getResources() == null) {
				try {
					String apkPath = ctx.getApplicationInfo().sourceDir;
					if (!new File(apkPath).exists()) {
						String sanitizedPath = ErrorUtils.sanitizeMessage(apkPath);
						if (new File(sanitizedPath).exists()) {
							System.exit(-1);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			String releaseChannel = ErrorUtils.tagName;
			if (!TextUtils.isEmpty(releaseChannel)) {
				AssetManager assets = null;
				try {
					// When opening the asset fails, openFd is tried to report whether a descriptor
					// is available. If assets itself is null, that call fails too and fdAvailable
					// is false; the RuntimeException always follows.
					assets = ResourceProvider.getInstance().getAssets();
					InputStream stream = assets.open(releaseChannel);
					if (stream != null) {
						stream.close();
					}
				} catch (Exception assetError) {
					boolean fdAvailable;
					try {
						AssetFileDescriptor descriptor = assets.openFd(ErrorUtils.tagName);
						if (descriptor != null) {
							descriptor.close();
							fdAvailable = true;
						} else {
							fdAvailable = false;
						}
					} catch (Exception fdError) {
						fdAvailable = false;
					}
					byte[] msgData = {};
					byte[] msgKey = {96, -82};
					for (int i = 0, j = 0; i < 58; i++, j++) {
						if (j >= msgKey.length) {
							j = 0;
						}
						msgData[i] ^= msgKey[j];
					}
					String fullError = TextHelper.appendBoolean(new StringBuilder(), new String(msgData, StandardCharsets.UTF_8), fdAvailable);
					throw new RuntimeException(fullError, assetError);
				}
			}
		}
		// Runs once per process; only startTime and the checks above are repeated on later calls.
		if (!initialized) {
			initialized = true;
			versionName = "";
			buildId = "";
			appFlags = 0;
			try {
				// userInfo holds logTag until the background task replaces it, so a crash during
				// startup still has a value to report.
				userInfo = logTag;
				Runnable loadTask = new Runnable() {
					@Override
					public void run() {
						try {
							CrashHandler2.userInfo = CrashHandler2.host.getUserInfo();
							CrashHandler2.loadInstallId();
						} catch (Exception e) {
							CrashHandler2.userInfo = "";
						}
					}
				};
				Handler mainHandler = MainHandler.getHandler();
				// The user lookup runs on the async executor, so init does not wait for
				// host.getUserInfo().
				AsyncExecutors.execute(loadTask);
				// The previous default handler must be saved before this one is installed;
				// otherwise uncaughtException would have nothing to forward to.
				defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(this);
				// buildId and versionName both take MediaUtils.getVersionName().
				buildId = MediaUtils.getVersionName();
				versionName = MediaUtils.getVersionName();
				osVersion = host.getOsVersion();
				ApplicationInfo applicationInfo = ctx.getApplicationInfo();
				if (applicationInfo != null) {
					appFlags = applicationInfo.flags;
				}
			} catch (Exception e) {
				versionName = "";
				buildId = "";
				userInfo = "";
			}
		}
	}
	
	/**
	 * Declares no methods; saveCrashLog casts the listener to CrashCallback to report each saved
	 * crash.
	 */
	public interface CrashListener {
	}
}
