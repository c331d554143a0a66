/*
 * A plain view filled with a colour, taking its placement from three layout strings through
 * UiHelper; recycle only clears those four strings.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class ColoredView extends View implements Recyclable{
	public String textOne = null;
	public String textTwo = null;
	public String textThree = null;
	public String textFour = null;
	public ColoredView(Context context) {
		super(context);
	}
	/**
	 * textOne holds the colour string passed to ColorParser, and the other three strings become
	 * the view's layout parameters.
	 */
	void applyColor(){
		setBackgroundColor(ColorParser.parseColor(textOne));
		UiHelper.getInstance().applyLayoutParams(this, textTwo, textThree, textFour);
	}
	public void setValues(String color, String hAlign, String vAlign,String textFour) {
		textOne = color;
		textTwo = hAlign;
		textThree = vAlign;
		this.textFour = textFour;
		applyColor();
	}


	@Override
	public void recycle() {
		textOne = null;
		textTwo = null;
		textThree = null;
		textFour = null;
	}
}
