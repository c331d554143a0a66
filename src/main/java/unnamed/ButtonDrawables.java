/*
 * Builds state-dependent button backgrounds and text colors, so a view shows one look normally and
 * a highlight look while pressed or focused. The two public setters wrap either flat colors or
 * rounded, stroked rectangles into a StateListDrawable from createStateDrawable. They also make
 * the view clickable so it can enter the pressed state. createColorStateList and
 * createStateDrawable use the same six state sets in the same order, so text color and background
 * switch together. getInstance hands out one shared instance, which holds no other state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class ButtonDrawables {

	private static ButtonDrawables instance = null;
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ButtonDrawables getInstance(){
		if(instance == null){
			instance = new ButtonDrawables();
		}
		return instance;
	}
	/**
	 * 创建按钮状态颜色
	 * 
	 * @param normalColor
	 * @param highlightColor
	 */
	public ColorStateList createColorStateList(int normalColor, int highlightColor) {
		// Colors pair with the state sets below by index, and the first set that the view's
		// current states fully contain wins. Example: an enabled view that is neither pressed nor
		// focused skips sets 0 and 1 and stops at set 2, giving normalColor.
		int[] colors = new int[] { highlightColor, highlightColor, normalColor, highlightColor, highlightColor, normalColor };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		// The empty set matches any state, so it is the fallback for a view that matched nothing
		// earlier, such as a disabled view outside a focused window.
		states[5] = new int[] {};
		ColorStateList csl = new ColorStateList(states, colors);
		return csl;
	}

	/**
	 * 创建圆角矩形图形
	 * 
	 * @param rect
	 * @param argb
	 */
	public GradientDrawable createGradientDrawable(float[] rect, int argb, int strokeWidth, int strokeColor) {
		GradientDrawable gradientDrawable = null;
		try {
			// Anything but exactly four radii returns null, with no drawable built.
			if (rect == null || rect.length != 4)
				return null;

			gradientDrawable = new GradientDrawable();
			gradientDrawable.setDither(false);
			gradientDrawable.setColor(argb);
			gradientDrawable.setFilterBitmap(false);
			gradientDrawable.setStroke(strokeWidth, strokeColor);
			gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
			// Each radius is repeated as its x and y value, giving circular corners in
			// setCornerRadii order: top-left, top-right, bottom-right, bottom-left.
			float[] rectLT = new float[] { rect[0], rect[0], rect[1], rect[1], rect[2], rect[2], rect[3], rect[3] };
			gradientDrawable.setCornerRadii(rectLT);
			gradientDrawable.setCornerRadii(rectLT);
		} catch (Exception e) {
			// The return in finally hands back whatever was built, possibly a partly configured
			// drawable, instead of passing the exception on.
			e.printStackTrace();
		} finally {
			return gradientDrawable;
		}
	}

	/**
	 * 创建按钮的按下状态图像
	 * 
	 * @param context
	 * @param normal
	 * @param pressed
	 */
	@SuppressWarnings("deprecation")
	public StateListDrawable createStateDrawable(Context context, Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		int[] state1 = new int[2];
		state1[0] = android.R.attr.state_pressed;
		state1[1] = android.R.attr.state_enabled;
		int[] state2 = new int[2];
		state2[0] = android.R.attr.state_enabled;
		state2[1] = android.R.attr.state_focused;
		// Order matters because the first matching entry is drawn; the pressed entries must come
		// before the plain enabled entry, or a pressed enabled button would show normal.
		drawable.addState(state1, pressed);
		drawable.addState(state2, pressed);
		drawable.addState(new int[] { android.R.attr.state_enabled }, normal);
		drawable.addState(new int[] { android.R.attr.state_focused }, pressed);
		drawable.addState(new int[] { android.R.attr.state_window_focused }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/**
	 * 设置按钮的背景图像
	 * 
	 * @param context
	 * @param view
	 * @param resid
	 * @param highlightColor
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundColor(Context context, View view, int resid, int highlightColor) {
		try{
			view.setClickable(true);
			// resid is used as a color value for the normal ColorDrawable, not looked up as a
			// resource.
			view.setBackgroundDrawable(this.createStateDrawable(context, new ColorDrawable(resid), new ColorDrawable(
					highlightColor)));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 设置按钮的背景图像
	 * 
	 * @param context
	 * @param view
	 * @param rect
	 * @param resid
	 * @param highlightColor
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundGradient(Context context, View view, float[] rect, int resid, int highlightColor,
			int strokeWidth, int strokeColor) {
		try {
			// Both drawables share shape and stroke and differ only in fill, so pressing changes
			// just the fill color.
			GradientDrawable normal = ButtonDrawables.getInstance().createGradientDrawable(rect, resid, strokeWidth,
					strokeColor);
			GradientDrawable pressed = ButtonDrawables.getInstance().createGradientDrawable(rect, highlightColor,
					strokeWidth, strokeColor);
			view.setClickable(true);
			view.setBackgroundDrawable(createStateDrawable(context, normal, pressed));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
