/*
 * Downloads one image for DrawableLoader.loadDrawableAsync, checks it, writes the raw bytes to the
 * app cache and hands the callback a BitmapDrawable. An empty response, undecodable data, a length
 * mismatch, an exception or running out of memory each end with the callback receiving null, when
 * a callback was given. The bytes are decoded before anything is written, so data that does not
 * decode is never stored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

class ImageDownloadTask implements Runnable {
    final DrawableLoader loader;
    final String url;
    final DrawableCallback callback;

    ImageDownloadTask(DrawableLoader drawableLoader, String url, DrawableCallback callback) {
      this.loader = drawableLoader;
      this.url = url;
      this.callback = callback;
    }

    @Override
    public void run() {
      // Each task is a new object, so this lock only excludes other code that synchronizes on the
      // same task.
      synchronized (this) {
        ImageLoader l = new ImageLoader("false");
        l.setSource(this.url, "");
        byte[] responseData = l.loadImage();
        // A length of 0 or less counts as unknown and skips the length comparison below, because
        // that check requires cl > 0.
        int cl = l.getContentLength();
        if ((responseData == null) || (responseData.length <= 0)) {
          if (this.callback != null) {
            this.callback.onDrawable(null);
          }
          AppLog.logVerbose(getClass().getName(), "url=" + this.url + "下载不到");
        } else {
          try {
            Bitmap b = BitmapFactory.decodeByteArray(responseData, 0, responseData.length);
            if ((b == null) || (responseData == null) || (responseData.length <= 0)) {
              if (this.callback != null)
                this.callback.onDrawable(null);
            }
            else if ((cl > 0) && (responseData.length != cl)) {
              // If the declared length differs from the bytes received, nothing is written and the
              // callback is handed null.
              if (this.callback != null)
                this.callback.onDrawable(null);
            } else {
              // The cache file name here comes from encodePath(url) plus ".R", in the same cache
              // directory the loaders read.
              String realPath = PathResolver.getInstance().encodePath(this.url);
              
              FileUtil.getInstance().writeBytes("/data/data/" + ScreenConfig.sessionId + "/cache/" + realPath + ".R", responseData);
              if (this.callback != null) {
                this.callback.onDrawable(new BitmapDrawable(b));
              }
            }
          }
          catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null)
              this.callback.onDrawable(null);
          } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The collector is asked to free memory before the null callback is sent.
            System.gc();
            if (this.callback != null)
              this.callback.onDrawable(null);
          }
        }
      }
    }
  }
