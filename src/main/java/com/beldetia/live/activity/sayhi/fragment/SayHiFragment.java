package com.beldetia.live.activity.sayhi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.live.activity.sayhi.bean.NewUserInfo;
import com.beldetia.live.activity.sayhi.bean.SayhiInfo;
import com.beldetia.live.activity.sayhi.bean.SayhiRespone;
import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;
import com.beldetia.live.activity.sayhi.bean.ViewMoreInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import app.async.MainHandler;
import app.home2.ProfileNavigator;
import app.media2.ResultCallback;
import app.sayhi.SayhiCheckRequest;
import app.sayhi.SayhiListRequest;
import app.sayhi.adapter.MoreAdapter;
import app.sayhi.adapter.NewUserAdapter;
import app.sayhi.adapter.SayhiAdapter;
import app.sayhi.adapter.SayhiTypeAdapter;
import app.sayhi.adapter.StringAdapter;
import app.sayhi.listeners.SayHiCppCallback;
import app.sayhi.listeners.SayHiCpqCallback;
import app.sayhi.listeners.SayHiRefreshListener;
import app.view3.SayhiListener;

/**
 * The live room's list of new users that the host can greet.
 */
public class SayHiFragment extends DialogFragment implements SayhiListener {

    /** The list type that the say-hi list request asks for. */
    public static final int TYPE = 1;

    /** New users shown under the header before the list is expanded. */
    public static final int BASE_COUNT = 3;

    public SayHiListener listener;
    public SayhiRespone firstPage;
    public String source;
    public String reportSource;

    public final List<Object> dataList = new ArrayList<>();
    public final List<Object> baseList = new ArrayList<>();
    public final List<Object> foldList = new ArrayList<>();
    /**
     * The same rows as dataList, read as greetable users: the say-hi button's result is applied
     * to the row at the tapped position, which is a SayhiInfo.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final List<SayhiInfo> items = (List) dataList;
    public DynamicRecyclerAdapter<Object> adapter;

    public boolean expanded;
    public boolean loading;
    public boolean refreshing;
    public int page = 1;

    public SwipeRefreshLayout refreshLayout;
    public View sayHiButton;

    public static SayHiFragment newInstance(SayhiRespone data, SayHiListener listener, String source) {
        SayHiFragment fragment = new SayHiFragment();
        fragment.firstPage = data;
        fragment.listener = listener;
        fragment.source = source;
        fragment.reportSource = source;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_say_hi, container, false);
        refreshLayout = root.findViewById(R.id.say_hi_refresh);
        RecyclerView recyclerView = root.findViewById(R.id.say_hi_list);
        sayHiButton = root.findViewById(R.id.say_hi_button);

        adapter = new DynamicRecyclerAdapter<>();
        adapter.items = dataList;
        SayhiAdapter sayhiAdapter = new SayhiAdapter();
        sayhiAdapter.listener = this;
        NewUserAdapter newUserAdapter = new NewUserAdapter();
        newUserAdapter.listener = this;
        SayhiTypeAdapter typeAdapter = new SayhiTypeAdapter();
        typeAdapter.listener = new SayHiCpqCallback(this);
        MoreAdapter moreAdapter = new MoreAdapter();
        moreAdapter.listener = new SayHiCppCallback(this);
        register(SayhiInfo.class, sayhiAdapter);
        register(NewUserInfo.class, newUserAdapter);
        register(SayhiTypeInfo.class, typeAdapter);
        register(ViewMoreInfo.class, moreAdapter);
        register(String.class, new StringAdapter());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SayHiRefreshListener(this));
        sayHiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpManager.getInstance().enqueue(new SayhiCheckRequest(AccountManager.instance.getUid(), new SayHiEventListener(SayHiFragment.this)));
            }
        });

        if (firstPage != null) {
            showPage(firstPage);
        } else {
            requestData();
        }
        return root;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void register(Class clazz, app.recycler2.AdapterDelegate delegate) {
        delegate.adapter = adapter;
        adapter.typeRegistry.register(clazz, delegate);
    }

    /** Asks for the current page; the answer replaces the list on page 1 and extends it after. */
    public void requestData() {
        loading = true;
        final int requested = page;
        HttpManager.getInstance().enqueue(new SayhiListRequest(AccountManager.instance.getUid(), requested, TYPE, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        refreshing = false;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (code != 1 || !(data instanceof SayhiRespone) || adapter == null) {
                            if (requested > 1) {
                                page = requested - 1;
                            }
                            return;
                        }
                        if (requested == 1) {
                            showPage((SayhiRespone) data);
                        } else {
                            appendPage((SayhiRespone) data);
                        }
                    }
                });
            }
        }));
    }

    /**
     * Lays the list out: the users to greet, a "view more" row while another page follows, the
     * rank line, then the header of the new users with the first of them; the rest are folded
     * and added at the end when the header is expanded.
     */
    public void showPage(SayhiRespone data) {
        dataList.clear();
        baseList.clear();
        foldList.clear();
        expanded = false;
        if (data.getInfolist() != null) {
            dataList.addAll(data.getInfolist());
        }
        if (data.isNextpage()) {
            dataList.add(new ViewMoreInfo());
        }
        if (!TextUtils.isEmpty(data.getRank())) {
            dataList.add(data.getRank());
        }
        List<NewUserInfo> newUsers = data.getRegusers();
        if (newUsers != null && !newUsers.isEmpty()) {
            SayhiTypeInfo header = data.getSayhiTypeInfo() != null ? data.getSayhiTypeInfo() : new SayhiTypeInfo();
            header.setNoExpand(true);
            dataList.add(header);
            for (int i = 0; i < newUsers.size(); i++) {
                (i < BASE_COUNT ? baseList : foldList).add(newUsers.get(i));
            }
            dataList.addAll(baseList);
        }
        adapter.notifyDataSetChanged();
    }

    /** Puts a further page of users to greet before the "view more" row, which stays while more follow. */
    public void appendPage(SayhiRespone data) {
        int moreIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof ViewMoreInfo) {
                moreIndex = i;
                break;
            }
        }
        int insertAt = moreIndex;
        if (insertAt < 0) {
            insertAt = 0;
            while (insertAt < dataList.size() && dataList.get(insertAt) instanceof SayhiInfo) {
                insertAt++;
            }
        }
        if (data.getInfolist() != null) {
            dataList.addAll(insertAt, data.getInfolist());
        }
        if (!data.isNextpage() && moreIndex >= 0) {
            dataList.remove(insertAt + (data.getInfolist() != null ? data.getInfolist().size() : 0));
        }
        adapter.notifyDataSetChanged();
    }

    public void onAvatarClick(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        Object item = dataList.get(position);
        String uid = null;
        if (item instanceof SayhiInfo) {
            uid = ((SayhiInfo) item).getUid();
        } else if (item instanceof NewUserInfo) {
            uid = ((NewUserInfo) item).getUid();
        }
        if (!TextUtils.isEmpty(uid) && getContext() != null) {
            ProfileNavigator.openProfile(getContext(), uid);
        }
    }

    public void onViewMoreClick() {
        if (!loading && !refreshing) {
            page++;
            requestData();
        }
    }

    /** The room side that opened the list. */
    public interface SayHiListener {
    }
}
