/*
 * Loads one image for a set of bound components and puts it into each component's bitmap cache.
 * execute tries three sources in order. A key that PathResolver sees as a resource is read from
 * the in-memory caches, the page, the app's assets or a file. Otherwise an existing disk cache
 * file is decoded when shouldLoadFromDisk allows it, and otherwise ImageLoader downloads the
 * bytes, which are decoded, delivered and written to the disk cache. bindTarget must run before
 * execute because it sets the key, cache file name and size tag the loaders read, and the caller
 * must assign page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 图片加载任务。
 * 从资源、磁盘缓存或网络加载图片并交给绑定的 Component。
 */
public class BitmapLoadTask extends Task {
	/**
	 * Page used as a second bitmap cache: it is read before decoding and written after a
	 * successful decode, so it must be assigned before execute.
	 */
	public WebPage page;
	/**
	 * Set only while downloadAndCache is inside loadImage, so onFinish can cancel that download;
	 * it is reset to null right after.
	 */
	ImageLoader downloader;
	/**
	 * Address given to ImageLoader and compared by matchesKeyIgnoreCase; it holds the text "false"
	 * until setSourceUrl is called.
	 */
	String sourceUrl = "false";
	/**
	 * Key under which the bitmap goes into every component cache and the page cache; it also
	 * decides whether the resource path is taken.
	 */
	String imageKey = "";
	String cacheName = "";//磁盘缓存文件名。
	/**
	 * Width and height joined by bindTarget, e.g. 320 and 240 give "320,240", and passed to
	 * ImageLoader.setSource.
	 */
	String sizeTag = "";
	boolean localOnly = false;//是否只试图读取本地资料
	private ArrayList<Component> targets;//绑定的目标组件
	final int minSize = 1;
	/**
	 * Counts asset decode attempts; the asset loop stops once this reaches 1 and it is never
	 * reset, so each task instance tries the assets at most once.
	 */
	int retryCount = 0;
	boolean loading = false;

	public BitmapLoadTask() {
		this.loading = false;
		this.targets = new ArrayList<Component>(0);
	}

