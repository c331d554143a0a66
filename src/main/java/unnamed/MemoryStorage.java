package unnamed;

import java.util.Hashtable;

public final class MemoryStorage {

	//单例模式
	private static MemoryStorage instance;
	
	//[解释]键值对存储
	Hashtable<String, String> storage = new Hashtable<String, String>(); 
	
	/**
	 * The instance is created lazily on first call. Every caller shares one storage.
	 */
	public static MemoryStorage getInstance(){
		if (instance == null){
			instance = new MemoryStorage();
		}
		return instance;
	}
	
	public String getItem(String key){
		
		// Hashtable rejects a null key with an exception, so a null key gives "", while a missing
		// key gives null.
		try{
			return storage.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public void putItem(String key, String value){
		
		// A null key or value throws inside put. It is printed, and nothing is stored.
		try {
			storage.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public void clear(){
		
		if (storage != null){
			storage.clear();
		}
	}
}
