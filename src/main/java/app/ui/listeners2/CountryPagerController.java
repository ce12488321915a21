/*
 * Holds the views and state of a paged country picker and builds its pages. The inner adapter
 * makes one WorldCountryListFra per title, passing the title, that page's country list and the
 * preselected country through the fragment's argument Bundle. It wires every page to the
 * controller's shared countrySelectListener. That listener is created once in the constructor, so
 * pages built later report to the same object. titles and countryLists are read by the same index,
 * so they must be kept in step.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.crypto.XorCodec;
import app.model4.CountryGroup;
import app.model4.CountryResponse;
import app.countdown.TabStripView;
import app.util.CryptoTables;
import app.widget.RetryImageView;

import com.beldetia.user.World.WorldCountryListFra;
import com.beldetia.user.World.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

public class CountryPagerController 
{
    public TabStripView tabStrip;
    public ViewPager viewPager;
    public TextView errorText;
    public View loadingView;
    public RetryImageView errorImage;
    public CountryResponse countryResponse;
    public PagerCallback callback;
    public WorldCountryListFra.WorldCountryListener countrySelectListener;
    /** The page that a country picked in the list is handed on to. */
    public OnCountryPickedListener countryPickedListener;

    public CountryPagerController() {
        XorCodec codec = CryptoTables.tableL;
        codec.decode(new byte[]{(byte) 0xC2, (byte) 0xFE}, new byte[]{(byte) 0x87, (byte) 0xAD});
        codec.decode(new byte[]{}, new byte[]{(byte) 0xB0, (byte) 0xCC});
        codec.decode(new byte[]{0x19, 0x68}, new byte[]{});
        // The listener is handed this controller, so a pick on any page can reach the controller's
        // fields.
        this.countrySelectListener = new CountryPagerController$ListListener(this);
    }

    public interface PagerCallback {
    }

    public interface OnCountryPickedListener {
    }

    /**
     * Pager Adapter：用于显示国家列表页面
     */
    public class CountryPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Page titles; their size sets the page count, and each position indexes both this list
         * and countryLists.
         */
        public List<String> titles;
        public List<CountryGroup> countryLists;
        public CountryBean defaultCountry;

        public CountryPagerAdapter(FragmentManager fm, List<String> titles, List<CountryGroup> countryLists, CountryBean defaultCountry) {
            super(fm);
            this.titles = titles;
            this.countryLists = countryLists;
            this.defaultCountry = defaultCountry;
        }

        @Override
        public int getCount() {
            // countryLists must have at least as many entries as titles, or getItem throws for the
            // positions past its end.
            return titles.size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // A null group becomes an empty CountryGroup, so the page still shows, just with no
            // countries, instead of failing.
            CountryGroup group = countryLists.get(position);
            if (group == null) {
                group = new CountryGroup();
            }

            String title = titles.get(position);
            ArrayList<CountryBean> countries = group.countries;
            // A missing country list is replaced by an empty one, so the Bundle always carries a
            // list.
            if (countries == null) {
                countries = new ArrayList<>();
            }
            CountryBean defaultCountry = this.defaultCountry;
            // Outer-instance field read when the page is built; every page gets the single
            // listener made by the constructor.
            WorldCountryListFra.WorldCountryListener listener = CountryPagerController.this.countrySelectListener;

            WorldCountryListFra fragment = new WorldCountryListFra();
            Bundle args = new Bundle();
            args.putString(WorldCountryListFra.ARG_TITLE, title);
            args.putParcelableArrayList(WorldCountryListFra.ARG_COUNTRIES, countries);
            args.putParcelable(WorldCountryListFra.ARG_SELECTED_COUNTRY, defaultCountry);
            fragment.setArguments(args);

            // The listener is set on the fragment's field directly, outside the argument Bundle.
            fragment.countryListener = listener;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
