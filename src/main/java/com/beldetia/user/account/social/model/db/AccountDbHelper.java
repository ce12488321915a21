/*
 * The local table of the user's bound social accounts, kept through the greenDAO session that
 * DaoManagerBase opens.
 */
package com.beldetia.user.account.social.model.db;

import android.content.Context;

import java.util.ArrayList;

import app.database2.DaoManagerBase;

/**
 * Reads and writes go through dao, and every method tests it first.
 */
public class AccountDbHelper extends DaoManagerBase {
    public DBSnsAcDao dao;

    public AccountDbHelper(Context context) {
        super(context);
        // If opening the database fails, dao stays null, so isReady is false, queryAll returns an
        // empty list and insertOrUpdate ignores its input.
        try {
            openDatabase("sns_account.db");
            this.dao = this.daoSession.dBSnsAcDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three methods lock this instance, so reads and writes never overlap.
     */
    public synchronized boolean isReady() {
        return dao != null;
    }

    public synchronized ArrayList<DBSnsAcPo> queryAll() {
        if (!isReady()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(dao.loadAll());
    }

    public synchronized void insertOrUpdate(DBSnsAcPo account) {
        if (account != null && isReady()) {
            // A row with the same key is replaced, not duplicated.
            dao.insertOrReplace(account);
        }
    }
}
