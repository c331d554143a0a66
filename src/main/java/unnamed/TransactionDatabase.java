/*
 * Stores downloaded transactions in the SQLite table SSJTABLE and per-user service state in
 * SSJSERVICETABLE, through one DatabaseHelper held by a lazily created shared instance.
 * BillSyncManager saves each page with saveRecords, which inserts all rows in one transaction, and
 * marks a finished run with markDownloadStopped. Other methods count rows, page through them or
 * flag them as synchronised via the ISSYNCHRO column. The service record is keyed by
 * SsjConfig.serviceName, which getServiceField refreshes from LocalStorage before reading, and
 * isDownloadComplete compares its stored date and flags with today.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionDatabase {
	private static TransactionDatabase instance;
	byte[] buffer = null;
	DatabaseHelper helper;
	/**
	 * Created on first use by the methods that format or read dates.
	 */
	TimeUtil dateStore;

	private TransactionDatabase() {
		dateStore = null;
		// ID is UNIQUE and ISSYNCHRO defaults to 0, so new rows start unsynchronised.
		helper = new DatabaseHelper(ClientHolder.getInstance().getClient(),
				"SSJTABLE",
				"CREATE TABLE IF NOT EXISTS SSJTABLE (ID TEXT UNIQUE,IdenNo TEXT,CardNo TEXT,TranDate TEXT,CoinType TEXT,Amount TEXT,Remark TEXT,TradeType Text,TradeDesc Text,DownLoadDate Text,ISSYNCHRO INTEGER DEFAULT '0')");

	}

	public static TransactionDatabase getInstance() {
		if (instance == null) {
			instance = new TransactionDatabase();
		}
		return instance;
	}

	/**
	 * Writes one row through the helper and leaves ISSYNCHRO at its default. Only saveRecords
	 * calls it, inside its transaction.
	 */
	private void insertRecord(String id, String idenNo, String cardNo,
			String tranDate, String coinType, String amount, String remark,
			String tradeType, String tradeDesc, String downLoadDate) {
		ContentValues values = new ContentValues();
		values.put("ID", id);
		values.put("IdenNo", idenNo);
		values.put("CardNo", cardNo);
		values.put("TranDate", tranDate);
		values.put("CoinType", coinType);
		values.put("Amount", amount);
		values.put("Remark", remark);
		values.put("TradeType", tradeType);
		values.put("TradeDesc", tradeDesc);
		values.put("DownLoadDate", downLoadDate);
		helper.insert(helper.tableName, values);
		values.clear();

	}

	/**
	 * Clears the passed values after the update and returns the helper's result for the given
	 * where clause.
	 */
	public int updateRecords(ContentValues tempValues, String WhereValue) {
		int i = this.helper.update(this.helper.tableName, tempValues,
				WhereValue);
		tempValues.clear();
		return i;
	}

	/**
	 * Returns an open cursor ordered by ID, which the caller must close. On an exception it closes
	 * the cursor and the helper and returns null.
	 */
	public Cursor queryRecords(String[] Column, String WhereValue,
			String[] WhereArgs) {
		Cursor cursor = null;
		try {

			String tab = "SSJTABLE";
			cursor = this.helper.query(tab, Column, WhereValue,
					WhereArgs, null, null, "ID ASC", null);

		} catch (Exception e) {
			e.printStackTrace();

			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (this.helper != null) {
				this.helper.close();
			}
		}
		// Get the number of rows in the table
		if (cursor != null) {
			AppLog.logDebug("test", cursor.getCount() + "");
		}
		return cursor;
	}

	public Integer countSynced(String id) {

		// Counts rows marked synchronised, narrowed to one ID when given; the ID is quoted with
		// sqlEscapeString. Returns -1 when the query yields no cursor.
		String where = "1=1" + " And ISSYNCHRO='" + 1 + "'";

		if (!StringUtils.isEmpty(id)) {
			where += (" And ID=" + DatabaseUtils.sqlEscapeString(id));
		}

		Cursor c = helper.query(helper.tableName,
				new String[] { "count(id)" }, where);
		int count = -1;
		if (c != null) {
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		}

		return count;
	}

	public Integer countByIdenNo(String state, String idenNo) {
		String where = "1=1";

		// State "1" or "0" filters by ISSYNCHRO, and any other state counts every row. A null
		// state throws.
		if (state.equals("1")) {
			where = "1=1" + " And ISSYNCHRO='" + 1 + "'";
		} else if (state.equals("0")) {
			where = "1=1" + " And ISSYNCHRO='" + 0 + "'";
		}
		if (!StringUtils.isEmpty(idenNo)) {
			where += (" And IdenNo=" + DatabaseUtils.sqlEscapeString(idenNo));
		}
		Cursor c = helper.query(helper.tableName,
				new String[] { "count(id)" }, where);
		// Get the number of rows in the table
		int count = -1;
		if (c != null) {
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		}

		return count;
	}

	public ArrayList<TradeRecord> queryRecordPage(String PageNo,
			String pageSize, String selection, String[] selectionArgs) {

		Cursor cursor = null;
		ArrayList<TradeRecord> tInverst = null;
		String limit = null;
		try {
			if (!StringUtils.isEmpty(PageNo)
					&& !StringUtils.isEmpty(pageSize)) {
				int currentPage;
				int pageSizes;
				try {
					currentPage = Integer.parseInt(PageNo);
					pageSizes = Integer.parseInt(pageSize);
					if (currentPage <= 0) {
						currentPage = 1;
					}
				} catch (Exception e) {
					currentPage = 1;
					pageSizes = -1;
				}
				// Page 3 of size 20 gives LIMIT "40,20", and a page of 0 or less becomes 1. If
				// either number fails to parse, the limit is "0,-1", which SQLite reads as all
				// rows.
				int start = (currentPage - 1) * pageSizes;
				limit = String.valueOf(start) + ","
						+ String.valueOf(pageSizes);

			}
			String columns[] = new String[] { "ID", "CardNo", "TranDate",
					"CoinType", "Amount", "Remark", "ISSYNCHRO", "TradeType",
					"TradeDesc" };

			cursor = helper.query("SSJTABLE", columns, selection,
					selectionArgs, null, null, "ID ASC ", limit);
			// Returns null rather than an empty list when there are no rows or an error occurs. A
			// row that fails to map is logged and skipped.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				tInverst = new ArrayList<TradeRecord>();
				do {
					try {

						TradeRecord trecord = new TradeRecord();
						trecord.setId(cursor.getString(cursor
								.getColumnIndex("ID")));
						trecord.setCardNo(cursor.getString(cursor
								.getColumnIndex("CardNo")));
						trecord.setTranDate(cursor.getString(cursor
								.getColumnIndex("TranDate")));
						trecord.setCoinType(cursor.getString(cursor
								.getColumnIndex("CoinType")));
						trecord.setAmount(cursor.getString(cursor
								.getColumnIndex("Amount")));
						trecord.setRemark(cursor.getString(cursor
								.getColumnIndex("Remark")));
						trecord.setIsSynchro(cursor.getString(cursor
								.getColumnIndex("ISSYNCHRO")));
						trecord.setTradeType(cursor.getString(cursor
								.getColumnIndex("TradeType")));
						trecord.setTradeDesc(cursor.getString(cursor
								.getColumnIndex("TradeDesc")));
						tInverst.add(trecord);
					} catch (Exception e) {
						AppLog.logInfo("action_tag", "exception : "
								+ e.getMessage());
						e.printStackTrace();
						continue;
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Both the cursor and the helper are closed on every path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
			if (helper != null) {
				helper.close();
			}
		}
		return tInverst;
	}

	public void saveServiceRecord(String date, String day, String flag) { 
		if (this.dateStore == null)
			this.dateStore = new TimeUtil();
		// day must be epoch milliseconds as text and is stored formatted as requesttime. date goes
		// into datetime.
		day = dateStore.formatDateTime(Long.parseLong(day));

		// Updates the current serviceName's row if it already has a datetime; otherwise inserts
		// one.
		if (hasCurrentServiceRecord()) {
			ContentValues td = new ContentValues();
			td.put("datetime", date);
			td.put("requesttime", day);
			td.put("flags", flag);
			td.put("ident", SsjConfig.serviceName);
			helper.update("SSJSERVICETABLE", td, "ident='"
					+ SsjConfig.serviceName + "'");
			td.clear();
		} else {
			ContentValues td = new ContentValues();
			td.put("datetime", date);
			td.put("requesttime", day);
			td.put("flags", flag);
			td.put("ident", SsjConfig.serviceName);
			helper.insert("SSJSERVICETABLE", td);
			td.clear();
		}
	}

	public void setFlags(boolean b) {
		// Writes "true" or "false" to flags of the current row. No row is created if it is
		// missing.
		String f = b + "";
		ContentValues td = new ContentValues();
		td.put("flags", f);
		helper.update("SSJSERVICETABLE", td, "ident='" + SsjConfig.serviceName
				+ "'");
		td.clear();
		AppLog.logInfo("setFlags", "自动记账更新本地下载完成数据库");
	}

	public boolean saveRecords(List<TradeRecord> list) {
		long start = System.currentTimeMillis();
		try {
			// 用事务存储
			helper.getWritableDatabase().beginTransaction();
			for (int i = 0; i < list.size(); i++) {

				TradeRecord record = list.get(i);
				long ts1 = System.currentTimeMillis();
				insertRecord(record.getId(), record.getIdenNo(),
						record.getCardNo(), record.getTranDate(),
						record.getCoinType(), record.getAmount(),
						record.getRemark(), record.getTradeType(),
						record.getTradeDesc(), record.getDownLoadDate());

				long ts2 = System.currentTimeMillis();

			}

			helper.getWritableDatabase().setTransactionSuccessful();// 提交事务
		} catch (Exception e) {
			AppLog.logVerbose("ssjInserverError", e.getMessage());
			try {
				helper.getWritableDatabase().endTransaction();
			} catch (Exception e2) {

			}

			return false;

		}
		helper.getWritableDatabase().endTransaction();
		AppLog.logInfo(
				"end-start",
				"保存一段数据用时(" + (System.currentTimeMillis() - start)
						+ " ms):\n");
		return true;
	}

	public int updateSyncStatus(String selectList, String value) {
		String whereClause = "";
		ContentValues data = new ContentValues();
		data.put("ISSYNCHRO", value);
		int state = -1;

		// For "a,b" the clause becomes ID='a' Or ID='b' after the trailing " Or " is cut. An empty
		// list skips the update and returns -1.
		if (!StringUtils.isEmpty(selectList)) {
			if (selectList.indexOf(",") > -1) {
				// ID='57e9fa1e-d470-43a5-8471-3049669d6424' Or
				// ID='65aa977f-c82c-44be-8db2-4batsfdd150'
				String spiltSelectEdList[] = selectList.split(",");
				for (int i = 0; i < spiltSelectEdList.length; i++) {
					whereClause += "ID="
							+ DatabaseUtils.sqlEscapeString(spiltSelectEdList[i])
							+ " Or ";
				}
				whereClause = whereClause.substring(0,
						whereClause.lastIndexOf(" Or"));
			} else {
				whereClause = "ID=" + DatabaseUtils.sqlEscapeString(selectList);
			}
		}
		if (!StringUtils.isEmpty(whereClause)) {
			state = updateRecords(data, whereClause);
		}
		return state;
	}

	// 读取当前用户服务记录中的指定字段
	public String getServiceField(String index) {
		// The current user's idenNum from LocalStorage replaces SsjConfig.serviceName when
		// present, so this and later calls target that user.
		String idenNumber = (String) LocalStorage.getValue((Object) "idenNum");
		if (!StringUtils.isEmpty(idenNumber)) {
			SsjConfig.serviceName = idenNumber;
		}
		String ob = "";
		String table = "SSJSERVICETABLE";
		String whereClause = "ident='" + SsjConfig.serviceName + "'";
		Cursor cursor = helper.query(table, null, whereClause);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ob = cursor.getString(cursor.getColumnIndex(index));
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}
		// Returns an empty string when no row matches. A null column value comes back as the text
		// "null".
		return "" + ob;
	}

	/**
	 * Records today's date, the current time and flags "true" for the current user. Failures are
	 * only logged.
	 */
	public void markDownloadStopped() {

		try {
			if (dateStore == null) {
				dateStore = new TimeUtil();
			}

			String date = dateStore.getCurrentPart("date");
			saveServiceRecord(date, String.valueOf(System.currentTimeMillis()),
					"true");
			AppLog.logInfo("setDbFlagForStopAutoDown", "完成");
		} catch (Exception e) {
			AppLog.logInfo("setDbFlagForStopAutoDown", e.getMessage());
		}
	}

	boolean hasCurrentServiceRecord() {
		return hasServiceRecord(SsjConfig.serviceName);
	}

	boolean hasServiceRecord(String idenNo) {
		// Checks whether getServiceField finds a non-empty datetime for the current serviceName;
		// any exception counts as no record.
		try {
			String date = TransactionDatabase.getInstance().getServiceField(
					"datetime");
			if (StringUtils.isEmpty(date)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * True only when the stored datetime equals today's date and flags equals "true" in any letter
	 * case. A missing record, another day or any exception gives false.
	 */
	public boolean isDownloadComplete() {
		boolean complete = false;
		try {
			// 取本地数据里的上次下载时间
			String sDate = TransactionDatabase.getInstance().getServiceField(
					"datetime");
			// 取当前系统日期

			if (dateStore == null)
				dateStore = new TimeUtil();
			String rDate = dateStore.getCurrentPart("date");

			boolean isTheDay = false;
			if (!StringUtils.isEmpty(sDate)) {
				if (sDate.equals(rDate)) {
					isTheDay = true;
				}
			}
			// 非当天
			if (!isTheDay) {

				return false;
			}

			// 当天的下载完成标志
			String valueF = TransactionDatabase.getInstance().getServiceField(
					"flags");
			if (StringUtils.isEmpty(valueF)) {
				return false;
			} else if (valueF.equalsIgnoreCase("true")) {
				complete = true;
				return true;
			}

		} catch (Exception e3) {

		}
		return complete;
	}

}
