/*
 * Child page for family groups with two lists, the group list and a recommendation list, plus an
 * empty layout. Its views, adapters, list and headerAdded flag are public and are written directly
 * by GroupFra.refreshLists after creation. The first family list comes from the arguments, and
 * item clicks are passed on to parentListener.
 */
package com.beldetia.user.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.letter.view.adapter.FamRecommendAdapter;
import com.beldetia.letter.view.adapter.NewGroupAdapter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import zalbero.GroupListItemDecoration;

public class GroupListFra extends BaseFra {

	/**
	 * Argument keys written by GroupFra when it builds this page; they are decoded once when the
	 * class loads.
	 */
	public static String pageKindArg;
	public static String famListArg;

	// the argument keys are stored XOR-encoded
	static {
		byte[] kindBytes = {30, 13, 26, 17};
		byte[] kindKey = {106, 116};
		for (int i = 0, j = 0; i < kindBytes.length; i++, j++) {
			if (j >= kindKey.length) {
				j = 0;
			}
			kindBytes[i] ^= kindKey[j];
		}
		pageKindArg = new String(kindBytes, StandardCharsets.UTF_8);

		byte[] listBytes = {20, -123, 4, -123};
		byte[] listKey = {112, -28};
		for (int i = 0, j = 0; i < listBytes.length; i++, j++) {
			if (j >= listKey.length) {
				j = 0;
			}
			listBytes[i] ^= listKey[j];
		}
		famListArg = new String(listBytes, StandardCharsets.UTF_8);
	}

	public View rootView;
	public RecyclerView recommendList;
	public LinearLayout emptyLayout;
	public View spaceView;
	public RecyclerView listView;
	public NewGroupAdapter groupAdapter;
	public FamRecommendAdapter recommendAdapter;
	/**
	 * Set by GroupFra once it has inserted the placeholder into its recommendation list; nothing
	 * here resets it.
	 */
	public boolean headerAdded = false;

	/**
	 * The list the group adapter starts with; GroupFra later replaces it with a fresh copy and
	 * points the adapter at the new list.
	 */
	public ArrayList<MyFamInfo> famList;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
			@Nullable Bundle bundle) {
		// Inflated once and reused when the view is recreated.
		if (rootView == null) {
			rootView = layoutInflater.inflate(R.layout.ahf, viewGroup, false);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle bundle) {
		super.onViewCreated(view, bundle);

		Bundle args = getArguments();
		if (args != null) {
			args.getInt(pageKindArg);
			// Null when the argument is missing; it is replaced with an empty list below so the
			// adapter never gets null.
			this.famList = args.getParcelableArrayList(famListArg);
		}

		listView = rootView.findViewById(R.id.htk);
		recommendList = rootView.findViewById(R.id.ieg);
		emptyLayout = rootView.findViewById(R.id.vx);
		ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
		spaceView = rootView.findViewById(R.id.space);

		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recommendList.setLayoutManager(new LinearLayoutManager(getActivity()));

		listView.addItemDecoration(new GroupListItemDecoration(this));

		if (this.famList == null) {
			this.famList = new ArrayList<MyFamInfo>();
		}
		// The adapter holds this same list object until GroupFra reassigns adapter.groups.
		this.groupAdapter = new NewGroupAdapter(getActivity(), this.famList);
		this.groupAdapter.listener = this.itemListener;
		listView.setAdapter(this.groupAdapter);

		this.recommendAdapter = new FamRecommendAdapter(getActivity());
		recommendList.setAdapter(this.recommendAdapter);

	}

	public final void setEmptyVisible(boolean visible) {
		// The parent may call this before the view exists, when emptyLayout is still null.
		if (emptyLayout != null) {
			emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Set by GroupFra when it creates this page; while it is null, item clicks are ignored.
	 */
	public NewGroupAdapter.OnGroupActionListener parentListener;
	public NewGroupAdapter.OnGroupActionListener itemListener = new NewGroupAdapter.OnGroupActionListener() {
		@Override
		public void onGroupClick(GroupDetailBo groupDetailBo) {
			if (parentListener != null) {
				parentListener.onGroupClick(groupDetailBo);
			}
		}

		@Override
		public void onGroupEdit(GroupDetailBo groupDetailBo) {
			if (parentListener != null) {
				parentListener.onGroupEdit(groupDetailBo);
			}
		}

		@Override
		public void onMemberClick(MyFamInfo familyBo) {
			if (parentListener != null) {
				parentListener.onMemberClick(familyBo);
			}
		}
	};
}
