package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * Transparent SurfaceView placed above the window. It cycles six preloaded bitmaps over a
 * background image, one frame every 120 ms, from a separate thread. start launches animTask on a
 * new thread, and drawLoop draws frames until running turns false. stop, surfaceDestroyed and
 * recycle clear running. recycle also frees every bitmap. recycle and each drawn frame hold the
 * view's lock, so bitmaps are never freed in the middle of a draw.
 */
public class FrameAnimationView extends SurfaceView implements SurfaceHolder.Callback, Recyclable {

	/**
	 * Static, so it is shared by every instance. While any view is animating, start on another
	 * view does not launch a thread.
	 */
	static boolean running = false;
	int frameIndex = 0;
	
	Thread animThread = null;
	Runnable animTask = new FrameDrawLoopRunnable(this);
	
	Rect bounds = null;
	
	// 背景
	private Bitmap background = AssetBitmapLoader.loadRawBitmap(2130837831);
	// 帧序列
	private  ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	
	// SurfaceView
	protected SurfaceHolder holder;
	
	public FrameAnimationView(Context context){
		super(context);
		
		int[] icons = {
				2130837823, 2130837824, 2130837825,
				2130837826, 2130837827, 2130837828
		};
		
		for(int icon : icons) {
			Bitmap bitmap = AssetBitmapLoader.loadRawBitmap(icon);
			frames.add(bitmap);
		}
		
		holder = this.getHolder();
		
		// 绑定回调
		holder.addCallback(this);
		
		// 设置透明层
		this.setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		
		// 设置背景图片
		this.setBackgroundDrawable(new BitmapDrawable(background));
	}

	public void start() {
		// A Thread can be started only once, so a new one is made unless the existing one has
		// never been started.
		if (animThread == null || animThread.getState() != Thread.State.NEW)
			animThread = new Thread(animTask);
		if (!running) {
			running = true;
			animThread.start();
			// bounds is set right after the thread starts. drawLoop's first draw comes only after
			// its 100 ms and 120 ms sleeps.
			bounds = new Rect(0, 0, getWidth(), getHeight());
		}
	}
	
	@Override
	public synchronized void recycle() {
		running=false;
		// 移除回调
		holder.removeCallback(this);
		
		if(background!=null)
			background.recycle();
		for(Bitmap bitmap : frames){
			bitmap.recycle();
		}
		frames.clear();
		frames=null;
		animTask=null;
		bounds=null;
		System.gc();
	}

	public void drawLoop(){
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		while (running) {
			try {
				Thread.sleep(120);

				synchronized (this) {
					// running is checked again under the lock, because recycle may have run during
					// the sleep.
					if (!running) {
						break;
					}

					Canvas canvas = holder.lockCanvas();

					if (canvas != null) {
						// 清空当前图像
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						// 更新下一帧图像
						frameIndex = (frameIndex + 1) % 6;
						// 绘制到画布
						canvas.drawBitmap(frames.get(frameIndex), null, bounds, null);
						// 提交画布
						holder.unlockCanvasAndPost(canvas);
					} else {
						// A null canvas, such as when there is no surface, ends the loop for good.
						// running stays true in that case.
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	public void surfaceCreated(SurfaceHolder holder) {}

	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}

	public void stop() {
		running = false;
	}
}
