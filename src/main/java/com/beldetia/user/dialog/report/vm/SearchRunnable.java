package com.beldetia.user.dialog.report.vm;

import android.text.TextUtils;

import app.request9.SearchRequest;

import com.beldetia.common.http.HttpManager;

import report.handler.ReportSearchCallback;

/** Sends the user search for the query; the answer goes to the view model's handler. */
public class SearchRunnable extends ReportSearchVM.SearchTask {
    public final ReportSearchVM viewModel;

    public SearchRunnable(ReportSearchVM viewModel, String query) {
        super(query);
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        if (viewModel.pendingSearch != this || TextUtils.isEmpty(query)) {
            return;
        }
        HttpManager.getInstance().send(new SearchRequest(query, "", 0, 1, new ReportSearchCallback(viewModel)));
    }
}
