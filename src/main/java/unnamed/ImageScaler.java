/*
 * Shrinks an image file in place. It reads only the dimensions, picks a power-of-two sample size
 * and decodes a reduced bitmap. It then deletes the original and writes the bitmap back to the
 * same path, as PNG when the source MIME type contains "png" and as JPEG otherwise. compressFile
 * chooses by the highQuality flag: scaleAndCompress samples to within twice 1600 px and then
 * scales so the longer side is 1600, while sampleAndCompress only samples to within 1024. Both
 * decode through decodeBitmap, which retries after out-of-memory errors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public final class ImageScaler {
    /**
     * Decodes the file, doubling the sample size after each out-of-memory error (up to 5 tries).
     */
    private static Bitmap decodeBitmap(String szMaxPath, BitmapFactory.Options bOptions) {
        // Returned as null when every attempt fails or the file is missing.
        Bitmap aHuge = null;
        FileInputStream in = null;
        BitmapFactory.Options bOpttmp = bOptions;
        int nSampleSize = 1;
        int nTry = 0;
        if (null == bOpttmp) {
        	bOpttmp = new BitmapFactory.Options();
        	bOpttmp.inSampleSize = nSampleSize;
        }
        // At most five attempts. For example, a caller's sample size of 2 is tried as 2, 4, 8, 16
        // and 32.
        for (nTry = 0; nTry < 5; ++nTry) {
              try {
                  in = new FileInputStream (szMaxPath);
                  aHuge = BitmapFactory.decodeStream(in, null, bOptions);
                  try {
                      in.close ();
                   } catch (IOException e) {
                      e.printStackTrace ();
                   }
                  return aHuge;
                } catch (OutOfMemoryError e) {
                  e.printStackTrace();
                  // When the caller passes options, bOpttmp is that same object, so doubling
                  // inSampleSize makes the next decode half as wide and half as high; for example,
                  // 4 becomes 8.
                  bOpttmp.inSampleSize *= 2;
                  try {
                    in.close ();
                 } catch (IOException e1) {
                    e1.printStackTrace ();
                 }
                } catch (FileNotFoundException e) {
                	// A missing file ends the loop at once, since retrying cannot help.
                	break;
                }
        }
        return aHuge;
    }
	/**
	 * file compress
	 * @exception IllegalArgumentException
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
    private static void scaleAndCompress(String filePath, int destSize, int quality) throws IOException {
    	if (destSize <= 0) {
    		throw new IllegalArgumentException("size must be greater than 0!");
    	}
    	if (!FileUtils.exists(filePath)) {
    		throw new FileNotFoundException(filePath == null ? "null" : filePath);
    	}

		if (!ImageChecker.isImageFile(filePath)) {
			throw new IOException("");
		}
    	
      	// Sampling can only reach powers of two, so the decode aims at no more than twice
      	// destSize, and the exact scale below finishes the reduction.
      	int maxSize = destSize * 2;
      	Bitmap bitmap = null;
      	FileInputStream in = new FileInputStream (filePath);
        BitmapFactory.Options bOpt = new BitmapFactory.Options ();
        // A bounds-only decode fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        bOpt.inJustDecodeBounds = true;
        BitmapFactory.decodeStream (in, null, bOpt);
        try {
            in.close();
          } catch (Exception e) {
          	e.printStackTrace();
          }
        
      	int i = 0;
      	// Finds the smallest i for which both dimensions shifted right by i fit within maxSize.
      	// For example, 4000x3000 with maxSize 3200 stops at i=1 (2000x1500), so inSampleSize
      	// becomes 2.
      	for (i = 0; (bOpt.outWidth >> i > maxSize) || (bOpt.outHeight >> i > maxSize); ++i) {
        }
        bOpt.inSampleSize = (int) Math.pow(2.0, i);
        bOpt.inJustDecodeBounds = false;
        bitmap = decodeBitmap(filePath, bOpt);
        
      	if (bitmap == null) {
      		throw new IOException("Bitmap decode error!");
      	}
      	// The original is deleted only after a successful decode, and the bitmap is then written
      	// back to the same path.
      	FileUtils.deleteFile(filePath);
	    FileUtils.flush(filePath);
	    // Ratio of destSize to the longer side. For example, a 2000x1500 bitmap with destSize 1600
	    // gives 0.8, which yields 1600x1200.
	    float scale = (float)destSize / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());

      	if (scale < 1) {
            Bitmap scaled = null;
            // Each out-of-memory error requests a GC and retries with the scale cut by 20%, e.g.
            // 0.8 and then 0.64.
            while (true) {
              try {
	              scaled = Bitmap.createBitmap((int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);
                  break;
                } catch (OutOfMemoryError e) {
                	System.gc();
                	scale *= 0.8;
                }
            }

            if (scaled == null) {
              bitmap.recycle();
            }

            Canvas canvas = new Canvas(scaled);
            Matrix matrix = new Matrix();
            // Drawing through a matrix with the same scale fills the smaller bitmap with a
            // resampled copy of the decoded one.
            matrix.setScale(scale, scale);
            canvas.drawBitmap(bitmap, matrix, new Paint());
            // Frees the large bitmap once it has been copied; from here bitmap refers to the
            // scaled one that gets written.
            bitmap.recycle();
            bitmap = scaled;
      	 }
      	 
      	 FileOutputStream out = new FileOutputStream(filePath);
		 // outMimeType comes from the bounds-only decode, so PNG sources stay PNG and everything
		 // else is written as JPEG.
		 if (bOpt != null && bOpt.outMimeType != null && bOpt.outMimeType.contains("png")) {
		     	bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		 } else {
		     	bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		 }
		 try {
             out.close ();
          } catch (Exception e) {
        	  e.printStackTrace ();
          }
		bitmap.recycle();
    }
    
    /**
     *  file compress
     * @param filePath
     */
    public static boolean compressFile(String filePath) {
    	boolean bResult;
    	try {  
      	   // The high-quality path targets 1600 px on the longer side; the other path only samples
      	   // down to at most 1024 px. Both use quality 75.
      	   if(WeiboAuthConfig.highQuality){
      		 scaleAndCompress(filePath, 1600, 75);
      	   }else{
      		 sampleAndCompress(filePath, 1024, 75);
      	   }
           bResult = true;

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException, including a missing file or a decode failure, makes the method
            // return false.
            bResult = false;
        }  
    	return bResult;
    }
    
    private static void sampleAndCompress(String filePath, int destSize, int quality) throws IOException {
    	if (destSize <= 0) {
    		throw new IllegalArgumentException("size must be greater than 0!");
    	}
    	
    	if (!FileUtils.exists(filePath)) {
    		throw new FileNotFoundException(filePath == null ? "null" : filePath);
    	}
		if (!ImageChecker.isImageFile(filePath)) {
			throw new IOException("");
		}
		
      	// maxSize equals destSize here, and no exact scaling follows, so sampling alone sets the
      	// output size. For example, 2100x1000 with 1024 needs i=2, giving 525x250.
      	int maxSize = destSize;
      	Bitmap bitmap = null;
      	
      	FileInputStream in = new FileInputStream (filePath);
        BitmapFactory.Options bOpt = new BitmapFactory.Options ();
        bOpt.inJustDecodeBounds = true;
        BitmapFactory.decodeStream (in, null, bOpt);
        try {
            in.close();
          } catch (Exception e) {
          	e.printStackTrace();
          }
        
      	int i = 0;
      	for (i = 0; (bOpt.outWidth >> i > maxSize) || (bOpt.outHeight >> i > maxSize); ++i) {
        }
        // Power-of-two sample size from the loop above; for example, i=2 gives 4.
        bOpt.inSampleSize = (int) Math.pow(2.0, i);
        bOpt.inJustDecodeBounds = false;
        
        bitmap = decodeBitmap(filePath, bOpt);
      	if (bitmap == null) {
      		throw new IOException("Bitmap decode error!");
      	}
      	
      	FileUtils.deleteFile(filePath);
	    FileUtils.flush(filePath);
      	// The same path is reused, so the sampled image replaces the deleted original.
      	FileOutputStream out = new FileOutputStream (filePath);
      	
		if (bOpt != null && bOpt.outMimeType != null && bOpt.outMimeType.contains("png")) {
		     bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		} else {
		     bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		try {
             out.close ();
          } catch (Exception e) {
        	  e.printStackTrace ();
          }
		// Frees the decoded bitmap after it has been written.
		bitmap.recycle();
    }
}
