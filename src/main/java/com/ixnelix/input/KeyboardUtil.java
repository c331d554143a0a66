/*
 * Builds a two-mode on-screen keyboard, a 3×4 digit pad and a letter pad with a hidden
 * number/symbol panel, and floats it at the bottom of the screen through WindowManager. Each key
 * gets the shared touch listener: press and move show a pressed background and a floating preview,
 * and release passes the key's code to addPwd, which edits the bound keyboardBase. addPwd keeps
 * two things in step: the field's visible text, which is "●" per character in encoded mode, and
 * the field's list of real key codes. The constructor loads bitmaps and builds both layouts;
 * keyboardBase must be assigned before any key is pressed or showKeyboard is called. After that,
 * showKeyboard and hideKeyboard attach and detach whichever layout rootLayout points at, and
 * destory releases everything so the instance cannot be used again.
 */
package com.ixnelix.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

//这是一个自定义键盘，产品属性如下：
/**
 * 1.支持密文输入和明文输入
 * 2.可绑定到其他edittext
 * 3.不用管其他的外事件，比如焦点等等
 * 4.可设置键盘上是否显示输入框
 * 5.可控制是显示符号，还是字母（简单的处理）
 * 
 * 使用方法：
 * 
 * 1.activity implements keyboardEvent
 * 2.private KeyboardUtil keyboardutil;
 * 3.keyboardutil = new KeyboardUtil(this,this);
 * 4.@override public void keyboardWillShow(KeyboardEditTextBase edview) and public void keyboardWillHide(KeyboardEditTextBase edview)
 * 
 * 
 * 在ontouch方法中调用
 * keyboardutil.setKeyboad_type(xx);
 * keyboardutil.showKeyboard(xx,yy);
 * xx为keyboardutil的两个type常量
 * yy为是否显示输入框
 * 
 * keyboardutil.addPwd(xx)
 * 传入按键的key：
 * key <= 0 或 1000 表示为命令（比如完成、切换）
 * 其余表示为输入一个字符
 */
public final class KeyboardUtil {
	
	
	/**
	 * 描述：字母大小写状态
	 *
	 */
	enum CaseState {
		LowerState,
		UpperState
	}
	public static final boolean SHOW_ENABLE = true;
	public static final int TYPE_NUM = 0;
	public static final int TYPE_WORD = 1;
	
	/**
	 * Static, so one value is shared by every instance; showKeyboard sets it when either window
	 * object is missing, which forces the window parameters to be rebuilt.
	 */
	public static boolean isNeedToNew = false;
	
	/**
	 * Always points at either numRootLayout or wordRootLayout; showKeyboard switches it, and it is
	 * the view that is attached to and removed from the window.
	 */
	LinearLayout rootLayout = null;
	LinearLayout numRootLayout = null;
	LinearLayout wordRootLayout = null;
	RelativeLayout layout_preview = null;

	/**
	 * The field being edited; addPwd, showKeyboard and both listener callbacks dereference it, so
	 * it must be set before the keyboard is shown.
	 */
	public KeyboardEditTextBase keyboardBase;
	public WindowManager windowManager;
	public WindowManager.LayoutParams windowParams;
	public WindowManager windowManager_preview;
	public WindowManager.LayoutParams windowParams_preview;
	/**
	 * When true, addPwd inserts "●" into the text instead of the typed character; the real code
	 * still goes into keyboardBase.getArrayValue().
	 */
	public boolean isEncode = false;
	public boolean isShowEdit = false;
	int inputType = TYPE_NUM;
	Activity activity = null;
	/**
	 * The mirror box of the active layout, looked up by id 111 in showKeyboard; updateEdit writes
	 * to it only while isShowEdit is true.
	 */
	private EditText edit;
		
	TextView textview = null;
	ImageView imageview = null;
	
	/**
	 * Letter case currently shown on the letter keys; shiftCaseState flips it, and
	 * resetKeyboardState sets it back to lower.
	 */
	KeyboardUtil.CaseState currentCaseState = CaseState.LowerState;
	/**
	 * True while word-list buttons 31..50 show arraySymbleAll instead of arraySymble.
	 */
	boolean isAllSymbleState = false;
	
	static final int FONT_COLOR = 0xffffffff;
	static final int FONT_COLOR_PRESS = 0xffffffff;
	static final int KEY_HEIGHT_NUM = 60;
	static final int KEY_HEIGHT_WORD = 48;
	/**
	 * The 25 codes for the default symbol panel, filled into word-list buttons 31..50 and 52..56,
	 * which is every symbol key except 51 (#+=) and 57 (delete).
	 */
	int[] arraySymble = { 
			 49,50,51,52,53,
			 54,55,56,57,48,
			 45,47,58,59,40,
			 41,36,38,64,34,
			 46,44,63,33,39};
	/**
	 * The 20 alternative codes that shiftSymbleAllOrPart puts on buttons 31..50 only; buttons
	 * 52..56 keep entries 20..24 of arraySymble in both states.
	 */
	int[] arraySymbleAll = { 
			 91,93,123,125,35,
			 37,94,42,43,61,
			 95,92,124,126,60,
			 62,8364,163,165, 183};
	
