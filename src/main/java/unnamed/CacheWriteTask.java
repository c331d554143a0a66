package unnamed;

import java.io.File;

public class CacheWriteTask extends Task {

	private String key="";

	private byte[] data;
	private String tag="";
	
	public void setTag(String tag) {
		this.tag=tag;
	}

	public void setKeyAndData(String key, byte[] data) {
		this.key=key;
		this.data=data;
	}


	@Override
	public void onFinish() {
		
	}


	@Override
	public void execute() {
		File file=new File("/data/data/"+ScreenConfig.sessionId+"/cache/"+key+".P");
		
		file.exists();
		if(callback!=null) callback.getPage().isDirty();
		
		if(!file.exists() || callback==null || callback instanceof ValueHolder || callback.getPage().isDirty()){
			File fo=new File("/data/data/"+ScreenConfig.sessionId+"/cache");
			if(!fo.exists()){
				fo.mkdir();
			}
			FileUtil fi = new FileUtil();
			fi.writeBytes("/data/data/"+ScreenConfig.sessionId+"/cache/"+key+".P",data);
			data=null;
		}
	}


	@Override
	public void clearCallback() {
		data=null;
		super.clearCallback();
	}


}
