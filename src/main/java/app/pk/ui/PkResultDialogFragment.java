package app.pk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.auth.request.PkRoomRequest;
import app.widget.TrackedDialogFragment;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

/**
 * The result of a team PK: one page lists the rooms that fought it, the other the members, each
 * with their score. Both are loaded on opening and again when a page is pulled.
 */
public class PkResultDialogFragment extends TrackedDialogFragment {
    public static final String ARG_ROOM_ID = "roomId";
    public static final String ARG_BATTLE_ID = "battleId";

    /** Told when the dialog's close button is tapped. */
    public interface OnResultClickListener {
    }

    public OnResultClickListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ResultPagerAdapter pagerAdapter;
    public String roomId = "";
    public String battleId = "";

    public static PkResultDialogFragment newInstance(String roomId, String battleId, OnResultClickListener listener) {
        PkResultDialogFragment fragment = new PkResultDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        args.putString(ARG_BATTLE_ID, battleId);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString(ARG_ROOM_ID, "");
            battleId = args.getString(ARG_BATTLE_ID, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pk_result_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pagerAdapter = new ResultPagerAdapter(view.getContext(), this);
        ViewPager pager = view.findViewById(R.id.pk_result_pager);
        pager.setAdapter(pagerAdapter);
        view.findViewById(R.id.pk_result_close).setOnClickListener(new CloseClickListener(this));
        loadResult();
    }

    @Override
    public void onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void loadResult() {
        HttpManager.getInstance().enqueue(new PkRoomRequest(roomId, battleId, new DataBindCallback(this)));
    }

    /** The two pages of the result: the rooms first, then the members. */
    public static class ResultPagerAdapter extends PagerAdapter implements PkPlayerListView.RefreshCallback {
        public final PkPlayerListView roomList;
        public final PkPlayerListView memberList;
        public final PkResultDialogFragment owner;

        public ResultPagerAdapter(Context context, PkResultDialogFragment owner) {
            this.owner = owner;
            roomList = new PkPlayerListView(context);
            memberList = new PkPlayerListView(context);
            roomList.refreshCallback = this;
            memberList.refreshCallback = this;
        }

        @Override
        public void onRefresh() {
            owner.loadResult();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PkPlayerListView page = position == 0 ? roomList : memberList;
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
