/*
 * Paints a scanning overlay inside the framing rectangle from CameraManager. The area outside it
 * is masked, and inside it shows either a result bitmap or a border, a blinking centre cross and
 * dots for candidate points. Points arrive through addPossibleResultPoint, are drawn on the next
 * frame only, then replaced by a fresh set. While no result bitmap is set, each draw schedules a
 * redraw of the frame area 100 ms later, which drives the blink; clearResultBitmap returns the
 * view to that loop.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 */
public final class ViewfinderView extends View {
  
  /**
   * One alpha per frame, rising to 255 and falling back; eight frames at 100 ms give a blink cycle
   * of about 0.8 s.
   */
  private static final int[] scannerAlpha = { 0, 64, 128, 192, 255, 192, 128, 64 };
  
  private final Paint paint;
  
  private Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  private final int frameColor;
  private final int laserColor;
  private final int resultPointColor;
  private int scannerAlphaIndex;
  /**
   * On-screen position of this view, read only while no framing rect exists yet and reused after
   * that.
   */
  private int screenX;
  private int screenY;
  
  private Collection<ResultPoint> possibleResultPoints;
  /**
   * The set drawn on the previous frame, or null when that frame had no points.
   */
  private Collection<ResultPoint> lastPossibleResultPoints;

  public ViewfinderView(Context context) {
    super(context);
    
    paint = new Paint();
    Resources resources =getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    scannerAlphaIndex = 0;
    possibleResultPoints = new HashSet<ResultPoint>(5);
  }
  
  /**
   * Clears the result bitmap to null.
   */
  public void clearResultBitmap() {
    // Invalidating makes the next draw return to scanning mode and restart the delayed redraws.
    resultBitmap = null;
    invalidate();
  }
  
  public void addPossibleResultPoint(ResultPoint point) {
	  possibleResultPoints.add(point);
  }

  @Override
  public void onDraw(Canvas canvas) {

	  //在onDraw中获取视图在屏幕上的实际位置坐标
	  if(CameraManager.getInstance().getFramingRect() == null)
	  {
		  int [] location = new int[2];
		  this.getLocationOnScreen(location);
		  screenX = location[0];
		  screenY = location[1];
	  }

	  // A null frame draws nothing and schedules no redraw, so the animation stops until something
	  // else invalidates the view.
	  Rect frame = CameraManager.getInstance().computeFramingRect(screenX , screenY);
	  if (frame == null) {
		  return;
	  }
	  int width = canvas.getWidth();
	  int height = canvas.getHeight();


	  // Draw the exterior (i.e. outside the framing rect) darkened
	  paint.setColor(resultBitmap != null ? resultColor : maskColor);
	  // Four bands around the frame, whose right and bottom edges are treated as inclusive; e.g.
	  // frame 100,200,400,500 on 720x1280 gives rows 0..200, columns 0..100 and 401..720 for rows
	  // 200..501, then rows 501..1280.
	  canvas.drawRect(0, 0, width, frame.top, paint);
	  canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
	  canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
	  canvas.drawRect(0, frame.bottom + 1, width, height, paint);

	  if (resultBitmap != null) {
		  // Draw the opaque result bitmap over the scanning rectangle
		  paint.setAlpha(0xFF);
		  canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
	  } else {

		  // Draw the frame border
		  paint.setColor(frameColor);
		  // The border is 2 px thick on every side.
		  canvas.drawRect(frame.left,frame.top,frame.right + 1,frame.top + 2, paint);
		  canvas.drawRect(frame.left,frame.top + 2,frame.left + 2,frame.bottom - 1, paint);
		  canvas.drawRect(frame.right - 1,frame.top, frame.right + 1,frame.bottom - 1, paint);
		  canvas.drawRect(frame.left,frame.bottom - 1,frame.right + 1,frame.bottom + 1, paint);

		  // Draw a blinking cross through the middle to show decoding is active
		  paint.setColor(laserColor);
		  paint.setAlpha(scannerAlpha[scannerAlphaIndex]);
		  // The index wraps, e.g. 7 becomes 0.
		  scannerAlphaIndex = (scannerAlphaIndex + 1) % scannerAlpha.length;

		  // The middle fifth is kept: for width 300, minXRange is 120 and the bar runs from
		  // left+122 to right-121, 3 px tall around midY.
		  int minXRange = frame.width() * 2 / 5;
		  int midY = frame.height() / 2 + frame.top;
		  canvas.drawRect(frame.left + 2 + minXRange,midY - 1,frame.right - 1 - minXRange,midY + 2, paint);

		  int minYRange = frame.height() * 2 / 5;
		  int midX = frame.width() / 2 + frame.left;
		  canvas.drawRect(midX-1,frame.top+2+minYRange,midX+2,frame.bottom-1-minYRange, paint);

		  Collection<ResultPoint> currentPossible = possibleResultPoints;
		  Collection<ResultPoint> currentLast = lastPossibleResultPoints;
		  if (currentPossible.isEmpty()) {
			  lastPossibleResultPoints = null;
		  } else {
			  // Swapping in a new set means points added from now on go to the next frame, and
			  // each point is drawn once.
			  possibleResultPoints = new HashSet<ResultPoint>(5);
			  lastPossibleResultPoints = currentPossible;
			  paint.setAlpha(0xFF);
			  paint.setColor(resultPointColor);
			  for (ResultPoint point : currentPossible) {
				  // Point coordinates are offset by the frame's top-left corner.
				  canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
			  }
		  }

		  // Request another update at the animation interval, repainting only
		  // the framing rect, not the entire viewfinder mask.
		  postInvalidateDelayed(100L, frame.left, frame.top,frame.right,frame.bottom);
 	  }
  }

}
