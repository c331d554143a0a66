/*
 * A masked, single-line password field for a custom keyboard. It shows a right-hand clear icon
 * while it is focused and holds text, and tapping that icon empties both the text and the list of
 * entered key values. Gaining focus or a touch-up calls showhandle, which passes this field and
 * its encode, keyboard type and show-edit flags to KeyboardInstance's interface. Losing focus
 * hides that keyboard. A text watcher keeps the text and arrayvalue within maxLength. Base-class
 * methods such as compare, keydelete and getEncodeText read the list through getArrayValue.
 */
package com.ixnelix.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DkkjPWDEditText extends KeyboardEditTextBase {
		/**
		 * Key values entered into this field. The base class's keydelete removes the entry at the
		 * index of the character before the cursor, so the list is indexed by text position.
		 */
		public List<Integer> arrayvalue;
		/**
		 * The clear icon, created in load. The touch and focus handlers treat any right compound
		 * drawable as this icon.
		 */
		BitmapDrawable rightdb = null;
		int right_icon_width = 0;
		Bitmap bitmap = null;
		int keyBoardType = 0;
		boolean encode = true;
		/**
		 * Upper bound for both the text length and the size of arrayvalue. A value of 0 or less
		 * turns the trimming in the text watcher off.
		 */
		int maxLength = 50;
		Context context = null;
		/**
		 * Screen width in pixels, used for the compound drawable padding of 1% of width, e.g. 1080
		 * px gives 10 px.
		 */
		int mScreenW = 0;
		float dentry = 1.0f;
		/**
		 * Set on ACTION_DOWN only if the clear icon is showing, so ACTION_UP clears only presses
		 * that began while the icon was visible.
		 */
		boolean needClearText = false ;
		boolean isShowEdit = true;
		boolean mIsShowWord = false;
		
		public DkkjPWDEditText(Context context) {
	        super(context);
	        init_default(context);
	    }
		
		/**
		 * type is stored after init_default has run, so load does not see it. It is read later by
		 * showhandle.
		 */
		public DkkjPWDEditText(Context context,int type) {
	        super(context);
	        init_default(context);
	        keyBoardType = type;
	    }
		
		/**
		 * Keeps keyBoardType at 0. The base class's attrs constructor does not run the soft-input
		 * suppression that the one-argument constructor does.
		 */
		public DkkjPWDEditText(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init_default(context);
	    }
		
		/**
		 * setCurrentContext must come before load, because load reads display metrics from
		 * context.
		 */
		private void init_default(Context context){
			setCurrentContext(context);
			load();
		}

		public void setCurrentContext(Context context) {
			this.context = context;
		}

		public void setKeyboardType(int type) {
			keyBoardType = type;
		}

		/**
		 * Runs from every constructor. Calling it again replaces the focus listener but adds a
		 * second text watcher.
		 */
		public void load() {
			setHintTextColor(0xffd2d2d2);
			setTextColor(0xff333333);
			setTextSize(16);
			setFocusable(true);
			setClickable(true);
			setHint("请输入密码");
			setBackgroundDrawable(null);
			setSingleLine(true);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			mScreenW = dm.widthPixels;
			dentry = context.getResources().getDisplayMetrics().density;

			// Keeps an existing list if load runs again.
			if (arrayvalue == null)
				arrayvalue = new ArrayList<Integer>();
			cssLayout();
			rightdb = new BitmapDrawable(bitmap);
			rightdb.setGravity(Gravity.CENTER);
			rightdb.setAntiAlias(true);
			setCompoundDrawablePadding((int)(mScreenW*0.01));
			setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					try {
						// On focus the icon is added only when there is text, and the custom
						// keyboard is requested through showhandle.
						if (hasFocus) {
							CharSequence s = getText();
							if (s.length() > 0) {
								if (rightdb != null
										&& getCompoundDrawables()[2] == null) {
									setCompoundDrawablesWithIntrinsicBounds(
											null, null, rightdb, null);
								}
							} else if (s.length() == 0
									&& getCompoundDrawables()[2] != null) {
								setCompoundDrawablesWithIntrinsicBounds(null,
										null, null, null);
							}
							setLinksClickable(false);
							setCursorVisible(true);
							showhandle();
						} else {
							// On losing focus the icon is removed and the shared keyboard is
							// hidden.
							if (getCompoundDrawables()[2] != null)
								setCompoundDrawablesWithIntrinsicBounds(null,
										null, null, null);
							KeyboardInstance.hideKeyboard();
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});

			addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						// Changes made while unfocused, such as setText from onDetachedFromWindow,
						// also remove any left or right drawable.
						if (isFocused()) {
							if (s.length() > 0) {
								if (rightdb != null
										&& getCompoundDrawables()[2] == null) {
									setCompoundDrawablesWithIntrinsicBounds(
											null, null, rightdb, null);
								}
							} else if (s.length() == 0
									&& getCompoundDrawables()[2] != null) {
								setCompoundDrawablesWithIntrinsicBounds(null,
										null, null, null);
							}
						} else if (getCompoundDrawables()[2] != null
								|| getCompoundDrawables()[0] != null)
							setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
						// With maxLength 50, a change to 52 characters is cut to 50 by setText,
						// which runs this watcher again with 50 characters. The list is then
						// trimmed from the end down to 50 entries.
						if (maxLength > 0) {
							if (s.length() > maxLength) {
								setText(s.toString().substring(0, maxLength));
								CharSequence textfocus = getText();
								if (textfocus != null
										&& textfocus instanceof Spannable) {
									Spannable spanText = (Spannable) textfocus;
									Selection.setSelection(spanText, maxLength);
								}
							}

							if (arrayvalue.size() > maxLength) {
								for (int i = arrayvalue.size() - 1; i > maxLength - 1; i--) {
									arrayvalue.remove(i);
								}
							}

						}
						// Moves the cursor to the end after every change, so keydelete always
						// removes the last character together with the last list entry.
						if (s instanceof Spannable) {
							Spannable spanText = (Spannable) s;
							Selection.setSelection(spanText, s.length());
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
			});
		}
		
		
		/**
		 * Handles taps on the clear icon itself and lets every other touch reach EditText for
		 * focus and cursor handling.
		 */
		public boolean onTouchEvent(MotionEvent event) {
	        switch (event.getAction()) {

	            case MotionEvent.ACTION_DOWN:
	                if (getCompoundDrawables()[2] != null) {
	                	needClearText = true;
	                }else{
	                	needClearText = false;
	                }
	                break;
	            case MotionEvent.ACTION_UP:
	            	showhandle();
	                if (needClearText) {
	                    // Total right padding covers the icon plus the drawable padding. For
	                    // example, width 600 and padding 60 make x in (540, 600) a clear tap.
	                    right_icon_width = getTotalPaddingRight();
	                    int x = (int) event.getX();
	                    if (x > getWidth() - right_icon_width && x < getWidth()) {
	                        int y = (int) event.getY();
	                        if (y > 0 && y < getHeight()) {
	                            clearText();
	                            return true;
	                        }
	                    }
	                }
	                break;
	        }
	        return super.onTouchEvent(event);
	    }

		
		public void setEncode(boolean t_encode) {
			encode = t_encode;
		}
		
		public void setIsShowEdit(boolean t_isShowEdit) {
			isShowEdit = t_isShowEdit;
		}

		/**
		 * The cast requires context to be an Activity, or a ClassCastException is thrown.
		 */
		public void showhandle() {
			KeyboardInstance.GetInterface((Activity) context, context)
					.eventhandle(this, encode, keyBoardType, isShowEdit);
		}
		
		/**
		 * Switches between visible and masked input. cssLayout applies the same rule during load
		 * using the current flag, which starts as false.
		 */
		public void setShowWord(boolean isShowWord){
			mIsShowWord = isShowWord;
			if(mIsShowWord){
				setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}

		private void cssLayout() {
			try {
				if(mIsShowWord){
					setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public List<Integer> getArrayValue() {
			return arrayvalue;
		}
		
		
		public boolean onEndEdited(){
			return false;
		}
		
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Entered keys and the displayed text are dropped whenever the view leaves its window.
			if (arrayvalue != null) {
				arrayvalue.clear();
				setText("");
			}
		}
		
		/**
		 * Tells the keyboard about the emptied field through updateedit, so getContext() must also
		 * be an Activity.
		 */
		public void clearText(){
			if(arrayvalue != null){
				arrayvalue.clear();
				setText("");
				updateedit(getContext());
			}
		}
		
		public boolean getEditEndState() {
			return true;
		}

		public String getNormolText() {
			return getText().toString();
		}
		
		/**
		 * Scales the bitmap to exactly width by height, ignoring aspect ratio; 100x50 to 200x200
		 * scales x by 2 and y by 4. Zero sizes or an exception return the input bitmap unchanged.
		 */
		public Bitmap getMatrix(Bitmap drawable, int width, int height) {
			Bitmap new_bitmap = drawable;
			try {
				Matrix matrix = new Matrix();
				int bwidth = drawable.getWidth();
				int bheight = drawable.getHeight();
				if (bwidth == 0 || bheight == 0 || width == 0 || height == 0)
					return new_bitmap;
				float xs = ((float) width / bwidth);
				float ys = ((float) height / bheight);
				// calculate the scale
				matrix.postScale(xs, ys); // long and high, scale
				new_bitmap = Bitmap.createBitmap(drawable, 0, 0, bwidth,
						bheight, matrix, true);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return new_bitmap;
		}
}