	final String KEY_TO_SYMBLE = "123";
	final String KEY_TO_WORD = "ABC";
	/**
	 * Key code of the "#+=" key; addPwd routes it to shiftSymbleAllOrPart.
	 */
	static final int KEY_JING_JIA_DENGHAO = 1000;
	/**
	 * The 12 digit-pad buttons in creation order, row by row.
	 */
	public ArrayList<KeyButton> buttonlist;
	/**
	 * All 58 buttons of the word layout in creation order: 0..30 are the letter rows and the
	 * bottom row, and 31..57 are the number/symbol panel. Other methods address keys by these
	 * positions.
	 */
	public ArrayList<KeyButton> buttonWordList;
	Bitmap buttonbitmap, buttonbitmappress, keyboard_preview, keyboard_delete,
			buttonShift;

	View.OnTouchListener touchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			// Every view that gets this listener is a KeyButton, so the cast holds.
			KeyButton keyButton = (KeyButton) view;
			Drawable drawable;
			Bitmap bm = null;

			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				keyButton.setTextColor(FONT_COLOR_PRESS);
				drawable = getDrawable(buttonbitmappress);
				// The preview is added only when it is not already attached, because each
				// ACTION_MOVE lands here again and adding an attached view to the window would
				// fail.
				if (!getPreviewState()) {
					// Code -5 is the delete key; it previews its bitmap, and other keys preview
					// their text with no image.
					if(keyButton.key == -5){
						bm = keyboard_delete;
					}
					
					showPreview(keyButton.getText().toString(),bm, 300);
				}
			} else {
				keyButton.setTextColor(FONT_COLOR);
				drawable = getDrawable(buttonbitmap);
				hidePreview();
			}


			// Input is committed only on release, so a drag over several keys produces no
			// characters until the finger lifts.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				addPwd(keyButton.key);
			}
			
			view.setBackgroundDrawable(drawable); // 需要放在后面才有效果

			// Returning false leaves the event unconsumed by this listener.
			return false;
		}
	};

	/**
	 * Both layouts are built at once, so every index used later (12 digit keys, 58 word keys)
	 * exists from here on. If an asset fails to load, the error is only printed and the bitmap
	 * stays null.
	 */
	public KeyboardUtil(Activity act, Context ctx) {
		activity = act;
		buttonlist = new ArrayList<KeyButton>();
		buttonWordList = new ArrayList<KeyButton>();
		
		try {
			keyboard_preview = decodeAsset(ctx, "keyboard_key_press_preview.png");
			buttonbitmap = decodeAsset(ctx, "keyboard_n_key_bg.9.png");
			buttonbitmappress = decodeAsset(ctx, "keyboard_n_key_hl_bg.9.png");
			keyboard_delete = decodeAsset(ctx, "keyboard_n_key_delete.png");
			buttonShift = decodeAsset(ctx, "sym_keyboard_shift.png");
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		numRootLayout = initLayout(ctx, 0);
		wordRootLayout = initLayout(ctx, 1);
		rootLayout = wordRootLayout;
		
	}
	
	
	/**
	 * Detaches and frees all views and bitmaps and sets the button lists and symbol tables to
	 * null. Any later show, touch or shift call would then hit null fields, so this is a terminal
	 * call.
	 */
	public void destory() {
			try {
				buttonlist.clear();
				buttonlist = null;
				
				buttonWordList.clear();
				buttonWordList = null;
			
				if(buttonbitmap != null && buttonbitmap.isRecycled() == false) buttonbitmap.recycle();
				if(buttonbitmappress != null && buttonbitmappress.isRecycled() == false) buttonbitmappress.recycle();
				if(keyboard_preview != null && keyboard_preview.isRecycled() == false) keyboard_preview.recycle();
				if(keyboard_delete != null && keyboard_delete.isRecycled() == false) keyboard_delete.recycle();
				if(buttonShift != null && buttonShift.isRecycled() == false) buttonShift.recycle();
				
				if(keyboard_preview != null && keyboard_preview.isRecycled() == false) keyboard_preview.recycle();
				
				keyboardBase = null;
				if (numRootLayout != null) {
					numRootLayout.removeAllViews();
					numRootLayout.clearAnimation();
					numRootLayout.clearDisappearingChildren();
					numRootLayout = null;
				}
				if (wordRootLayout != null) {
					wordRootLayout.removeAllViews();
					wordRootLayout.clearAnimation();
					wordRootLayout.clearDisappearingChildren();
					wordRootLayout = null;
				}
			// A layout is removed from the window only if it is currently attached; removing a
			// view that is not attached would throw.
			if (rootLayout != null) {
				if(rootLayout.getParent() != null){
					windowManager.removeView(rootLayout);
				}
				
				isShow = false;
				windowManager = null;
				windowParams = null;
				rootLayout.removeAllViews();
				rootLayout.clearAnimation();
				rootLayout.clearDisappearingChildren();
				rootLayout = null;
			}
			
			if (layout_preview != null) {
				hidePreview();
				windowManager_preview = null;
				windowParams_preview = null;
				layout_preview.removeAllViews();
				layout_preview.clearDisappearingChildren();
				layout_preview = null;
			}
			
			arraySymble = null;
			arraySymbleAll = null;
			activity = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens an asset by name and decodes it; the stream is closed even if decoding throws.
	 */
	private static Bitmap decodeAsset(Context ctx, String name) throws IOException {
		InputStream in = ctx.getAssets().open(name);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
	
	public void setCurrentActivity(Activity act) {
		activity = act;
	}
	
	public void resetKeyboardState()
	{
		// Only flags and the labels of keys 51 and 28 are restored here; the rest of the labels
		// are rewritten by resetBeyboard on the next showKeyboard.
		isAllSymbleState = false;
		currentCaseState = CaseState.LowerState;
		if (rootLayout != null)
		{
			buttonWordList.get(51).setText("#+=");
			buttonWordList.get(28).setText("123");
			// In word mode, brings the letter panel (id 1) back in front of the symbol panel (id
			// 2) if the symbol panel was left showing.
			if (inputType == TYPE_WORD)
			{
				LinearLayout innerLayout = (LinearLayout)wordRootLayout.findViewById(1);
				LinearLayout innerLayout2 = (LinearLayout)wordRootLayout.findViewById(2);
				if (innerLayout.getVisibility() == View.GONE) {
					innerLayout2.setVisibility(View.GONE);
					innerLayout.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	/**
	 * 
	 * 
	 * 描述：初始化键盘布局，包括绑定监听事件和大小控制
	 * Activity Context
	 */
	LinearLayout initLayout(Context ctx,int inputtype) {
		
		// Any inputtype other than TYPE_WORD builds the digit pad.
		if(inputtype == TYPE_WORD){
			return initWordLayout(ctx);
		}else{
			return initNumLayout(ctx);
		}
	}
	
	LinearLayout initNumLayout(Context ctx) {
		// Root: one disabled mirror EditText on top, then 3 rows of 4 buttons tagged 0..11.
		LinearLayout.LayoutParams layoutParamsRoot = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsRoot.gravity = Gravity.CENTER;

		LinearLayout layoutRoot = new LinearLayout(ctx);
		int padding = dip2px(ctx, 2f);
		layoutRoot.setPadding(padding, padding, padding, padding);
		layoutRoot.setBackgroundColor(0xff000000);
		layoutRoot.setLayoutParams(layoutParamsRoot);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		EditText t_editText = initEditText(ctx);
		layoutRoot.addView(t_editText);

		DisplayMetrics metric = ctx.getResources().getDisplayMetrics();
		float width = metric.widthPixels; // 屏幕宽度（像素）
		int buttonHeight = dip2px(ctx, KEY_HEIGHT_NUM);
		padding = dip2px(ctx, 1f);
		// Each key is a quarter of the screen width minus 1dp on each side; for example, a 1080px
		// screen at density 3 gives 270 - 3 - 3 = 264px.
		int buttonWidth = (int) (width / 4.0) - padding - padding; // 调节按钮密度

		LinearLayout.LayoutParams layoutParams_row = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams layoutParams_button = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);

		int index = 0;
		LinearLayout layout_row;
		KeyButton buttonnum;
		
		for (int row_count = 0; row_count < 3; row_count++) {
			layout_row = new LinearLayout(ctx);
			layout_row.setBackgroundColor(0x00000000);
			layout_row.setLayoutParams(layoutParams_row);
			layout_row.setOrientation(LinearLayout.HORIZONTAL);
			layoutRoot.addView(layout_row);

			for (int list_cout = 0; list_cout < 4; list_cout++) {
				
				buttonnum = new KeyButton(ctx);
				
				buttonnum.setPadding(padding, padding, padding, padding);
				buttonnum.setLayoutParams(layoutParams_button);
				buttonnum.setMaxLines(1);

				buttonnum.setTextSize(22.0f);
				buttonnum.setTypeface(null, Typeface.BOLD);
				buttonnum.setTextColor(0xffffffff);
				buttonnum.setTag(index++);// 绑定数据

				buttonnum.setOnTouchListener(touchlistener); // 绑定监听事件

				layout_row.addView(buttonnum);

				// Each button gets its own Drawable instance, so changing one key's pressed
				// background leaves the others alone.
				buttonnum.setBackgroundDrawable(getDrawable(buttonbitmap));
				
				buttonlist.add(buttonnum);
			}
		}


		return layoutRoot;
	}
	

	LinearLayout initWordLayout(Context ctx) {
		// Root holds the mirror box, panel id 1 (three letter rows), panel id 2 (three
		// number/symbol rows, hidden at first) and a bottom row of 3 keys that is shared by both
		// panels.
		LinearLayout.LayoutParams layoutParamsRoot = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsRoot.gravity = Gravity.CENTER;

		LinearLayout layoutRoot = new LinearLayout(ctx);
		int padding = 0;
		layoutRoot.setPadding(padding, padding, padding, padding);
		layoutRoot.setBackgroundColor(0xff000000);
		layoutRoot.setLayoutParams(layoutParamsRoot);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		EditText t_editText = initEditText(ctx);
		layoutRoot.addView(t_editText);
		LinearLayout layoutInnerWord = new LinearLayout(ctx);
		layoutInnerWord.setId(1);
		layoutInnerWord.setLayoutParams(layoutParamsRoot);
		layoutInnerWord.setOrientation(LinearLayout.VERTICAL);
		layoutRoot.addView(layoutInnerWord);
		LinearLayout layoutInnerNumAndSymble = new LinearLayout(ctx);
		layoutInnerNumAndSymble.setId(2);
		layoutInnerNumAndSymble.setLayoutParams(layoutParamsRoot);
		layoutInnerNumAndSymble.setOrientation(LinearLayout.VERTICAL);
		layoutRoot.addView(layoutInnerNumAndSymble);
		layoutInnerNumAndSymble.setVisibility(View.GONE);
		
		DisplayMetrics metric = ctx.getResources().getDisplayMetrics();
		float width = metric.widthPixels; // 屏幕宽度（像素）
		int buttonHeight = dip2px(ctx, KEY_HEIGHT_WORD);
		padding = dip2px(ctx, 2f);
		// Ten keys per row; at 1080px and density 3, padding is 6 and the key width is 108 - 12 =
		// 96.
		int buttonWidth = (int) (width / 10.0) - padding - padding; // 调节按钮密度
		int tempButtonWidth = buttonWidth;
		LinearLayout.LayoutParams layoutParams_row = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Splits the width not taken by ten keys into 20 side margins; the example above gives
		// (1080 - 960) / 20 = 6px each side.
		float tempMargin0 = (width - buttonWidth*10)/20.0f; //把剩余宽度平分到每个按钮两侧

		int index = 0;
		LinearLayout layout_row;
		KeyButton buttonnum;
		for (int row_count = 0; row_count < 4; row_count++) {
			layout_row = new LinearLayout(ctx);
			layout_row.setBackgroundColor(0x00000000);
			// The row params object is shared by every row, including the symbol rows below, so
			// each row ends up with the same margins.
			layoutParams_row.setMargins(padding, padding*2, padding, padding*2);
			layout_row.setLayoutParams(layoutParams_row);
			layout_row.setOrientation(LinearLayout.HORIZONTAL);
			// Rows 0..2 go into the letter panel; row 3 goes straight into the root, so it stays
			// visible when the panels swap.
			if(row_count < 3){
				layoutInnerWord.addView(layout_row);
			}else{
				layoutRoot.addView(layout_row);
			}
			
			for (int list_cout = 0; list_cout < 10; list_cout++) {
				// These breaks set the row lengths to 10, 9, 9 and 3, which gives word-list
				// indices 0..9, 10..18, 19..27 and 28..30.
				if(	(row_count == 1 && list_cout == 9)
					||	(row_count == 2 && list_cout == 9)
					||	(row_count == 3 && list_cout == 3))
					break;
				
				LinearLayout.LayoutParams layoutParams_button = new LinearLayout.LayoutParams(
						buttonWidth, buttonHeight);
				layoutParams_button.setMargins((int)tempMargin0, 0,(int) tempMargin0, 0);
				
				// Starts the 9-key second row half a key width in, for example 48px when keys are
				// 96px.
				if( row_count == 1 && list_cout == 0 ){	
					layoutParams_button.setMargins((int)(buttonWidth / 2.0), 0,(int) tempMargin0, 0);// 第二排首个按钮左侧缩进半个按钮
				}
				// Indices 19 and 27 (shift and delete) are 1.5 keys wide, for example 144px.
				if( row_count == 2 && (list_cout == 0 || list_cout == 8)){
					layoutParams_button.width = (int) (buttonWidth * 1.5) ;// 第三排首尾按钮要大一点
				}
				// In the bottom row the middle key (index 29, space) gets weight 2 and the two
				// side keys weight 1.
				if( row_count == 3 ){
					if( list_cout == 1 ) layoutParams_button.weight = 2 ; else layoutParams_button.weight = 1 ; //最后一排按钮要大一点
				}
				
				buttonnum = new KeyButton(ctx);
				
				buttonnum.setPadding(padding, padding, padding, padding);
				buttonnum.setLayoutParams(layoutParams_button);
				buttonnum.setMaxLines(1);

				buttonnum.setTextSize(22.0f);
				buttonnum.setTypeface(null, Typeface.BOLD);
				buttonnum.setTextColor(0xffffffff);
				buttonnum.setTag(index++);// 绑定数据

				buttonnum.setOnTouchListener(touchlistener); // 绑定监听事件

				layout_row.addView(buttonnum);

				buttonnum.setBackgroundDrawable(getDrawable(buttonbitmap));
				
				buttonWordList.add(buttonnum);
			}
		}
	    
	    
		//数字和符号
		for (int row_count = 0; row_count < 3; row_count++) {
			layout_row = new LinearLayout(ctx);
			layout_row.setBackgroundColor(0x00000000);
			layout_row.setLayoutParams(layoutParams_row);
			layout_row.setOrientation(LinearLayout.HORIZONTAL);
			layoutInnerNumAndSymble.addView(layout_row);
			
			for (int list_cout = 0; list_cout < 10; list_cout++) {
				
				if(row_count == 2 && list_cout == 7) break;
				
				LinearLayout.LayoutParams layoutParams_button = new LinearLayout.LayoutParams(
						tempButtonWidth, buttonHeight);
				layoutParams_button.setMargins((int)tempMargin0, 0, (int)tempMargin0, 0);
				
				// Weight 1 on the 7 keys of the last symbol row spreads the row's remaining width
				// among them.
				if( row_count == 2  ){	
					layoutParams_button.weight = 1 ;
				}
				
				buttonnum = new KeyButton(ctx);
				
				buttonnum.setPadding(padding, padding, padding, padding);
				buttonnum.setLayoutParams(layoutParams_button);
				buttonnum.setMaxLines(1);

				buttonnum.setTextSize(22.0f);
				buttonnum.setTypeface(null, Typeface.BOLD);
				buttonnum.setTextColor(0xffffffff);
				buttonnum.setTag(index++);// 绑定数据

				buttonnum.setOnTouchListener(touchlistener); // 绑定监听事件

				layout_row.addView(buttonnum);

				buttonnum.setBackgroundDrawable(getDrawable(buttonbitmap));
				buttonWordList.add(buttonnum);
			}
		}
		
		return layoutRoot;
	}
	
	
	/**
	 * 
	 * 
	 * 描述：初始化输入框
	 */
	EditText initEditText(Context ctx){
		// Each layout gets its own copy; id 111 is how showKeyboard finds the copy inside the
		// active layout.
		LinearLayout.LayoutParams layoutet = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		int padding = dip2px(ctx, 2f);

		layoutet.setMargins(padding, padding, padding, padding);

		EditText edit = new EditText(ctx);

		edit.setId(111);
		edit.setClickable(false);
		edit.setOnTouchListener(null);
		// Disabled and without touch handling, so the box only mirrors keyboardBase through
		// updateEdit.
		edit.setEnabled(false);
		edit.setBackgroundColor(0xffeaeaea);
		edit.setLayoutParams(layoutet);
		edit.setHintTextColor(0xff999999);
		return edit;
	}

	/**
	 * 描述：加密输入法主程序入口 传入一个int型key + ascii
	 * 
	 * @return void
	 */
	public synchronized void addPwd(int keyCode) {
		// Key codes -3 done, -5 delete, -1 shift, -2 symbol/letter panel and 1000 (#+=) are
		// commands; any other code is inserted at the cursor. updateEdit then refreshes the mirror
		// box.
		Editable editable = keyboardBase.getText(); // 先获得Editable
		
		int start = keyboardBase.getSelectionStart();
		
		if (keyCode == -3) {
			// The field decides whether done should also close the keyboard; the 200ms delay lets
			// the current touch event finish before the window is removed. onEndEdited is called
			// either way.
			if (keyboardBase.getEditEndState()) {
				keyboardBase.postDelayed(new Runnable() {
					public void run() {
						hideKeyboard();
					}
				}, 200);
			}
			
			keyboardBase.onEndEdited();
			
		} else if (keyCode == -5) {
			if (editable != null && editable.length() > 0) {
				// Deletes the character before the cursor from both the text and the code list. It
				// does nothing when the cursor is at 0 or the code list is shorter than the cursor
				// position.
				if (start > 0) {
				
					int index = start - 1;
					if(index < keyboardBase.getArrayValue().size()){
						keyboardBase.getArrayValue().remove(index);
						editable.delete(index, start);
						keyboardBase.setSelection(index);
					}
				
				}
			}			
		} else if (keyCode == -1) {
			shiftCaseState();
			
		} else if (keyCode == -2){
			shiftSymbleOrWord();
		} else if (keyCode == KEY_JING_JIA_DENGHAO){
			shiftSymbleAllOrPart();
			
		} else {
			// A negative selection start, meaning no selection, is treated as inserting at the
			// front.
			if(start < 0){
				start = 0;
			}
			
			if (isEncode) {
				editable.insert(start, "●");
			} else {
				editable.insert(start, Character.toString((char) keyCode));
			}
			
			int leng = keyboardBase.getText().length();

			// The code list is extended only if the text really grew. Example: text "ab" with
			// codes [97,98], cursor 1, typing 120 gives text of length 3 > 2, codes [97,120,98]
			// and cursor 2.
			if (leng > keyboardBase.getArrayValue().size()) { // 刚刚被插入字符
				keyboardBase.getArrayValue().add(start,keyCode);
				keyboardBase.setSelection(start + 1);
			}
		}

		updateEdit(keyboardBase);// 要设置输入的时候才能看到
	}
	
	/**
	 * 描述：重置键盘上的数字
	 */
	private void resetNumBeyboard(boolean isNormal) {
		try {
			// Digit codes in order; a shuffled layout permutes them in place before the keys are
			// labelled.
			int[] array = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };
			if (!isNormal)
				get_rand_number(array, 10);

			int number = 0;
			KeyButton buttonnum;
			// Button 7 becomes delete and 11 becomes done, so the ten digits fill buttons 0..6 and
			// 8..10 in array order.
			for (int index = 0; index < 12; index++) {//三排四列
				buttonnum = buttonlist.get(index);
				if(index == 7){
					buttonnum.buttonbitmap = keyboard_delete;
					buttonnum.setText("" , -5);
					buttonnum.invalidate();
				}				
				else if (index == 11) {
					buttonnum.setText("完成", -3);
					
				} else {
					buttonnum.setText(
							Character.toString((char)array[number]),array[number]);
					number++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 描述：重置键盘上的字母数字符号等
	 *
	 * void
	 */
	private void resetWordBeyboard(boolean isNormal) {
		try {
			// The 26 lowercase letter codes, shuffled in place unless isNormal is true.
			int[] array = {  97, 98, 99, 100, 101,102, 103, 104, 105,106,
							 107, 108, 109, 110, 111, 112, 113, 114,115,116,
							 117, 118, 119, 120, 121, 122 };
			if(!isNormal) get_rand_word(array,"lower");
			KeyButton buttonnum;
			int index,number;
			
			//英文26个字母初始化
			for (index = 0,number = 0; index < array.length + 5; index++) {
				buttonnum = buttonWordList.get(index);
				if(index == 19){
					buttonnum.buttonbitmap = buttonShift;
					buttonnum.setText("",-1);
					buttonnum.invalidate();
				}else if(index == 27){
					buttonnum.buttonbitmap = keyboard_delete;
					buttonnum.setText("" , -5);
					buttonnum.invalidate();
				}else if(index == 28){
					buttonnum.setText(KEY_TO_SYMBLE,-2);
				}else if(index == 29){
					buttonnum.setText("space" , (int)' ');
				}else if(index == 30){
					buttonnum.setText("完成", -3);
				}else{
					buttonnum.setText(
							Character.toString((char)array[number]),array[number]);
					number++;
				}
			}
			
			//符号初始化
			for (number = 0; index < buttonWordList.size(); index++) {
				buttonnum = buttonWordList.get(index);
				
				if(index == 51){
					buttonnum.setText("#+=",KEY_JING_JIA_DENGHAO);
				}else if(index == 57){
					buttonnum.buttonbitmap = keyboard_delete;
					buttonnum.setText("" , -5);
					buttonnum.invalidate();
				}else{
					buttonnum.setText(
							Character.toString((char)arraySymble[number]),arraySymble[number]);
					number++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 描述：重置键盘，随机生成数字密码
	 * 
	 * boolean   isNormal是否按顺序排列（否则打乱）
	 * int inputType 键盘类型
	 * void
	 */
	public void resetBeyboard(boolean isNormal,int inputType) {
		// Any other inputType value leaves the keys unchanged.
		if(inputType == TYPE_NUM){
			resetNumBeyboard(isNormal);
		}else if( inputType == TYPE_WORD){
			resetWordBeyboard(isNormal);
		}
		
	}
	
	/**
	 * Shuffles in place by swapping each slot i with a slot drawn by nextInt(array.length). temp
	 * is added and then subtracted again, so the swap index does not depend on upperOrLower.
	 */
	public static void get_rand_word(int[] array,String upperOrLower) {
		if (array == null || array.length == 0) {
			return;
		}
		
		int temp;
		
		if("lower".equals(upperOrLower)){
			temp = 97;
		}else{
			temp = 65;
		}

		Random random = new Random();
		for (int i = 0; i < array.length; i++) {
			int c = random.nextInt(array.length);
			
			c = c + temp;

			int ctmp = array[i];
			array[i] = array[c - temp];
			array[c - temp] = ctmp;
		}
	}

	
	/**
	 * Swaps each of the first length slots with a slot nextInt(1000) % length, which lies in
	 * 0..length-1 (for length 10, 0..9). length must not exceed array.length.
	 */
	void get_rand_number(int[]array,int length){ //原地打乱数组
	   if (array==null||length==0)
	    {
	        return;
	    }
	    Random random = new Random();
	    for(int i = 0; i < length; i++){
	        int c = random.nextInt(1000)% length;
	        int ctmp = array[i];
	        array[i] = array[c];
	        array[c] = ctmp;
	    }
	}
	
	/**
	 * 描述：将9patch图转成drawable
	 * Bitmap
	 * @return Drawable
	 */
	@SuppressWarnings("deprecation")
	private Drawable getDrawable(Bitmap bitmap) {
		 Drawable drawable;
		 
		// Uses a NinePatchDrawable only when the bitmap carries a valid nine-patch chunk;
		// otherwise the bitmap is drawn as is.
		if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {			
			NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
			drawable = new NinePatchDrawable(patch);
		} else {
			drawable = new BitmapDrawable(bitmap);
		}
		
		drawable.setFilterBitmap(false);
		
		return drawable;
	}

	/**
	 * 将单位从DIP转换到PX
	 * Context
	 * 单位为DIP的值
	 * @return PX值
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel for positive values; for example, 60dp at density 2.75 gives
		// 165 + 0.5, which truncates to 165.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 描述：显示预览框
	 * String 预览框显示的文本内容 Bitmap 预览框中显示的图片
	 * 
	 * @return void
	 */
	private void showPreview(String text, Bitmap bm, int y) {
		int pwidth = dip2px(activity, 80f);
		int pheight = dip2px(activity, 50f);

		if( keyboard_preview != null && keyboard_preview.isRecycled() == false ){
			 // Height follows the preview bitmap's aspect ratio at width pwidth, plus 2px; a
			 // 160×120 bitmap with pwidth 240 gives 120 × 240 / 160 + 2 = 182.
			 pheight = keyboard_preview.getHeight() * pwidth / keyboard_preview.getWidth() + 2 ;
		}

		// Window params are built once and reused; x centres the popup horizontally, and y lifts
		// it 225dp above the bottom edge.
		if (windowManager_preview == null || windowParams_preview == null) {
			// 获取屏幕信息
			DisplayMetrics metric = activity.getResources().getDisplayMetrics();
			float width = metric.widthPixels; // 屏幕宽度（像素）

			// 获取WindowManager
			windowManager_preview = (WindowManager) activity
					.getSystemService("window");

			windowParams_preview = new WindowManager.LayoutParams();

			windowParams_preview.gravity = Gravity.BOTTOM | Gravity.LEFT;

			// 以屏幕左下角为原点，设置x、y初始值，相对于gravity
			windowParams_preview.x = (int) ((width - pwidth) / 2f);

			windowParams_preview.y = dip2px(activity, 225f);

			// 设置悬浮窗口长宽数据
			windowParams_preview.width = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams_preview.height = WindowManager.LayoutParams.WRAP_CONTENT;

			windowParams_preview.format = 1;
			windowParams_preview.alpha = 1.0f;

			windowParams_preview.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | // 不能抢占聚焦点
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 排除掉touch事件，使后面的外部可touch事件穿透过来
		}

		// The popup view is built once: a text view over the preview background and an image view
		// with the same size and position stacked on it.
		if (layout_preview == null) {
			layout_preview = new RelativeLayout(activity);
			RelativeLayout.LayoutParams layoutParams_row = new RelativeLayout.LayoutParams(
					pwidth, pheight);
			layout_preview.setLayoutParams(layoutParams_row);
			layout_preview.setEnabled(false);

			textview = new TextView(activity);
			textview.setTextSize(30.0f);
			textview.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);// gravity
			textview.setTypeface(null, Typeface.BOLD);
			textview.setEnabled(false);
			
			textview.setBackgroundDrawable(new BitmapDrawable(keyboard_preview));

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					pwidth, pheight);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

			layout_preview.addView(textview, lp1);

			imageview = new ImageView(activity);
			imageview.setEnabled(false);
			imageview.setScaleType(ScaleType.FIT_CENTER);
			
			layout_preview.addView(imageview, lp1);
		}

		textview.setText(text);
		
		// A null or recycled bitmap clears the image, so only the text shows.
		if(bm != null && bm.isRecycled() == false){
			imageview.setImageBitmap(bm);
		}else{
			imageview.setImageBitmap(null);
			imageview.setBackgroundColor(0x00000000);
		}

		// Callers must check getPreviewState first, because adding an already attached popup would
		// fail.
		windowManager_preview.addView(layout_preview, windowParams_preview);

	}

	/**
	 * 描述：隐藏预览框
	 * 
	 * @return void
	 */
	private void hidePreview() {
		try {
			// The popup counts as shown only while it has a parent, meaning it is attached to the
			// window.
			if (getPreviewState()) {
				windowManager_preview.removeViewImmediate(layout_preview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean getPreviewState() {

		if (layout_preview == null) {
			return false;
		} else {
			if (layout_preview.getParent() != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 描述：键盘总调用函数，决定显示哪个view并显示。 传入值为TYPE_NUM,TYPE_WORD 调用方法时，第一步和第二步调用都需要传入定值 第一步
	 * setKeyboad_type(KeyboardUtil.TYPE_WORD); 第二步
	 * showKeyboard(KeyboardUtil.TYPE_WORD,false);
	 * 
	 * @return void
	 */
	public boolean isShow = false;
	/**
	 * If a different type is requested while a keyboard is up, this call only hides it and records
	 * the type; a second call is needed to show the new one. Each show reshuffles the keys,
	 * because resetBeyboard is called with false, and then attaches the window and notifies the
	 * activity if it implements keyboardEvent.
	 */
	public synchronized void showKeyboard(int inputtype, boolean isshowedit) {
		
		try {
			if((inputType != inputtype || rootLayout != (inputtype == TYPE_NUM ? numRootLayout : wordRootLayout)) && isShow ){ //2个不同的type没有抬起的时候，需要隐藏
				hideKeyboard();
				inputType = inputtype;
				return;
			}
			
			inputType = inputtype;
			if (inputtype == TYPE_NUM) {
				rootLayout = numRootLayout;
			} else {
				rootLayout = wordRootLayout;
			}
		
		
			isShowEdit = isshowedit ? true : false;
			
			// A repeat call while shown only updates the type and the mirror flag; it does not
			// re-add the view, which would fail.
			if(isShow) return;	//如果已经显示了，就不在执行下面的操作
			isShow = true;
			
			if(windowManager == null || windowParams == null){
				isNeedToNew = true;
			}
			if(isNeedToNew){
				windowManager = (WindowManager) activity
				.getSystemService("window");

				windowParams = new WindowManager.LayoutParams();
				windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

				// 以屏幕左下角为原点，设置x、y初始值，相对于gravity
				windowParams.x = 0;
				windowParams.y = 0;

				// 设置悬浮窗口长宽数据
				windowParams.width =  WindowManager.LayoutParams.FILL_PARENT;
			

				windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.format = 1;
				windowParams.alpha = 1.0f;

				windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | // 不能抢占聚焦点
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 排除掉touch事件，使后面的外部可touch事件穿透过来
				isNeedToNew = false;
			}

			resetBeyboard(false,inputType);

			// Looked up on the current rootLayout, so edit always refers to the mirror box of the
			// layout about to be shown.
			edit = (EditText) rootLayout.findViewById(111);

			if(isShowEdit == false){
				if(edit.getVisibility()!= View.GONE ) edit.setVisibility(View.GONE);
			}else{
				updateEdit(keyboardBase);
				if(edit.getVisibility()!= View.VISIBLE ) edit.setVisibility(View.VISIBLE);
			}
			
			windowManager.addView(rootLayout, windowParams);

			if (activity instanceof keyboardEvent) {
				((keyboardEvent) activity).keyboardWillShow(keyboardBase);
			}
		} catch (Exception e) {
			try{
				windowManager.removeViewImmediate(rootLayout);
			}catch(Exception e1 ){
				e1.printStackTrace();
			}
			isShow = false;
			e.printStackTrace();
		}

	}
	
	public boolean isShow(){
		// Reads the real attach state instead of the flag, and clears the flag when the view turns
		// out to be detached.
		if(rootLayout.getParent()!= null){
			return true;
		}
		isShow = false;
		return false;
	}

	/**
	 * 描述：更新输入框 keyboardBase.
	 * 
	 * @return void
	 */
	public void updateEdit(KeyboardEditTextBase edview) {

		// Copies the field's text, hint and cursor into the mirror box; it does nothing when the
		// box is hidden or no field is given.
		if (isShowEdit && edview != null) {
			edit.setText(edview.getText());
			edit.setHint(edview.getHint());
			edit.setSelection(edview.getSelectionStart());
		}
	}

	/**
	 * 描述：隐藏键盘
	 * 
	 * @return void
	 */
	public synchronized void hideKeyboard() {

		try {
			// Ignored when not shown. After detaching, the keyboard notifies the activity and
			// returns to lowercase letters and the partial symbol set.
			if (isShow) {
				windowManager.removeViewImmediate(rootLayout);
				isShow = false;
				if (activity instanceof keyboardEvent) {
					((keyboardEvent) activity).keyboardWillHide(keyboardBase);
				}
				resetKeyboardState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setKeyboad_type(int inputtype){
		// Only stores the type; the layout itself is switched in showKeyboard.
		inputType = inputtype;
	}
	
	/**
	 * 
	 * 在键盘大小写字符之间切换
	 */
	private void shiftCaseState() 
	{
		KeyButton button;
		int index = 0;
		for ( ; index < 31; ++index) 
		{
			// Skips the command keys so that only the 26 letter keys change case.
			if (index == 19 || index == 27 || index == 28 || index == 29 || index == 30) 
			{
				continue;
			}
			
			button = buttonWordList.get(index);
			
			if (currentCaseState == CaseState.LowerState)
			{
				// Shifts the key code by 'A' - 'a' (-32) to match the new label, for example 113
				// to 81. The state is flipped only after every letter has been converted.
				button.setText(button.getText().toString().toUpperCase(),button.key-'a'+'A');
			}
			else 
			{
				button.setText(button.getText().toString().toLowerCase(),button.key-'A'+'a');	
			}

		}

		if (currentCaseState == CaseState.LowerState) currentCaseState = CaseState.UpperState;
		else currentCaseState = CaseState.LowerState;
	}
	
	/**
	 * 
	 *在键盘数字和字符之间切换
	 */
	public void shiftSymbleOrWord()
	{
		// Needs the word layout to be the active root, since ids 1 and 2 exist only there.
		if (rootLayout == null || buttonWordList.size() < 30) return;
		
		KeyButton button = buttonWordList.get(28);
		LinearLayout innerLayout = (LinearLayout)rootLayout.findViewById(1);
		LinearLayout innerLayout2 = (LinearLayout)rootLayout.findViewById(2);
		// Only key 28's label changes here. Leaving the letters puts them back to lowercase first,
		// and returning to the letters puts the partial symbol set back first, so each panel
		// starts from its default state.
		if (innerLayout.getVisibility() == View.VISIBLE)  
		{
			innerLayout.setVisibility(View.GONE);
			innerLayout2.setVisibility(View.VISIBLE);
			button.setText(KEY_TO_WORD);
			if (currentCaseState == CaseState.UpperState) 
			{
				shiftCaseState();
			}
		}
		else
		{
			innerLayout2.setVisibility(View.GONE);
			innerLayout.setVisibility(View.VISIBLE);
			button.setText(KEY_TO_SYMBLE);
			if (isAllSymbleState)
			{
				shiftSymbleAllOrPart();
			}
		}
	}
	
	
	/**
	 * 
	 *在全部数字字符和部分数字字符之间切换
	 */
	public void shiftSymbleAllOrPart()
	{
		// Key 51 toggles its own label between "123" and "#+=" while buttons 31..50 swap between
		// the two symbol tables; buttons 52..56 are not touched.
		if (buttonWordList == null || buttonWordList.size() < 52) return;
		
		KeyButton button = buttonWordList.get(51);
		if (!isAllSymbleState)
		{
			int btnIndex = 31;
			int arrayIndex = 0;
			while (btnIndex < 51)
			{
				buttonWordList.get(btnIndex).setText(Character.toString((char)arraySymbleAll[arrayIndex]),arraySymbleAll[arrayIndex]);
				++btnIndex; ++arrayIndex;
			}
			isAllSymbleState = true;
			button.setText(KEY_TO_SYMBLE);
			
		}
		else 
		{
			int btnIndex = 31;
			int arrayIndex = 0;
			while (btnIndex < 51)
			{
				buttonWordList.get(btnIndex).setText(Character.toString((char)arraySymble[arrayIndex]),arraySymble[arrayIndex]);
				++btnIndex; ++arrayIndex;
			}
			isAllSymbleState = false;
			button.setText("#+=");
		}
	}
}
