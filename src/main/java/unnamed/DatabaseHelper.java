/*
 * Opens one SQLite database file and creates its five tables when the file is first created. Every
 * insert, update, query and delete is forwarded to a DbOperator, which calls back into this
 * helper's getWritableDatabase to get the connection. When the schema version changes, onUpgrade
 * drops the table held in tableName and reruns onCreate. The three-argument constructor is the
 * only one that sets that table and key name; the other constructors leave them at their initial
 * values.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Table that onUpgrade drops and recreates; only the three-argument constructor assigns it.
	 */
	public String tableName="";
	public String tableKey="";
	private int version;
	private String name;
	private CursorFactory factory;
	private Context context;
	private SQLiteDatabase database = null;
	private boolean initialized = false;
	/**
	 * Created in the constructor after super and init; every data method forwards to it, so it
	 * must exist before any database call.
	 */
	DbOperator helper;
	
	public DatabaseHelper(Context context) {
		this(context, "MAPDatabase.db", null, 1);
	}
	
	public DatabaseHelper(Context context, String name, CursorFactory factory,int version) {
		// SQLiteOpenHelper is given the application context from SMapApiApp.instance, not the
		// caller's context; init only stores the caller's context.
		super(SMapApiApp.instance.getApplicationContext(), name, factory, version);
		init(context, name, factory, version);
		helper = new DbOperator(this);
	}
	
	public DatabaseHelper(Context context,String tableName,String keyName) {
		// The default constructor runs first, so the database name and version are already fixed
		// when the table and key names are assigned.
		this(context, "MAPDatabase.db", null, 1);
		this.tableName = tableName;
		this.tableKey = keyName;
	}

	public int update(String table, ContentValues values, String whereClause) {
		return helper.update(table, values, whereClause);
	}

	public long insert(String table,ContentValues values) {
		// With a null nullColumnHack, SQLite rejects an empty ContentValues instead of inserting
		// an all-NULL row, and the insert returns -1.
		String nullColumnHack = null;
		return helper.insert(table, nullColumnHack, values);
	}

	public Cursor query(String table, String[] columns, String selection) {
		return helper.query(table, columns, selection);
	}
	
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		return helper.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}
	
	public void init(Context context, String name,CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}
	
	public void deleteByKey(String tableName,String keyName,String where){
		helper.deleteByKey(tableName, keyName, where);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of IF NOT EXISTS, each statement does nothing for a table that already exists.
		// This lets DbOperator.dropAndRecreate rerun onCreate after dropping a single table.
		helper.execSql(db, "CREATE TABLE IF NOT EXISTS SERVICETABLE (datetime TEXT NOT NULL PRIMARY KEY,requesttime TEXT  NOT NULL,flags TEXT NOT NULL,ident TEXT NOT NULL)");
		helper.execSql(db, "CREATE TABLE IF NOT EXISTS MESSAGETABLE (INFO_TYPE TEXT  NOT NULL,INFO_TITLE TEXT  NOT NULL,INFO_BODY TEXT  NOT NULL,INFO_URL TEXT  NOT NULL,PUSH_TIME_PRE_START TEXT  NOT NULL,PUSH_TIME_PRE_END TEXT  NOT NULL,IS_IN_CENTER TEXT  NOT NULL,PUSH_TIME_NEXT TEXT  NOT NULL)");
		// ISSYNCHRO defaults to 0 for rows inserted without it. ID is UNIQUE, so a second insert
		// with the same ID fails and insert returns -1.
		helper.execSql(db, "CREATE TABLE IF NOT EXISTS SSJTABLE (ID TEXT UNIQUE,IdenNo TEXT,CardNo TEXT,TranDate TEXT,CoinType TEXT,Amount TEXT," +
				"Remark TEXT,TradeType Text,TradeDesc Text,DownLoadDate Text,ISSYNCHRO INTEGER DEFAULT '0')");
		// Unlike SERVICETABLE, datetime is not a primary key here, so several rows may share a
		// datetime.
		helper.execSql(db, "CREATE TABLE IF NOT EXISTS SSJSERVICETABLE (datetime TEXT NOT NULL ,requesttime TEXT  NOT NULL,flags TEXT NOT NULL,ident TEXT NOT NULL)");
		helper.execSql(db, "CREATE TABLE IF NOT EXISTS CacheTable (ID TEXT UNIQUE,PageLink TEXT,CacheLink TEXT,Date TEXT,InsertTime TEXT,Mode TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the single table named in tableName is dropped. The version numbers are passed on,
		// but dropAndRecreate does not read them.
		helper.dropAndRecreate(db, tableName, oldVersion, newVersion);
	}
}
