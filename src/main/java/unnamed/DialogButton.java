/*
 * Styles a dialog button and changes its text color while it is touched; clicks go to
 * DialogButtonClickListener, which gets this button with its owner, result and action values. Both
 * constructors apply the same look. Only the second one sets actionIndex, which otherwise stays 0.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

/**
 * Button whose click result goes into a shared DialogResult through DialogButtonClickListener.
 * actionType selects confirm (0), cancel (-1), or storing actionIndex (any other value).
 */
public class DialogButton extends DkkjButton
{
  public DialogButton(Context context, ThemedDialog owner, DialogResult state, int actionType)
  {
    super(context);
    this.owner = owner;
    this.state = state;
    this.actionType = actionType;
    // Field initializers run before this constructor body, so clickListener already exists when it
    // is registered below.
    setWillNotDraw(false);
    setGravity(Gravity.CENTER_VERTICAL);
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 20 sp.
    setTextSize(2, 20.0F);
    setTextColor(Color.BLACK);
    setPadding(0, 0, 0, 0);
    // This CENTER call replaces the CENTER_VERTICAL gravity set above.
    setGravity(Gravity.CENTER);
    setOnClickListener(this.clickListener);
  }

  public DialogButton(Context context, ThemedDialog owner, DialogResult state, int actionType, int actionIndex)
  {
    super(context);
    this.actionIndex = actionIndex;
    this.owner = owner;
    this.state = state;
    this.actionType = actionType;
    setWillNotDraw(false);
    setGravity(Gravity.CENTER_VERTICAL);
    setTextSize(2, 20.0F);
    setTextColor(Color.BLACK);
    setPadding(0, 0, 0, 0);
    setGravity(Gravity.CENTER);
    setOnClickListener(this.clickListener);
  }

  @Override
  public boolean onTouchEvent(MotionEvent evt)
  {
    // super runs first, so the normal press and click handling still happens, and its return value
    // is passed back unchanged.
    boolean ret = super.onTouchEvent(evt);

    switch (evt.getAction())
    {
    default:
      break;
    // Down and move set one text color; up, cancel and outside restore the other one.
    case MotionEvent.ACTION_OUTSIDE:
      setTextColor(-13421773);
      break;
    case MotionEvent.ACTION_MOVE:
      setTextColor(-16746314);
      break;
    case MotionEvent.ACTION_DOWN:
      setTextColor(-16746314);
      break;
    case MotionEvent.ACTION_UP:
      setTextColor(-13421773);
      break;
    case MotionEvent.ACTION_CANCEL:
      setTextColor(-13421773);
    }
    return ret;
  }

  ThemedDialog owner = null;
  DialogResult state = null;
  public int actionType = 0;
  public int actionIndex = 0;
  View.OnClickListener clickListener = new DialogButtonClickListener(this);
}
