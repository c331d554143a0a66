/*
 * Starts or stops an Android service by class through an explicit intent on the given context; one
 * lazily created instance is shared through getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {
	
	
	private static ServiceStarter instance = null;
	
	public static ServiceStarter getInstance(){
		if(instance == null)
			instance = new ServiceStarter();
		return instance;
	}
	
	public void startService(Context context,Class<?> service ){
		Intent intent = new Intent(context,service);
		
		context.startService(intent);
	}
	
	public void stopService(Context context,Class<?> service){
		Intent intent = new Intent(context,service);
		context.stopService(intent);
	}
	

}
