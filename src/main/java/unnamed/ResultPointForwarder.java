/*
 * Passes each candidate result point found during decoding to the viewfinder, which collects it
 * and draws it as a dot on its next frame.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Forward result point callbacks to the viewfinder.
 */
public final class ResultPointForwarder implements ResultPointCallback {
  
  private final ViewfinderView viewfinder;

  public ResultPointForwarder(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }

}
