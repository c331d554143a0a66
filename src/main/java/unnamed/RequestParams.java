/*
 * Ordered key/value list kept as two parallel lists, where index i of keys always pairs with index
 * i of values. Duplicate keys are allowed, and lookups by key find the first match.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public class RequestParams {
	private ArrayList<String> keys;
	private ArrayList<String> values;
	
	public RequestParams(){
		keys = new ArrayList<String>();
		values = new ArrayList<String>();
	}
	
	private int indexOfKey(String key){
		int res = -1;
		if (keys.contains(key)){
			res = keys.indexOf(key);
		}
		return res;
	}
	
	public int size(){
		return keys.size();
	}
	
	public String getKeyAt(int index){
		return ((index>=0)&&(index<keys.size())) ? keys.get(index) : "";
	}
	
	public void remove(String key){
		int i = keys.indexOf(key);
		// Both lists drop the same index so the pairing stays aligned.
		if (i>=0){
			keys.remove(i);
			values.remove(i);
		}
	}
	
	public void putLong(String key,long value){
		keys.add(key);
		values.add(String.valueOf(value));
	}
	
	public void put(String key, String value){
		// A pair with an empty or null key or value is silently skipped, unlike putLong, which
		// adds everything.
		if (!TextUtils.isEmpty(key)&&(!(TextUtils.isEmpty(value)))){
			keys.add(key);
			values.add(value);
		}
		
	}
	
	public String getValueAt(int index){
		// An out-of-range index returns null here, while getKeyAt returns "".
		return ((index>=0)&&(index<keys.size())) ? values.get(index) : null;
	}
	
	public String getValue(String key){
		int index = indexOfKey(key);
		return ((index>=0)&&(index<keys.size())) ? values.get(index) : null;
	}
}
