/*
 * Builds a centered dialog in code from a vertical LinearLayout: a title bar, a body, and a row of
 * one to four buttons. The body is a component's view, a text message or two option labels. Each
 * constructor calls initLayouts and then one init method, which attaches the root and appends the
 * title, body and buttons in that order. Every button writes to the shared DialogResult passed in.
 * The back key cannot cancel the dialog, and a PopupDialogCleanupListener is registered for
 * dismiss.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;

public class PopupDialog extends ThemedDialog
{

	/**
	 * Only this constructor stores content, so only dialogs built this way release a component in
	 * cleanup.
	 */
	public PopupDialog(Context context, DialogResult contentView, String title,
			Component content, int buttonCount, String[] labels)
	{
		super(context, R.style.dialogstyle);

		this.context = context;
		this.contentView = contentView;
		this.buttonCount = buttonCount;
		this.content = content;
		this.buttonLabels = labels;
		// initLayouts must run before the init method: it creates the three layouts and sets
		// buttonHeight and padding, which attachRoot, addTitle and addButtons read.
		initLayouts();
		initWithContent(title, content, buttonCount);

		// 当dialog引发dismiss事件后，回收资源
		super.setOnDismissListener(new PopupDialogCleanupListener(this));
	}

	public PopupDialog(Context context, DialogResult contentView, String title,
			String message, int buttonCount, String[] labels)
	{
		super(context, R.style.dialogstyle);
		this.context = context;
		this.contentView = contentView;
		this.buttonCount = buttonCount;
		this.buttonLabels = labels;
		initLayouts();
		initWithText(title, message, buttonCount);

		// 当dialog引发dismiss事件后，回收资源
		super.setOnDismissListener(new PopupDialogCleanupListener(this));
	}

	/**
	 * The body appears only when options has exactly two entries; see addOptions.
	 */
	public PopupDialog(Context context, DialogResult contentView, String title,
			String[] options, int buttonCount, String[] labels)
	{

		super(context, R.style.dialogstyle);
		this.context = context;
		this.contentView = contentView;
		this.buttonCount = buttonCount;
		this.buttonLabels = labels;
		initLayouts();
		initWithOptions(title, options, buttonCount);

		// 当dialog引发dismiss事件后，回收资源
		super.setOnDismissListener(new PopupDialogCleanupListener(this));
	}

	/**
	 * Sets the fixed sizes: buttonHeight is 50 dp in pixels, for example 150 at density 3.0, and
	 * padding is 2 px.
	 */
	void initLayouts()
	{
		this.rootLayout = new LinearLayout(context);
		this.contentLayout = new LinearLayout(context);
		this.buttonLayout = new LinearLayout(context);

		this.buttonHeight = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context
						.getResources().getDisplayMetrics());
		this.padding = 2;
		// With cancelling off and BackKeyListener consuming releases of the back and search keys,
		// the back key does not close the dialog.
		this.setCancelable(false);// 禁止返回键消失

		this.setOnKeyListener(new BackKeyListener(this));
	}

	/**
	 * Lays out buttons left to right. Each is a DialogButton with actionType 1 and an actionIndex
	 * counting up from 0 at the left. A count of 0 adds nothing. A count outside 1 to 4 still adds
	 * the separator line and an empty button row.
	 */
	void addButtons(int buttonCount)
	{
		String btn2Title = "其他1";
		String btn3Title = "其他";
		String btn4Title = "确定";

		String btn5Title = "取消";

		if (buttonCount != 0)
		{
			// Labels replace the defaults only when their number equals buttonCount; otherwise
			// every default is kept. Labels are given left to right: the first goes to the
			// leftmost button, the last to confirmButton on the right. With {"A","B","C"}, the row
			// shows A | B | C.
			if (buttonLabels != null && buttonLabels.length > 0)
			{
				if (buttonCount == 1
						&& buttonLabels.length == 1)
				{
					btn4Title = buttonLabels[0];
				}
				else if (buttonCount == 2
						&& buttonLabels.length == 2)
				{
					btn5Title = buttonLabels[0];
					btn4Title = buttonLabels[1];
				}
				else if (buttonCount == 3
						&& buttonLabels.length == 3)
				{
					btn5Title = buttonLabels[0];
					btn3Title = buttonLabels[1];
					btn4Title = buttonLabels[2];
				}
				else if (buttonCount == 4
						&& buttonLabels.length == 4)
				{
					btn5Title = buttonLabels[0];
					btn3Title = buttonLabels[1];
					btn2Title = buttonLabels[2];
					btn4Title = buttonLabels[3];
				}
			}

			// The row is buttonHeight tall, and each button fills that height.
			LinearLayout.LayoutParams buttonParam = new LayoutParams(
					LayoutParams.FILL_PARENT, (int) buttonHeight);
			switch (buttonCount)
			{
			case 1:
				LinearLayout.LayoutParams buttonParamone = new LayoutParams(
						dialogWidth - 8, LayoutParams.MATCH_PARENT);
				confirmButton = new DialogButton(context, this, contentView, 1,
						0);
				confirmButton.setLayoutParams(buttonParamone);

				float[] rounds = { 0, 0, 16, 16 };

				confirmButton.setAppearanceWithCorners(btn4Title, 18, "#333333",
						"res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"fill,fill", null,null, rounds);
				buttonLayout.addView(confirmButton);
				break;
			case 2:
				// For example, with a 1080 px screen, dialogWidth is 972, so each of the two
				// buttons is (972 - 6) / 2 = 483 px wide, with a 1 px separator between them.
				LinearLayout.LayoutParams buttonParam2 = new LayoutParams(
						(dialogWidth - 6) / 2, LayoutParams.MATCH_PARENT);

				cancelButton = new DialogButton(context, this, contentView, 1,
						0);

				float[] rounds2 = { 0, 0, 0, 16 };

				cancelButton.setAppearanceWithCorners(btn5Title, 18, "#333333",
						"res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null,null, rounds2);

				cancelButton.setLayoutParams(buttonParam2);
				confirmButton = new DialogButton(context, this, contentView, 1,
						1);
				float[] rounds3 = { 0, 0, 16, 0 };

				confirmButton.setAppearanceWithCorners(btn4Title, 18, "#333333",
						"res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null, null,rounds3);
				confirmButton.setLayoutParams(buttonParam2);
				buttonLayout.addView(cancelButton);

				View separator = new View(context);

				separator.setBackgroundColor(0xffafb5c1);
				separator.setLayoutParams(new ViewGroup.LayoutParams(
						1, LayoutParams.MATCH_PARENT));

				buttonLayout.addView(separator);
				buttonLayout.addView(confirmButton);
				break;
			case 3:
				// With the same 972 px width, each of the three buttons is 966 / 3 = 322 px.
				LinearLayout.LayoutParams buttonParam3 = new LayoutParams(
						(dialogWidth - 6) / 3, LayoutParams.MATCH_PARENT);
				cancelButton = new DialogButton(context, this, contentView, 1,
						0);
				float[] rounds4 = { 0, 0, 0, 16 };

				cancelButton.setAppearanceWithCorners(btn5Title, 18, "#333333",
						"res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null,null, rounds4);

				cancelButton.setLayoutParams(buttonParam3);
				neutralButton = new DialogButton(context, this, contentView, 1,
						1);
				float[] rounds5 = { 0, 0, 0, 0 };

				neutralButton.setAppearanceWithCorners(btn3Title, 18,
						"#333333", "res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null, null,rounds5);

				neutralButton.setLayoutParams(buttonParam3);
				confirmButton = new DialogButton(context, this, contentView, 1,
						2);
				float[] rounds6 = { 0, 0, 16, 0 };

				confirmButton.setAppearanceWithCorners(btn4Title, 18, "#333333",
						"res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null,null, rounds6);

				confirmButton.setLayoutParams(buttonParam3);
				buttonLayout.addView(cancelButton);

				View separator3 = new View(context);

				separator3.setBackgroundColor(0xffafb5c1);
				separator3.setLayoutParams(new ViewGroup.LayoutParams(
						1, LayoutParams.MATCH_PARENT));

				buttonLayout.addView(separator3);

				buttonLayout.addView(neutralButton);

				View separator4 = new View(context);

				separator4.setBackgroundColor(0xffafb5c1);
				separator4.setLayoutParams(new ViewGroup.LayoutParams(
						1, LayoutParams.MATCH_PARENT));

				buttonLayout.addView(separator4);

				buttonLayout.addView(confirmButton);
				break;
			case 4:
				// Integer division here gives 966 / 4 = 241 px per button, dropping the half
				// pixel.
				LinearLayout.LayoutParams buttonParam4 = new LayoutParams(
						(dialogWidth - 6) / 4, LayoutParams.MATCH_PARENT);
				cancelButton = new DialogButton(context, this, contentView, 1,
						0);
				float[] rounds7 = { 0, 0, 0, 16 };

				cancelButton.setAppearanceWithCorners(btn5Title, 18, "#333333",
						"res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null,null, rounds7);

				cancelButton.setLayoutParams(buttonParam4);

				neutralButton = new DialogButton(context, this, contentView, 1,
						1);
				float[] rounds8 = { 0, 0, 0, 0 };

				neutralButton.setAppearanceWithCorners(btn3Title, 18,
						"#333333", "res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null, null,rounds8);

				neutralButton.setLayoutParams(buttonParam4);

				otherButton = new DialogButton(context, this, contentView, 1, 2);
				float[] rounds9 = { 0, 0, 0, 0 };

				otherButton.setAppearanceWithCorners(btn2Title, 18, "#333333",
						"res://dkkj3.0/resolution/btn-blue.png",
						"res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null, null,rounds9);

				otherButton.setLayoutParams(buttonParam4);

				confirmButton = new DialogButton(context, this, contentView, 1,
						3);
				float[] rounds10 = { 0, 0, 16, 0 };

				confirmButton.setAppearanceWithCorners(btn4Title, 18, "#333333",
					      "res://dkkj3.0/resolution/btn-blue.png",
				      "res://dkkj3.0/resolution/btn-blue-press.png",
						"*,fill", null, null,rounds10);

				confirmButton.setLayoutParams(buttonParam4);

				buttonLayout.addView(cancelButton);

				View separator5 = new View(context);

				separator5.setBackgroundColor(0xffafb5c1);
				separator5.setLayoutParams(new ViewGroup.LayoutParams(
						1, LayoutParams.MATCH_PARENT));

				buttonLayout.addView(separator5);

				buttonLayout.addView(neutralButton);

				View separator6 = new View(context);

				separator6.setBackgroundColor(0xffafb5c1);
				separator6.setLayoutParams(new ViewGroup.LayoutParams(
						1, LayoutParams.MATCH_PARENT));

				buttonLayout.addView(separator6);

				buttonLayout.addView(otherButton);

				View separator7 = new View(context);

				separator7.setBackgroundColor(0xffafb5c1);
				separator7.setLayoutParams(new ViewGroup.LayoutParams(
						1, LayoutParams.MATCH_PARENT));

				buttonLayout.addView(separator7);

				buttonLayout.addView(confirmButton);
				break;
			}
			// After the switch, a 1 px full-width line is added above the button row, and then the
			// row itself.
			View separator = new View(context);

			separator.setBackgroundColor(0xffc4c4c4);
			separator.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, 1));

			rootLayout.addView(separator);
			rootLayout.addView(buttonLayout, buttonParam);
		}
	}

	void addContent(Component content)
	{
		// When content or its view is null, no body is added, and the dialog shows only the title
		// and buttons.
		if ((content != null) && (content.getView() != null))
		{
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			contentLayout.addView(content.getView(), param);
			// The height is 0 with a weight equal to 1 dp in pixels (3.0 at density 3.0), so the
			// body is sized by its weight rather than by a fixed height.
			LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0);
			contentLayoutParam.setMargins(2, 0, 2, 0);
			contentLayoutParam.weight = TypedValue
					.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							1,
							context.getResources().getDisplayMetrics());

			rootLayout.addView(contentLayout, contentLayoutParam);
		}
	}

	/**
	 * The title is a single centered line, ellipsized at the end, and 5/6 of buttonHeight tall:
	 * for example 150 * 5 / 6 = 125 px. A 1 px line follows it.
	 */
	void addTitle(String title)
	{
		TextView titleLabel = new TextView(context);

		titleLabel.setText(title);
		titleLabel.setTextColor(0xff333333);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleLabel.setGravity(Gravity.CENTER);
		titleLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleLabel.setSingleLine(true);
		titleLabel.setBackgroundResource(R.drawable.alertdialog_title_bg);

		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (buttonHeight * 5 / 6));

		rootLayout.addView(titleLabel, titleParam);

		View separator = new View(context);

		separator.setBackgroundColor(0xffc4c4c4);
		separator.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));

		rootLayout.addView(separator);
	}

	void initWithContent(String title, Component content, int buttonCount)
	{
		// attachRoot must come first so that the title, body and buttons are appended to a root
		// that is already in the window, in that vertical order.
		attachRoot();

		addTitle(title);
		addContent(content);
		addButtons(buttonCount);
	}

	void initWithText(String title, String message, int buttonCount)
	{
		attachRoot();

		addTitle(title);
		addMessage(message);
		addButtons(buttonCount);
	}

	void initWithOptions(String title, String[] options, int buttonCount)
	{
		attachRoot();
		addTitle(title);
		addOptions(options);

		addButtons(buttonCount);
	}

	void addOptions(String[] options)
	{
		// Any number of options other than two adds no body, and contentLayout then stays
		// detached.
		if ((options != null) && (options.length == 2))
		{
			contentLayout.setOrientation(LinearLayout.VERTICAL);

			// This local padding shadows the field. It is 4.5% of the screen width, for example 48
			// px on a 1080 px screen, applied left, top and right.
			int padding = (int) (ScreenConfig.screenWidth * 0.045);

			contentLayout.setPadding(padding, padding, padding, 0);

			DkkjLabel topLabel = new DkkjLabel(context);
			// The first option is forced onto one line; the second label has no single-line
			// setting, so it can wrap.
			topLabel.setStyle(options[0], 16, "#333333", "fill,*", "0,pageWidth*0.04,0,pageWidth*0.02",null);
			topLabel.setSingleLine();
			topLabel.setGravity(Gravity.CENTER);
			contentLayout.addView(topLabel);

			DkkjLabel bottomLabel = new DkkjLabel(context);

			bottomLabel.setStyle(options[1], 16, "#999999", "fill,*", "0,pageWidth*0.02,0,pageWidth*0.04",null);
			bottomLabel.setGravity(Gravity.CENTER);
			contentLayout.addView(bottomLabel);
			contentLayout.setBackgroundColor(0xffffffff);

			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			param2.setMargins(2, 0, 2, 0);
			param2.weight = TypedValue
					.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							1,
							context.getResources().getDisplayMetrics());
			rootLayout.addView(contentLayout, param2);
		}
	}

	void attachRoot()
	{
		// The root padding field (2 px) goes on the left, top and bottom, with 0 on the right. The
		// root is added to the window before it has children, so the later addView calls appear
		// inside it.
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		this.rootLayout.setBackgroundResource(R.drawable.dialog_frame);
		this.rootLayout.setLayoutParams(rootParam);
		this.rootLayout.setPadding(padding, padding, 0, padding);

		addContentView(this.rootLayout, rootParam);
	}

	void addMessage(String message)
	{
		TextView messageLabel = new TextView(context);

		messageLabel.setTextColor(0xFF000000);
		messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// a leading "align:left" marker left-aligns the message and is stripped
		if ((!StringUtils.isEmpty(message))
				&& (message.startsWith("align:left")))
		{
			messageLabel.setGravity(Gravity.LEFT);

			// For example, "align:leftHello" is shown as "Hello".
			message = message.substring("align:left".length());
		}
		else
		{
			messageLabel.setGravity(Gravity.CENTER);
		}

		messageLabel.setText(message);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// On a 1080 px screen, this gives 108 px, so the margins are 27 px at the sides and 108 px
		// above and below.
		int padding = (int) (ScreenConfig.screenWidth * 0.1);

		param.setMargins(padding / 4, padding, padding / 4, padding);

		contentLayout.addView(messageLabel, param);

		messageLabel.setVerticalScrollBarEnabled(true);
		// At most 10 lines are visible; the movement method lets longer text scroll inside the
		// label.
		messageLabel.setMaxLines(10);
		messageLabel.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentLayout.setBackgroundColor(0xffffffff);

		LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);

		contentLayoutParam.setMargins(2, 0, 2, 0);
		contentLayoutParam.weight = TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						1,
						context.getResources().getDisplayMetrics());

		rootLayout.addView(contentLayout, contentLayoutParam);
	}

	/**
	 * Called by PopupDialogCleanupListener on dismiss. Afterwards context and all layouts are null, so the
	 * instance must not be used again.
	 */
	public void cleanup()
	{
		// References are dropped first, then each layout is emptied. content.release() runs only
		// when the Component constructor stored a component.
		this.context = null;
		this.contentView = null;
		this.buttonLabels = null;

		if (buttonLayout != null)
		{
			buttonLayout.removeAllViews();
			buttonLayout = null;
		}

		if (contentLayout != null)
		{
			contentLayout.removeAllViews();
			contentLayout = null;
		}

		if (rootLayout != null)
		{
			rootLayout.removeAllViews();
			rootLayout.setBackgroundDrawable(null);
			rootLayout = null;
		}

		if (content != null)
		{
			content.release();
			content = null;
		}

		// Buttons are recycled according to buttonCount, the same value addButtons used to decide
		// which buttons to create.
		switch (this.buttonCount)
		{
		case 1:
			if (confirmButton != null)
			{
				confirmButton.recycle();
				confirmButton = null;
			}
			break;
		case 2:
			if (cancelButton != null)
			{
				cancelButton.recycle();
				cancelButton = null;
			}
			if (confirmButton != null)
			{
				confirmButton.recycle();
				confirmButton = null;
			}
			break;
		case 3:
			if (cancelButton != null)
			{
				cancelButton.recycle();
				cancelButton = null;
			}
			if (neutralButton != null)
			{
				neutralButton.recycle();
				neutralButton = null;
			}
			if (confirmButton != null)
			{
				confirmButton.recycle();
				confirmButton = null;
			}
		case 4:
			if (cancelButton != null)
			{
				cancelButton.recycle();
				cancelButton = null;
			}
			if (neutralButton != null)
			{
				neutralButton.recycle();
				neutralButton = null;
			}
			if (otherButton != null)
			{
				otherButton.recycle();
				otherButton = null;
			}
			if (confirmButton != null)
			{
				confirmButton.recycle();
				confirmButton = null;
			}
			break;
		}
	}

	/**
	 * Adds the view to contentLayout, then puts that layout into rootLayout, unless it is already
	 * there, with the same weighted parameters as the other content methods.
	 */
	@Override
	public void setContentView(View view)
	{
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// These are the same margins addMessage uses, for example 27/108/27/108 px on a 1080 px
		// screen.
		int padding = (int) (ScreenConfig.screenWidth * 0.1);

		param.setMargins(padding / 4, padding, padding / 4, padding);
		contentLayout.addView(view, param);
		contentLayout.setBackgroundColor(0xffffffff);
		LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		contentLayoutParam.setMargins(2, 0, 2, 0);
		contentLayoutParam.weight = TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						1,
						context.getResources().getDisplayMetrics());

		// addContent, addOptions or addMessage may already have attached contentLayout, and adding
		// a view that already has a parent throws IllegalStateException.
		if (contentLayout.getParent() == null)
		{
			rootLayout.addView(contentLayout, contentLayoutParam);
		}
	}

	@Override
	public void show()
	{
		super.show();
		// The window attributes are set after super.show(). The width is fixed at dialogWidth, the
		// height wraps the content, and x and y of 0 with center gravity keep the dialog centered.
		// The transparent window background leaves rootLayout's frame drawable as the visible
		// edge.
		WindowManager.LayoutParams a = getWindow().getAttributes();

		getWindow().setGravity(Gravity.CENTER);

		a.x = 0;
		a.y = 0;
		a.width = this.dialogWidth;
		a.height = LayoutParams.WRAP_CONTENT;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setAttributes(a);
	}

	LinearLayout rootLayout = null;
	LinearLayout contentLayout = null;

	LinearLayout buttonLayout = null;

	float buttonHeight = 0.0f;
	/**
	 * 90% of the screen width at construction time, for example 972 px on a 1080 px screen; the
	 * button widths are derived from it.
	 */
	final int dialogWidth = (int) (ScreenConfig.screenWidth * 0.9);
	DialogInterface.OnClickListener buttonListener = null;
	int padding = 0;
	/**
	 * Drives both the button layout in addButtons and the recycling in cleanup.
	 */
	int buttonCount = 1;
	/**
	 * confirmButton is always the rightmost button. cancelButton is the leftmost when there are
	 * two or more, neutralButton is second with three or four, and otherButton is third only with
	 * four.
	 */
	DialogButton cancelButton = null;
	DialogButton neutralButton = null;
	DialogButton otherButton = null;
	DialogButton confirmButton = null;

	Component content = null;
	String[] buttonLabels = null;

	boolean dismissed = false;
	private Context context;
}
