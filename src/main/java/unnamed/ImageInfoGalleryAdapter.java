package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjGallery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 画廊适配器
 */
public class ImageInfoGalleryAdapter extends GalleryAdapter {
    private Context context;
    private ArrayList<ImageInfo> items;// 图片信息
    private ArrayList<Bitmap> loadedBitmaps;
    final SDkkjGallery gallery;

    /**
     * elements should hold ImageInfo, and null becomes an empty list.
     */
    public ImageInfoGalleryAdapter(SDkkjGallery gallery, Context c, ArrayList elements) {
        loadedBitmaps = new ArrayList<Bitmap>();
        this.gallery = gallery;
        attachContext(c);
        setItems(elements);
    }

    private void attachContext(Context c) {
        context = c;
        // Layout params are built once from the gallery's item size and shared by every ImageView.
        gallery.galleryParams = new Gallery.LayoutParams(gallery.itemWidth, gallery.itemHeight);
    }

    /**
     * Lookup order is asset for resource URLs, then the cache file, then the gallery placeholder.
     * Unlike loadBitmap, nothing decoded here is cached.
     */
    @Override
    public Bitmap getBitmap(int index) {
        Bitmap bitmap;
        // Indexes outside 0 to getCount()-1 throw, and a null entry yields the placeholder.
        ImageInfo info = items.get(index);
        if (null != info) {
            String imageUrl = info.imageUrl;
            try {
                if (PathResolver.getInstance().isResourceUrl(imageUrl)) {
                    InputStream is = context.getAssets().open(PathResolver.getInstance().stripScheme(imageUrl));
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                    if (null != bitmap)
                        return bitmap;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cache file is /data/data/<sessionId>/cache/<md5 of url>.R, the same name
            // loadBitmap reads.
            String localfile = "/data/data/" + ScreenConfig.sessionId + "/cache/" + Md5Util.md5Text(imageUrl)
                    + ".R";
            File file = new File(localfile);
            if (file.exists()) {// 从本地文件读取图片
                bitmap = BitmapFactory.decodeFile(localfile);
                if (null != bitmap)
                    return bitmap;
            }
        }
        bitmap = gallery.placeholderBitmap;
        return bitmap;
    }

    /**
     * Fresh decodes are stored in ImageCache under the URL. Null is returned on a miss, an
     * IOException or an OutOfMemoryError.
     */
    Bitmap loadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            if (PathResolver.getInstance().isResourceUrl(imageUrl)) {
                bitmap = ImageCache.getInstance().bitmaps.get(imageUrl);
                // A recycled cache entry is decoded again rather than returned.
                if (null == bitmap || bitmap.isRecycled()) {
                    InputStream is = context.getAssets().open(PathResolver.getInstance().stripScheme(imageUrl));
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                    if (null != bitmap && !bitmap.isRecycled()) {
                        ImageCache.getInstance().bitmaps.put(imageUrl, bitmap);
                        return bitmap;
                    }
                } else {
                    return bitmap;
                }
            }
            // Non-resource URLs, and resource assets that decode to null, fall through to the
            // cache file.
            String localfile = "/data/data/" + ScreenConfig.sessionId + "/cache/" + Md5Util.md5Text(imageUrl)
                    + ".R";
            File file = new File(localfile);
            if (file.exists()) {// 从本地文件读取图片
                bitmap = BitmapFactory.decodeFile(localfile);
                if (null != bitmap && !bitmap.isRecycled()) {
                    ImageCache.getInstance().bitmaps.put(imageUrl, bitmap);
                    return bitmap;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ImageView bindImageView(int index, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call, and convertView is never reused.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(gallery.galleryParams);
        // 00000000 is an octal literal for zero, meaning fully transparent.
        image.setBackgroundColor(00000000);
        ImageInfo info = items.get(index);
        if (null != info) {
            String imageUrl = info.imageUrl;
            Bitmap btp = loadBitmap(imageUrl);
            if (null != btp) {
                image.setImageBitmap(btp);
                // Only bitmaps from loadBitmap are tracked. The list grows on every bind, repeats
                // included.
                loadedBitmaps.add(btp);
            } else {
                image.setImageResource(R.drawable.d_dots_default);
                SDkkjGallery.loadImageFor(gallery, image, imageUrl);
            }
        }
        return image;
    }

    public ArrayList<Bitmap> getLoadedBitmaps() {
        return loadedBitmaps;
    }

    public void setItems(ArrayList<ImageInfo> elements) {
        items = elements != null ? elements : new ArrayList<ImageInfo>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // getItem decodes through getBitmap without caching.
        return getBitmap(index);
    }

    @Override
    public long getItemId(int index) {
        // ImageInfo does not override hashCode, so ids are identity-based; a null entry throws.
        return items.get(index).hashCode();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        return bindImageView(index, convertView, parent);
    }

}
