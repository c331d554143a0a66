package unnamed;

import android.content.ContentValues;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

/**
 * Index of the stored pages: one row of CacheTable (MAPDatabase.db) per cache key, giving the
 * file the page is kept in (CacheLink), when it was stored or last checked (InsertTime), its md5
 * or remark (Date) and the cache mode it was stored under (Mode).
 */
public class PageCacheIndex {
	private static PageCacheIndex instance = null;
	private DatabaseHelper database;

	private PageCacheIndex() {
		database = new DatabaseHelper(SMapApiApp.instance, "CacheTable", "ID");
	}

	public static synchronized PageCacheIndex getInstance() {
		if (instance == null) {
			instance = new PageCacheIndex();
		}
		return instance;
	}

	/** Adds the record; false when it was not stored, e.g. because its key is already there. */
	public boolean insert(PageCacheRecord record) {
		ContentValues values = new ContentValues();
		values.put("ID", record.getCode());
		values.put("PageLink", record.getName());
		values.put("CacheLink", record.getType());
		values.put("Date", record.getDesc());
		values.put("InsertTime", record.getBankName());
		values.put("Mode", record.getUrl());
		return database.insert("CacheTable", values) != -1;
	}

	/** Stores the record in place of the one with the same key. */
	public boolean save(PageCacheRecord record) {
		deleteByKey(record.getCode());
		return insert(record);
	}

	/** Records a page kept in the cache file of that (encoded) name, unless it is already there. */
	public void add(String name) {
		PageCacheRecord record = new PageCacheRecord();
		record.setCode(name);
		record.setBankName(TimeUtil.currentTimeString());
		insert(record);
	}

	/** Sets the time the page under key was last found current. */
	public void put(String key, String time) {
		ContentValues values = new ContentValues();
		values.put("InsertTime", time);
		try {
			database.getWritableDatabase().update("CacheTable", values, "ID=?", new String[] { key });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void remove(String key) {
		deleteByKey(key);
	}

	public void deleteByKey(String key) {
		database.deleteByKey("CacheTable", "ID", key);
	}
}
