/*
 * Resolves several storage directory paths when constructed and deletes files under a given path.
 * The constructor fills cacheDir and dataDir from StorageUtils. It sets storagePath and
 * archivePath only when external storage is mounted and the external directory exists; otherwise
 * those two stay empty strings. deleteRecursively walks a directory depth-first, deleting each
 * file it reaches, and prints and swallows any exception, so a failure partway leaves the
 * remaining entries in place.
 */
package app.util;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.MediaUtils;
import storage.StorageUtils;
import app.support2.AppConstants;
import app.text.TextBuilder;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CacheCleaner {

	/**
	 * Each path field starts as an empty string and is overwritten by the constructor; storagePath
	 * and archivePath keep the empty value when the external-storage check fails.
	 */
	public String cacheDir = "";
	public String dataDir = "";

	public String storagePath = "";

	public String archivePath = "";

	static {
		// XOR-decodes an embedded string with a repeating two-byte key
		byte[] data = {};
		byte[] key = {-55, 101};
		int pos = 0;
		int keyPos = 0;
		while (pos < 3) {
			if (keyPos >= 2) {
				keyPos = 0;
			}
			data[pos] ^= key[keyPos];
			pos++;
			keyPos++;
		}
		Charset charset = StandardCharsets.UTF_8;
		new String(data, charset);
	}

	public CacheCleaner() {
		File cachePath = StorageUtils.getCachePath("", true, false);
		cacheDir = cachePath.toString();
		byte[] decodeA = {};
		XorCodec codec = ChatUtils.decoder;
		codec.decode(decodeA, new byte[]{});
		String base = AppConstants.base;
		MediaUtils.getPackageName2();
		codec.decode(new byte[]{}, new byte[]{});
		codec.decode(new byte[]{}, new byte[]{});
		MediaUtils.getPackageName2();
		codec.decode(new byte[]{}, new byte[]{});

		dataDir = StorageUtils.getDataPath("", true, false).toString();
		File dir = StorageUtils.getExternalFile("", true, false);
		// The directory is null-checked before exists(), so a missing external directory skips
		// both assignments instead of throwing.
		if (StorageUtils.isMounted() && dir != null && dir.exists()) {
			storagePath = dir.toString();
			// archivePath is built by removing a decoded segment from storagePath and then
			// appending another decoded segment through TextBuilder.
			StringBuilder builder = TextBuilder.of(storagePath.replace(codec.decode(new byte[]{}, new byte[]{}), ""));
			archivePath = TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder);
		}
	}

	public void deleteRecursively(String filePath) {
		// TextUtils.isEmpty covers both null and "", so either value makes the call do nothing.
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				if (file.isDirectory()) {
					// Children are visited before the check below, so a tree is processed from the
					// bottom up.
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i].getAbsolutePath());
					}
				}
				// A directory is still a directory after its children are visited, so this branch
				// deletes only files and leaves directories in place.
				if(!file.isDirectory()) {
					file.delete();
					byte[] data = {};
					byte[] key = {18, -19};
					int dataLength = data.length;
					int keyLength = key.length;
					int pos = 0;
					int keyPos = 0;
					while (pos < dataLength) {
						if (keyPos >= keyLength) {
							keyPos = 0;
						}
						data[pos] ^= key[keyPos];
						pos++;
						keyPos++;
					}
					Charset charset = StandardCharsets.UTF_8;
					new String(data, charset);
					byte[] moreData = {};
					byte[] moreKey = {-80, -78};
					int moreLength = moreData.length;
					int moreKeyLength = moreKey.length;
					int morePos = 0;
					int moreKeyPos = 0;
					while (morePos < moreLength) {
						if (moreKeyPos >= moreKeyLength) {
							moreKeyPos = 0;
						}
						moreData[morePos] ^= moreKey[moreKeyPos];
						morePos++;
						moreKeyPos++;
					}
					Charset moreCharset = StandardCharsets.UTF_8;
					new String(moreData, moreCharset);
				}else{
					byte[] data = {};
					byte[] key = {117, -111};
					int dataLength = data.length;
					int keyLength = key.length;
					int pos = 0;
					int keyPos = 0;
					while (pos < dataLength) {
						if (keyPos >= keyLength) {
							keyPos = 0;
						}
						data[pos] ^= key[keyPos];
						pos++;
						keyPos++;
					}
					Charset charset = StandardCharsets.UTF_8;
					new String(data, charset);
				}
			} catch (Exception e) {
				// Any exception from the file calls is printed, and the rest of this call is
				// abandoned.
				e.printStackTrace();
			}
		}
	}
}
