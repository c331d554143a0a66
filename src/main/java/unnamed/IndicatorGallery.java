package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * View of a picture flow (the "pictureflow" tag): its children side by side, swiped one at a
 * time, with a row of dots under them marking the one shown. The dots' radius and the gap
 * between their centres come from the radius and radiusgap attributes (8 and 15 by default).
 */
public class IndicatorGallery extends Gallery {
	PictureFlowElement model;
	int radius = 8;
	int radiusGap = 15;
	Paint paint = new Paint();

	public IndicatorGallery(Context context, PictureFlowElement model) {
		super(context);
		this.model = model;
		paint.setAntiAlias(true);
		setSpacing(0);
		setWillNotDraw(false);
	}

	public void bind() {
		setLayoutParams(new ViewGroup.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
		try {
			if (!StringUtils.isEmpty(model.getRadius())) {
				radius = Integer.parseInt(model.getRadius());
			}
			if (!StringUtils.isEmpty(model.getRadiusGap())) {
				radiusGap = Integer.parseInt(model.getRadiusGap());
			}
		} catch (NumberFormatException e) {
			radius = 8;
			radiusGap = 15;
		}
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return model.getChildren().size();
			}

			@Override
			public Object getItem(int position) {
				return model.getChild(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Component child = model.getChild(position);
				if (child.getView() == null) {
					child.applyFullWidth();
				}
				child.getView().setLayoutParams(new Gallery.LayoutParams(getWidth() > 0 ? getWidth() : model.getLayoutWidth(), -1));
				return child.getView();
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getCount();
		if (count < 2) {
			return;
		}
		int x = (getWidth() - (count - 1) * radiusGap) / 2;
		int y = getHeight() - radius * 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == getSelectedItemPosition() ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * radiusGap, y, radius, paint);
		}
	}
}
