/*
 * Keeps a security flag in a key/value file named security.P, in a cache directory built from
 * ScreenConfig.sessionId. On the first call, isSecurityEnabled creates the file with enable set to
 * true and returns true. Later calls return false only when the enable key is missing or equals
 * "false", ignoring case. disableSecurity writes enable=false and then asks the client activity to
 * show its lock dialog.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class SecurityConfig
{
	public boolean isSecurityEnabled() throws UnsupportedEncodingException{
		
		Hashtable<String,String> mConfig;
		
		File file = null;
		file = new File("/data/data/" +  ScreenConfig.sessionId + "/cache/security.P");
		
		if(!file.exists()){
			file = new File("/data/data/" +  ScreenConfig.sessionId + "/cache");
			if(!file.exists()){
				file.mkdir();
			}
			

			new FileUtil().writeBytes(
					"/data/data/" + ScreenConfig.sessionId + "/cache/security.P",
					(new String("enable,true\r\n")).getBytes("utf-8"));
			return true;
		}else{
			FileReadUtils fileReader = new FileReadUtils();
			mConfig = fileReader.loadPairs("/data/data/" + ScreenConfig.sessionId + "/cache", "security.P");
			if(mConfig.get("enable") == null || mConfig.get("enable").equalsIgnoreCase("false")){
				return false;
			}else{
				return true;
			}
		}
	}

	public void disableSecurity() throws UnsupportedEncodingException	{
		Hashtable<String,String> mConfig;
		mConfig = new Hashtable<String,String>();
		mConfig.put("enable", "false");
				
		FileUtil.getInstance().saveHashtable(mConfig, "/data/data/" + ScreenConfig.sessionId + "/cache", "security.P");
		 
		((Client) ClientHolder.getInstance().getListener().getContext()).showLockDialog();       			
	}
}
