package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * Makes QR code images: a square bitmap for the QR-pay page, and PNG files in the QR cache
 * directory (the one CacheCleaner.clearQrCache empties) for the page function getqrfilepath.
 */
public class QrCodeHelper {

	/**
	 * Encodes the text (UTF-8) as a black-on-white QR code of size x size pixels.
	 */
	public static Bitmap generateQrBitmap(String text, int size) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * File name (without extension) for the image of this text: the MD5 of the text, so the same
	 * text reuses its cached file.
	 */
	public static String prepareText(String text) {
		return Md5Util.md5Text(text);
	}

	/**
	 * Writes the QR code of the text as fileName in the QR cache directory, unless that file is
	 * already there, and returns its path. When the image cannot be made, defaultValue is
	 * returned.
	 */
	public static String buildQrCodeImage(String text, int size, String fileName, String defaultValue) {
		File dir = new File("/data/data/" + ScreenConfig.sessionId + "/QR_cache/");
		File file = new File(dir, fileName);
		if (file.exists()) {
			return file.getPath();
		}
		try {
			dir.mkdirs();
			Bitmap bitmap = generateQrBitmap(text, size);
			FileOutputStream out = new FileOutputStream(file);
			boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			bitmap.recycle();
			if (!written) {
				file.delete();
				return defaultValue;
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return defaultValue;
		}
	}
}
