/*
 * Builds a centered modal confirmation dialog in code: a vertical root layout with a title row,
 * one content area and an optional row of one or two buttons. Each constructor stores its
 * settings, calls initLayouts to create the layouts and the key handling, then calls one initWith
 * method, which adds body, title, content and buttons in that order. The content comes from a pair
 * of labels, a plain message, a Component or a caller's View. Button clicks go either to a
 * DialogResult handed to each DialogButton or to View click listeners attached after the buttons
 * exist. release detaches views and drops references.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;

public class ConfirmDialog extends ThemedDialog {
	LinearLayout rootLayout = null;
	LinearLayout contentLayout = null;
	LinearLayout buttonLayout = null;
	/**
	 * Pixel size of 50 dip, set in initLayouts. The button row uses all of it and the title row
	 * uses five sixths of it.
	 */
	float titleHeight = 0;
	/**
	 * Fixed at construction from ScreenConfig, e.g. 1080 * 0.9 = 972 pixels. show applies it as
	 * the window width, and addButtons sizes the buttons from it.
	 */
	final int dialogWidth = (int) (ScreenConfig.screenWidth * 0.9);
	DialogInterface.OnClickListener clickListener = null;
	
	int padding = 0;
	/**
	 * 0 adds no buttons, 1 adds only a confirm button, 2 adds cancel and confirm. release uses the
	 * same value to pick which buttons to recycle.
	 */
	int buttonMode = 1;
	DialogButton cancelButton = null;
	DialogButton confirmButton = null;
	/**
	 * Set only by the Component constructor and released in release.
	 */
	Component content = null;
	private Context context;
	
	String[] buttonTexts = null;
	boolean customViewSet = false;
	
	/**
	 * Title plus exactly two labels. resultListener is kept in the inherited contentView field and
	 * passed to every DialogButton that addButtons creates.
	 */
	public ConfirmDialog(Context ctx, DialogResult resultListener, String title, String[] labels, int buttonMode, String[] texts) {
		super(ctx, R.style.dkkjDialog);
		this.context = ctx;
		this.contentView = resultListener;
		this.buttonMode = buttonMode;
		this.buttonTexts = texts;
		
		initLayouts();
		
		// 对话框
		initWithLabels(title, labels, buttonMode);
		this.setOnDismissListener(new ConfirmDialogReleaseListener(this));
	}
	
	public ConfirmDialog(Context ctx, DialogResult resultListener, String title, Component content, int buttonMode, String[] texts) {
		super(ctx, R.style.dkkjDialog);
		this.context = ctx;
		this.contentView = resultListener;
		this.buttonMode = buttonMode;
		this.content = content;
		this.buttonTexts = texts;
		
		initLayouts();
		
		// 对话框
		initWithContent(title, content, buttonMode);
		
		this.setOnDismissListener(new ConfirmDialogReleaseListener(this));
	}
	
	/**
	 * Title plus a text message, which may start with the "align:left" marker handled in
	 * addMessage.
	 */
	public ConfirmDialog(Context ctx, DialogResult resultLister, String title, String content, int buttonMode, String[] texts) {
		super(ctx, R.style.dkkjDialog);
		this.context = ctx;
		this.contentView = resultLister;
		this.buttonMode = buttonMode;
		this.buttonTexts = texts;
		
		initLayouts();
		
		// 对话框
		initWithMessage(title, content, buttonMode);
		
		this.setOnDismissListener(new ConfirmDialogReleaseListener(this));
	}
	
	/**
	 * Same layout as the label variant, but no DialogResult is stored; clicks go to the given View
	 * listeners instead.
	 */
	public ConfirmDialog(Context ctx, String title, String[] labels, int buttonMode, 
			View.OnClickListener confirmListener, View.OnClickListener cancelListener, String[] texts) {
		super(ctx, R.style.dkkjDialog);
		this.context = ctx;
		this.buttonMode = buttonMode;
		this.buttonTexts = texts;
		initLayouts();
		
		// 对话框
		initWithLabels(title, labels, buttonMode);
		
		// 按键设置
		if (this.confirmButton != null) {
			this.confirmButton.setOnClickListener(confirmListener);
		}
		
		if (this.cancelButton != null) {
			this.cancelButton.setOnClickListener(cancelListener);
		}
		
		this.setOnDismissListener(new ConfirmDialogReleaseListener(this));
	}
			
	public ConfirmDialog(Context ctx, String title, String content, int buttonMode, 
			View.OnClickListener confirmListener, View.OnClickListener cancelListener, String[] texts) {
		super(ctx, R.style.dkkjDialog);
		this.context = ctx;
		this.buttonMode = buttonMode;
		this.buttonTexts = texts;
		initLayouts();
		
		// 对话框
		initWithMessage(title, content, buttonMode);
		
		// 按键设置
		if (this.confirmButton != null) {
			this.confirmButton.setOnClickListener(confirmListener);
		}
		
		if (this.cancelButton != null) {
			this.cancelButton.setOnClickListener(cancelListener);
		}
		
		this.setOnDismissListener(new ConfirmDialogReleaseListener(this));
	}
	
	public ConfirmDialog(Context ctx, String title, View customView, int buttonMode, 
			View.OnClickListener confirmListener, View.OnClickListener cancelListener, String[] texts) {
		super(ctx, R.style.dkkjDialog);
		this.context = ctx;
		this.buttonMode = buttonMode;
		this.buttonTexts = texts;
		this.customViewSet = true;
		initLayouts();
		
		// 对话框
		initWithView(title, customView, buttonMode);
		
		// 按键设置
		if (this.confirmButton != null) {
			this.confirmButton.setOnClickListener(confirmListener);
		}
		
		if (this.cancelButton != null) {
			this.cancelButton.setOnClickListener(cancelListener);
		}
		
		this.setOnDismissListener(new ConfirmDialogReleaseListener(this));
		
		// Replaces the BackKeyLogger set in initLayouts, so in this variant the back key cancels
		// the dialog instead of being swallowed.
		this.setOnKeyListener(new CancelOnBackListener(this));
	}
	
	/**
	 * Must run before any initWith method, because it creates the three layouts and computes
	 * titleHeight, which those steps read. For example, at a density of 2, titleHeight is 100
	 * pixels.
	 */
	void initLayouts() {
		this.rootLayout = new LinearLayout(this.context);
		this.contentLayout = new LinearLayout(this.context);
		this.buttonLayout = new LinearLayout(this.context);
		
		this.titleHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, this.context.getResources().getDisplayMetrics());
		
		this.padding = 2;
		
		// 拦截 back 事件，统一按钮操作
		this.setCancelable(false);
		this.setOnKeyListener(new BackKeyLogger(this));
	}
	
	/**
	 * Builds the button row under a 1-pixel separator line. Custom labels apply only when the
	 * length of buttonTexts matches the mode exactly, e.g. mode 2 with {"OK"} keeps both default
	 * labels, Cancel and OK.
	 */
	void addButtons(int mode) {
		if (mode == 0) {
			return;
		}
		
		String leftBtnText = "取消";
		String rightBtnText = "确定";
		
		if (this.buttonTexts != null && this.buttonTexts.length > 0) {
			if (mode == 1 && this.buttonTexts.length == 1) {
				rightBtnText = this.buttonTexts[0];
			}
			
			if (mode == 2 && this.buttonTexts.length == 2) {
				leftBtnText = this.buttonTexts[0];
				rightBtnText = this.buttonTexts[1];
			}
		}
		
		LinearLayout.LayoutParams buttonLayoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)this.titleHeight);
		
		LinearLayout.LayoutParams btnLPs = null;
		switch (mode) {
		case 1:
			// The single button spans the dialog width less 8 pixels, e.g. 972 - 8 = 964.
			btnLPs = new LinearLayout.LayoutParams(this.dialogWidth - 8, LinearLayout.LayoutParams.MATCH_PARENT);
			this.confirmButton = new DialogButton(this.context, this, this.contentView, 0);
			this.confirmButton.setLayoutParams(btnLPs);
			this.confirmButton.setAppearanceWithCorners(rightBtnText, 18, 
					"#333333",
					"res://dkkj3.0/resolution/btn-blue.png", 
					"res://dkkj3.0/resolution/btn-blue-press.png", 
					"fill,fill", null, null, new float[]{0, 0, 16, 16});
			this.buttonLayout.addView(this.confirmButton);
			break;
		case 2:
			// Two buttons share the width: (972 - 6) / 2 = 483 pixels each, with a 1-pixel-wide
			// divider added between them.
			btnLPs = new LinearLayout.LayoutParams((this.dialogWidth - 6)/2, LinearLayout.LayoutParams.MATCH_PARENT);
			this.cancelButton = new DialogButton(this.context, this, this.contentView, -1);
			this.cancelButton.setAppearanceWithCorners(leftBtnText, 18, 
					"#333333",
					"res://dkkj3.0/resolution/btn-blue.png", 
					"res://dkkj3.0/resolution/btn-blue-press.png", 
					"*,fill", null, null, new float[]{0, 0, 0, 16});
			this.cancelButton.setLayoutParams(btnLPs);
			this.confirmButton = new DialogButton(this.context, this, this.contentView, 0);
			this.confirmButton.setAppearanceWithCorners(rightBtnText, 18, 
					"#333333",
					"res://dkkj3.0/resolution/btn-blue.png", 
					"res://dkkj3.0/resolution/btn-blue-press.png", 
					"*,fill", null, null, new float[]{0, 0, 16, 0});
			this.confirmButton.setLayoutParams(btnLPs);
			this.buttonLayout.addView(this.cancelButton);
			
			ColoredView splitView = new ColoredView(this.context);
			splitView.setValues("#afb5c1", "1,fill", null, null);
			this.buttonLayout.addView(splitView);
			
			this.buttonLayout.addView(this.confirmButton);
			break;
		default:
			break;
		}
		
		// This separator and the button row are added for every non-zero mode.
		ColoredView cVv = new ColoredView(this.context);
		cVv.setValues("#c4c4c4", "fill,1", null, null);
		this.rootLayout.addView(cVv);
		
		this.rootLayout.addView(this.buttonLayout, buttonLayoutParams);
	}
	
	/**
	 * Does nothing when the mode created no confirm button.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		if (this.confirmButton != null) {
			this.confirmButton.setOnClickListener(listener);
		}
	}
	
	/**
	 * Does nothing in modes 0 and 1, which create no cancel button.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		if (this.cancelButton != null) {
			this.cancelButton.setOnClickListener(listener);
		}
	}
	
	/**
	 * Returns without adding a content row when content or its view is null, so the dialog then
	 * shows only the title and buttons.
	 */
	void addContentWidget(Component content) {
		if (content == null || content.getView() == null) {
			return;
		}
				
		LinearLayout.LayoutParams splitMargin;
		
		splitMargin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.contentLayout.addView(content.getView(), splitMargin);
			
		// Zero height plus a weight makes the content row take the vertical space left by the
		// fixed-height title and button rows. The weight is the pixel size of 1 dip, e.g. 2.0 at
		// density 2.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lps.setMargins(this.padding, 0, this.padding, 0);

		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics());
		lps.weight = height;
		this.rootLayout.addView(this.contentLayout, lps);
		
	}
	
	void addTitle(String title) {
		TextView tv = new TextView(this.context);
		tv.setText(title);
		tv.setTextColor(0xFF333333);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		tv.setSingleLine(true);
		tv.setBackgroundResource(2130837668);
		// The title row is five sixths of titleHeight, e.g. (int)(100 * 5 / 6) = 83 pixels, and a
		// 1-pixel separator follows it.
		LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(titleHeight * 5 / 6));
		
		this.rootLayout.addView(tv, titleLayout);
		
		ColoredView cVv = new ColoredView(this.context);
		cVv.setValues("#c4c4c4", "fill,1", null, null);
		this.rootLayout.addView(cVv);
	}
	
	/**
	 * setContentView here is the override, so the caller's view goes inside contentLayout between
	 * the title and the buttons rather than replacing the window content.
	 */
	void initWithView(String title, View customView, int buttonMode) {
		
		// 初始化 body
		initBody();
		
		// 标题
		addTitle(title);
	
		// 内容界面
		this.setContentView(customView);
		
		// 按钮
		addButtons(buttonMode);
	}
	
	void initWithContent(String title, Component content, int buttonMode) {
		
		// 初始化 body
		initBody();
		
		// 标题
		addTitle(title);
		
		// 内容界面
		addContentWidget(content);
		
		// 按钮
		addButtons(buttonMode);
	}
	
	void initWithMessage(String title, String content, int buttonMode) {
		
		// 初始化 body
		initBody();
		
		// 标题
		addTitle(title);
		
		// 内容界面
		addMessage(content);
		
		// 按钮
		addButtons(buttonMode);
	}
	
	void initWithLabels(String title, String[] labels, int buttonMode) {
		
		// 初始化 body
		initBody();
		
		// 标题
		addTitle(title);
		
		// 内容界面
		addLabels(labels);
		
		// 按钮
		addButtons(buttonMode);
	}
	
	/**
	 * Only a pair is shown: the first label as a single-line heading and the second as gray body
	 * text. A null array or any other count adds no content row at all.
	 */
	void addLabels(String[] labels) {
		if (labels == null || labels.length != 2) {
			return;
		}
		
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		// 4.5% of the screen width, e.g. 1080 * 0.045 = 48.6, truncated to 48 pixels. It is
		// applied to the left, top and right only.
		int inset = (int) (ScreenConfig.screenWidth * 0.045);
		this.contentLayout.setPadding(inset, inset, inset, 0);
		
		DkkjLabel titleLabel = new DkkjLabel(this.context);
		titleLabel.setStyle(labels[0], 16, "#333333", "fill,*", "0,pageWidth*0.04,0,pageWidth*0.02", null);
		titleLabel.setSingleLine();
		titleLabel.setGravity(Gravity.CENTER);
		this.contentLayout.addView(titleLabel);
		
		DkkjLabel contentLabel = new DkkjLabel(this.context);
		contentLabel.setStyle(labels[1], 16, "#999999", "fill,*", "0,pageWidth*0.02,0,pageWidth*0.04", null);
		contentLabel.setGravity(Gravity.CENTER);
		this.contentLayout.addView(contentLabel);
		
		this.contentLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lps.setMargins(this.padding, 0, this.padding, 0);
		
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics());
		lps.weight = height;
		
		this.rootLayout.addView(this.contentLayout, lps);
	}
	
	/**
	 * Every initWith method calls this first. It attaches rootLayout to the window, so every later
	 * addView lands inside it. Padding is 2 pixels on the left, top and bottom and none on the
	 * right.
	 */
	void initBody() {
		this.rootLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootLayoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		this.rootLayout.setBackgroundResource(2130837664);
		this.rootLayout.setLayoutParams(rootLayoutParams);
		this.rootLayout.setPadding(this.padding, this.padding, 0, this.padding);
		this.addContentView(this.rootLayout, rootLayoutParams);
	}
	
	
	/**
	 * A leading "align:left" marker is removed and switches the text to left gravity, e.g.
	 * "align:leftHello" shows "Hello". Any other text, including empty or null, is centered.
	 */
	void addMessage(String content) {
		TextView textView = new TextView(this.context);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (StringUtils.isEmpty(content) == false && content.startsWith("align:left")) {
			textView.setGravity(Gravity.LEFT);
			content = content.substring("align:left".length());
		} else {
			textView.setGravity(Gravity.CENTER);
		}
		
		textView.setText(content);
		
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The side margins are a quarter of the vertical ones: on a 1080 screen, 108 / 4 = 27
		// pixels left and right, and 108 above and below.
		int marginSide = (int)(ScreenConfig.screenWidth * 0.1);
		lps.setMargins(marginSide / 4, marginSide, marginSide / 4, marginSide);
		this.contentLayout.addView(textView, lps);
		
		// enable scroll
		textView.setVerticalScrollBarEnabled(true);
		// Caps the visible height at ten lines. ScrollingMovementMethod lets longer text scroll
		// inside the TextView.
		textView.setMaxLines(10);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		this.contentLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams splitMargin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		splitMargin.setMargins(this.padding, 0, this.padding, 0);
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics());
		splitMargin.weight = height;
		this.rootLayout.addView(this.contentLayout, splitMargin);
	}
	
	/**
	 * Detaches child views and drops references. Recycling follows buttonMode, so mode 0 recycles
	 * nothing. The layout-building methods read context and the layouts, so they must not run
	 * after this.
	 */
	public void release() {
		this.context = null;
		this.contentView = null;
		this.buttonTexts = null;
		
		if (this.buttonLayout != null) {
			this.buttonLayout.removeAllViews();
			this.buttonLayout = null;
		}
		
		if (this.contentLayout != null) {
			this.contentLayout.removeAllViews();
			this.contentLayout = null;
		}
		
		if (this.rootLayout != null) {
			this.rootLayout.removeAllViews();
			this.rootLayout.setBackgroundDrawable(null);
			this.rootLayout = null;
		}
		
		if (this.content != null) {
			this.content.release();
			this.content = null;
		}
		
		switch (this.buttonMode) {
		case 1:
			if (this.confirmButton != null) {
				this.confirmButton.recycle();
				this.confirmButton = null;
			}
			break;
		case 2:
			if (this.cancelButton != null) {
				this.cancelButton.recycle();
				this.cancelButton = null;
			}
			if (this.confirmButton != null) {
				this.confirmButton.recycle();
				this.confirmButton = null;
			}
			break;
		default:
			break; 
		}
	}
	
	/**
	 * Instead of replacing the window content, this adds the view to contentLayout and then adds
	 * that to rootLayout. It therefore needs initLayouts to have run first.
	 */
	@Override
	public void setContentView(View customView) {
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int marginSide = (int)(ScreenConfig.screenWidth * 0.1);
		lps.setMargins(marginSide / 4, marginSide, marginSide / 4, marginSide);
		this.contentLayout.addView(customView, lps);
		
		this.contentLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams splitMargin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		splitMargin.setMargins(this.padding, 0, this.padding, 0);
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics());
		splitMargin.weight = height;
		this.rootLayout.addView(this.contentLayout, splitMargin);
	}
	
	@Override
	public void show() {
		// Window attributes are applied after super.show(). The width is fixed to dialogWidth
		// while the height follows the content, and the transparent window background lets the
		// root layout's own background show.
		super.show();
		
		WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取属性
		getWindow().setGravity(Gravity.CENTER);
		
		params.x=0; // X,Y坐标位置，相当于控件，宽和高
		params.y=0;
		params.width=dialogWidth;
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setAttributes(params);
	}
	
}
