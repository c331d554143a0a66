/*
 * Paints a component's normal and pressed backgrounds onto an Android view and uses touch events
 * to switch between them. dispatchTouch and handleTouch send down, up and cancel actions to
 * onTouchDown, onTouchUp and onTouchCancel. Those handlers change font colours by component kind,
 * then call applyPressBackgroundTo or applyBackgroundTo. The two apply methods wrap the
 * component's image in a BitmapDrawable, scaling and tiling it by link target, and keep it in
 * normalBackground or pressBackground so an unchanged bitmap is reattached rather than rebuilt.
 * Scaled repeat bitmaps are cached on the component's page. After release, handleTouch drops every
 * event.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class BackgroundHelper {
    /**
     * Event-type tags for handleTouch. SELF_DISPATCH skips the touchable check, and handleTouch
     * tags events forwarded to children with CHILD_DISPATCH. Both fields are non-final, so any
     * code can reassign them.
     */
    public static int CHILD_DISPATCH = 1;
    public static int SELF_DISPATCH = 2;
    /**
     * Drawable last built by applyBackgroundTo. It is reused while its bitmap equals the newly
     * chosen one, and release sets it to null.
     */
    BitmapDrawable normalBackground;
    /**
     * Press counterpart of normalBackground, built and reused by applyPressBackgroundTo and set to
     * null by release.
     */
    BitmapDrawable pressBackground;
    /**
     * Set by release, and no shown code clears it again. While it is true, handleTouch returns
     * before doing anything.
     */
    boolean released = false;

    /**
     * Returns a new bitmap scaled by the same factor on both axes, with filtering. If scaling
     * throws, the stack trace is printed and the input bitmap is returned unchanged. The input is
     * not recycled here, so callers still own it.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix;
        try {
            matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap = scaled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales the bitmap so its height equals the component length, with the width scaled by the
     * same factor. For example, a 10x20 bitmap with a target of 60 uses factor 3.0 and becomes
     * 30x60. The result is cached on the page under "image-X-target", so each image and target
     * pair is scaled once. If the view height is outside 0..2000, the input is returned unscaled
     * and nothing is cached.
     */
    public Bitmap scaleForRepeatX(Component component, String imageName, View view, Bitmap bitmap) {
        int i = component.getLength(ScreenConfig.screenHeight);
        AppLog.logInfo("repeat", "handle repeat");
        if ((view.getHeight() >= 0) && (view.getHeight() <= 2000)) {
            // Cache key of image name, axis and target. For image "bg" and target 60 the key is
            // "bg-X-60". scaleForRepeatY builds "bg-Y-60", so the two axes never share an entry.
            String str = imageName + "-X-" + i;
            AppLog.logInfo("repeat", str);
            Bitmap cached = component.getPage().getBitmap(str);
            if (cached != null)
                bitmap = cached;
            else {
                bitmap = scaleBitmap(bitmap, (float) i / bitmap.getHeight());
                component.getPage().cacheBitmap(str, bitmap);
            }
        } else {
            AppLog.logDebug("repeatno", "handle repeat");
        }
        return bitmap;

    }

    /**
     * The drawable argument is replaced without being read, and both branches return a new
     * BitmapDrawable. Only when width and height are both positive is the bitmap's density first
     * set from ScreenConfig.density, truncated to int. That setDensity call changes the bitmap
     * itself, which may be the copy held in the page cache.
     */
    public BitmapDrawable createBackgroundDrawable(Component component, BitmapDrawable drawable, Bitmap bitmap, int width, int height) {
        if ((width > 0) && (height > 0)) {
            bitmap.setDensity((int) ScreenConfig.density);
            drawable = new BitmapDrawable(bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }

    /**
     * Hides both drawables without restarting them and drops the references, so a later
     * applyBackgroundTo builds fresh ones. Views that already have these drawables as their
     * background keep them.
     */
    public void release() {
        this.released = true;
        if (this.normalBackground != null) {
            this.normalBackground.setVisible(false, false);
            this.normalBackground = null;
        }
        if (this.pressBackground != null) {
            this.pressBackground.setVisible(false, false);
            this.pressBackground = null;
        }
    }

    public void applyBackground(Component component) {
        applyBackgroundTo(component, component.getView());
    }

    /**
     * Alpha is the attribute value times 255, truncated. The attribute defaults to
     * "background-alpha" when attrName is empty, and its value defaults to "1", which gives 255.
     * For example, "0.5" gives 127. A value that is not a number leaves 255 and prints the stack
     * trace.
     */
    public void applyAlpha(Component component, BitmapDrawable drawable, String attrName) {
        int i = 255;
        if (StringUtils.isEmpty(attrName)) {
            attrName = "background-alpha";
        }
        String str = component.getAttribute(attrName, "1");
        try {
            float f = Float.parseFloat(str);
            i = (int) (255.0F * f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawable.setAlpha(i);
    }

    /**
     * Shares this object's monitor with applyPressBackgroundTo, so normal and pressed updates
     * never interleave. The image bitmap wins. Without it, the image-wait placeholder or the
     * background colour is used.
     */
    public synchronized void applyBackgroundTo(Component component, final View renderTarget) {
        // bitmap stays null when the component has no image name. The code then skips the drawable
        // path and goes to the fallbacks below.
        Bitmap bitmap = null;
        String str = component.getImage();
        if (str != null && str != "")
            bitmap = component.getBitmap(str);
        Bitmap backgroundBitmap;
        // With an image bitmap but a null target, nothing is painted, and the method still returns
        // without falling back to the colour.
        if (bitmap != null) {
            // Picks the bitmap to show. repeat-x-fill scales it so its height matches the
            // component length, and repeat-y-fill scales it so its width does. If either scaler
            // returns null, the original bitmap is used. Any other link target uses the bitmap as
            // it is.
            if (renderTarget != null) {
                if (!StringUtils.isEmpty(component.getLinkTarget())) {
                    if ("repeat-x-fill".equalsIgnoreCase(component.getLinkTarget())) {
                        AppLog.logInfo("repeat", renderTarget.getWidth() + "|" + renderTarget.getHeight());
                        Bitmap temp = scaleForRepeatX(component, component.getImage(), renderTarget, bitmap);
                        if (temp == null)
                            temp = bitmap;
                        backgroundBitmap = temp;
                    } else if ("repeat-y-fill".equalsIgnoreCase(component.getLinkTarget())) {
                        Bitmap scaled = scaleForRepeatY(component, component.getImage(), renderTarget, bitmap);
                        if (scaled == null)
                            scaled = bitmap;
                        backgroundBitmap = scaled;
                    } else {
                        backgroundBitmap = bitmap;
                    }
                } else {
                    backgroundBitmap = bitmap;
                }

                // When the chosen bitmap equals the cached drawable's bitmap, for example when the
                // page cache returns the same scaled bitmap again, the existing drawable is
                // reattached. It keeps the alpha and tile mode it already had.
                if ((this.normalBackground != null) && (this.normalBackground.getBitmap().equals(backgroundBitmap))) {
                    renderTarget.setBackgroundDrawable(this.normalBackground);
                    this.normalBackground.invalidateSelf();
                } else {
                    // Rebuild path: a new drawable with alpha from background-alpha, then tile
                    // modes set from the link target.
                    this.normalBackground = createBackgroundDrawable(component, this.normalBackground, backgroundBitmap, renderTarget.getWidth(), renderTarget.getHeight());
                    applyAlpha(component, this.normalBackground, "background-alpha");
                    // An ImageView draws its image over its background, so the image is cleared to
                    // leave the new background visible.
                    if (isImageView(renderTarget))
                        ((ImageView) renderTarget).setImageDrawable(null);
                    // "repeat" tiles both axes. The -x and -y forms, including the -fill variants
                    // already scaled above, tile along one axis only. Dither is turned on for any
                    // non-empty link target, even one that matches no repeat value.
                    if (!StringUtils.isEmpty(component.getLinkTarget())) {
                        if ("repeat".equalsIgnoreCase(component.getLinkTarget())) {
                            this.normalBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        } else if ("repeat-x".equalsIgnoreCase(component.getLinkTarget()) || "repeat-x-fill".equalsIgnoreCase(component.getLinkTarget())) {
                            this.normalBackground.setTileModeX(Shader.TileMode.REPEAT);
                        } else if ("repeat-y".equalsIgnoreCase(component.getLinkTarget()) || "repeat-y-fill".equalsIgnoreCase(component.getLinkTarget())) {
                            this.normalBackground.setTileModeY(Shader.TileMode.REPEAT);
                        }
                        this.normalBackground.setDither(true);
                    }
                    // Invalidating after attaching makes the view redraw with the new drawable.
                    renderTarget.setBackgroundDrawable(this.normalBackground);
                    this.normalBackground.invalidateSelf();
                }
            }
            return;
        }

        // The colour is read before the branches because two fallbacks below use it. The default 0
        // is fully transparent.
        StyleAttributes styles = component.getStyleAttributes();
        int color = styles.getColorOr("background-color", 0);
        // With no image, the image-wait bitmap is shown only when the image-wait attribute is set.
        // Otherwise the colour is applied.
        if (StringUtils.isEmpty(str)) {
            if (!StringUtils.isEmpty(component.getAttributeOrEmpty(AttributeNames.attrImageWait))) {
                Bitmap waitBitmap;
                // In this branch the placeholder bitmap is named by getWaitImage, not by the
                // attribute value checked above. The branch further down uses the attribute value
                // itself as the bitmap name. If the bitmap is missing, the colour is applied
                // instead.
                if ((waitBitmap = component.getBitmap(component.getWaitImage())) != null) {
                    if (renderTarget != null) {
                        // An ImageView shows the placeholder as its image, and any other view
                        // shows it as its background.
                        if (isImageView(renderTarget))
                            ((ImageView) renderTarget).setImageDrawable(new BitmapDrawable(waitBitmap));
                        else {
                            renderTarget.setBackgroundDrawable(new BitmapDrawable(waitBitmap));
                        }
                    }
                } else if (renderTarget != null)
                    renderTarget.setBackgroundColor(color);
            } else if (renderTarget != null)
                renderTarget.setBackgroundColor(color);
        } else if (renderTarget != null) {
            // An image is set but its bitmap is not available yet. The image-wait bitmap serves as
            // a placeholder; otherwise the background is cleared.
            Bitmap waitBitmap;
            // Here the image-wait attribute value is used directly as the bitmap name.
            String img = component.getAttributeOrEmpty(AttributeNames.attrImageWait);
            if (!StringUtils.isEmpty(img)) {
                waitBitmap = component.getBitmap(img);
                if (waitBitmap != null) {
                    if (isImageView(renderTarget))
                        ((ImageView) renderTarget).setImageDrawable(new BitmapDrawable(waitBitmap));
                    else
                        renderTarget.setBackgroundDrawable(new BitmapDrawable(waitBitmap));
                } else
                    renderTarget.setBackgroundDrawable(null);
            } else {
                // Clearing the background keeps an earlier image from staying on screen while the
                // real bitmap is not yet available.
                renderTarget.setBackgroundDrawable(null);
            }
        }
        return;

    }

    /**
     * Entry point for a component's own view. SELF_DISPATCH makes handleTouch act even when the
     * component is not touchable.
     */
    public void dispatchTouch(Component component, View renderTarget, MotionEvent event) {
        handleTouch(component, renderTarget, event, SELF_DISPATCH);
    }

    /**
     * Action values 0, 1 and 3 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_CANCEL. Other
     * actions, such as ACTION_MOVE (2), change nothing here but are still forwarded to the
     * children.
     */
    public void handleTouch(Component component, View renderTarget, MotionEvent event, int eventType) {
        // A released helper drops every event, including forwarding. An event tagged anything
        // other than SELF_DISPATCH is handled only when the component's touchable value is true.
        if ((released) || ((eventType != SELF_DISPATCH) && (!StringUtils.isTrue(component
                .getTouchable())))) {
            return;
        }
        switch (event.getAction()) {
            case 0:
                onTouchDown(component, renderTarget, event);
                break;

            case 1:
                onTouchUp(component, renderTarget, event);
                break;

            case 3:
                onTouchCancel(component, renderTarget, event);
        }

        // Each direct child gets the same event tagged CHILD_DISPATCH, so the child's own
        // touchable setting decides whether it reacts.
        for (Component child : component.getChildren()) {
            child.dispatchTouch(event, CHILD_DISPATCH);
        }
    }


    public boolean isImageView(View v) {
        return v instanceof ImageView;
    }

    /**
     * Scales so the width equals the component length, with the height scaled by the same factor.
     * For example, a 20x10 bitmap with target 60 uses factor 3.0 and becomes 60x30, cached under
     * "name-Y-60". When the view width is outside 0..2000, it returns null rather than the input,
     * and callers fall back to the original bitmap.
     */
    public Bitmap scaleForRepeatY(Component component, String imageName, View view, Bitmap bitmap) {
        int target = component.getLength(ScreenConfig.screenHeight);
        Bitmap scaled = null;
        if ((view.getWidth() >= 0) && (view.getWidth() <= 2000)) {
            AppLog.logInfo("imagetemppath", imageName + "-Y-" + target);
            String imageTag = imageName + "-Y-" + target;
            Bitmap imageCache = component.getPage().getBitmap(imageTag);
            if (imageCache != null)
                return imageCache;
            scaled = scaleBitmap(bitmap, (float) target / bitmap.getWidth());
            component.getPage().cacheBitmap(imageTag, scaled);
        }
        return scaled;
    }

    /**
     * Mirrors applyBackgroundTo, using the press image bitmap and background-press-alpha. It does
     * not clear an ImageView's image and does not set dither.
     */
    public synchronized void applyPressBackgroundTo(Component component, final View renderTarget) {
        Bitmap bitmap = null;
        String str = component.getPressImage();
        // As in applyBackgroundTo, a missing press image name leaves bitmap null and leads to the
        // colour fallback.
        if (str != null && str != "")
            bitmap = component.getBitmap(str);
        Bitmap pressBitmap;
        if (bitmap != null) {
            if (renderTarget != null) {
                if (!StringUtils.isEmpty(component.getLinkTarget())) {
                    if ("repeat-x-fill".equalsIgnoreCase(component.getLinkTarget())) {
                        Bitmap temp = scaleForRepeatX(component, component.getPressImage(), renderTarget, bitmap);
                        pressBitmap = temp == null ? bitmap : temp;
                    } else if ("repeat-y-fill".equalsIgnoreCase(component.getLinkTarget())) {
                        // A null result comes from scaleForRepeatY when the view width is out of
                        // range, and the unscaled press bitmap is used instead.
                        pressBitmap = scaleForRepeatY(component, component.getPressImage(), renderTarget, bitmap);
                        if (pressBitmap == null)
                            pressBitmap = bitmap;
                    } else {
                        pressBitmap = bitmap;
                    }
                } else {
                    pressBitmap = bitmap;
                }

                // Reuses the cached press drawable, with its alpha and tiling, when its bitmap
                // equals the chosen one.
                if ((this.pressBackground != null) && (this.pressBackground.getBitmap().equals(pressBitmap))) {
                    renderTarget.setBackgroundDrawable(this.pressBackground);
                    this.pressBackground.invalidateSelf();
                } else {
                    // Alpha comes from background-press-alpha, so the pressed look can have its
                    // own transparency.
                    this.pressBackground = createBackgroundDrawable(component, this.pressBackground, pressBitmap, renderTarget.getWidth(), renderTarget.getHeight());
                    applyAlpha(component, this.pressBackground, "background-press-alpha");
                    if (!StringUtils.isEmpty(component.getLinkTarget())) {
                        if ("repeat".equalsIgnoreCase(component.getLinkTarget()))
                            this.pressBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        else if (("repeat-x".equalsIgnoreCase(component.getLinkTarget())) || ("repeat-x-fill".equalsIgnoreCase(component.getLinkTarget())))
                            this.pressBackground.setTileModeX(Shader.TileMode.REPEAT);
                        else if (("repeat-y".equalsIgnoreCase(component.getLinkTarget())) || ("repeat-y-fill".equalsIgnoreCase(component.getLinkTarget()))) {
                            this.pressBackground.setTileModeY(Shader.TileMode.REPEAT);
                        }
                    }
                    renderTarget.setBackgroundDrawable(this.pressBackground);
                    this.pressBackground.invalidateSelf();
                }
            }
        } else {
            // Without a press bitmap, the colour is applied only when background-color-press is
            // set and there is no press image name. Otherwise the view is left unchanged.
            StyleAttributes styles = component.getStyleAttributes();
            // Only the style attributes are checked here. A component with a press image name
            // whose bitmap is missing keeps its current background.
            if (!StringUtils.isEmpty(styles.getAttrOr("background-color-press", ""))) {
                int color = styles.getColorOr("background-color-press", 0);
                if (StringUtils.isEmpty(component.getPressImage()))
                    if (renderTarget != null)
                        renderTarget.setBackgroundColor(color);
            }
        }
        return;

    }

    /**
     * Text-like components take the press font colour only when one is set. TextElement and
     * LinkButtonElement stop there without a background change. All others then get the press
     * background.
     */
    public void onTouchDown(Component component, View renderTarget, MotionEvent event) {
        // A ListContainer skips the font handling below and goes straight to the press background.
        if (component instanceof ListContainer) {
            applyPressBackgroundTo(component, renderTarget);
        } else {
            StyleAttributes styles = component.getStyleAttributes();
            // Each cast assumes the component kind's view class: StyledButton for TextItem,
            // TextCellView for TextElement, LoadMoreView for PagingDiv, ClickableTextView for
            // LinkButtonElement. Any other view class throws ClassCastException. The presence
            // check reads the component attribute, while the colour comes from the style
            // attributes.
            if (component instanceof TextItem) {
                if (!StringUtils.isEmpty(component.getAttributeOrEmpty("font-color-press")))
                    ((StyledButton) component.getView()).setTextColor(styles.getColorOr("font-color-press", Color.BLACK));
            } else if ((component instanceof TextElement)) {
                if (!StringUtils.isEmpty(component.getAttributeOrEmpty("font-color-press")))
                    ((TextCellView) component.getView()).setTextColor(styles.getColorOr("font-color-press", Color.BLACK));
                return;
            } else if ((component instanceof PagingDiv)) {
                if (!StringUtils.isEmpty(component.getAttributeOrEmpty("font-color-press")))
                    ((LoadMoreView) component.getView()).setTextColor(styles.getColorOr("font-color-press", Color.BLACK));
            }
            else if ((component instanceof LinkButtonElement)) {
                if (!StringUtils.isEmpty(component.getAttributeOrEmpty("font-color-press")))
                    ((ClickableTextView) component.getView()).setTextColor(styles.getColorOr("font-color-press", Color.RED));
                return;
            }
            // Reached by TextItem, PagingDiv and every kind not matched above, whether or not a
            // press font colour was set.
            applyPressBackgroundTo(component, renderTarget);
        }
        return;
    }

    /**
     * Restores font-color unconditionally, defaulting to black, or blue for LinkButtonElement.
     * TextElement, LinkButtonElement and ImageElement keep their current background.
     */
    public void onTouchCancel(Component component, View renderTarget, MotionEvent event) {
        // A ListContainer goes straight to the normal background, with no font reset.
        if (component instanceof ListContainer) {
            applyBackgroundTo(component, renderTarget);
        } else {
            StyleAttributes styles = component.getStyleAttributes();
            if (component instanceof TextItem) {
                ((StyledButton) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLACK));
            } else if ((component instanceof TextElement)) {
                ((TextCellView) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLACK));
                return;
            } else if ((component instanceof PagingDiv)) {
                ((LoadMoreView) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLACK));
            } else if ((component instanceof LinkButtonElement)) {
                ((ClickableTextView) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLUE));
                return;
            } else {
                if (component instanceof ImageElement)
                    return;
            }
            // TextItem, PagingDiv and any other kind except ImageElement get the normal background
            // back.
            applyBackgroundTo(component, renderTarget);
        }
        return;
    }

    /**
     * Does exactly what onTouchCancel does, so lifting a finger and cancelling leave a component
     * in the same state. The two methods need to change together.
     */
    public void onTouchUp(Component component, View renderTarget, MotionEvent event) {
        if (component instanceof ListContainer) {
            applyBackgroundTo(component, renderTarget);
        } else {
            StyleAttributes styles = component.getStyleAttributes();
            if (component instanceof TextItem) {
                ((StyledButton) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLACK));
            } else if ((component instanceof TextElement)) {
                ((TextCellView) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLACK));
                return;
            } else if ((component instanceof PagingDiv)) {
                ((LoadMoreView) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLACK));
            } else if ((component instanceof LinkButtonElement)) {
                ((ClickableTextView) component.getView()).setTextColor(styles.getColorOr("font-color", Color.BLUE));
                return;
            } else {
                if (component instanceof ImageElement)
                    return;
            }
            applyBackgroundTo(component, renderTarget);
        }
        return;
    }
}
