/*
 * Runs a portrait, title-less barcode scanning screen: a camera preview with a viewfinder overlay,
 * under buttons and labels whose text, images, sizes and positions come from the styles at indices
 * 0 to 4 of ItemRegistry. The camera opens only once a preview surface exists, either directly in
 * onResume or later through surfaceCreated, and each open creates a CaptureActivityHandler that
 * drives decoding; onPause quits that handler and closes the driver. A result passed to
 * handleResult is stored in MemoryStorage and the screen finishes. If the intent named a valid
 * function, a script calling it is also dispatched asynchronously on the current page.
 */
package project.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import unnamed.PageNavigator;
import unnamed.StringUtils;
import unnamed.ClientHolder;
import unnamed.StateTextButton;
import unnamed.SendResultClickListener;
import unnamed.WidgetStyle;
import unnamed.ViewfinderView;
import unnamed.CameraManager;
import unnamed.InactivityTimer;
import unnamed.CaptureActivityHandler;
import unnamed.ItemRegistry;
import unnamed.UiHelper;
import unnamed.BitmapScaler;
import unnamed.ActionDispatcher;
import unnamed.MemoryStorage;

public class NewCaptureActivity  extends Activity implements
		SurfaceHolder.Callback {
	/**
	 * Intent extra key whose string value names the script function that handleResult calls with
	 * the scan result.
	 */
	public static String functionNameKey="function_name";

	private CaptureActivityHandler captureHandler;
	private ViewfinderView overlay;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;

	private boolean isPaused=false;


	Bitmap resultBitmap = null;
	Bitmap scanBitmap = null;
	/** Backgrounds of a TouchBackgroundButton: normal and pressed. */
	public Bitmap normalBitmap;
	public Bitmap pressedBitmap;
	private SurfaceView surfaceView;
	private TextView statusView;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent;
	 * isFunctionName rejects both null and empty.
	 */
	private String functionName="";
	boolean handled = false;
	/**
	 * Resolves the named resource through UiHelper, always with the application's context rather
	 * than this activity's.
	 */
	public BitmapDrawable loadDrawable(String resource) {
		return UiHelper.getInstance().loadDrawable(SMapApiApp.instance.getApplicationContext(),resource);
	}

	BitmapScaler bitmapUtils=new BitmapScaler();

	/**
	 * Returns null when the resource cannot be loaded; otherwise the bitmap is scaled to w by h
	 * through BitmapScaler and wrapped in a new drawable.
	 */
	public BitmapDrawable loadScaledDrawable(String resource, int w, int h) {
		BitmapDrawable customDrawable = null;
		BitmapDrawable drawable=loadDrawable(resource);


		if (drawable==null) {
			return null;
		} else {
			Bitmap bm=drawable.getBitmap();
			Bitmap b=bitmapUtils.scaleBitmap(bm,w,h);
			customDrawable = new BitmapDrawable(b);
			return customDrawable;
		}
	}

	public  ViewfinderView getOverlay()
	{
		return  overlay;
	}

	/**
	 * Adds nothing when the style is null or its text is empty. The label's layout params fill the
	 * parent through MATCH_PARENT, while the style's width and height are applied to the TextView
	 * itself.
	 */
	public void addTextView(RelativeLayout layout, WidgetStyle panel) {
		if (panel == null) {
			return;
		}
		if (panel != null) {
			if (!StringUtils.isEmpty(panel.getText())) {

			} else {
				return;
			}
		}
		RelativeLayout itemContainer = new RelativeLayout(this);
		itemContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		TextView tv = new TextView(this);
		tv.setPadding(panel.getPaddingLeft(), panel.getPaddingTop(),panel.getPaddingRight(), panel.getPaddingBottom());

		tv.setText(panel.getText());
		tv.setTextColor(panel.getFontColor());
		tv.setTextSize(panel.getFontSize());

		int w = panel.getWidth();
		int h = panel.getHeight();
		tv.setWidth(w);
		tv.setHeight(h);

		// Horizontal and vertical gravity flags are combined with a bitwise OR, so one style can
		// place text at, for example, right and bottom at once.
		tv.setGravity(panel.getGravityX() | panel.getGravityY());

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		int ax=panel.getAreaX();
		int ay=panel.getAreaY();
		// areaX and areaY are used as RelativeLayout rule verbs with no anchor view, so only
		// parent-relative rules, such as aligning to a parent edge or centring, take effect.
		layoutParams.addRule(ax);
		layoutParams.addRule(ay);
		// mr holds the top margin and mt the right one, so setMargins still receives left, top,
		// right, bottom in that order.
		int ml=panel.getMarginLeft();
		int mr=panel.getMarginTop();
		int mt=panel.getMarginRight();
		int mb=panel.getMarginBottom();
		layoutParams.setMargins(ml, mr,mt, mb);
		layout.addView(tv, layoutParams);

	}

	/**
	 * Same skip rules as addTextView. Unlike labels, the button's layout params use the style's
	 * exact width and height, and clicks go to a SendResultClickListener built from the style's
	 * onClick action.
	 */
	public void addButton(WidgetStyle button, RelativeLayout layout) {
			if (button == null) {
				return;
			}
			if (button != null) {
				if (!StringUtils.isEmpty(button.getText())) {

				} else {
					return;
				}
			}
			Button control =new StateTextButton(this,this, button);
			control.setPadding(button.getPaddingLeft(), button.getPaddingTop(),
					button.getPaddingRight(), button.getPaddingBottom());
			control.setText(button.getText());
			control.setTextColor(button.getFontColor());

			control.setTextSize(button.getFontSize());

			int w = button.getWidth();
			int h = button.getHeight();

			control.setWidth(w);
			control.setHeight(h);

			control.setGravity(button.getGravityX() | button.getGravityY());
			control.setOnClickListener(this.createClickListener(button.getOnClick()));
			// With no image named, the button keeps its default background.
			if (!StringUtils.isEmpty(button.getImage())) {
				BitmapDrawable bg = loadDrawable(button.getImage());
				control.setBackgroundDrawable(bg);

			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w,h);


			int ax=button.getAreaX();
			int ay=button.getAreaY();
			layoutParams.addRule(ax);
			layoutParams.addRule(ay);
			int ml=button.getMarginLeft();
			int mr=button.getMarginTop();
			int mt=button.getMarginRight();
			int mb=button.getMarginBottom();
			layoutParams.setMargins(ml, mr,mt, mb);
			layout.addView(control, layoutParams);

		}


	/**
	 * Does nothing for a null style. Otherwise the image is scaled to the style's width and height
	 * and the background container is added to layout at that size; if the image cannot be loaded,
	 * the background drawable is set to null.
	 */
	public void addBackgroundLayout(WidgetStyle bg,RelativeLayout background, RelativeLayout layout) {
		if (bg!=null) {
			background.setBackgroundDrawable(loadScaledDrawable(
					bg.getImage(), bg.getWidth(), bg.getHeight()));
			background.setPadding(bg.getPaddingLeft(), bg.getPaddingTop(),bg.getPaddingRight(), bg.getPaddingBottom());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					bg.getWidth(),bg.getHeight());
			int ax=bg.getAreaX();
			int ay=bg.getAreaY();
			layoutParams.addRule(ax);
			layoutParams.addRule(ay);
			int ml=bg.getMarginLeft();
			int mr=bg.getMarginTop();
			int mt=bg.getMarginRight();
			int mb=bg.getMarginBottom();
			layoutParams.setMargins(ml, mr,mt, mb);
			layout.addView(background, layoutParams);

		}

	}






	/**
	 * finish() does not stop this method, so the remaining steps still run. The text is stored
	 * under "responsetext" before the function check, so it stays in storage even without a
	 * callback. Only names that pass isFunctionName are spliced into the script: for "page.onScan"
	 * the script ends with "page.onScan(kfc);", handing that function a callback object that reads
	 * "responsetext" and "responsecode" from storage.
	 */
	public void handleResult(Result rawResult, Bitmap barcode) {

		inactivityTimer.onActivity();
		finish();
		MemoryStorage.getInstance().putItem("responsetext",rawResult.getText());
		if (!isFunctionName(functionName)) {
			return;
		}
		String action = "callback kfc=new callback();kfc.setResponseTextbystorage(\"responsetext\");kfc.setResponseCodebystorage(\"responsecode\");"
				+functionName+"(kfc);";
		ActionDispatcher.dispatchAsync(
				PageNavigator.getInstance().getCurrentPage(), action,
			"",(byte)0x01);
	}

	/**
	 * Accepts one or more Java identifiers joined by single dots. Traces: "a.b" passes; "a." ends
	 * with atStart still true and fails; ".a" and "a..b" fail because a dot is not a valid
	 * identifier start; "1a" and "a b" fail on the leading digit and on the space.
	 */
	private static boolean isFunctionName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		boolean atStart = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (atStart) {
				if (!Character.isJavaIdentifierStart(c)) {
					return false;
				}
				atStart = false;
			} else if (c == '.') {
				atStart = true;
			} else if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
				return false;
			}
		}
		// A name ending in a dot leaves atStart true and is rejected here.
		return !atStart;
	}

	/**
	 * If the driver cannot be opened, no handler is created and decoding never starts; the
	 * user is told by a short message.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// An IOException or a RuntimeException from opening the driver leads to the same message
		// and an early return, leaving captureHandler null.
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			return;
		}
		// A handler that already exists is kept; onPause nulls it, so the next open creates a new
		// one.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}
	/**
	 * Returns null until the camera has opened, and again after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}


	public View.OnClickListener createClickListener(String action) {
		return new SendResultClickListener(this,action);
	}

	public void resetOverlay()
	{
		overlay.clearResultBitmap();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Orientation and the no-title feature are requested before setContentView, since window
	 * features cannot be requested once content is set. CameraManager.init is called before the
	 * getInstance calls in initCamera and onPause.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CameraManager.init(getApplication());
		Intent intent=this.getIntent();
		functionName=intent
				.getStringExtra(functionNameKey);
        // Children of this FrameLayout stack in the order they are added: the preview surface at
        // the bottom, then the overlay, the status text, and the style-driven input panel on top.
        FrameLayout cameraPanel = new FrameLayout(this);
		cameraPanel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

			surfaceView = new SurfaceView(this);
			surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			overlay = new ViewfinderView(this);
			overlay.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			statusView = new TextView(this);
			hasSurface = false;
			inactivityTimer = new InactivityTimer(this);

			cameraPanel.addView(surfaceView);
			cameraPanel.addView(overlay);
			cameraPanel.addView(statusView);

		RelativeLayout panelLayout = new RelativeLayout(this);
		panelLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		panelLayout.addView(cameraPanel, layoutParams);

		RelativeLayout inputPanel = new RelativeLayout(this);
		inputPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		cameraPanel.addView(inputPanel);
		
		// The registry is read at indices 0 to 4: the background, two buttons placed on the
		// background, a label on the background, and a label in the centred bottom panel. The add
		// methods skip null entries.
		WidgetStyle background = ItemRegistry.getInstance().items
				.get(0);
		RelativeLayout backgroundImage=new RelativeLayout(this);
		addBackgroundLayout(background,backgroundImage,inputPanel);

		RelativeLayout calCamera=new RelativeLayout(this);
		calCamera.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		WidgetStyle closeCamera = ItemRegistry.getInstance().items
				.get(1);
		this.addButton(closeCamera,calCamera);

		WidgetStyle simpleFun = ItemRegistry.getInstance().items
				.get(2);
		this.addButton(simpleFun,calCamera);
		backgroundImage.addView(calCamera);

		this.addTextView(backgroundImage, ItemRegistry.getInstance().items
				.get(3));
		RelativeLayout bottomPanel=new RelativeLayout(this);
		bottomPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		inputPanel.addView(bottomPanel, layoutParams);

		WidgetStyle textItem = ItemRegistry.getInstance().items
				.get(4);
		if(textItem!=null&&!StringUtils.isEmpty(textItem.getText()))
		{
			this.addTextView(bottomPanel, textItem);
		}
		// The whole tree is set as content only after every child is attached.
		setContentView(panelLayout);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * With a client present, Back finishes this screen, requests a garbage collection and returns
	 * whatever the client's own onKeyDown returns; without a client the default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&&
				ClientHolder.getInstance().getClient()!= null)
		{

			NewCaptureActivity.this.finish();
			System.gc();

				return	ClientHolder.getInstance().getClient().onKeyDown(keyCode, event);
		}else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The handler is quit before the driver closes, so decoding stops before the camera is
	 * released; nulling it lets the next initCamera build a fresh handler.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		{
			if (captureHandler != null) {
				captureHandler.quitSynchronously();
				captureHandler = null;
			}
			CameraManager.getInstance().closeDriver();
		}

	}

	/**
	 * If the surface survived the pause, the camera reopens at once; otherwise this activity
	 * registers as the surface callback and surfaceCreated opens it. The push-buffer type is what
	 * camera preview needs on older platform versions.
	 */
	@Override
	protected void onResume() {
		super.onResume();

			SurfaceHolder surfaceHolder = surfaceView.getHolder();
		{
			if (hasSurface) {
				initCamera(surfaceHolder);
			} else {
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}


			// These nulls are what later initCamera calls pass to CaptureActivityHandler.
			decodeFormats = null;
			characterSet = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * The flag guard keeps a repeated callback from opening the driver twice.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	/**
	 * Clearing the flag makes the next onResume wait for a new surface instead of opening the
	 * camera on a destroyed one.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

}
