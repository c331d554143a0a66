/*
 * A full-screen AlertDialog using the Theme_Panel style. onCreate builds a centred LinearLayout
 * with a translucent background, stretches the window to match the parent, and turns off
 * cancelling by the cancel path and by outside touch. onKeyUp closes the dialog on Back when
 * backKeyEnabled is true.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FullScreenDialog extends AlertDialog
{
	private FullScreenDialog(Context context, int theme)
	{
		super(context, theme);
	}

	Context context;
	String titleText;
	Drawable topDrawable;
	Drawable middleDrawable;
	Drawable bottomDrawable;
	LinearLayout container;
	View rootView;
	Boolean closable = true;// 是否显示关闭按钮
	int layoutHeight = 0;
	int layoutWidth = 0;
	Boolean backKeyEnabled = true;// 按下返回按钮是否关闭窗口

	/**
	 * 构建带标题的覆盖全屏的弹出窗口
	 * 
	 * @param context
	 *        上下文
	 * @param topDrawable
	 *        窗口顶部
	 * @param middleDrawable
	 *        窗口中部背景色
	 * @param bottomDrawable
	 *        窗口底部背景色
	 * @param title
	 *        标题文字
	 * @param closable
	 *        是否显示关闭按钮
	 * @param backKeyEnabled
	 *        按下返回按钮是否关闭窗口
	 */
	public FullScreenDialog(Context context, Drawable topDrawable, Drawable middleDrawable, Drawable bottomDrawable,
			String title, Boolean closable, Boolean backKeyEnabled)
	{
		this(context, android.R.style.Theme_Panel); // "android.R.style.Theme_Panel"样式是一个全屏的弹出窗口
		this.backKeyEnabled = backKeyEnabled;
		this.context = context;
		this.topDrawable = topDrawable;
		this.middleDrawable = middleDrawable;
		this.bottomDrawable = bottomDrawable;
		this.titleText = title;
		this.closable = closable;

	}

	/** 创建主容器 */
	private LinearLayout createContainer()
	{
		container = new LinearLayout(context);
		container.setBackgroundColor(0xAF211C21);// 半透明背景色
		container.setGravity(Gravity.CENTER);
		return container;
	}

	/** 添加内容 */
	public void addContentView(View view)
	{
		layoutWidth = (int) (ScreenConfig.screenWidth * 0.85);
		layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		container.addView(view, new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = createContainer();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wl);
		setContentView(rootView, wl);
		this.setCancelable(false); // 用户不能取消
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// setCancelable(false) stops the framework from closing the dialog on Back, so this
		// override provides that behaviour. When backKeyEnabled is false, the key falls through to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.backKeyEnabled)
		{
			this.dismiss();// 关闭窗口
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
