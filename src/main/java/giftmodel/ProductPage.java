package giftmodel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.data.Product;

/** One tab of the gift panel: its kind, title and notice, and the products it shows. */
public class ProductPage {
    public int id;
    public int pageType;
    public int category;
    public String title;
    public String notice;
    public boolean selected;
    public List<Product> products = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductPage)) {
            return false;
        }
        ProductPage other = (ProductPage) o;
        return id == other.id && pageType == other.pageType && category == other.category
                && TextUtils.equals(title, other.title) && TextUtils.equals(notice, other.notice)
                && (products == null ? other.products == null : products.equals(other.products));
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + pageType;
        result = 31 * result + category;
        result = 31 * result + (title == null ? 0 : title.hashCode());
        return result;
    }
}
