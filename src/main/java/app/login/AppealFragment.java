/*
 * The fragment collects a contact, an appeal description and picked images, then sends them as a
 * LiveApi.UploadRequest through HttpManager. newInstance puts the inputs in the arguments Bundle,
 * and onCreateView reads them back. onCreateView also inflates the layout once, maps the appeal
 * type to a category, attaches the two text watchers and seeds the image grid with its add marker.
 * Images come in through the ShareCallback methods and go to addImage, which keeps imageUris and
 * the adapter items in step. The watchers store the latest texts and enable submit only when both
 * are non-empty. onClick validates, compresses the images to JPEG and submits, and
 * trackAppealEvent reports numbered events along the way.
 */
package app.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop2.CropHelper;
import app.crop2.ImagePicker;
import app.crop2.ShareCallback;
import app.core3.AppManager;
import app.crypto.Strings;
import app.dialog19.AppealImageAdapterListener;
import app.dialog6.TextValidator;
import app.live.room.BaseActivity;
import app.main.LiveRoomActivity;
import app.res.ResourceProvider;
import app.session.LiveApi;
import app.session.MediaInfo;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;
import app.widget.TextHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.login.view.adapter.AppealUploadImageAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.EmailSuggestView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.hybridsquad.android.library.CropFrom;

/**
 * Fragment for submitting an appeal with a contact, a description and images.
 */
public class AppealFragment extends BaseFra implements View.OnClickListener, ShareCallback {
	public static final int TYPE_NONE = 0x00;
	// Uris of the picked images to upload

	public List<String> imageUris = new ArrayList<String>();
	public BitmapGuardImageView cancelButton;
	public EmailSuggestView contactInput;
	public EditText contentInput;
	/**
	 * Latest description text, written by contentWatcher; null until the first change, which
	 * buttonStateUpdater treats as empty.
	 */
	public String contentText;
	/**
	 * Latest contact text, written by contactWatcher; null until the first change.
	 */
	public String contactText;
	public BaseActivity host;
	/**
	 * Read from the arguments in onCreateView with default 0; it picks appealCategory, which tips
	 * are shown and whether an image is required.
	 */
	public int appealType;
	public MediaInfo appealInfo;
	public String source;
	public LMTextView tipTitle;
	public LMTextView tipContent;
	public boolean showAppealEntry;
	public ImagePicker imagePicker;
	/**
	 * Category sent with the upload, derived from appealType in onCreateView.
	 */
	public int appealCategory;
	public boolean uploading = false;
	public boolean finished = false;
	public String content;
	public LMTextView submitButton;
	public LMTextView countView;
	public TextView tipView;
	public LMTextView imageCountView;
	public  ConstraintLayout extraLayout;
	public ProgressBar progressBar;
	public TextView appealImagesSample;
	public View uploadEntry;
	public LMTextView sampleTip;
	public View rootView;
	/**
	 * The adapter's items mix String uris with the Integer 2 that marks the add-image cell.
	 */
	public AppealUploadImageAdapter imageAds;
	public RecyclerView appealImages;

	/**
	 * Appeal Callback
	 */
	public static interface  AppealCallback{
		/**
		 * Of these hooks, only close is called in the shown code, from the cancel button.
		 */
		public void showMessage(String message);
		public void  close();
		public void showError(String error);
		public void handleIntent(Intent intent);
	}

