package unnamed;

import java.io.File;

public class CheckCacheTask extends Task {

	private String key="";
	private byte[] data;
	private String remark="";
	private boolean alwaysWrite=false;
	private boolean overwrite=false;
	private String channel="check";

	public void setChannel(String channel) {
		this.channel=channel;
	}
	public void setKeyAndData(String key, byte[] data) {
		this.key=key;
		this.data=data;
	}

	
	
	
	public void setOverwrite(boolean overwrite2) {
		this.overwrite=overwrite2;
	}


	@Override
	public void onFinish() {
	}

	@Override
	public void execute() {
		File file=new File("/data/data/"+ScreenConfig.sessionId+"/checkcache/"+key+".P");
		if(file.exists()){
			
		}
		if(overwrite || alwaysWrite || !file.exists() || callback==null || callback instanceof ValueHolder || callback.getPage().isDirty()){
			File fo=new File("/data/data/"+ScreenConfig.sessionId+"/checkcache");
			if(!fo.exists()){
				fo.mkdir();
			}
			FileUtil fi = new FileUtil();
			String ful = "/data/data/" + ScreenConfig.sessionId+ "/checkcache/" + key + ".P";
			fi.writeBytes(ful,data);
			data=null;
			PageCacheIndex.getInstance().deleteByKey(key);
			PageCacheRecord re=new PageCacheRecord();
			re.setCode(key);
			re.setUrl(channel);
			re.setBankName(TimeUtil.currentTimeString());
			re.setType(ful);
			re.setDesc(remark);
			boolean up=PageCacheIndex.getInstance().insert(re);
			if(up){
				AppLog.logInfo("cache", "|insert success!");
			}
		}
	}
	public void setRemark(String remark) {
		this.remark=remark;
		
	}

	
	@Override
	public void clearCallback() {
		data=null;
		super.clearCallback();
	}


}
