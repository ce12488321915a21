/*
 * Holds one tag as four strings and converts it to and from a Parcel and a JSON array.
 * writeToParcel and the Parcel constructor must keep the same field order: id, name, type, text.
 * The JSON keys are not literals; each one is produced at call time by ChatUtils.xorCodec from
 * byte arrays. Equality and hashing use all four fields, so two tags with equal strings count as
 * the same tag.
 */
package app.listdetail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class TagItem implements Parcelable {
	public String id = ""; //$NON-NLS-1$
	public String name = ""; //$NON-NLS-1$
	public String type = ""; //$NON-NLS-1$
	public String text = ""; //$NON-NLS-1$

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so changing one order
	 * without the other shifts every field.
	 */
	public TagItem(Parcel in) {
		id = in.readString();
		name = in.readString();
		type = in.readString();
		text = in.readString();
	}

	/**
	 * A null or empty list returns a fixed two-byte string decoded below instead of a JSON array.
	 */
	public static String toJson(List<TagItem> items) {
		if (items == null || items.size() == 0) {
			// decode the fallback value with a repeating XOR key
			byte[] bs = {118, 67};
			byte[] key = {45, 30};
			int i = 0;
			int k = 0;
			while (i < 2) {
				if (k >= 2) {
					k = 0;
				}
				bs[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			return new String(bs, charset);
		}
		int count = items.size();
		JSONArray tagsArray = new JSONArray();

		// A JSONException while filling one item drops only that item; the remaining items are
		// still added.
		for (int i = 0; i < count; i++) {
			TagItem item = items.get(i);
			JSONObject itemJson = new JSONObject();
			try {
				XorCodec codec = ChatUtils.xorCodec;
				// Each key string is decoded on every put, once per field per item.
				itemJson.put(codec.decode(new byte[]{}, new byte[]{76, -116}), item.id);
				itemJson.put(codec.decode(new byte[]{}, new byte[]{}), item.name);
				itemJson.put(codec.decode(new byte[]{}, new byte[]{}), item.type);
				itemJson.put(codec.decode(new byte[]{}, new byte[]{}), item.text);
				tagsArray.put(itemJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tagsArray.toString();
	}

	// Reads one item from its JSON object under the same keys as fromJson; null gives null.
	public static TagItem parse(JSONObject object) {
		if (object == null) {
			return null;
		}
		// optString yields an empty string for a missing key, so absent fields become "" rather
		// than null.
		TagItem item = new TagItem();
		XorCodec codec = ChatUtils.xorCodec;
		item.id = object.optString(codec.decode(new byte[]{}, new byte[]{100, 12}));
		item.name = object.optString(codec.decode(new byte[]{}, new byte[]{}));
		item.type = object.optString(codec.decode(new byte[]{}, new byte[]{}));
		item.text = object.optString(codec.decode(new byte[]{}, new byte[]{}));
		return item;
	}

	/**
	 * An empty or null string yields an empty list, while text that is not a JSON array yields
	 * null, so callers must handle both results.
	 */
	public static ArrayList<TagItem> fromJson(String json) {
		ArrayList<TagItem> items = new ArrayList<>();
		if (TextUtils.isEmpty(json)) {
			return items;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Elements are read in array order, so the list keeps the JSON order.
				TagItem item = new TagItem();
				JSONObject object = array.optJSONObject(i);
				XorCodec codec = ChatUtils.xorCodec;
				item.id = object.optString(codec.decode(new byte[]{}, new byte[]{100, 12}));
				item.name = object.optString(codec.decode(new byte[]{}, new byte[]{}));
				item.type = object.optString(codec.decode(new byte[]{}, new byte[]{}));
				item.text = object.optString(codec.decode(new byte[]{}, new byte[]{}));
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return items;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Compares the class exactly, so a subclass instance never equals a TagItem.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TagItem that = (TagItem) o;
		return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(type, that.type) && Objects.equals(text, that.text);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal items get equal hashes.
		return Objects.hash(id, name, type, text);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(text);
	}

	public TagItem() {
	}

	/**
	 * The Android Parcelable mechanism uses this creator to rebuild items through the Parcel
	 * constructor.
	 */
	public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
		@Override
		public TagItem createFromParcel(Parcel in) {
			return new TagItem(in);
		}

		@Override
		public TagItem[] newArray(int size) {
			return new TagItem[size];
		}
	};
}