	/**
	 * Set only by newInstance and not stored in the arguments, so it is null on any instance built
	 * another way; onClick checks for null before close.
	 */
	public AppealCallback listener;
	/**
	 * Each value is stored under a key returned by CryptoTables.strings.decode, and onCreateView
	 * reads it back through the same decode calls, so the two must stay matched.
	 */
	public static AppealFragment newInstance(MediaInfo info, int type, boolean showAppealEntry, String source ,AppealCallback listener) {
		Bundle args = new Bundle();
		AppealFragment fragment = new AppealFragment();
	    fragment.listener= listener;
		Strings strings = CryptoTables.strings;
		args.putParcelable( strings.decode(new byte[] {}, new byte[] {}), info);
		args.putInt( strings.decode(new byte[] {}, new byte[] {}), type);
		args.putBoolean( strings.decode(new byte[] {}, new byte[] {}), showAppealEntry);
		args.putString( strings.decode(new byte[] {}, new byte[] {}), source);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void  showMessage(String message){
		byte[] prefixBytes = {};
		byte[] prefixKey = {-114, 62};
		for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
			if (k >= prefixKey.length) {
				k = 0;
			}
			prefixBytes[i] ^= prefixKey[k];
		}
		ToastUtils.showToastText(AppManager.application, new String(prefixBytes, StandardCharsets.UTF_8) + message, 1);
	}

	@Override
	public void onImagePicked(Uri uri) {
		// In circle-crop mode the picked uri is not added here; only plain picks reach addImage.
		if (!imagePicker.circleCrop) {
			addImage(uri);
		}
	}

	@Override
	public void onFilePicked(Uri uri) {
		// File picks are added with no crop-mode check.
		addImage(uri);
	}

	@Override
	public void startActivityForResult2(Intent intent, int requestType) {
		// The launch goes through the host activity, so the result reaches the activity first and
		// must be passed on for onActivityResult here to run. Nothing is launched while the
		// fragment is detached.
		try {
			if(getActivity()!=null){
		getActivity().startActivityForResult(intent, requestType);
			}

		} catch (ActivityNotFoundException anfe) {
			// If no activity can handle the intent, CropHelper.sendSourceImage is called with the
			// appeal crop source.
			CropHelper.sendSourceImage(this, CropFrom.CropFromUserAppeal.getCropFrom());
		}
	}

	@Override
	public ImagePicker getPresenter() {
		// Returns the picker created in onCreateView, or null before the view is first created.
		return imagePicker;
	}

