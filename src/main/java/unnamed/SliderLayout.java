/*
 * A stepped slider built from a SliderElement, made of a background bar, an indicator bar that
 * grows from the left, and a thumb image. onLayout divides the measured width into evenly spaced
 * stops, one per model child. While a finger is down, onTouchEvent moves the thumb under it. On
 * release, handleTouchAction, called through SliderTouchListener, snaps to the nearest stop,
 * stores that stop's index as the position and animates the thumb there, and
 * SliderAnimationListener then applies the move. enabled stays false from release until that
 * animation ends, so touches in between are ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SliderLayout extends RelativeLayout
{
	private Context context;

	TextView indicator;
	ImageView thumb;

    /**
     * A pixel x of the touch or of the snapped stop, not a stop index. It also serves as the
     * indicator width and as the end value of the indicator's scale animation.
     */
    int selectedIndex = -1;
    /**
     * Kept at 1 or more, so the indicator's scale animation never starts from zero width.
     */
    private int previousIndex = 1;
    /**
     * The range in which stops are expressed. onLayout sets it equal to trackWidth, so stop values
     * and pixels match.
     */
    private int scaleRange = 0;
    private SliderElement model;
    /**
     * The pixel x of each stop, from left to right; it stays null until the first onLayout.
     */
    private int[] stops = null;
    private float trackWidth = 100;
    private float thumbWidth = 30;
    int thumbHeight = 30;
    /**
     * True when the last snap landed on the final stop, so that the thumb is placed fully inside
     * the right edge.
     */
    private Boolean atEnd = false;
    Boolean enabled = true;
	private float lastX = 0;
	private int position = 0;
	Boolean settled = false;
	int settledLeft = 0;

	private float thumbStartX;
	private float thumbStartY;
	/**
	 * The horizontal distance applied to the thumb when the release animation ends.
	 */
	float thumbOffset;
	private float thumbTop;
	private TextView background;

	public SliderLayout(Context context, SliderElement m) {
		super(context);
		this.context = context;
		this.model = m;
	}

    /**
     * Maps x into the stop scale and picks the nearest stop, clamping values past either end to
     * the last or first stop. It stores that stop's index as the position and returns the stop's
     * pixel x. For a width of 300 with 4 stops, the stops are 0, 100, 200 and 300; x 160 is above
     * the midpoint 150, so index 2 and the value 200 are returned. stops must already exist.
     */
    private float snapToStop(float xPos)
    {
        float vt = 1.0f * this.scaleRange / this.trackWidth;
        float value = xPos * vt;
        int idx = 0;
        if (value >= this.stops[stops.length - 1])
        {
            idx = this.stops.length - 1;
        }
        else if (value < this.stops[0])
        {
            idx = 0;
        }
        else
        {
            for (int i = 0; i < this.stops.length; i++)
            {
                float stop = this.stops[i];
                if (value < stop && i > 0)
                {
                    // A value exactly at the midpoint goes to the lower stop, so x 150 gives index
                    // 1.
                    if (value > (stop - this.stops[i - 1]) / 2 + this.stops[i - 1])
                    {
                        idx = i;
                    }
                    else idx = i - 1;
                    break;
                }
            }
        }

        if (idx == this.stops.length - 1)
        {
            this.atEnd = true;
        }
        else this.atEnd = false;

        this.setPosition(idx);

        // Because scaleRange equals trackWidth, this is the stop's own pixel value.
        return this.stops[idx] * this.trackWidth / this.scaleRange;
    }

    /**
     * Shrinks the indicator to 1 pixel wide, then runs a translate animation on the thumb and a
     * horizontal scale on the indicator. Both use strong acceleration and fillAfter, so they hold
     * their final frame. settled stays false until SliderAnimationListener, which is attached only
     * to the translate, finishes.
     */
    private void animateThumb(float fromX, float toX, float fromY, float toY, int fromS, int toS, int duration)
    {
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(1, this.thumbHeight));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.indicator.setLayoutParams(lp);

        this.settled = false;
        AnimationSet animation = new AnimationSet(true);
        TranslateAnimation move = new TranslateAnimation(fromX, toX, fromY, toY);
        move.setDuration(duration);
        move.setInterpolator(new AccelerateInterpolator(5.0f));
        move.setAnimationListener(new SliderAnimationListener(this));

        animation.setFillAfter(true);
        animation.addAnimation(move);

        AnimationSet scaleAnim = new AnimationSet(true);
        // Only x is scaled, and the pivot is the left edge. On a 1-pixel base width, fromS and toS
        // therefore act as widths in pixels.
        ScaleAnimation scale = new ScaleAnimation(fromS, toS, 1, 1);
        scale.setDuration(duration);
        scale.setInterpolator(new AccelerateInterpolator(5));
        scaleAnim.setFillAfter(true);
        scaleAnim.addAnimation(scale);
        this.indicator.startAnimation(scaleAnim);
        this.thumb.startAnimation(animation);
    }

	/**
	 * Ignored while disabled. On up, cancel or outside, it returns scrolling to the parent and
	 * disables input until the animation ends. It then snaps x to a stop and animates the thumb
	 * from thumbStartX to the snapped offset.
	 */
	final void handleTouchAction(int action, float x)
    {
		if (!this.enabled)
        {
			return;
		}

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE)
        {
			this.getParent().requestDisallowInterceptTouchEvent(false); //scroll

			this.enabled = false;
			this.indicator.setVisibility(VISIBLE);

			float left = this.snapToStop(x);
			// The thumb is placed so that the stop sits under its centre, or under its right edge
			// at the last stop. At the first stop, where left is 1 or less, the thumb stays at the
			// left and the indicator is hidden. For example, left 200 with a thumb left of 0 and a
			// width of 30 gives an offset of 185.
			this.thumbOffset = left - this.thumb.getLeft();
            if (this.atEnd)
            {
				this.thumbOffset -= this.thumbWidth;
			}
            else if(left > 1)
            {
				this.thumbOffset -= this.thumbWidth / 2;
			}
            else
            {
				this.indicator.setVisibility(GONE);
			}

			this.previousIndex = this.selectedIndex;
			if (this.previousIndex < 1)
            {
				this.previousIndex = 1;
			}

			// The snapped pixel x becomes the indicator's target width.
			this.selectedIndex = (int) left;
			if (this.selectedIndex < (int) this.trackWidth)
            {
			}

			this.animateThumb(this.thumbStartX, this.thumbOffset, this.thumbStartY, this.thumbTop, this.previousIndex, this.selectedIndex, 200);
		}
	}

	/**
	 * The index of the last snapped stop, counting from 0.
	 */
	public int getPosition()
	{
		return this.position;
	}

	public void setPosition(int pos)
	{
		this.position = pos;
	}

	/**
	 * Must run before layout and before any touch, because onLayout and both touch paths use
	 * indicator and thumb. Children are added as background, indicator, thumb, so the thumb is
	 * drawn on top. thumbWidth is taken here from the model's maximum value, and the first
	 * onLayout replaces it with the view's height.
	 */
	public void initViews()
	{
		this.thumbWidth = model.getMaxValue() ;
        // The height is two fifths of the width in integer pixels; a width of 30 gives 12.
        this.thumbHeight = (int)(this.thumbWidth)* 2 / 5;
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		Drawable bgDrawable = this.context.getResources().getDrawable(2130837730);
		Drawable indDrawable = this.context.getResources().getDrawable(2130837535);
        Drawable thumbDrawable = this.context.getResources().getDrawable(2130837810);

        this.background = new TextView(this.context);
		this.background.setBackgroundDrawable(bgDrawable);
		RelativeLayout.LayoutParams bgLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.thumbHeight);
		bgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(this.background, bgLayout);

		// indicator
		this.indicator = new TextView(this.context);
		this.indicator.setBackgroundDrawable(indDrawable);
		RelativeLayout.LayoutParams iLayout = new RelativeLayout.LayoutParams(1, this.thumbHeight);
		iLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		this.indicator.setVisibility(GONE);
		this.addView(this.indicator, iLayout);

		// thumb
		this.thumb = new ImageView(this.context);
        AppLog.logDebug("img url", "value:" + model.getPoints());
		this.thumb.setBackgroundDrawable(thumbDrawable);
		this.thumb.setLayoutParams(new RelativeLayout.LayoutParams((int)this.thumbWidth, -1));
		// These values are read before the thumb is laid out, so they hold its initial position.
		this.thumbStartX = this.thumb.getLeft();
		this.thumbStartY = this.thumb.getTop();
		this.thumbOffset = this.thumb.getLeft();
		this.thumbTop = this.thumb.getTop();
		this.addView(this.thumb);

		this.setOnTouchListener(new SliderTouchListener(this));
	}

	/**
	 * Stops are computed once, from the first laid-out size, and later size changes keep them.
	 * stopCount - 1 is the divisor, so the model must have at least two children, one per stop.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
    {
		super.onLayout(changed, l, t, r, b);
        if (this.stops == null)
        {
            int stopCount = model.getChildren().size();
            // For a width of 300, a height of 30 and 4 children, this gives thumbWidth 30,
            // thumbHeight 12 and stops 0, 100, 200, 300.
            this.trackWidth = r - l;
            this.thumbWidth = b - t;
            this.thumbHeight = (int)(this.thumbWidth)* 2 / 5;
            this.stops = new int[stopCount];
            for (int i = 0; i < stopCount; i++)
            {
                this.stops[i] = (int)this.trackWidth / (stopCount - 1) * i;
            }
            // Integer division can leave the last stop short. A width of 310 with 4 stops gives 0,
            // 103, 206, 309, so the last stop is pinned to the full width.
            this.stops[this.stops.length - 1] = (int)this.trackWidth;
            this.scaleRange = (int)this.trackWidth;
        }

		// Layout puts the thumb back at its laid-out position, so the settled offset is reapplied
		// here.
		if (this.indicator.getVisibility() != GONE)
        {
			if (this.settled)
            {
				this.thumb.offsetLeftAndRight(this.settledLeft);
			}
		}
	}

	/**
	 * While enabled, a down, move or cancel event takes the gesture away from scrolling parents
	 * and moves the thumb under the finger. selectedIndex becomes the touch x, capped at the track
	 * width. The thumb's offset is reset to zero, and toX is chosen so that the thumb stays inside
	 * the track. Every event returns true, so later events of the gesture come to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt)
    {
        if (this.enabled)
        {
            if ((evt.getAction() == MotionEvent.ACTION_MOVE) || (evt.getAction() == MotionEvent.ACTION_DOWN) || (evt.getAction() == MotionEvent.ACTION_CANCEL))
            {
                this.getParent().requestDisallowInterceptTouchEvent(true);

                this.selectedIndex = (int)evt.getX();
                if (evt.getX() > this.trackWidth)
                {
                    this.selectedIndex = (int)this.trackWidth;
                }

                this.thumb.offsetLeftAndRight(-this.thumb.getLeft());
                this.indicator.setVisibility(VISIBLE);
                this.invalidate();
                this.thumb.clearAnimation();
				float toX = 0;
                float from = this.selectedIndex;
                float fromS = this.selectedIndex;

                // With a track of 300 and a thumb of 30: x 10 puts the thumb and indicator at 0. x
                // 280 puts the thumb at 270. x 290 also puts the thumb at 270, with the indicator
                // at 285. x 100 centres the thumb at 85.
                if (this.selectedIndex < this.thumbWidth / 2)
                {
                    toX = 0;
                    fromS = from = 0;
                }
                else if (this.trackWidth - this.selectedIndex < this.thumbWidth && (this.trackWidth - this.selectedIndex) > this.thumbWidth / 2)
                {
                    toX = this.trackWidth - this.thumbWidth;
                }
                else if ((this.trackWidth - this.selectedIndex) < this.thumbWidth / 2)
                {
                    toX = this.trackWidth - this.thumbWidth;
                    fromS = from = this.trackWidth - this.thumbWidth / 2;

                }
                else {
                    toX = this.selectedIndex - this.thumbWidth / 2;
                }

                // Stored so that the release animation in handleTouchAction starts from this spot.
                this.thumbStartX = toX;
                this.animateThumb(toX, this.thumbStartX, this.thumbStartY, this.thumbTop, (int)fromS, (int)from, 8000);
            }
        }
		return true;
	}

}
