/*
 * Keeps an in-memory list of strings. The list can be filled from a preferences file whose keys
 * are positions, from unsynchronized trade records in the transaction database, or by direct adds,
 * and it can be written back to preferences under the keys "0", "1" and so on. saveToPreferences
 * and loadFromPreferences use the same key scheme, so a saved list reloads in order. Loads append
 * to whatever the list already holds. After release the list is null and every other method fails.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ArrayStorage{
	
	ArrayList<String> items = new ArrayList<String>();
	public String tag = "ARRAY";
	/**
	 * Parses index from its string form. A non-numeric or negative index throws and is caught and
	 * printed, an index past the end is logged, and all of these return "".
	 */
	public String getItem(Object index){
		String value = "";
		try
		{
			int idx = Integer.parseInt(index.toString());
			if(idx < items.size()){
				value = items.get(idx).toString();
			}else{
				AppLog.logDebug("arrayStorage_error", "out of array length。。。。function getItem error!!!");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}
	public ArrayList<String> getItems(){
		return items;
	}
	
	public void loadFromPreferences(Context c,String prefsName)
	{
		SharedPreferences sp =null;
		try{
			sp=c.getSharedPreferences(prefsName, 0);

			Iterator iters=sp.getAll().entrySet().iterator();
			
			String[] temp=new String[sp.getAll().size()];
			while (iters.hasNext()) {
				Map.Entry entry = (Map.Entry) iters.next();
				// Each key is used as an array slot, so the keys must be exactly "0" to n-1 for n
				// entries. A key of "5" in a three-entry file throws, is caught, and nothing is
				// appended, because the copy into items happens only after this loop.
				temp[Integer.parseInt((String) entry.getKey())]=entry.getValue().toString();
			}
			for(String key:temp){
				this.items.add(key);
			}

		}catch(Exception ex){
			ex.printStackTrace();
			AppLog.logInfo(tag, "array initfromfile is fail!");
		}
	}
	public void loadFromDatabase(Context c,String name,String tbid,String dbTag,String tradeType){
		String where = "ISSYNCHRO" + "=?"  + " And " + "IdenNo" + "=?" ;
		String[] whereArgs = new String[]{"0",tradeType};
		ArrayList<TradeRecord> idx = TransactionDatabase.getInstance().queryRecordPage(tbid, dbTag, where, whereArgs);
		if(idx != null){
			for(int i=0 ; i < idx.size() ; i++){
				TradeRecord tr = idx.get(i);
				// Each record becomes one string of nine getter values joined by "&", starting
				// with the id and ending with the trade description.
				this.items.add(tr.getId()+"&"+tr.getCardNo()+"&"+tr.getTranDate()+"&"+tr.getCoinType()+"&"+tr.getAmount()+"&"+tr.getIsSynchro()+"&"+tr.getRemark()+"&"+tr.getTradeType()+"&"+tr.getTradeDesc());
			}
		}
		
	}
	public void addItem(String key){
		items.add(key);
	}
	public int size(){
		return items.size();
	}
	public void saveToPreferences(Context c,String prefsName)
	{
		SharedPreferences sp=c.getSharedPreferences(prefsName,0);
		SharedPreferences.Editor edt=sp.edit();
		//清除所有节点
		edt.clear();
		// The clear is committed before the puts, so keys left over from a longer earlier list are
		// gone; e.g. saving [a, b] over three stored entries leaves only "0"=a and "1"=b.
		edt.commit();
		for(int i=0;i<items.size();i++){
			edt.putString(i+"",items.get(i));
		}
		edt.commit();
	}

	public void addOrMoveToEnd(String value)
	{
		// Only the first equal element is removed, so [a, b, c] with a gives [b, c, a], and [a, b,
		// a] with a gives [b, a, a].
		if (items.contains(value))
		{
			items.remove(value);
		}
		items.add(value);
	}

	public void release()
	{
		if (null != items)
		{
			items.clear();
		}
		items = null;
	}
	
	public void removeItem(String name){
		items.remove(name);
	}
}
