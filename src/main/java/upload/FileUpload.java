package upload;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The Class FileUpload.
 */
public class FileUpload {
	
	/**
	 * The listener interface for receiving upload events.
	 */
	public static interface UploadListener {
		
		/**
		 * On CM http upload file began.
		 *
		 * @param file the file
		 */
		public void onCMHttpUploadFileBegan(FileUpload file);
		
		/**
		 * On CM http upload file progress.
		 *
		 * @param file the file
		 * @param sentBytes the sent bytes
		 * @param totalBytes the total bytes
		 * @param elapsed the elapsed
		 */
		public void onCMHttpUploadFileProgress(FileUpload file, int sentBytes, int totalBytes, long elapsed);
		
		/**
		 * On CM http upload file successed.
		 *
		 * @param file the file
		 * @param elapsed the elapsed
		 */
		public void onCMHttpUploadFileSuccessed(FileUpload file, long elapsed );
		
		/**
		 * On CM http upload file failed.
		 *
		 * @param file the file
		 * @param reason the reason
		 * @param elapsed the elapsed
		 */
		public void onCMHttpUploadFileFailed(FileUpload file, int reason, long elapsed);
		
		/**
		 * On CM http upload file canceled.
		 *
		 * @param file the file
		 * @param elapsed the elapsed
		 */
		public void onCMHttpUploadFileCanceled(FileUpload file, long elapsed );
	}
	
	/**
	 * The listener interface for receiving events.
	 */
	public static interface EventListener {
		
		/**
		 * On CM http event failed.
		 *
		 * @param request the request
		 * @param response the response
		 */
		public void onCMHttpEventFailed(HttpUploader request, HttpResponse response);
		
		/**
		 * On event.
		 *
		 * @param what the what
		 * @param item the item
		 * @param itemList the item list
		 */
		public void onEvent(int what, String item, String itemList);
	}
	
	/** The input. */
	public FileInputStream input;
	
	/** The buffer. */
	public byte[] buffer;
	
	/** The pending chunk. */
	public byte[] pendingChunk;
	
	/** The header. */
	public String header;
	
	/** The footer. */
	public String footer;
	
	/** The encoded part header. */
	public byte[] headerBytes;
	
	/** The offset. */
	public long offset;
	
	/** The total bytes. */
	public long totalBytes;
	
	/** The sent bytes. */
	public long sentBytes;
	
	/** The start millis. */
	public long startMillis;
	
	/** The end millis. */
	public long endMillis;
	
	/** The elapsed millis. */
	public long elapsedMillis;
	
	/** The listener. */
	public UploadListener listener;
	
	/** The mime type. */
	public String mimeType;
	
	/** The file name. */
	public String fileName;
	
	/** The form field name. */
	public String fieldName;
	
	/** The local file path. */
	public String filePath;
	
	/** The local file length. */
	public long fileLength;
	
	/** The last progress time. */
	public long lastProgressTime;
	
	/**
	 * Instantiates a new file upload.
	 */
	public FileUpload() {
		byte[] data = new byte[]{};
		byte[] key = new byte[]{(byte)0x71,(byte)0x7F};
		for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
		this.header = new String(data, StandardCharsets.UTF_8);
		data = new byte[]{};
		key = new byte[]{(byte)0xC4,(byte)0xC2};
		for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
		this.footer = new String(data, StandardCharsets.UTF_8);
	}
	
	/**
	 * Close.
	 */
	public void close() {
		
		this.pendingChunk = null;
		if (null != this.input) {
			try{this.input.close();}
			catch (final IOException e) {e.printStackTrace();}
			catch (final Exception e) {e.printStackTrace();}
			catch (final Throwable e) {e.printStackTrace();}
			this.input = null;
			if (!this.isComplete() && 0L == this.endMillis) {
				if (0L != this.startMillis) {this.elapsedMillis = System.currentTimeMillis() - this.startMillis;}
				if (null != this.listener) {
					this.listener.onCMHttpUploadFileCanceled(this, this.elapsedMillis);
				}
			}
		}
	}
	
	/**
	 * Checks for missing fields.
	 *
	 * @return true, if successful
	 */
	public boolean hasMissingFields() {
		if (null == this.header || this.header.isEmpty()) {return true;}
		if (null == this.header || this.header.isEmpty()) {return true;}
		if (null == this.fileName || this.fileName.isEmpty()) {return true;}
		if (null == this.mimeType || this.mimeType.isEmpty()) {return true;}
		return false;
	}
	
	/**
	 * Checks if is complete.
	 *
	 * @return true, if successful
	 */
	public boolean isComplete() {return this.sentBytes >= this.totalBytes;}
	
	/**
	 * Fail.
	 *
	 * @param reason the reason
	 * @return the int
	 */
	public final int fail(final int reason) {
		
		this.endMillis = System.currentTimeMillis();
		this.elapsedMillis = this.endMillis - this.startMillis;
		
		if (null != this.listener) {
			this.listener.onCMHttpUploadFileFailed(this, reason, this.elapsedMillis);
		}
		
		return reason;
	}
	
	/**
	 * Report progress.
	 */
	public final void reportProgress() {
		final long elapsed = System.currentTimeMillis() - this.startMillis;
		if (null != this.listener) {
			this.listener.onCMHttpUploadFileProgress(this, (int) this.sentBytes, (int) this.totalBytes, elapsed);
		}
	}
}
