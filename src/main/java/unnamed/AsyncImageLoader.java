/*
 * Loads bitmaps synchronously from the shared ImageCache map, assets or an on-disk cache, and
 * queues background ImageLoadTask jobs that fill image views. loadBitmap tries the map, then the
 * assets folder for resource URLs, then a cache file named from the MD5 of the URL, and puts each
 * bitmap it decodes into the map. display groups views by URL so that one task serves every view
 * waiting for the same image; the task map and the thread pool are created on the first call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	
	private static AsyncImageLoader instance = null;
    private ImageLoadHandler downloader = new ImageLoadHandler();
    private ExecutorService executor=null;
    private HashMap<String, ImageLoadTask> tasks;

    public static AsyncImageLoader getInstance(){
    	if (instance == null) {
			instance = new AsyncImageLoader();
		}
    	return instance;
    }

	public Bitmap loadBitmap(Context context, String imageUrl) {
		try {
			if(PathResolver.getInstance().isResourceUrl(imageUrl)){
				//   drawable/   || assets/
				if(ImageCache.getInstance().bitmaps != null){
					Bitmap bmp = ImageCache.getInstance().bitmaps.get(imageUrl);
					if (bmp != null && !bmp.isRecycled()){
						return bmp;
					}
				}
				InputStream in = context.getAssets().open(PathResolver.getInstance().stripScheme(imageUrl));
				Bitmap bmp;
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				// A resource URL whose asset decodes to null is not given up on; it falls through
				// to the file-cache lookup below.
				if (bmp != null && !bmp.isRecycled()){
					ImageCache.getInstance().bitmaps.put(imageUrl, bmp);
					return bmp;
				}
			}
			// The cache file is "/data/data/" + sessionId + "/cache/" + md5Text(url) + ".R"; a
			// missing file makes the method return null.
			String imagePath = "/data/data/"+ ScreenConfig.sessionId +"/cache/" + Md5Util.md5Text(imageUrl) + ".R";
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				Bitmap bmp = BitmapFactory.decodeFile(imagePath);
				if (bmp != null && !bmp.isRecycled()) {
					ImageCache.getInstance().bitmaps.put(imageUrl, bmp);
					return bmp;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
    public void display(ImageView imageView, String imageUrl) {
    	if(tasks==null){
    		tasks=new HashMap<String, ImageLoadTask>();
    	}
    	
    	ImageLoadTask taskTemp=tasks.get(imageUrl);
    	// A URL that already has a task only gains another target view; no second download is
    	// started.
    	if(taskTemp!=null){
        	taskTemp.addTarget(imageView);
        	return;
    	}
    	
    	ImageLoadTask task=new ImageLoadTask(downloader);

    	task.addTarget(imageView);
    	task.url = imageUrl;
    	tasks.put(imageUrl, task);
    	
    	if(executor==null){
    		// A cached pool creates threads as needed and reuses idle ones, with no upper limit on
    		// their number.
    		executor= Executors.newCachedThreadPool();    		
       	}
    	
    	executor.execute(task);   	
    }
}
