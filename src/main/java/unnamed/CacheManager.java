package unnamed;

import java.io.File;
import java.util.ArrayList;

public class CacheManager {
	private ArrayList<Task> tasks=new ArrayList<Task>();
	
	public CacheManager(WebPage page){
		
	}

	public void clearTasks() {
		tasks.clear();
	}

	public void addSingleTask(DataTask t) {
		boolean canAdd=true;
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i) instanceof DataTask) {
				canAdd=!(((DataTask)tasks.get(i)).sameTask(t));
				if (!canAdd) {
					break;
				}
			}
		}
		if (canAdd) {
			tasks.add(t);
		}
	}
	
	public void addSingleAction(ListDataTask task){
		boolean canAdd=true;
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i) instanceof ListDataTask) {
				canAdd=!(((ListDataTask)tasks.get(i)).isSameRequest(task));
				if (!canAdd) {
					break;
				}
			}
		}
		if (canAdd) {
			tasks.add(task);
		}
	
	}

	public void addHttpRequest(Component com,String tag,String url,int x,int y,boolean only){
	
		Task t;
		boolean can=true;
		for (int i = 0; i < tasks.size(); i++) {
			t=tasks.get(i);
			if (t instanceof BitmapLoadTask){
				if (((BitmapLoadTask)t).isSameKey(tag) && ((BitmapLoadTask)t).matchesKeyIgnoreCase(com.getAttribute("useagent","true"))){
					if (((BitmapLoadTask)t).containsTarget(com)) {
						can = false;
						break;
					}else {
						// an existing task takes the component as an extra target
						((BitmapLoadTask)t).addTarget(com);
						can = false;
						break;
					}
				}
			}
		}
		if(can&&can){
			BitmapLoadTask task=new BitmapLoadTask();
			task.bindTarget(com,tag,url,x,y);
			task.page=com.getPage();
			task.setLocalOnly(only);
			task.setSourceUrl(com.getAttribute("useagent","true"));
			tasks.add(task);
		}
	
	}

	public void addCacheTask(Component tar,String key,byte[] data,String channel,String remark,WebPage page) {
		if (page.isCancelled()){
			GetPageTask task = new GetPageTask();
			task.setCallback(tar);
			task.setSettings(page);
			task.setTag(key);
			tasks.add(task);
		}
		else if(channel.equalsIgnoreCase(AttributeNames.attrCheck)||channel.equalsIgnoreCase("GET")){
			CheckCacheTask task=new CheckCacheTask();
			task.setCallback(tar);
			task.setKeyAndData(key,data);
			task.setRemark(remark);
			task.setChannel(channel);
			task.setOverwrite(page.isBusy());
			tasks.add(task);
		}else if(channel.equalsIgnoreCase("true")){
			CacheWriteTask task=new CacheWriteTask();
			task.setCallback(tar);
			task.setKeyAndData(key,data);
			task.setTag(remark);
			tasks.add(task);	
		}
		else {
			PageCacheIndex.getInstance().deleteByKey(key);
			File oldCache=new File("/data/data/"+ScreenConfig.sessionId+"/checkcache/"+key+".P");
			if(oldCache.exists()){
				oldCache.delete();
			}
			AppLog.logInfo("cache", "delete check cache "+key);
		}
	}

	public synchronized void flushTasks(boolean sync) {
	
		tasks.size();
		Task t;
		for (int i = 0; i < tasks.size(); i++) {
			try {
				t = tasks.get(i);
				if (!(t instanceof BitmapLoadTask) || sync) {
					CacheDispatcher.getInstance().submit(t);
					continue;
				}
				if (((BitmapLoadTask)t).hasStoredImage()) {//内存中有图像
					((BitmapLoadTask)t).loadFromAssets();
					continue;
				} else if (((BitmapLoadTask)t).shouldLoadFromDisk()) {//需要从缓存文件读取
					((BitmapLoadTask)t).loadFromCacheFile();
					continue;
				} else {//内存中没有图像
					CacheDispatcher.getInstance().submit(t);
				}
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		tasks.clear();
	}

	/**
	 * 提交这个组里的所有任务，按添加的顺序提交
	 */
	public void flush() {
		flushTasks(false);
	}

	public void destroy() {
		if (tasks != null) {
			for (Task t : tasks) {
				t.onFinish();
				t.clearCallback();
			}
			tasks.clear();
		}
	}

}
