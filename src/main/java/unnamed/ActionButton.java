/*
 * A full-width menu button for a ScriptMenu. It draws scaled bitmap backgrounds for the pressed
 * and enabled states and turns its text white while touched. It also holds a label, a resolved url
 * and a script command that ButtonClickListener reads on click. setData must run before a click
 * for either action to fire, because the click path needs textKey or command to be set.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionButton extends Button{

	ScriptMenu host;
	public String label;
	public String textKey;
	public String url;
	public String command;

	public ActionButton(Context context,ScriptMenu host) {
		super(context);
		this.host=host;
		setWillNotDraw(false);
		// stateID1 is 0, not -1, so a pressed-state image is added as well as the enabled one.
		setStateBackground(this, 0, R.drawable.nextpage_background, R.drawable.nextpagenogray_background);
		// Height is 5% of screenHeight times density, with 40 as the minimum. For example, 800 ×
		// 1.5 × 0.05 gives 60, while 400 × 1.0 × 0.05 gives 20 and is raised to 40.
		int height=(int)(ScreenConfig.screenHeight*ScreenConfig.density*0.05);
		if(height<40) height=40;
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,height));
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		setTextColor(Color.BLACK);
		setPadding(0, 0, 0, 0);
		setGravity(Gravity.CENTER);
		// clickListener is already set here because field initializers run right after
		// super(context) returns, before the rest of this constructor body.
		setOnClickListener(clickListener);
	}
	
	public void setStateBackground(View v, int stateID1, int imageID1, int imageID2) {

		StateListDrawable states = new StateListDrawable();

		// Passing -1 as stateID1 leaves only the enabled image. The pressed state is added before
		// the enabled state because StateListDrawable uses the first entry that matches. A pressed
		// button is also enabled, so the reverse order would never show the pressed image.
		if (stateID1 != -1) {
			BitmapDrawable bmp = new BitmapDrawable(BitmapFactory.decodeResource(ClientHolder
					.getInstance().getListener().getContext().getResources(), imageID1));
			BitmapDrawable bd = host.scaleDrawable(bmp);
			states.addState(new int[] { android.R.attr.state_pressed }, bd);
		}
		BitmapDrawable bmp = new BitmapDrawable(BitmapFactory.decodeResource(ClientHolder
				.getInstance().getListener().getContext().getResources(), imageID2));
		BitmapDrawable bd = host.scaleDrawable(bmp);
		states.addState(new int[] { android.R.attr.state_enabled }, bd);
		v.setBackgroundDrawable(states);
	}
	
	OnClickListener clickListener = new ButtonClickListener(this);
	
	/**
	 * textKey gets the raw url only when text is non-null. url is resolved against the current
	 * server URL only when it is non-empty; otherwise this.url keeps whatever it held.
	 * ButtonClickListener treats a non-empty textKey as loading url and otherwise runs command.
	 */
	public void setData(String text, String url, String command) {
		this.label = text;
		if (text != null)
			this.textKey = url;
		this.setText(text);

		this.command = command;
		if (url != null && url.length() > 0)
			this.url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);

	}
	/**
	 * Text goes white on ACTION_DOWN and back to black on ACTION_UP or ACTION_CANCEL. The result
	 * of super is returned unchanged, so pressed-state drawing and click delivery still work.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean val = super.onTouchEvent(event);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			setTextColor(Color.WHITE);
			break;
		case MotionEvent.ACTION_UP:
			setTextColor(Color.BLACK);
			break;
		case MotionEvent.ACTION_CANCEL:
			setTextColor(Color.BLACK);
			break;
		}
		return val;
	}
}