	//把已加载的位图交给所有目标组件
	public void deliverBitmap(Bitmap bitmap, String path) {

		// A null bitmap is ignored; otherwise each non-null target stores it under imageKey and
		// redraws, and an exception from one target ends the loop for the rest.
		if (bitmap != null) {
			try {

				for (int i = 0; i < this.targets.size(); i++) {
					Component comp = this.targets.get(i);

					if (comp != null) {
						comp.getBitmapCache().put(this.imageKey, bitmap); //缓存
						comp.notifyChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	//添加目标组件
	public void addTarget(Component component) {
		this.targets.add(component);
	}
	//绑定组件
	public void bindTarget(Component component, String key, String cacheKey,
			int width, int height) {
		// Unlike addTarget, this also overwrites the key, cache name and size tag shared by all
		// targets, so the last bind decides what every target receives.
		this.targets.add(component);
		this.imageKey = key;
		this.cacheName = cacheKey;
		this.sizeTag = String.valueOf(width) + "," + String.valueOf(height);
	}

	public void setLocalOnly(boolean localOnly) {
		this.localOnly = localOnly;
	}

	public boolean hasStoredImage() {
		// True when PathResolver treats imageKey as a resource address, which sends execute down
		// the asset path.
		return PathResolver.getInstance().isResourceUrl(this.imageKey);
	}

	public boolean isSameKey(String imageKey2) {
		return imageKey2.equals(this.imageKey);
	}

	@Override
	public void execute() {

		try {
			// A cancelled task drops its targets and loads nothing.
			if(this.cancelled){
				this.clearCallback();
				return;
			}

				//检测是否有资源文件
				if (this.hasStoredImage()) {
					this.loadFromAssets();
				} else if (this.shouldLoadFromDisk()) {
					this.loadFromCacheFile();
				} else {
					this.downloadAndCache();
				}
		} catch (Exception e) {
			e.printStackTrace();
			// Out-of-memory is an Error, not an Exception, so it is caught separately; both
			// branches request a garbage collection and return.
			System.gc();
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
			System.gc();
		}
	}
	//检测绑定组件
	public boolean containsTarget(Component component) {
		return this.targets.contains(component);
	}
	//检测url
	public boolean matchesKeyIgnoreCase(String url) {
		// Empty input never matches; the comparison is against sourceUrl, not imageKey, and
		// ignores case.
		if (StringUtils.isEmpty(url)) {
			return false;
		} else
			return this.sourceUrl.equalsIgnoreCase(url);
	}

	@Override
	public void clearCallback() {
		try {
			// Drops every bound component before the base class clears its own callback; targets
			// stays null afterwards.
			this.targets.clear();
			this.targets = null;
			super.clearCallback();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	/**
	 * 取消加载，并中止正在进行的下载
	 */
	@Override
	public void onFinish() {
		
		// Only sets the flag and cancels a live download; a decode already under way still
		// finishes and delivers.
		this.cancelled = true;
		if (this.downloader != null) {
			this.downloader.cancel();

		}
	}

	public boolean shouldLoadFromDisk() {
			// A cache file is used if it exists and either localOnly is set or the first target's
			// page is not dirty or is online. Example: file present, localOnly false, page dirty
			// and offline gives false, so execute downloads. At least one target must be bound
			// because targets.get(0) is read.
			File cacheFile = new File(getCachePath());
			return (cacheFile.exists() && this.localOnly)
					|| (cacheFile.exists() && (!this.targets.get(0).getPage()
							.isDirty() || this.targets.get(0).getPage().online));
	}


	public String getCachePath() {
		// Builds /data/data/<sessionId>/cache/<cacheName>.R; downloadAndCache writes to the same
		// path, so the two must stay in step.
		String imagePath = "/data/data/" + ScreenConfig.sessionId
				+ "/cache/" + this.cacheName + ".R";
		return imagePath;
	}

	public void loadFromAssets() {
		InputStream inputStream = null;
		// The name left after stripScheme is used for the image caches, the asset lookup and the
		// file fallback.
		String displayName = PathResolver.getInstance().stripScheme(this.imageKey);
		Bitmap bitmap = ImageCache.getInstance().getBitmap(displayName);
		// Lookup order is ImageCache, then the page, then BitmapCache, then assets, then a file of
		// that name; a recycled bitmap from the first two counts as missing.
		if(bitmap == null || bitmap.isRecycled()){
			bitmap = this.page.getBitmap(this.imageKey);
		} 
		
		if (bitmap != null && !bitmap.isRecycled()) {
			this.deliverBitmap(bitmap, displayName);
		} else {
			try {
				bitmap = BitmapCache.getInstance().getBitmap(displayName);
				// If BitmapCache already returned a bitmap, the assets are not opened and the loop
				// exits on the first pass.
				while (this.retryCount < 1) {
					if (bitmap == null) {
						inputStream = SMapApiApp.instance.getApplicationContext()
								.getAssets().open(displayName);
						// Before API 19 the image is first read for its bounds only and then
						// decoded with a sample size; the bounds pass consumes the stream, so it
						// is opened a second time.
						if(DeviceUtils.getSdkVersion()<19){
							BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
							decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
							decodeOptions.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(inputStream,null,decodeOptions);
							inputStream.close();
							inputStream = SMapApiApp.instance.getApplicationContext()
									.getAssets().open(displayName);
							// Ratio of image size to screen size by integer division, and the
							// smaller ratio is used when both exceed 1. Example: 4320x3840 on a
							// 1080x1920 screen gives 4 and 2, so inSampleSize is 2; if either
							// ratio is 1 or less, no scaling is done.
							int xSize = decodeOptions.outWidth / ScreenConfig.screenWidth;
							int ySize = decodeOptions.outHeight / ScreenConfig.screenHeight;
							
							BitmapFactory.Options options = new BitmapFactory.Options();
							if (xSize > 1 && ySize > 1) {
							if (xSize <= ySize) {
								options.inSampleSize = xSize;
							} else
								options.inSampleSize = ySize;
							} else {
							options.inSampleSize = 1;
							}
							try {
								// An out-of-memory here leaves bitmap null, so the loop ends and
								// the file fallback below is tried.
								bitmap = BitmapFactory.decodeStream(inputStream, null, options);
							} catch (OutOfMemoryError outOfMemoryError) {

							}
						}else{
							bitmap = BitmapFactory.decodeStream(inputStream);
						}
						
					}
					if (bitmap != null) {
						this.retryCount = 1;
						break;
					}
					this.retryCount++;
				}

			} catch (Exception e) {
				// 资源中没有时，下面再尝试从文件加载
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
				System.gc();
			}
			finally{
				try {
					if(inputStream != null)
						inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// Last resort: treat the stripped name as a file path and decode it through
			// FileReadUtils.
			if(bitmap == null ){
				File file = new File(displayName);
				if(file.exists()){
					FileReadUtils fu = new FileReadUtils();
					bitmap = fu.loadBitmap(displayName);
				}
				
			}
			try {
				// The result is stored in the page cache, then each target gets it under imageKey
				// and redraws.
				this.page.cacheBitmap(this.imageKey, bitmap);
				if (bitmap != null) {
					final int count = this.targets.size();

					for (int i = 0; i < count; i++) {
						Component comp = this.targets.get(i);
						if (comp != null) {
							comp.getBitmapCache().put(this.imageKey, bitmap);
							comp.notifyChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	public void loadFromCacheFile() {

		try {
			// The page cache is checked first, so a bitmap decoded earlier is reused without
			// reading the file.
			Bitmap bitmap = this.page.getBitmap(this.imageKey);
			if (bitmap != null) {
				this.deliverBitmap(bitmap, this.imageKey);
			} else {
				FileReadUtils futil = new FileReadUtils();
				String cachePath = getCachePath();
				byte[] buffer = futil.readFileBytes(cachePath);
				if (buffer != null && buffer.length > 0) {
					// Same two-pass sampling as the asset path, but on the byte array, so nothing
					// is reopened; an out-of-memory decode leaves bitmap null and nothing is
					// delivered.
					if(DeviceUtils.getSdkVersion()<19){
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
						decodeOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(buffer, 0, buffer.length,decodeOptions);
						BitmapFactory.Options options = new BitmapFactory.Options();
						int xSize = decodeOptions.outWidth / ScreenConfig.screenWidth;
						int ySize = decodeOptions.outHeight / ScreenConfig.screenHeight;
						
						if (xSize > 1 && ySize > 1) {
							if (xSize <= ySize) {
								options.inSampleSize = xSize;
							} else
								options.inSampleSize = ySize;
							} else {
							options.inSampleSize = 1;
						}
						try {
							bitmap = BitmapFactory.decodeByteArray(buffer, 0,buffer.length, options); 
						} catch (OutOfMemoryError outOfMemoryError) {
							outOfMemoryError.printStackTrace();
							System.gc();

						}
					}else{
						bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					}
					
				}
				if (bitmap != null) {
					// Stored in the page cache, so the next load of the same key returns it
					// without decoding.
					this.page.cacheBitmap(imageKey, bitmap);

					final int count = this.targets.size();
					for (int i = 0; i < count; i++) {
						Component comp = this.targets.get(i);
						if (comp != null) {
							comp.getBitmapCache().put(this.imageKey, bitmap);
							comp.notifyChanged();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
			System.gc();
		}
	}

	/**
	 * 从网络下载图片并写入磁盘缓存
	 */
	public void downloadAndCache() {
		//检测缓存目录是否存在
		File cachePath = new File("/data/data/" + ScreenConfig.sessionId
				+ "/cache");
		// Creates the cache directory so the write at the end can succeed.
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}
		this.downloader = new ImageLoader(this.sourceUrl);
		this.downloader.setSource(this.imageKey, this.sizeTag);
		byte[] buffer = this.downloader.loadImage();
		// Length reported by the download, used below to check that the body is complete.
		int bufferSize = this.downloader.getContentLength();
		this.downloader = null;
		if (buffer != null && buffer.length > 0) {
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
						buffer.length);

				if (bitmap != null) {
					this.page.cacheBitmap(imageKey, bitmap);

					final int count = this.targets.size();
					for (int i = 0; i < count; i++) {
						Component comp = this.targets.get(i);

						if (comp != null) {
							if (bitmap == null) {
								AppLog.logInfo("LoadImage", "fail-url:"
										+ this.imageKey);
							}
							comp.getBitmapCache().put(this.imageKey, bitmap);
							// Downloaded images trigger refreshPage, where the other paths call
							// notifyChanged.
							comp.refreshPage();
						}
					}
				}
				// 只有完整下载的数据才写入磁盘缓存
				if ((bitmap != null)
						&& (buffer != null && buffer.length > 0)
						&& (bufferSize <= 0 || buffer.length == bufferSize)){
					// Example: a reported length of 5000 with 5000 bytes read is written, and 4000
					// bytes read is not; a length of 0 or less counts as unknown and the bytes are
					// written.
					FileUtil.getInstance().writeBytes("/data/data/"
							+ ScreenConfig.sessionId + "/cache/"
							+ this.cacheName + ".R", buffer);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
				System.gc();
			}
		}
		
	}

}
