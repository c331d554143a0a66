/*
 * Wraps SQLiteDatabase calls for DatabaseHelper. Each data method gets the writable database from
 * the helper, runs one statement and catches any exception; it logs the stack trace and returns -1
 * or null instead of throwing. execSql and dropAndRecreate use the database handed in by onCreate
 * or onUpgrade rather than opening one.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbOperator {
	DatabaseHelper helper;

	public DbOperator(DatabaseHelper helper) {
		this.helper = helper;
	}

	public int update(String table, ContentValues values, String whereClause) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Stays -1 when the update throws, so the caller receives -1 instead of an exception.
		long rowId = -1;
		try {
			// whereArgs is null, so any values must be written into whereClause itself; a null
			// whereClause updates every row.
			rowId = db.update(table, values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int row = Integer.parseInt(String.valueOf(rowId));
		return row;
	}
	
	/**
	 * @return 受影响的行数
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returned unchanged as -1 when opening the database or deleting fails.
		int count = -1;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			count = db.delete(table, whereClause, whereArgs);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 向数据库的特定表里插入一数据
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long rowid = -1;
		try {
			rowid = db.insert(table, nullColumnHack, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowid;
	}
	
	public Cursor query(String table, String[] columns, String selection) {
		// Passes null for the remaining clauses, which gives an ungrouped, unsorted query with no
		// limit.
		return query(table, columns, selection, null, null, null, null, null);
	}

	/**
	 * 查询数据
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
					limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the query failed; otherwise the caller owns the cursor and has to close it.
		return cursor;
	}

	/**
	 * 执行SQL语句
	 */
	public void execSql(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dropAndRecreate(SQLiteDatabase db, String table,
			int oldVersion, int newVersion) {
		try {
			// onCreate runs only if the drop succeeds. A failed drop is logged, and no table is
			// recreated.
			db.execSQL("drop table " + table);
			helper.onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除特定记录
	 */
	public void deleteByKey(String tableName, String keyName, String where) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Builds "keyName=?" and binds where as its single argument, so the value is passed as
			// a bound parameter and not concatenated into the SQL.
			delete(tableName, keyName + "=?", new String[] { where });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
