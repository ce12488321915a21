package app.progress;

import android.text.TextUtils;

import androidx.core.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the list of progress entries of a panel payload; the first value is 1 on success, 2 on failure. */
public final class ProgressParser {

    public static class ProgressHolder {
        public String id;
        public String title;
        public String desc;
        public String imageUrl;
    }

    public static Pair<Integer, List<ProgressHolder>> parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return new Pair<>(2, null);
        }
        try {
            JSONArray array = new JSONObject(body).optJSONArray("list");
            if (array == null) {
                return new Pair<>(2, null);
            }
            List<ProgressHolder> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                ProgressHolder holder = new ProgressHolder();
                holder.id = item.optString("id");
                holder.title = item.optString("title");
                holder.desc = item.optString("desc");
                holder.imageUrl = item.optString("icon");
                list.add(holder);
            }
            return new Pair<>(1, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<>(2, null);
    }
}
