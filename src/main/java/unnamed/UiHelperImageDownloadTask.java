package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Downloads one image, caches its bytes and hands a drawable to the callback. On an empty
 * download, a decode failure, an exception or an OutOfMemoryError the callback gets null instead.
 */
class UiHelperImageDownloadTask implements Runnable {
    final UiHelper host;
    final String url;
    final DrawableCallback callback;

    UiHelperImageDownloadTask(UiHelper host, String url, DrawableCallback callback) {
        this.host = host;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        ImageLoader imageLoader = new ImageLoader("false");
        imageLoader.setSource(url,"");
        byte[] imageBytes = imageLoader.loadImage();
        int expectedLength = imageLoader.getContentLength();
        if (imageBytes != null && imageBytes.length > 0) {
            try {
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                if (decodedBitmap != null && imageBytes != null && imageBytes.length > 0) {
                    // Only cache and deliver the image when the whole content was received
                    if (expectedLength <= 0 || imageBytes.length == expectedLength) {
                        // The cache file sits in the app data directory named by
                        // ScreenConfig.sessionId, keyed by the encoded URL with a ".R" suffix.
                        String cacheKey = PathResolver.getInstance().encodePath(url);
                        FileUtil.getInstance().writeBytes("/data/data/" + ScreenConfig.sessionId
                                + "/cache/" + cacheKey + ".R", imageBytes);
                        if (callback != null) {
                            callback.onDrawable(new BitmapDrawable(decodedBitmap));
                        }
                    } else if (callback != null) {
                        callback.onDrawable(null);
                    }
                } else if (callback != null) {
                    callback.onDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onDrawable(null);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Requests a collection after running out of memory, before reporting failure.
                System.gc();
                if (callback != null) {
                    callback.onDrawable(null);
                }
            }
        } else {
            if (callback != null) {
                callback.onDrawable(null);
            }
            AppLog.logVerbose(this.getClass().getName(), "url=" + url + "下载不到");
        }
    }
}
