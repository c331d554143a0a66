/*
 * Stand-in for the finance (bookkeeping) app that the com.beltezo SDK talks to: another program on
 * the device, not available. It is its content provider, under the authority
 * com.beltezo.provider.MyMoney of the installed package com.beltezo (version 120, at or above the
 * SDK's least version 110): an insert into transaction/sdk records the transaction the SDK sends,
 * and the query of preference "enable_security_password" answers whether the app has its security
 * password set. pull() plays the app's own import from this app's bill provider
 * (ssj.ssjcontentprovider): it reads the downloaded bill records not yet taken and marks them taken.
 * The test host registers it in Robolectric (AppHost.installFinanceApp), as does the start command.
 */
package financeapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FinanceApp extends ContentProvider {
	public static final String PACKAGE = "com.beltezo";
	public static final String AUTHORITY = "com.beltezo.provider.MyMoney";
	public static final int VERSION = 120;
	private static final Uri BILLS = Uri.parse("content://ssj.ssjcontentprovider/SSJTABLE/GetDetail");

	/** The transactions the SDK has sent, in order. */
	public static final List<ContentValues> transactions = new CopyOnWriteArrayList<ContentValues>();
	/** Whether the app's security password is set. */
	public static boolean securityPassword;

	/** A newly installed app: nothing recorded, no security password. */
	public static void reset() {
		transactions.clear();
		securityPassword = false;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!"/transaction/sdk".equals(uri.getPath()))
			return null;
		transactions.add(new ContentValues(values));
		return Uri.withAppendedPath(uri, String.valueOf(transactions.size()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"/preference".equals(uri.getPath()) || !"enable_security_password".equals(selection))
			return null;
		MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
		cursor.addRow(new Object[] { selection, String.valueOf(securityPassword) });
		return cursor;
	}

	/** Reads the bill records the bank app has downloaded and not yet handed over, and marks them taken. */
	public static List<Map<String, String>> pull(Context context) {
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		Cursor cursor = context.getContentResolver().query(BILLS, null, "ISSYNCHRO=0", null, null);
		if (cursor == null)
			return records;
		ContentValues taken = new ContentValues();
		while (cursor.moveToNext()) {
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				record.put(cursor.getColumnName(i), cursor.getString(i));
			taken.put("ID" + records.size(), record.get("ID"));
			records.add(record);
		}
		cursor.close();
		if (taken.size() > 0)
			context.getContentResolver().update(BILLS, taken, null, null);
		return records;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
