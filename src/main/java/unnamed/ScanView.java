/*
 * Custom view that hosts a camera preview with a viewfinder overlay, starts and stops the camera
 * as the surface and host lifecycle change, and forwards decoded barcodes to the page's scripted
 * "onscanned" handler. The camera opens only once the preview surface exists: start() opens it at
 * once or waits for surfaceCreated. The active CaptureHandler is published as the shared client's
 * messageTarget, which resume() checks to decide whether to reopen the camera and release()
 * clears. initView() must run before start(), resume() or pause(), since they use the views it
 * creates.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class ScanView extends RelativeLayout implements SurfaceHolder.Callback {
    /**
     * True once the current surface exists; reset by initLayout() because each layout builds a new
     * SurfaceView.
     */
    private boolean hasSurface;
    /**
     * Set by pause() and release(); makes the next resume() rebuild the layout.
     */
    private boolean paused = false;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private TextView statusView;
    private Context context = null;
    CapturePage callback;
    /**
     * Decoding handler for the open camera; null whenever stopCamera() has run.
     */
    private CaptureHandler handler;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * CameraManager is initialised here, before any camera call; the layout is built later by
     * initView().
     */
    public ScanView(Context context, CapturePage capturePage) {
        super(context);
        this.callback = capturePage;
        this.context = context;
        CameraManager.init(this.context);
    }

    /**
     * Any running preview, handler and driver are closed first so the driver is reopened cleanly;
     * if opening fails, no handler is created and the user is told by a short message.
     */
    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().stopPreview();
            this.stopCamera();
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ignored) {
            Toast.makeText(this.context, "无法打开相机", Toast.LENGTH_LONG).show();
            return;
        }

        // stopCamera() above has cleared the handler, so each successful open builds a fresh
        // handler from the current decodeFormats and characterSet.
        if (this.handler == null) {
            this.handler = new CaptureHandler(this, this.decodeFormats, this.characterSet);
        }

        if (this.handler != null) {
            // Registering the handler as the client's message target marks the camera as running
            // for resume().
            ClientHolder.getInstance().getClient().messageTarget = this.handler;
        }
    }

    public void initView() {
        initLayout();
    }

    /**
     * The preview is stopped before the result is passed on; the driver and handler stay open
     * until pause() or release().
     */
    public void onDecoded(Result result, Bitmap bitmap) {
        CameraManager.getInstance().stopPreview();
        this.onScanResult(result.getBarcodeFormat().toString(), result.getText());
    }

    /**
     * Saves text and format in MemoryStorage under "qrscantext" and "codeformattext" so the script
     * can read them back by key. For example, an onscanned attribute of " showCode " trims to
     * showCode and the dispatched script ends with showCode(kfc);. A blank or whitespace-only
     * attribute dispatches nothing, though the values are still stored.
     */
    public void onScanResult(String codeFormat, String text) {
        MemoryStorage.getInstance().putItem("qrscantext", text);
        MemoryStorage.getInstance().putItem("codeformattext", codeFormat);
        String onscanMethod = this.callback.getAttributeOrEmpty("onscanned").trim();
        if(onscanMethod.length() > 0) {
            // Script that hands the stored scan text and format to the page's "onscanned" handler
            onscanMethod = "callback kfc=new callback();kfc.setResponseTextbystorage(\"qrscantext\");"
                    + "kfc.setResponseCodebystorage(\"codeformattext\");"
                    + onscanMethod + "(kfc);";
            ActionDispatcher.dispatchAsync(this.callback.getPage(), onscanMethod, "", ((byte) 1));
        }
    }

    /**
     * Reopens the camera directly only when no handler is registered with the client, as after
     * release(). After pause() the old handler stays registered, so instead initView() builds a
     * new surface whose surfaceCreated callback opens the camera.
     */
    public void resume() {
        if (ClientHolder.getInstance().getClient().messageTarget == null) {
            this.startCamera(this.surfaceView.getHolder());
        }

        this.statusView.setText("");
        if(this.paused) {
            this.initView();
        }

        this.paused = false;
    }

    /**
     * Closes the handler and driver but leaves the client's messageTarget set, so the next
     * resume() rebuilds the layout rather than reopening on the old surface.
     */
    public void pause() {
        AppLog.logInfo("stop","stop");
        this.stopCamera();
        this.paused = true;
        CameraManager.getInstance().stopPreview();
    }

    /**
     * With a surface already created the camera opens at once; otherwise the view waits for
     * surfaceCreated. Type 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS.
     */
    public void start() {
        SurfaceHolder surfaceHolder = this.surfaceView.getHolder();
        if(this.hasSurface) {
            this.startCamera(surfaceHolder);
        }
        else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }

        // Cleared after any immediate camera start; a start deferred to surfaceCreated builds its
        // handler with these null values.
        this.decodeFormats = null;
        this.characterSet = null;
    }

    /**
     * The handler is quit synchronously before the driver closes, so decoding stops before the
     * camera goes away.
     */
    protected void stopCamera() {
        if (this.handler != null) {
            this.handler.quitSynchronously();
            this.handler = null;
        }

        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public ViewfinderView getViewfinder() {
        return this.viewfinderView;
    }

    public void refreshViewfinder() {
        this.viewfinderView.clearResultBitmap();
    }

    public Handler getCaptureHandler() {
        return this.handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        AppLog.logInfo("surface","create");
        // The guard keeps a repeated callback for the same surface, such as from a second
        // registration in start(), from starting the camera twice.
        if(!this.hasSurface) {
            this.hasSurface = true;
            this.startCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Unlike pause(), this also clears the client's messageTarget, so the next resume() reopens
     * the camera on the current surface.
     */
    public void release() {
        this.stopCamera();
        this.paused = true;
        CameraManager.getInstance().stopPreview();
        ClientHolder.getInstance().getClient().messageTarget = null;
    }

    public void initLayout() {

        // Old children are removed so each call replaces the preview, overlay and status text with
        // new instances.
        this.removeAllViews();

        FrameLayout layout = new FrameLayout(this.context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenConfig.screenWidth, ScreenConfig.screenHeight));

        this.surfaceView = new SurfaceView(this.context);
        this.surfaceView.setLayoutParams(LayoutParamsConstants.matchParams);

        this.viewfinderView = new ViewfinderView(this.context);
        this.viewfinderView.setLayoutParams(LayoutParamsConstants.wrapParams);

        this.statusView = new TextView(this.context);
        this.statusView.setText("");

        // The new SurfaceView has no surface yet; surfaceCreated will set this and open the
        // camera.
        this.hasSurface = false;

        layout.addView(this.surfaceView);
        layout.addView(this.viewfinderView);
        layout.addView(this.statusView);

        this.addView(layout);

        SurfaceHolder holder = this.surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(3);

        // getLocationOnScreen fills r with this view's screen x and y; the preview is scrolled by
        // that offset and the view itself back to the origin.
        int[] r = new int[2];
        this.getLocationOnScreen(r);

        this.surfaceView.scrollTo(r[0], r[1]);
        this.scrollTo(0, 0);
    }
}