	@Override
	public void onCancel() {
		// Built the same way as the prefix in showMessage: the bytes are XOR-ed with a wrapping
		// key, read as UTF-8 and toasted.
		byte[] messageBytes = {};
		byte[] messageKey = {57, 83};
		for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
			if (k >= messageKey.length) {
				k = 0;
			}
			messageBytes[i] ^= messageKey[k];
		}
		ToastUtils.showToastText(AppManager.application, new String(messageBytes, StandardCharsets.UTF_8), 1);
	}

	/**
	 * Sets the text to a colored one-character prefix followed by the given text.
	 */
	public final void appendLinkText(TextView tipView, String convertToBaseTypeStr) {
		SpannableStringBuilder appendedText = new SpannableStringBuilder();

		// The single byte is XOR-ed with the first key byte, which gives the one-character prefix
		// that the span covers.
		byte[] prefixBytes = {103};
		byte[] prefixKey = {77, -108};
		for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
			if (k >= prefixKey.length) {
				k = 0;
			}
			prefixBytes[i] ^= prefixKey[k];
		}
		appendedText.append(new String(prefixBytes, StandardCharsets.UTF_8));
		appendedText.append(convertToBaseTypeStr);

		// The range 0 to 1 with exclusive bounds styles just the prefix, and text typed next to it
		// does not extend the span.
		appendedText.setSpan(new ClickableSpan() {
			@Override
			@SensorsDataInstrumented
			public void onClick(@NonNull View widget) {
				SensorsDataAutoTrackHelper.trackViewOnClick(widget);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				byte[] colorBytes = {};
				byte[] colorKey = {36, 77};
				for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
					if (k >= colorKey.length) {
						k = 0;
					}
					colorBytes[i] ^= colorKey[k];
				}
				// The color string is decoded from bytes like the prefix, then parsed by
				// Color.parseColor.
				ds.setColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
			}
		}, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(appendedText);
	}

	/**
	 * Enables submit only when both stored texts are non-null and non-empty. For example, contact
	 * "a" with no description leaves the button disabled.
	 */
	public FragmentHostActivity.ButtonStateUpdater buttonStateUpdater = new FragmentHostActivity.ButtonStateUpdater() {
		@Override
		public void  updateSubmitState(){
			if (contentText != null && contactText != null && contentText.length() > 0 && contactText.length() > 0)
				submitButton.setEnabled(true);
			else
				submitButton.setEnabled(false);
		}
	};
	/**
	 * Set in onCreate when the host is a LiveRoomActivity, and cleared in onCreateView for appeal
	 * type 4.
	 */
	public boolean isDialog = false;
	/**
	 * Shows loading, records the uri and rebuilds the adapter list so that the add marker stays
	 * last. A null uri only hides loading again.
	 */
	public final void addImage(Uri uri) {
		showLoading();
		if (null != uri) {
			// imageUris never holds the same uri string twice.
			if (!imageUris.contains(uri.toString())) {
				imageUris.add(uri.toString());
			}

			// The value 2 marks the "add image" item, kept last while there are fewer than 3 items
			AppealUploadImageAdapter adapter = imageAds;
			String uriText = uri.toString();
			List<Object> items = adapter.items;
			// A boxed Integer makes remove take its Object overload, which removes the marker
			// itself rather than the item at index 2.
			Integer addItem = 2;
			if (items.contains(addItem)) {
				adapter.items.remove(addItem);
			}
			adapter.items.add(uriText);
			// Trace: [2] plus A gives [A,2], then plus B gives [A,B,2], then plus C gives [A,B,C].
			// With three items the marker is not re-added.
			if (adapter.items.size() < 3) {
				adapter.items.add(addItem);
			}
			adapter.notifyDataSetChanged();
			hideLoading();
			// With three items there is no marker, so 3 is shown; otherwise one is subtracted for
			// the marker, so [A,2] shows 1. This relies on the item count including the marker.
			TextHelper.setAppTextWithPrefix(imageAds.getItemCount()==3?3:imageAds.getItemCount()-1,"",imageCountView);

		} else {
			hideLoading();
		}
	}



	/**
	 * Tracks the appeal content and keeps it within 400 characters.
	 */
	public TextWatcher contentWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The text is stored before updateSubmitState runs, so the button reflects this
			// change.
			contentText = s.toString();
			buttonStateUpdater.updateSubmitState();
			int len = s.length();
			// Below 400 characters the counter shows the length in one color; at 400 or more it
			// switches color and shows fixed text.
			if (len < 400) {
				byte[] colorBytes = {};
				byte[] colorKey = {121, -41};
				for (int i = 0, k = 0; i < 9; i++, k++) {
					if (k >= 2) {
						k = 0;
					}
					colorBytes[i] ^= colorKey[k];
				}
				countView.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
				TextHelper.setAppTextWithPrefix(len,"", countView);
			} else {
				byte[] colorBytes = {};
				byte[] colorKey = {18, -75};
				for (int i = 0, k = 0; i < 9; i++, k++) {
					if (k >= 2) {
						k = 0;
					}
					colorBytes[i] ^= colorKey[k];
				}
				countView.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
				byte[] textBytes = {};
				byte[] textKey = {22, 31};
				for (int i = 0, k = 0; i < 3; i++, k++) {
					if (k >= 2) {
						k = 0;
					}
					textBytes[i] ^= textKey[k];
				}
				countView.setAppText(new String(textBytes, StandardCharsets.UTF_8));
			}

			// When the cursor is past position 400, the characters from just before the cursor to
			// the selection end are removed. The text is then reset and the cursor moved to the
			// end. For example, typing a 401st character at the end gives delete(400, 401).
			int selectionStart = contentInput.getSelectionStart();
			int selectionEnd = contentInput.getSelectionEnd();
			if (selectionStart > 400) {
				Editable editable = contentInput.getText();
				editable.delete(selectionStart -1, selectionEnd );
				// setText calls this watcher again with the shortened text.
				contentInput.setText(editable);
				editable = contentInput.getText();
				contentInput.setSelection(editable.length());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Tracks the contact input.
	 */
	public TextWatcher contactWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Storing the text and rechecking the button is all this watcher does; checking the
			// contact's format waits until submit.
			contactText = s.toString();
			buttonStateUpdater.updateSubmitState();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to CropHelper tagged with the appeal crop source.
		CropHelper.onActivityResult(requestCode, resultCode, data, this, CropFrom.CropFromUserAppeal.getCropFrom());
	}
	@Override
	public Activity getActivity2() {
		// Gives ShareCallback users the host activity, which is null while detached.
		return getActivity();
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
// The cast fails with ClassCastException if the host activity is not a BaseActivity.
BaseActivity	utility = (BaseActivity) getActivity();
		host = utility;
		isDialog = utility instanceof LiveRoomActivity;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated only once, and later calls reuse it, so the lookups and listener
		// wiring below run again on the same views.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.abl, container, false);
		}
		Bundle args = getArguments();
		if (args != null) {
			Strings strings = CryptoTables.strings;
			appealType = args.getInt(strings.decode(new byte[] {}, new byte[] {}), 0);
			appealInfo = (MediaInfo) args.getParcelable(strings.decode(new byte[] {}, new byte[] {}));
			showAppealEntry = args.getBoolean(strings.decode(new byte[] {}, new byte[] {}), false);
			source = args.getString(strings.decode(new byte[] {}, new byte[] {}), "");
			imagePicker = new ImagePicker(AppManager.application);
			// Type to category: 4 becomes 5, 2 stays 2, 1 becomes 3, and any other value, such as
			// 0, becomes 1. Type 4 also clears isDialog.
			if (appealType == 4) {
				isDialog = false;
				appealCategory = 5;
			} else if (appealType == 2) {
				appealCategory = 2;
			} else if (appealType == 1) {
				appealCategory = 3;
			} else {				appealCategory = 1;
			}
		}
		contactInput = rootView.findViewById(R.id.bpm);
		// The contact field takes URI-style input, with no autocorrect or spaces expected.
		contactInput.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		contentInput = rootView.findViewById(R.id.bqj);
		submitButton = rootView.findViewById(R.id.le);
		countView = rootView.findViewById(R.id.li);
		tipView = rootView.findViewById(R.id.lj);
		uploadEntry = rootView.findViewById(R.id.lg);
		progressBar = rootView.findViewById(R.id.progress);
		cancelButton = rootView.findViewById(R.id.auc);
		ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
		tipTitle = rootView.findViewById(R.id.fkc);
		tipContent = rootView.findViewById(R.id.fkb);
		sampleTip = rootView.findViewById(R.id.kz);
		imageCountView = rootView.findViewById(R.id.lb);
		appealImagesSample = rootView.findViewById(R.id.lq);
		LMTextView uploadTip = rootView.findViewById(R.id.lp);
		extraLayout = rootView.findViewById(R.id.lrr);
		appealImages = rootView.findViewById(R.id.lh);
		// The images are laid out in a four-column grid.
		appealImages.setLayoutManager(new GridLayoutManager(getActivity(), 4));

		// The tip title and content are shown only for appeal type 1.
		if (appealType != 1) {
			tipTitle.setVisibility(View.GONE);
			tipContent.setVisibility(View.GONE);
		}

		appendLinkText(tipView, ResourceProvider.getInstance().getString(R.string.zz));
		appendLinkText(sampleTip, ResourceProvider.getInstance().getString(R.string.zw));
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		contentInput.addTextChangedListener(contentWatcher);
		contactInput.addTextChangedListener(contactWatcher);
		// The extra upload section and its event 4 appear only when showAppealEntry was passed as
		// true.
		if (showAppealEntry) {
			extraLayout.setVisibility(View.VISIBLE);
			if (appealType == 4) {
				appendLinkText(appealImagesSample, ResourceProvider.getInstance().getString(R.string.cuz));
			} else {
				androidx.browser.trusted.e_2.a(R.string.cuz, appealImagesSample);
			}
			uploadEntry.setOnClickListener(new HelpClickListener(this));
			trackAppealEvent(4);
		} else {
			extraLayout.setVisibility(View.GONE);
		}
		// The adapter starts from an empty list, so it ends up holding just the add marker, [2],
		// before it is attached.
		AppealUploadImageAdapter adapter = new AppealUploadImageAdapter(host, new AppealImageAdapterListener(this));
		imageAds =adapter;
		ArrayList<String> aL = new ArrayList<String>();
		adapter.items.clear();
		adapter.items.addAll(aL);
		if (adapter.items.size() < 3) {
			adapter.items.add(Integer.valueOf(2));
		}
		adapter.notifyDataSetChanged();
		appealImages.setAdapter(imageAds);
		// Event 3 is reported on every onCreateView call.
		trackAppealEvent(3);
		return rootView;
	}

	/**
	 * Sends a one-off metrics report with the media name, 4 minus appealType, the event number and
	 * the media duration. For example, type 1 sends 3 and type 4 sends 0. appealInfo must be
	 * non-null here.
	 */
	public final void trackAppealEvent(int eventType) {
		int reserveDays = 4 - appealType;
		Strings strings = CryptoTables.strings;
		MetricsReporter reporter =MetricsReporter.newSendOnly(strings.decode(new byte[] {}, new byte[] {}));
		String nameKey = strings.decode(new byte[] {}, new byte[] {});
		String name = appealInfo.getName();
		// A null name is sent as an empty string.
		reporter.put(nameKey, name == null ? "" : name);
		reporter.params.put(strings.decode(new byte[] {}, new byte[] {}), Integer.valueOf(reserveDays));
		reporter.params.put(strings.decode(new byte[] {}, new byte[] {}), Integer.valueOf(eventType));
		String durationKey = strings.decode(new byte[] {}, new byte[] {});
		reporter.params.put(durationKey, Integer.valueOf(appealInfo.duration));
		reporter.report();

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The cancel button only asks the listener to close.
		if (v.getId() == R.id.auc) {
			if (listener != null) {
				listener.close();
			}
		} else if (v.getId() == R.id.le) {
// A contact that fails TextValidator shows a toast and stops, so nothing is uploaded.
if(TextValidator.isValid(contactInput.getText().toString())==false) {
	ToastUtils.showToast(AppManager.application, R.string.es, 0);
}else {
	List<byte[]> images = new ArrayList<>();
	List<String> imageUris = this.imageUris;
	if (imageUris != null && imageUris.size() > 0) {
		// Each uri is loaded and compressed to JPEG at quality 100. A bitmap that fails to load
		// adds an empty array, so there is always one entry per uri.
		for (int i = 0; i < this.imageUris.size(); i++) {
			String uris = this.imageUris.get(i);
			String title = FragmentHostActivity.EXTRA_REQUEST_TYPE;
			Bitmap bitmap = LMBitmapHelper.loadBitmap(Uri.parse(uris));
			byte[] imgBytes;
			if (bitmap == null) {
				imgBytes = new byte[0];
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				imgBytes = baos.toByteArray();
			}
			images.add(imgBytes);
		}
	}
	// Type 4 appeals need at least one picked image before anything is sent.
	if (appealType == 4 && images.size() == 0) {
		ToastUtils.showToast(AppManager.application, R.string.cvb, 0);
	} else {
		// The progress bar is only shown here; the shown code never hides it.
		progressBar.setVisibility(View.VISIBLE);
		content = contentInput.getText().toString();
		String contactValues = contactInput.getText().toString();
		AppealResultCallback callback = new AppealResultCallback(this);
		MediaInfo info = appealInfo;
		// The request carries the contact, the description, the media title and name, the
		// category, the source and the image bytes. Its outcome goes to AppealResultCallback.
		LiveApi.UploadRequest request = new LiveApi.UploadRequest(
				callback,
				contactValues,
				content,
				info.title,
				info.getName(),
				appealCategory,
				source,
				images
		);
		HttpManager.getInstance().submit(request);
		// Event 8 is reported once the request has been handed to HttpManager.
		trackAppealEvent(8);
	}
}
		}
		// The click is tracked for every click, including ones stopped by validation.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
