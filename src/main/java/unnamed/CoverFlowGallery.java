/*
 * Gallery that tilts each child around the Y axis in proportion to its distance from the gallery's
 * horizontal center, moving tilted items deeper with a Camera so they render as a cover flow.
 * centerX is cached in onSizeChanged and read for every child in getChildStaticTransformation, so
 * the two must agree on the content center. Flings can be switched off. setAdapter accepts only
 * GalleryAdapter subclasses and hands them the two scale values before attaching them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

public class CoverFlowGallery extends Gallery {
	private final Camera camera;
	private int centerX;
	private boolean flingBlocked;
	private int maxAngle;
	private int zOffset;
	private float primaryScale;
	private float secondaryScale;
	private boolean adapterLocked = false;

	public CoverFlowGallery(Context context) {
		super(context);
		camera = new Camera();
		maxAngle = 60;
		zOffset = -120;
		primaryScale = 100.0F;
		secondaryScale = 50.0F;
		// Negative spacing makes neighbouring items overlap; static transformations must be
		// enabled or getChildStaticTransformation is never called.
		setSpacing(-5);
		setStaticTransformationsEnabled(true);
	}

	private int getCenterX() {
		// Center of the padded content area, e.g. width 400 with 20 padding each side gives 360 /
		// 2 + 20 = 200.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

    private float zoomRatio = 0.2F;
	private float rotationFactor  = 4.0F;

	  /**
	   * Children must be ImageViews with layout params whose width and height are set, because the
	   * pivot is taken from them rather than from the measured size.
	   */
	  private void transformItem(ImageView imageView, Transformation transformation, int angle) {
	    camera.save();
	    Matrix matrix = transformation.getMatrix();
	    int i = imageView.getLayoutParams().height;
	    int j = imageView.getLayoutParams().width;
	    int k = Math.abs(angle);
	    // Depth is 100 plus, when the angle is under maxAngle, zOffset + 1.5 * angle: angle 0
	    // gives -20, angle 30 gives 25, and 60 or more stays at 100, so depth grows with the tilt.
	    camera.translate(0.0F, 0.0F, 100.0F);
	    if (k < this.maxAngle)
	    {
	      float _zoom = (float)(this.zOffset +  k * 1.5);
	      camera.translate(0.0F, 0.0F, _zoom);
	    }
	    camera.rotateY(angle);
	    camera.getMatrix(matrix);
	    // Shifting by half the size before and back after the camera matrix makes the rotation
	    // pivot on the item's center instead of its top-left corner.
	    matrix.preTranslate(-(j / 2.0F), -(i / 2.0F));
	    matrix.postTranslate(j / 2.0F, i / 2.0F);
	    camera.restore();
	  }

	public void setSecondaryScale(float scale) {
		secondaryScale = scale;
	}

	public void setFlingBlocked(boolean blocked) {
		flingBlocked = blocked;
	}

	public void setPrimaryScale(float scale) {
		primaryScale = scale;
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		int i = getViewCenter(child);
		int j = child.getWidth();
		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		if (i == centerX)
			transformItem((ImageView) child, transformation, 0);
		else {
			// Angle scales with the offset in item widths: centerX 200, child center 300, width
			// 100 gives -60; center 350 gives -90, clamped below to -60.
			int k = (int) ((1.0F * (centerX - i) / j) * maxAngle);
			if (Math.abs(k) > maxAngle)
				if (k < 0)
					k = -maxAngle;
				else
					k = maxAngle;
			transformItem((ImageView) child, transformation, k);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		boolean bool = false;
		// While blocked, the fling is swallowed and false is returned.
		if (!flingBlocked)
			bool = super.onFling(e1, e2,
					velocityX, velocityY);
		return bool;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		// Cached before the parent lays out so transforms after a resize use the new center.
		centerX = getCenterX();
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// Any other adapter type is rejected with IllegalArgumentException before it is attached.
		if (!(adapter instanceof GalleryAdapter)) {

			throw new IllegalArgumentException("The adapter should derive from "
					+ GalleryAdapter.class.getName());

		}
		GalleryAdapter galleryAdapter = (GalleryAdapter) adapter;
		galleryAdapter.setItemWidth(primaryScale);
		galleryAdapter.setItemHeight(secondaryScale);
		if (!adapterLocked)
			super.setAdapter(adapter);
	}
}
