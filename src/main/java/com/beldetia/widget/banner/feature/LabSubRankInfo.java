/*
 * Serializable model for one ranking entry with a name, a link and a list of image URLs, built
 * from JSON by parse. parse fills only the link and the image list, and name stays null. A missing
 * link key gives the optString default.
 */
package com.beldetia.widget.banner.feature;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabSubRankInfo implements Serializable {
    private String name;

    private List<String> imageUrlList;

    private String link;

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static LabSubRankInfo parse(@NonNull JSONObject jsonObject) {
        LabSubRankInfo labSubRankInfo = new LabSubRankInfo();
        // The JSON key is not stored as text. Each byte is XORed with a repeating two-byte mask,
        // with j wrapping to 0 after the mask's last byte, and the result is read as UTF-8.
        byte[] firstKeyBytes = new byte[]{(byte) 147, (byte) 139, (byte) 145, (byte) 137};
        byte[] firstMaskBytes = new byte[]{(byte) 255, (byte) 226};
        for (int i = 0, j = 0; i < firstKeyBytes.length; i++, j++) {
            if (j >= firstMaskBytes.length) {
                j = 0;
            }
            firstKeyBytes[i] = (byte) (firstKeyBytes[i] ^ firstMaskBytes[j]);
        }
        labSubRankInfo.setLink(jsonObject.optString(new String(firstKeyBytes, StandardCharsets.UTF_8)));

        byte[] secondKeyBytes = new byte[]{(byte) 201, (byte) 21, (byte) 214, (byte) 8, (byte) 214};
        byte[] secondMaskBytes = new byte[]{(byte) 165, (byte) 124};
        for (int i = 0, j = 0; i < secondKeyBytes.length; i++, j++) {
            if (j >= secondMaskBytes.length) {
                j = 0;
            }
            secondKeyBytes[i] = (byte) (secondKeyBytes[i] ^ secondMaskBytes[j]);
        }
        // A missing or non-array value leaves imageUrlList null rather than empty, so callers must
        // check for null.
        JSONArray array = jsonObject.optJSONArray(new String(secondKeyBytes, StandardCharsets.UTF_8));
        if (array != null) {
            List<String> imageList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Each element is read with optString, keeping the array's order and size.
                imageList.add(array.optString(i));
            }
            labSubRankInfo.setImageUrlList(imageList);
        }

        return labSubRankInfo;
    }
}
