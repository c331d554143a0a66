/*
 * Lazily created singleton of view and app helpers driven by string attributes. It parses sizes,
 * margins and paddings into pixel layout params, and loads images from a drawable loader, a shared
 * bitmap cache, assets or a cached file. It also builds pressed-state backgrounds, popup dialogs
 * and intents that open, launch or install other apps. The dialog helpers share the client's
 * exitDialog field: a new popup dismisses one still showing, and the click listeners clear the
 * field before acting. When no image is found locally, loadDrawableAsync hands the work to a
 * background thread. Many methods catch exceptions, print them and fall back to null or a default
 * instead of throwing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.DkkjClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class UiHelper {
	/**
	 * Created on the first getInstance call and reused after that; the instance methods keep no
	 * per-call state apart from the scaler.
	 */
	private static UiHelper instance = null;
	/**
	 * Created by the first scaleBitmap call and reused for every later scale.
	 */
	BitmapScaler scaler = null;
	public static UiHelper getInstance(){
		if(instance==null){
			instance = new UiHelper();
		}
		return instance;
	}
	
	// Location of a cached copy of a resource in the app's cache directory
	private String toCachePath(String url) {
		// For url "img/a.png" this gives "/data/data/" + sessionId + "/cache/img/a.png.R".
		return "/data/data/" + ScreenConfig.sessionId + "/cache/" + url + ".R";
	}
	
	/**
	 * Turns one size token into pixels or a layout constant: -1 is the fill-parent constant and -2
	 * is wrap-content, which is also the fallback.
	 */
	public int parseSize(String vt, int parentSize) {
		int size = -2;
		try {
			// Page-relative tokens are checked first, so a token holding both "%" and "pagewidth"
			// goes to parsePageSize and not to the percent branch.
			if (vt.toLowerCase().contains("pagewidth")
					|| vt.toLowerCase().contains("pageheight")) {
				size = StringUtils.parsePageSize(vt);
			} else if (vt.indexOf("%") != -1) {
				// Integer division truncates: "50%" with parentSize 1080 gives 50 * 1080 / 100 =
				// 540, and "33%" of 100 gives 33.
				size = Integer.parseInt(vt.replace("%", "")) * parentSize / 100;
			} else if (vt.indexOf("*") != -1 || vt.length() == 0) {
				size = -2;
			} else if (vt.equalsIgnoreCase("fill_parent")
					|| vt.equalsIgnoreCase("fill")) {
				size = -1;
			} else if (vt.equalsIgnoreCase("wrap_content")) {
				size = -2;
			} else {
				size = Integer.parseInt(vt);
			}
		} catch (Exception e) {
			size = -2;
			e.printStackTrace();
		}
		return size;
	}
	
	public Bitmap scaleBitmap(Bitmap bitmap, int viewwidth, int viewheight) {
		if(scaler==null){
			scaler = new BitmapScaler();
		}
		// If either target dimension is zero or negative, the original bitmap is returned without
		// scaling.
		return (viewwidth > 0 && viewheight > 0) ? scaler.scale(bitmap, viewwidth,
				viewheight) : bitmap;
	}
	
	/**
	 * Draws the bitmap into a new ARGB_8888 copy whose corners are rounded by the four radii in
	 * topleft; the input bitmap is left as it is.
	 */
	public Bitmap roundBitmap(Bitmap bitmap, float[] topleft) {
		try {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);

			// Each corner gets the same x and y radius, in Path order: top-left, top-right,
			// bottom-right, bottom-left.
			float[] radii = { topleft[0], topleft[0], topleft[1], topleft[1],

			topleft[2], topleft[2], topleft[3], topleft[3] };
			Path path = new Path();
			path.addRoundRect(
					new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					radii, Path.Direction.CW);
			canvas.drawPath(path, paint);
			// SRC_IN keeps bitmap pixels only where the rounded path was painted, so only the
			// alpha of the paint colour matters.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, null, rect, paint);
			bitmap = output;
		} catch (Exception e) {
		}

		// On any exception, such as a topleft array with fewer than four entries, the caller gets
		// the input bitmap back.
		return bitmap;
	}
	
	// Tries the drawable loader, then the bitmap cache or assets, then the cached file
	public  BitmapDrawable loadDrawable(Context context, String assetsPath) {
		// Returns null for an empty path, or when every source fails.
		BitmapDrawable ret = null;
		InputStream is = null;
		String drawableName;
		if(!StringUtils.isEmpty(assetsPath)) {
			try {
				drawableName = PathResolver.getInstance().stripScheme(assetsPath);			
				Drawable drawable = DrawableLoader.getInstance().loadDrawable(context, drawableName);
				if(drawable!=null){
					// A drawable of any other type makes this cast throw; the outer catch then
					// leaves ret null.
					ret = (BitmapDrawable) drawable;
					// The finally block still runs on this early return; the stream is still null
					// at that point.
					return ret;
				}
				Bitmap bitmap = ImageCache.getInstance().getBitmap(drawableName);
				// A cached bitmap that has already been recycled counts as missing, so the asset
				// is decoded again.
				if(bitmap == null || bitmap.isRecycled()){
					is = null;
					try {
						is = context.getAssets().open(drawableName);
						BitmapFactory.Options opts = new BitmapFactory.Options();  
					
						opts.inPreferredConfig = Bitmap.Config.ARGB_8888;						
						// These two flags let older platforms drop the decoded pixels and decode
						// them again later; newer platforms ignore them.
						opts.inPurgeable = true;
						opts.inInputShareable = true;						
						bitmap = BitmapFactory.decodeStream(is, null, opts);
					} catch (Exception e) {
						
					}
				}
								
				if (bitmap != null) {
					ret = new BitmapDrawable(bitmap);
				} else {
					// The cache file name here comes from encodePath, while loadBitmap builds its
					// cache path from the stripped name directly.
					String cachepath = PathResolver.getInstance().encodePath(drawableName);
					byte[] bs = new FileReadUtils()
							.readFileBytes(toCachePath(cachepath));
					if (bs != null && bs.length > 0) {
						bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
						if (null != bitmap) {
							ret = new BitmapDrawable(bitmap);
						} else {
							ret = null;
						}
					} else {
						ret = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the asset stream on every path, including the early return and failed
				// decodes.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}		
		return ret;
	}
	
	public String getStringOrDefault(Map<String, String> values, String key,
			String defaultValue) {
		// A missing key, a null value or a null map all give defaultValue.
		if (values != null && values.containsKey(key)
				&& values.get(key) != null) {
			return values.get(key).toString();
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * eventData holds title, message and remind type, plus an optional fourth element of ids
	 * joined by "#". With fewer than three elements nothing is shown and null is returned.
	 */
	public ConfirmDialog showPopupDialog(Context context, Object[] eventData,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		ConfirmDialog d = null;
		if (eventData != null && eventData.length >= 3) {
			String title = eventData[0].toString();
			String message = eventData[1].toString();
			// A third element that is not an integer throws NumberFormatException out of this
			// method.
			int remindType = Integer.parseInt(eventData[2].toString());
			// The regex matches the literal four characters backslash, r, backslash, n, not a real
			// line break: the text "a\r\nb" written that way splits into "a" and "b" and picks the
			// multi-line dialog.
			String[] mutilMsg = message.split("\\\\r\\\\n");
			String[] mID = null;
			// Ids are read only when there are exactly four elements; a longer array ignores them.
			if (eventData.length == 4) {
				try {
					mID = eventData[3].toString().split("#");
				} catch (Exception e) {
					mID = null;
				}
			}
			boolean mutil = false;
			if (mutilMsg.length > 1) {
				mutil = true;
			}
			// A popup still showing is dismissed and cleared, so the newer dialog replaces it and
			// does not stack on top of it.
			if (ClientHolder.getInstance().getDkkjClient() != null && ClientHolder.getInstance().getDkkjClient().exitDialog != null && ClientHolder.getInstance().getDkkjClient().exitDialog.isShowing()) {
				ClientHolder.getInstance().getDkkjClient().exitDialog.dismiss();
				ClientHolder.getInstance().getDkkjClient().exitDialog = null;
				AppLog.logDebug("test", "后弹出框覆盖前面的弹出框");
			}
			if (!mutil) {
				d = new ConfirmDialog(context, title, message, remindType,
						confirmListener, cancelListener, mID);
			} else {
				d = new ConfirmDialog(context, title, mutilMsg, remindType,
						confirmListener, cancelListener, mID);
			}
			d.show();
		}
		return d;
	}
	
	public void hideKeyboard(Context context,View view){
		try{
			if(context!=null){
				Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(service!=null&&view!=null){
					InputMethodManager imm = (InputMethodManager) service;
					// Flag 0 hides the soft keyboard of the window that owns the view, whether it
					// was opened explicitly or implicitly.
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a two-button upgrade prompt with remind type "2". Confirm downloads filePath through
	 * DownloadClickListener; cancel goes to UpgradeDialogCancelListener.
	 */
	public void showUpgradeDialog(final Context context, String info, String filePath) {
		View.OnClickListener conform = new DownloadClickListener(this, filePath) ;
		View.OnClickListener cancel = new UpgradeDialogCancelListener(this);
		String[] items = { "新版本升级提示", info, "2" };
		// The dialog is stored in exitDialog so the listeners and later popups can find and
		// dismiss it; the client must not be null here.
		ClientHolder.getInstance().getDkkjClient().exitDialog = getInstance().showPopupDialog(context, items,
				conform, cancel);
	}
	
	public void openApp(Context context, String packageName, String componentName, String param) {		
		// With no component name the package's launcher activity is started instead;
		// launchMainActivity makes no installed check of its own.
		if (StringUtils.isEmpty(componentName)) {
			launchMainActivity(context, packageName);
		} else if (isPackageInstalled(context, packageName)) {
			try {
				ComponentName component = new ComponentName(packageName, componentName);
				Intent intent = new Intent();
				// The caller's param string travels to the target activity as the "param" extra.
				intent.putExtra("param", param);
				intent.setComponent(component);
				intent.setAction(Intent.ACTION_VIEW);
				context.startActivity(intent);
			} catch (Exception ex) {
				// Toasts use the client from ClientHolder as their context, not the context passed
				// in.
				Toast.makeText(ClientHolder.getInstance().getClient(), "打开应用程序失败",Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ClientHolder.getInstance().getClient(),"对不起，应用程序还未安装！", Toast.LENGTH_SHORT).show();
		}		
	}
	
	/**
	 * Tries the synchronous loaders first and calls back on the caller's thread when they find the
	 * image. If they do not, a new thread runs UiHelperImageDownloadTask with the same path and
	 * callback.
	 */
	public void loadDrawableAsync(Context context, DrawableCallback drawableCallback, String imgpath){
		BitmapDrawable drawable = this.loadDrawable(context, imgpath);
		if (drawable != null) {
			if (drawableCallback != null) {
				drawableCallback.onDrawable(drawable);
			}
		} else {
			Thread imageThread = new Thread(new UiHelperImageDownloadTask(this, imgpath, drawableCallback));
			imageThread.start();
		}
	}
	
	public void launchApp(Context context, Object[] eventData) {
		if (eventData != null) {
			// Two elements mean download URI and app name; three add a package name; any other
			// length does nothing.
			if (eventData.length == 2) {
				String uri = eventData[0].toString();
				String appName = eventData[1].toString();
				AppUpdater updater = new AppUpdater(context, uri, appName);
				updater.startUpdate(context);
			}

			if (eventData.length == 3) {
				String packageName = eventData[2].toString();
				String uri = eventData[0].toString();
				String appName = eventData[1].toString();
				AppUpdater updater = new AppUpdater(context, uri, appName,
						packageName);
				updater.startUpdate(context);
			}
		}
	}
	
	/**
	 * Recycles a bitmap unless the cache holds an equal bitmap under the same scheme-stripped key,
	 * so a bitmap other views still share through the cache is kept. An empty url is used as the
	 * key unchanged.
	 */
	public void recycleBitmap(Bitmap bitmap, String url){
		if(bitmap != null){
			String cachepath = url;
			if(!StringUtils.isEmpty(url)){
				cachepath = PathResolver.getInstance().stripScheme(url);
			}
			if (!bitmap.equals(ImageCache.getInstance().getBitmap(cachepath))) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
	
	/**
	 * Reads a whole asset into memory in 1 KB chunks; returns null if the asset cannot be opened
	 * or read.
	 */
	public byte[] readAssetBytes(Context context, String assetName){
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		byte[] bytes = null;
		try {
			is = context.getAssets().open(
					assetName);
			bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = is.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, count);
			}
			bytes = bos.toByteArray();
		} catch (IOException e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}
	
	public void applyUnitWeight(View view) {
		if (view != null) {
			Resources r = SMapApiApp.instance.getApplicationContext()
					.getResources();
			// The view's existing params must be LinearLayout params or null; any other type makes
			// this cast throw out of the method.
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			float px = 1F;
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// The weight is 1 dip converted to pixels, so it follows screen density: a density of
			// 2.0 gives a weight of 2.0.
			layoutParams.weight = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
			view.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Builds a background that shows dlbg when pressed, selected or focused and dfbg otherwise.
	 * Both drawables and the view are also added, without duplicates, to the client's lists.
	 */
	public void setPressedBackground(View view, Drawable dlbg, Drawable dfbg) {
		if ((view != null || ClientHolder.getInstance().getDkkjClient() != null)
				&& (dlbg != null || dfbg != null)) {
			try {
				StateListDrawable bg = new StateListDrawable();
				if (dlbg != null) {
					// StateListDrawable uses the first state set that matches, so these specific
					// states must be added before the catch-all default below.
					bg.addState(new int[] {
							android.R.attr.state_pressed,
							android.R.attr.state_window_focused }, dlbg);
					bg.addState(new int[] { android.R.attr.state_pressed,
							-android.R.attr.state_focused }, dlbg);
					bg.addState(new int[] { android.R.attr.state_selected }, dlbg);
					bg.addState(new int[] { android.R.attr.state_focused }, dlbg);
					// dlbg must be a BitmapDrawable; any other type throws here, and the catch
					// then leaves the background unchanged.
					if (ClientHolder.getInstance().getDkkjClient() != null && !ClientHolder.getInstance().getDkkjClient().bitmapList.contains((BitmapDrawable) dlbg)) {
						ClientHolder.getInstance().getDkkjClient().bitmapList
								.add((BitmapDrawable) dlbg);
					}
				}
				if (dfbg != null) {
					// The empty state set matches every state, which makes dfbg the fallback.
					bg.addState(new int[0], dfbg);
					if (ClientHolder.getInstance().getDkkjClient() != null && !ClientHolder.getInstance().getDkkjClient().drawableList.contains(
							(BitmapDrawable) dfbg)) {
						ClientHolder.getInstance().getDkkjClient().drawableList
								.add((BitmapDrawable) dfbg);
					}
				}
				if (ClientHolder.getInstance().getDkkjClient() != null && !ClientHolder.getInstance().getDkkjClient().viewList.contains(view)) {
					ClientHolder.getInstance().getDkkjClient().viewList.add(view);
				}
				if (dlbg != null || dfbg != null) {
					view.setBackgroundDrawable(bg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Applies "left,top,right,bottom" margins and padding and a "width,height" size to the view.
	 * It falls back to fill-width, wrap-height LinearLayout params when the view has none.
	 */
	public void applyLayoutParams(View view, String size, String margin, String padding){
		try {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			if (layoutParams instanceof RelativeLayout.LayoutParams) {
				// parseMargins returns four zeros for a null or malformed string, so an empty
				// margin argument resets existing margins to 0.
				Integer[] margins = this.getInstance().parseMargins(
						margin);
				if (margins != null && margins.length == 4) {
					((RelativeLayout.LayoutParams) layoutParams).leftMargin = margins[0];
					((RelativeLayout.LayoutParams) layoutParams).topMargin = margins[1];
					((RelativeLayout.LayoutParams) layoutParams).rightMargin = margins[2];
					((RelativeLayout.LayoutParams) layoutParams).bottomMargin = margins[3];
				}
			}
			if (layoutParams instanceof LinearLayout.LayoutParams) {
				Integer[] margins = this.getInstance().parseMargins(
						margin);
				if (margins != null && margins.length == 4) {
					((LinearLayout.LayoutParams) layoutParams).leftMargin = margins[0];
					((LinearLayout.LayoutParams) layoutParams).topMargin = margins[1];
					((LinearLayout.LayoutParams) layoutParams).rightMargin = margins[2];
					((LinearLayout.LayoutParams) layoutParams).bottomMargin = margins[3];
				}
			}
			if (!StringUtils.isEmpty(size)) {
				// Each half is parsed against the screen dimension on its own axis:
				// "50%,wrap_content" on a 1080 by 1920 screen gives width 540 and height -2.
				String[] sizes = size.split(",");
				if (sizes.length == 2) {
					int width = this.getInstance().parseSize(
							sizes[0], (ScreenConfig.screenWidth));
					int height = this.getInstance().parseSize(
							sizes[1], (ScreenConfig.screenHeight));

					layoutParams.width = width;
					layoutParams.height = height;
				}
			}
			// The same zero fallback applies, so an empty padding argument clears the view's
			// padding.
			Integer[] paddings = this.getInstance().parseMargins(
					padding);
			if (paddings != null && paddings.length == 4) {
				view.setPadding(paddings[0], paddings[1], paddings[2],
						paddings[3]);
			}
			// The params are set again even when they came from the view, so the changed fields
			// take effect.
			view.setLayoutParams(layoutParams);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	public void startDownload(String fileName, String path) {
		DkkjClient client = ClientHolder.getInstance().getDkkjClient();
		final DownloadController downloadTask = new DownloadController(client,
				fileName, path);
		// The download is only queued here; confirmDownload runs when the client executes the
		// wrapped step.
		client.execute(new DownloadFinishListener(this, downloadTask));
	}
	
	// Parses "left,top,right,bottom"; left/right scale horizontally, top/bottom vertically
	public synchronized Integer[] parseMargins(String vt) {
		// Any part with fewer or more than four comma-separated values leaves all four margins at
		// 0. Page tokens go to parsePageSize; others are scaled by width for left and right and by
		// height for top and bottom.
		Integer[] margins = null;
		int leftmargin = 0;
		int topmargin = 0;
		int rightmargin = 0;
		int bottommargin = 0;
		try {
			if (vt != null && vt.length() > 0) {
				String[] vs = vt.split(",");
				if (vs != null && vs.length == 4) {
					try {
						vs[0] = vs[0].toLowerCase();
						vs[1] = vs[1].toLowerCase();
						vs[2] = vs[2].toLowerCase();
						vs[3] = vs[3].toLowerCase();
						if (vs[0].contains("pagewidth")
								|| vs[0].toLowerCase().contains("pageheight")) {
							leftmargin = StringUtils.parsePageSize(vs[0]);
						} else {
							leftmargin = Integer.parseInt(StringUtils
									.scaleWidthValue(vs[0]));
						}
						if (vs[1].contains("pagewidth")
								|| vs[1].contains("pageheight")) {
							topmargin = StringUtils.parsePageSize(vs[1]);
						} else {
							topmargin = Integer.parseInt(StringUtils
									.scaleHeightValue(vs[1]));
						}
						if (vs[2].contains("pagewidth")
								|| vs[2].contains("pageheight")) {
							rightmargin = StringUtils.parsePageSize(vs[2]);
						} else {
							rightmargin = Integer.parseInt(StringUtils
									.scaleWidthValue(vs[2]));
						}
						if (vs[3].contains("pagewidth")
								|| vs[3].contains("pageheight")) {
							bottommargin = StringUtils.parsePageSize(vs[3]);
						} else {
							bottommargin = Integer.parseInt(StringUtils
									.scaleHeightValue(vs[3]));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			margins = new Integer[] { leftmargin, topmargin,
					rightmargin, bottommargin };
		} catch (Exception e) {
			margins = null;
		}
		return margins;
	}

	/**
	 * Same source order as loadDrawable but without the drawable loader. A recycled cached bitmap
	 * is returned as it is, and only IOException is caught, so other failures propagate after the
	 * stream is closed.
	 */
	public Bitmap loadBitmap(Context context, String assetsPath){
		Bitmap bitmap = null;
		InputStream is = null;
		String drawableName;
		if(!StringUtils.isEmpty(assetsPath)) {
			try {
				drawableName = PathResolver.getInstance().stripScheme(assetsPath);
				bitmap = ImageCache.getInstance().getBitmap(drawableName);
				if(bitmap == null){
					try {
					is = context.getAssets().open(drawableName);
					BitmapFactory.Options opts = new BitmapFactory.Options();  
				
					// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
					opts.inPreferredConfig = Bitmap.Config.RGB_565;						
					opts.inPurgeable = true;
					opts.inInputShareable = true;						
					bitmap = BitmapFactory.decodeStream(is, null, opts);
					} catch (IOException e) {
					}
				}
				if(bitmap == null){
					byte[] bs = new FileReadUtils()
							.readFileBytes(toCachePath(drawableName));
					if (bs != null && bs.length > 0) {
						bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
					}
				}
			} finally{
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}		
		}
		
		
		return bitmap;
	}
	
	/**
	 * Creates the target directory when it is missing and overwrites any existing file;
	 * IOException from opening or copying reaches the caller. Both streams are closed by
	 * try-with-resources.
	 */
	public void copyAssetToFile(Context context, String assestName, String dir, String fileName) throws IOException{
		File dirFile = new File(dir);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		try (InputStream is = context.getAssets().open(assestName);
				FileOutputStream fos = new FileOutputStream(dir + "/" + fileName)) {
			byte[] buffer = new byte[1024];
			int read;
			while((read = is.read(buffer)) != -1){
				fos.write(buffer, 0, read);
			}
		}
	}
	
	public boolean isPackageInstalled(Context context,String pkg) {
		boolean installed = false;
		if ((pkg == null) || "".equals(pkg))
			return false;

		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
			// data.
			context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	/**
	 * Starts the first launcher activity found for the package; an unknown package or one without
	 * a launcher activity prints or does nothing.
	 */
	void launchMainActivity(Context context, String packageName) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0); 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(pi != null){
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
			ResolveInfo resolveInfo = (resolveList == null || resolveList.isEmpty()) ? null : resolveList.get(0);
			
			if (resolveInfo != null) {
				String activityPackage = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				Bundle b = new Bundle();
				b.putString("PackageName", resolveInfo.activityInfo.packageName);
				// The target receives its own package name and a fixed parameter string in the
				// extras bundle.
				b.putString("Parameter", "{protocolVersion:'1.0',parameters:{invoker:{scheme:'" + resolveInfo.activityInfo.packageName 
						+ "',name:'动卡空间'},user:{id:'20140000'},options:{displayProductLogo:1}}}");
				intent.putExtras(b);
				ComponentName cn = new ComponentName(activityPackage, className);
				intent.setComponent(cn);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Acts only on URLs containing "openyinlian" in any case. The package name between the
	 * parentheses is opened if installed; otherwise a popup asks whether to download and install
	 * it.
	 */
	public void handleYinlianUrl(final Context context, String url){
		if (StringUtils.isEmpty(url)) {
			return;
		}
		if (url.toLowerCase().indexOf("openyinlian") > -1) {
			try {
				UmengAnalytics.recordEvent(context, "yinlian");
				// "openYinlian('a.b')" becomes "a.b" after the substring, quote removal and trim.
				// A URL without both parentheses makes substring throw, and the catch below
				// handles it.
				url = url.substring(url.indexOf("(") + 1, url.indexOf(")"));
				url = url.replace("'", "");
				url = url.trim();

				if (UiHelper.getInstance().isPackageInstalled(context,
						url)) {
					// Empty component and param strings make openApp start the package's launcher
					// activity.
					UiHelper.getInstance().openApp(context, url, "", "");
				} else {
					View.OnClickListener con = new UnionPayClickListener(
							this, context);
					View.OnClickListener can = new UnionPayInstallCancelClickListener(this);
					ClientHolder.getInstance().getDkkjClient().exitDialog = UiHelper.getInstance()
							.showPopupDialog(
									context,
									new String[] {
											"提示",
											"由于你手机上没有安装银联商圈模块，是否下载安装？",
											"2" }, con, can);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
}
