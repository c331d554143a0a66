/*
 * Shows a list of strings one at a time in a panel-themed dialog: each string becomes a page in a
 * ViewFlipper, and the user moves between pages with the previous and next buttons or a horizontal
 * fling. onCreate builds the whole layout in code, sized from ScreenConfig, and then calls
 * populateItems, so the flipper exists before any pages are added. Both navigation paths share the
 * index and count fields and wrap around at either end. The confirm button closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

class FlipperDialog extends AlertDialog implements GestureDetector.OnGestureListener, View.OnTouchListener {
    final ListDialogLauncher owner;
    ViewFlipper flipper;
    GestureDetector gestureDetector;
    AnimationHelper animations;
    ArrayList<String> items;
    Context context;
    Button prevButton, nextButton, confirmButton;
    /**
     * Number of pages, set in populateItems. It stays 0 until then, which makes hasItems false and
     * blocks navigation before the flipper is filled.
     */
    int count = 0;
    /**
     * Position of the displayed page, kept within 0..count-1 by the wrap-around arithmetic in both
     * navigation paths.
     */
    int index = 0;
    View.OnClickListener clickListener;

    /**
     * Reached only through the public constructor, which supplies the Theme_Panel style. The click
     * listener and animation helper are built here, before any view exists.
     */
    private FlipperDialog(ListDialogLauncher owner, Context context, int theme) {
        super(context, theme);
        this.clickListener = new FlipperButtonClickListener(FlipperDialog.this);
        this.animations = new AnimationHelper();
        this.owner = owner;
    }

    public FlipperDialog(ListDialogLauncher owner, Context context, ArrayList items) {
        this(owner, context, android.R.style.Theme_Panel);
        this.context = context;
        this.items = items;
        // The dialog itself is the gesture listener; flings reach it through onTouch, which
        // forwards the flipper's touch events to this detector.
        this.gestureDetector = new GestureDetector(this);
    }


    /**
     * Adds one padded vertical LinearLayout with a TextView per item to the flipper, in list
     * order, so flipper child i matches item i and the index field. With no items it cancels the
     * dialog instead. The flipper must already be set, which onCreate does before calling this.
     */
    public void populateItems() {
        count = items.size();
        if (count < 1) {
            cancel();
        } else {
            for (int i = 0; i < items.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                // The padding is 2% of the screen width; at 1080 pixels that gives (int) 21.6 = 21
                // pixels on every side.
                int padding = (int) (ScreenConfig.screenWidth * 0.02);
                linearLayout.setPadding(padding, padding, padding, padding);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(20);
                textView.setText(items.get(i));
                // This later call wins, so the text is drawn in white.
                textView.setTextColor(Color.WHITE);
                linearLayout.addView(textView);
                flipper.addView(linearLayout);
            }
        }
    }

    public boolean hasItems() {
        return this.count > 0;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The dialog is 80% of the screen wide and 50% tall, and every child size below is a
        // fraction of these two values; at 1080x1920, width is 864 and height is 960.
        int width = (int) (ScreenConfig.screenWidth * 0.8);
        int height = (int) (ScreenConfig.screenHeight * 0.5);


        LinearLayout background = new LinearLayout(context);
        background.setLongClickable(true);
        background.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        background.setOrientation(LinearLayout.VERTICAL);
        background.setGravity(Gravity.CENTER);


        flipper = new ViewFlipper(context);
        // onDown returns false, so onTouch does not consume the down event. Making the flipper
        // long-clickable lets it claim the touch stream anyway, so move and up events keep
        // arriving and flings can be detected.
        flipper.setLongClickable(true);
        flipper.setId(1);

        Resources resources = context.getResources();
        resources.getColor(R.color.viewfinder_mask);
        resources.getColor(R.color.result_view);
        resources.getColor(R.color.viewfinder_frame);
        resources.getColor(R.color.viewfinder_laser);


        TextView name = new TextView(context);
        // The title strip takes 20% of the dialog height, the content row 55% and the button row
        // 25%, which together fill the full height.
        name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ((int) (height * 0.2))));
        Bitmap titleBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837896);
        BitmapDrawable titleDrawable = new BitmapDrawable(titleBitmap);
        name.setBackgroundDrawable(titleDrawable);
        name.setText("通知");
        name.setTextSize(20);
        name.setGravity(Gravity.CENTER);
        background.addView(name);

        LinearLayout content = new LinearLayout(context);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ((int) (height * 0.55))));
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);

        Bitmap contentBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837799);
        BitmapDrawable contentDrawable = new BitmapDrawable(contentBitmap);
        content.setBackgroundDrawable(contentDrawable);

        RelativeLayout prevLayout = new RelativeLayout(context);
        // Each side column is 10% of the width, which leaves 80% for the flipper, so the three
        // columns fill the content row.
        prevLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.1), ViewGroup.LayoutParams.FILL_PARENT));
        prevLayout.setPadding((int) (width * 0.04), 0, 0, 0);

        // The arrow is 6% of the width with a 20:13 height-to-width ratio; at width 864 that is
        // (int) 51.84 = 51 wide by (int) 79.75 = 79 tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.06), (int) (width * 0.06 * 20.0 / 13.0));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        prevButton = new PrevButton(FlipperDialog.this, context);
        prevButton.setOnClickListener(clickListener);

        Bitmap backBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837781);
        BitmapDrawable backDrawable = new BitmapDrawable(backBitmap);
        prevButton.setBackgroundDrawable(backDrawable);
        prevLayout.addView(prevButton, params);
        content.addView(prevLayout);

        flipper.setLayoutParams(new ViewGroup.LayoutParams((int) (width * 0.8), ((int) (height * 0.55))));
        flipper.setOnTouchListener(this);
        content.addView(flipper);

        RelativeLayout nextLayout = new RelativeLayout(context);
        nextLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.1), ViewGroup.LayoutParams.FILL_PARENT));
        nextLayout.setPadding(0, 0, 0, (int) (width * 0.04));
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams((int) (width * 0.06), (int) (width * 0.06 * 20.0 / 13.0));
        nextParams.addRule(RelativeLayout.CENTER_VERTICAL);


        nextButton = new NextButton(FlipperDialog.this, context);
        nextButton.setLayoutParams(new ViewGroup.LayoutParams((int) (width * 0.06), (int) (width * 0.06 * 20.0 / 13.0)));
        nextButton.setOnClickListener(clickListener);
        Bitmap nextBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837840);
        BitmapDrawable nextDrawable = new BitmapDrawable(nextBitmap);
        nextButton.setBackgroundDrawable(nextDrawable);
        nextLayout.addView(nextButton, nextParams);
        content.addView(nextLayout);

        background.addView(content);
        RelativeLayout buttonLayout = new RelativeLayout(context);
        buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ((int) (height * 0.25))));
        Bitmap buttonBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837538);
        BitmapDrawable buttonDrawable = new BitmapDrawable(buttonBitmap);
        buttonLayout.setBackgroundDrawable(buttonDrawable);

        buttonLayout.setPadding(0, (int) (height * 0.04), 0, 0);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (width * 0.4), ((int) (height * 0.15)));
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The confirm button shares the arrows' click listener, which tells the three apart by
        // comparing the clicked view with these fields. The fields must therefore hold the exact
        // instances added to the layout.
        confirmButton = new ConfirmButton(this, context);
        confirmButton.setOnClickListener(clickListener);
        Bitmap confirmBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837507);
        BitmapDrawable confirmDrawable = new BitmapDrawable(confirmBitmap);
        confirmButton.setBackgroundDrawable(confirmDrawable);

        buttonLayout.addView(confirmButton, buttonParams);
        background.addView(buttonLayout);

        WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
        windowAttributes.width = width;
        windowAttributes.height = height;
        // The window gets the same size as the root layout and is made slightly translucent.
        windowAttributes.alpha = 0.95f;
        getWindow().setAttributes(windowAttributes);
        setContentView(background, windowAttributes);
        // Pages are added only after the flipper is in the layout, and an empty list cancels the
        // dialog right after it is built.
        populateItems();
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (hasItems()) {
            // A fling counts as leftward when the finger ends more than 30 pixels left of its
            // start and the horizontal speed exceeds 60 pixels per second; a leftward fling shows
            // the next page. For example, a fling from x 300 to 200 at -500 px/s advances one
            // page.
            if ((e1.getX() - e2.getX() > 30.0f) && (Math.abs(velocityX) > 60.0f)) {
                flipper.setInAnimation(animations.getSlideInFromRight());
                flipper.setOutAnimation(animations.getSlideOutToLeft());
                index = ((index + 1 + count) % count);
                flipper.setDisplayedChild(index);
            } else if ((e2.getX() - e1.getX() > 30.0f) && (Math.abs(velocityX) > 60.0f)) {
                flipper.setInAnimation(animations.getSlideInFromLeft());
                flipper.setOutAnimation(animations.getSlideOutToRight());
                index = ((index - 1 + count) % count);
                flipper.setDisplayedChild(index);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent e) {
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards each flipper touch to the gesture detector and returns the detector's result.
        return gestureDetector.onTouchEvent(event);
    }
}
