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

	public CoverFlowGallery(Context paramContext) {
		super(paramContext);
		camera = new Camera();
		maxAngle = 60;
		zOffset = -120;
		primaryScale = 100.0F;
		secondaryScale = 50.0F;
		setSpacing(-5);
		setStaticTransformationsEnabled(true);
	}

	private int getCenterX() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getViewCenter(View paramView) {
		return paramView.getLeft() + paramView.getWidth() / 2;
	}

    private float zoomRatio = 0.2F;
	private float rotationFactor  = 4.0F;

	  private void transformItem(ImageView paramImageView, Transformation paramTransformation, int paramInt) {
	    camera.save();
	    Matrix localMatrix = paramTransformation.getMatrix();
	    int i = paramImageView.getLayoutParams().height;
	    int j = paramImageView.getLayoutParams().width;
	    int k = Math.abs(paramInt);
	    camera.translate(0.0F, 0.0F, 100.0F);
	    if (k < this.maxAngle)
	    {
	      float _zoom = (float)(this.zOffset +  k * 1.5);
	      camera.translate(0.0F, 0.0F, _zoom);
	    }
	    camera.rotateY(paramInt);
	    camera.getMatrix(localMatrix);
	    localMatrix.preTranslate(-(j / 2.0F), -(i / 2.0F));
	    localMatrix.postTranslate(j / 2.0F, i / 2.0F);
	    camera.restore();
	  }

	public void setSecondaryScale(float paramFloat) {
		secondaryScale = paramFloat;
	}

	public void setFlingBlocked(boolean paramBoolean) {
		flingBlocked = paramBoolean;
	}

	public void setPrimaryScale(float paramFloat) {
		primaryScale = paramFloat;
	}

	@Override
	protected boolean getChildStaticTransformation(View paramView,
			Transformation paramTransformation) {
		int i = getViewCenter(paramView);
		int j = paramView.getWidth();
		paramTransformation.clear();
		paramTransformation.setTransformationType(Transformation.TYPE_MATRIX);
		if (i == centerX)
			transformItem((ImageView) paramView, paramTransformation, 0);
		else {
			int k = (int) ((1.0F * (centerX - i) / j) * maxAngle);
			if (Math.abs(k) > maxAngle)
				if (k < 0)
					k = -maxAngle;
				else
					k = maxAngle;
			transformItem((ImageView) paramView, paramTransformation, k);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		boolean bool = false;
		if (!flingBlocked)
			bool = super.onFling(paramMotionEvent1, paramMotionEvent2,
					paramFloat1, paramFloat2);
		return bool;
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		centerX = getCenterX();
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setAdapter(SpinnerAdapter paramSpinnerAdapter) {
		if (!(paramSpinnerAdapter instanceof GalleryAdapter)) {

			throw new IllegalArgumentException("The adapter should derive from "
					+ GalleryAdapter.class.getName());

		}
		GalleryAdapter localGalleryAdapter = (GalleryAdapter) paramSpinnerAdapter;
		localGalleryAdapter.setItemWidth(primaryScale);
		localGalleryAdapter.setItemHeight(secondaryScale);
		if (!adapterLocked)
			super.setAdapter(paramSpinnerAdapter);
	}
}
