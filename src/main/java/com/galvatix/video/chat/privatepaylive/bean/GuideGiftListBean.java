/*
 * Carries a list of gift choices as a Parcelable and can build that list from products. The
 * product constructor maps each product to a GuideChooseGiftBean and marks only the first one as
 * selected. The parcel constructor and writeToParcel move the list through Parcel's typed-list
 * helpers using GuideChooseGiftBean.CREATOR.
 */
package com.galvatix.video.chat.privatepaylive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.data.Product;

public class GuideGiftListBean implements Parcelable {

    public List<GuideChooseGiftBean> gifts;

    /**
     * Reads exactly the one typed list that writeToParcel writes; a null list that was written
     * comes back as null.
     */
    public GuideGiftListBean(Parcel in) {
        gifts = in.createTypedArrayList(GuideChooseGiftBean.CREATOR);
    }

    /**
     * Leaves gifts null until it is assigned.
     */
    public GuideGiftListBean() {
    }

    public GuideGiftListBean(List<Product> list) {
        // gifts is never null after this constructor: a null product list gives an empty list.
        gifts = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Product product = list.get(i);
                GuideChooseGiftBean bean = new GuideChooseGiftBean();
                bean.productId = product.productId;
                bean.subtitle = product.getSubtitle2();
                bean.title = product.title;
                bean.iconUrl = product.url;
                bean.kind = product.getKind2();
                // Preselects the first product; for example, three products give the flags true,
                // false, false.
                if (i == 0) {
                    bean.selected = true;
                } else {
                    bean.selected = false;
                }
                gifts.add(bean);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(gifts);
    }

    public static final Creator<GuideGiftListBean> CREATOR = new Creator<GuideGiftListBean>() {
        @Override
        public GuideGiftListBean createFromParcel(Parcel in) {
            return new GuideGiftListBean(in);
        }

        @Override
        public GuideGiftListBean[] newArray(int size) {
            return new GuideGiftListBean[size];
        }
    };
}
