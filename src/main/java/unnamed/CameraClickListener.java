/*
 * Starts the system image-capture activity when a Button is clicked. The Activity held by
 * ClientHolder's listener is the caller, so the photo result returns to that Activity under
 * request code 100. Clicks on other views are ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.lanvelix.creditspace.Client;

class CameraClickListener
  implements View.OnClickListener
{
  final CameraView cameraView;

  CameraClickListener(CameraView cameraView) { this.cameraView = cameraView; }

  public void onClick(View view)
  {
    try
    {
      if ((view instanceof Button)) {
        Client client = (Client)ClientHolder.getInstance().getListener().getContext();

        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");

        ((Activity)ClientHolder.getInstance().getListener().getContext()).startActivityForResult(i, 100);
      }
    }
    catch (Exception e)
    {
      // Any failure is only logged, so the click does nothing; this covers the context not being a
      // Client or Activity, or no app handling the capture intent.
      Log.e("CameraClickListener", "Could not start camera capture", e);
    }
  }
}
