/*
 * Builds one list row in code as a horizontal LinearLayout: an icon and a title on the left, and a
 * badge text view pushed to the right. setItem fills the row and chooses the leaf look or the
 * branch look.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

class ItemRowView extends LinearLayout {
    final AttachmentView parent;
    public boolean selected = false;
    ImageView iconView;
    TextView titleView;
    LinearLayout rightContainer;
    TextView badgeView = null;

    public ItemRowView(AttachmentView parent, Context context) {
        super(context);
        this.parent = parent;
        this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // title area
        iconView = new ImageView(context);
        titleView = new TextView(context);
        this.addView(iconView);
        this.addView(titleView);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(10, 0, 10, 0);

        // right
        rightContainer = new LinearLayout(context);
        // MATCH_PARENT width with weight 1 lets the container take all the space left after the
        // icon and title, so its RIGHT gravity pins the badge to the row's end.
        LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        rightContainer.setLayoutParams(rightParams);
        rightContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // The 13 px right padding keeps the badge off the row edge.
        rightContainer.setPadding(0, 0, 13, 0);
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.BLACK);
        rightContainer.addView(badgeView);

        this.addView(rightContainer);
    }

    public void setItem(boolean leaf, String title, String picPath) {

        // A leaf row shows the last-level icon with a selection background on the badge. A branch
        // row shows an arrow icon and uses picPath as the badge text.
        if (leaf) {
            InputStream is = getContext().getResources().openRawResource(
                    R.drawable.select_ranch_last);
            // The raw resource stream is fully decoded before it is closed.
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            closeQuietly(is);
            iconView.setImageBitmap(mBitmap);
            badgeView.setBackgroundResource(R.drawable.select_ranch_select);
        } else {
            InputStream is = getContext().getResources().openRawResource(
                    R.drawable.select_ranch_arrow);
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            closeQuietly(is);
            iconView.setImageBitmap(mBitmap);
            badgeView.setText(picPath);
        }
        titleView.setText(title);
    }

    /**
     * Close errors are ignored because the bitmap has already been decoded and they cannot affect
     * it.
     */
    private static void closeQuietly(InputStream is) {
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }
}
