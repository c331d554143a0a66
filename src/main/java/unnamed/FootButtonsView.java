/*
 * Builds a five-slot bottom button bar. loadButtons reads each slot's action from the owning
 * panel's click-one to click-five properties, loads a normal and a pressed bitmap per slot,
 * inflates the button layout and gives the selected slot the pressed background. The touch and
 * click listeners attached to each button read the buttons, bitmaps and labels arrays of this view
 * directly, so those arrays must stay filled while the buttons can receive events. release
 * detaches the listeners and clears the arrays when the panel is destroyed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelix.creditspace.Client;

/**
 * 底部按钮视图
 */
public class FootButtonsView extends LinearLayout {
    Context context;
    FootPanel panel;

    /**
     * Slots 0 to 4. A slot index is shared by buttons, normalBitmaps, pressedBitmaps and labels.
     */
    Button[] buttons; // 按钮
    Bitmap[] normalBitmaps; // 未选中状态按钮背景图片
    Bitmap[] pressedBitmaps; // 选中/按下状态按钮背景图片
    /**
     * Action string that FootClickListener dispatches for each slot. An empty entry makes that
     * click do nothing.
     */
    String[] labels;

    int selectedIndex = 0;

    public FootButtonsView(Context context, FootPanel panel) {
        super(context);
        this.context = context;
        this.panel = panel;
    }

    /**
     * Dom节点回收
     */
    public void release() {
        // If release runs before loadButtons, iterating the null buttons array throws, and the
        // catch below swallows it. The remaining fields are then left as they were.
        try {
            // 释放按钮
            for (Button itemBtn : buttons) {
                if (itemBtn != null) {
                    // Listeners are detached because each one holds a reference back to this view.
                    itemBtn.setBackgroundDrawable(null);
                    itemBtn.setOnTouchListener(null);
                    itemBtn.setOnClickListener(null);
                }
            }
            buttons = null;

            // 释放标签数组
            if (labels != null) {
                for (String s : labels) {
                    s = null;
                }
            }
            labels = null;
            this.removeAllViews();

            // 释放按钮的图片
            if (normalBitmaps != null) {
                for (Bitmap normalBitmap : normalBitmaps) {
                    normalBitmap = null;
                }
            }
            normalBitmaps = null;
            if (pressedBitmaps != null) {
                for (Bitmap pressedBitmap : pressedBitmaps) {
                    // Pressed bitmaps were obtained with decodeBitmap and are recycled here. The
                    // normal ones came from the cache's getBitmap and are only dereferenced.
                    if (pressedBitmap != null && !pressedBitmap.isRecycled()) {
                        pressedBitmap.recycle();
                    }
                }
            }
            pressedBitmaps = null;
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定按钮的touch和click事件
     *
     * @param currentitem 当前选中按钮下标
     * @param index       按钮下标
     * @param clickable   选中按钮是否可点击
     */
    public void bindButton(int currentitem, int index, boolean clickable) {
        // Every button gets the touch listener for press feedback. Only the click listener
        // dispatches the slot's action.
        buttons[index].setOnTouchListener(new FootTouchListener(this, currentitem, index));
        // Example: with currentitem 2 and clickable false, buttons 0, 1, 3 and 4 get click
        // listeners and button 2 does not.
        if (clickable || currentitem != index) {
            // index==currentitem表示选定，不可点击；如果clickable为true，可点击
            buttons[index].setOnClickListener(new FootClickListener(this, index));
        }
    }

    /**
     * 第一次初始化foot按钮
     */
    public void loadButtons(int currentindex, boolean clickable) {
        // currentindex is 1-based, so 3 selects buttons[2]. A value of 0, or any value above 5,
        // leaves every button normal and every button clickable.
        normalBitmaps = new Bitmap[5];
        pressedBitmaps = new Bitmap[5];
        labels = new String[5];

        labels[0] = panel.properties.get("click-one");
        labels[1] = panel.properties.get("click-two");
        labels[2] = panel.properties.get("click-three");
        labels[3] = panel.properties.get("click-four");
        labels[4] = panel.properties.get("click-five");

        // For slot 1 the names are this prefix followed by "1.png" and "1-press.png", under a
        // folder named by the screen's design width.
        String objectNameImg = "dkkj3.0/" + ScreenConfig.designWidth + "/foot";
        for (int i = 0; i < 5; i++) {
            normalBitmaps[i] = ImageCache.getInstance()
                    .getBitmap(new StringBuilder(objectNameImg).append(i + 1).append(".png").toString());
            pressedBitmaps[i] = ImageCache.getInstance()
                    .decodeBitmap(
                            new StringBuilder(objectNameImg).append(i + 1).append("-press.png")
                                    .toString());
        }

        // The cast requires a Client context. Any other context type throws ClassCastException.
        LayoutInflater inflater = ((Client) getContext()).getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.d_layout_kkjbutton_foot, null);

        // The lookup order fixes the mapping: dkkj1 is slot 0, matching click-one and the foot1
        // images.
        buttons = new Button[5];
        buttons[0] = (Button) layout.findViewById(R.id.dkkj1);
        buttons[1] = (Button) layout.findViewById(R.id.dkkj2);
        buttons[2] = (Button) layout.findViewById(R.id.dkkj3);
        buttons[3] = (Button) layout.findViewById(R.id.dkkj4);
        buttons[4] = (Button) layout.findViewById(R.id.dkkj5);

        for (int i = 0; i < buttons.length; i++) {
            if (currentindex - 1 != i) {
                buttons[i].setBackgroundDrawable(new BitmapDrawable(normalBitmaps[i]));
            } else {
                buttons[i].setBackgroundDrawable(new BitmapDrawable(pressedBitmaps[i]));
            }

            // Passes the 0-based selected index, which is the value FootTouchListener compares
            // against.
            bindButton(currentindex - 1, i, clickable);
        }
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.addView(layout);
    }
}
