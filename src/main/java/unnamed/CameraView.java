/*
 * Shows a photo-capture button with a preview image below it that stays hidden until a photo
 * arrives. buildView registers the view with the Client context through setBitmapCallback and
 * builds both children. setImage shows a bitmap at its pixel size, hands its PNG bytes to the
 * CameraInputElement and keeps it as the held bitmap, recycling the previous one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelix.creditspace.Client;

import java.io.ByteArrayOutputStream;

/**
 * Vertical layout with a capture button above a preview image. Captured images are passed to the
 * CameraInputElement as PNG bytes.
 */
public class CameraView extends LinearLayout {

  Button cameraButton;
  ImageView imageView;
  /**
   * Receives the PNG bytes of each shown photo and supplies the stored bitmap used for the button
   * background.
   */
  CameraInputElement callback;
  Bitmap bitmap;

  public CameraView(Context ctx, CameraInputElement callback) {
    super(ctx);

    setOrientation(LinearLayout.VERTICAL);

    this.callback = callback;
  }

  View.OnClickListener clickListener = new CameraClickListener(this);

  /**
   * Must run before setImage: until it does, imageView is null, and setImage's resulting exception
   * is caught and only logged.
   */
  public void buildView() {
    Client listener = (Client) ClientHolder.getInstance().getListener().getContext();

    listener.setBitmapCallback(this);

    this.imageView = new ImageView(getContext());
    this.imageView.setVisibility(View.GONE);

    this.cameraButton = new Button(getContext());
    this.cameraButton.setText("开始拍照");
    this.cameraButton.setGravity(Gravity.CENTER_HORIZONTAL);
    this.cameraButton.setLayoutParams(LayoutParamsConstants.wrapParams);

    addView(this.cameraButton);
    addView(this.imageView);
    this.cameraButton.setOnClickListener(this.clickListener);
    updateButtonBackground();
  }

  public void setImage(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }

    try {
      this.imageView.setVisibility(View.VISIBLE);

      // Reuses the view's params when present; the first time there are none, so new ones are made
      // at the bitmap's pixel size, e.g. a 640x480 bitmap gives a 640x480 preview.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.imageView.getLayoutParams();

      if (params == null) {
        params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
      } else {
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
      }

      this.imageView.setLayoutParams(params);
      this.imageView.setImageBitmap(bitmap);

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument 1 does not lower image quality.
      bitmap.compress(Bitmap.CompressFormat.PNG, 1, baos);
      byte[] bitmapPNGBytes = baos.toByteArray();
      baos.flush();
      baos.close();
      int size = bitmapPNGBytes.length;

      this.callback.setData(bitmapPNGBytes);

      // The old photo is recycled only after the new one is displayed and its bytes handed over.
      if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
        this.bitmap.recycle();
      }

      this.bitmap = bitmap;
    } catch (Exception e) {
      AppLog.logVerbose("cameraTag", "拍照失败");
    }
  }

  public void updateButtonBackground() {
    // Only a stored bitmap changes the button: its label is cleared and the picture becomes the
    // background; otherwise the label text stays.
    Bitmap data = this.callback.getBitmap(this.callback.getValue());

    if (data != null) {
      this.cameraButton.setText("");
      this.cameraButton.setBackgroundDrawable(new BitmapDrawable(data));
    }
  }

  public void recycleBitmap() {
    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
      this.bitmap.recycle();
    }
  }
}
