/*
 * Base class for page elements built from markup: each instance keeps a string property map, a
 * list of child components and the Android View it drives. applyLayout turns the properties into
 * ids, alignment, scroll flags, size, style, URL, click target, enabled and touchable state and
 * image paths, registers the component with its page and queues image requests on the page
 * session. Later changes go through putProperty and applyProperty, which update the view for
 * recognised names and otherwise only store the value. Clicks, focus and keyboard requests are
 * routed through global singletons and a main-looper handler. destroy tears down bitmaps, the view
 * and the whole child tree and leaves the fields null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.creditspace.Client;
import com.ixnelix.input.KeyboardInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class Component {
   int defaultWidth;
   int defaultHeight;
   protected WebPage page;
   protected String imagePath;
   protected byte[] data;
   protected String pressImagePath;
   protected String key;
   protected String waitImagePath;
   protected String url;
   /**
    * Child components in insertion order; addChild also sets each child's parent link, and destroy
    * empties and nulls the list.
    */
   protected ArrayList<Component> children;

   protected Component parent;
   /**
    * Per-component bitmaps that getBitmap checks before falling back to the page; destroy clears
    * and nulls the map.
    */
   public HashMap<String, Bitmap> bitmapCache;
   public HashMap<String, String> attributes;
   public boolean pressed;
   public ArrayList<String> keys;
   public String eventName;

   protected View view;

   protected String resolvedImage;
   protected String nameAttr;
   protected String caption;
   protected String touchable;
   protected SizeSpec layoutState;
   protected CellAlignment cellAlignment;
   public boolean focused;
   protected String elementId;
   /**
    * Result of getLength; 0 means not yet computed, so a length that works out to 0 is
    * recalculated on every call.
    */
   protected int cachedLength;
   protected StyleAttributes styleAttributes;
   protected BooleanPair scrollFlags;
   /**
    * Bound to the main looper in the constructor, so messages posted from DelayedToggle's worker
    * thread are handled on the UI thread.
    */
   Handler handler;
   /**
    * Markup attributes and runtime properties keyed by attribute name; getAttribute, the
    * visibility methods, getTarget and the font setters read and write this map.
    */
   public HashMap<String, String> properties;

   protected String enabledState;
   protected String clickable;

   protected BackgroundHelper backgroundHelper;
   protected String label;

   protected Bitmap focusBitmap;

   protected String linkTarget;
   protected int order;
   protected String extraText;
   public boolean dirty;

   protected Bitmap background;
   protected boolean loaded;

   /**
    * arg1 codes for messages sent to handler; FocusHandler switches on the same literal numbers,
    * so both places must change together.
    */
   final int MSG_FOCUS = 20;
   final int MSG_KEYBOARD = 21;

   /**
    * Seeds the property map with the defaults that getAttribute falls back to: not touchable,
    * enabled and an empty pressed font colour. The touchable field starts as "true", but
    * applyLayout overwrites it from the property, which defaults to "false".
    */
   public Component() {
      this.children = new ArrayList();
      this.attributes = new HashMap();
      this.keys = null;
      this.pressed = false;
      this.focused = false;
      this.properties = new HashMap();
      this.bitmapCache = new HashMap();
      this.eventName = "";
      this.nameAttr = "";
      this.caption = "";
      this.elementId = "";
      this.enabledState = "true";
      this.touchable = "true";
      this.extraText = "";
      this.clickable = "false";
      this.linkTarget = null;
      this.loaded = false;
      this.dirty = false;
      this.backgroundHelper = new BackgroundHelper();
      this.handler = new FocusHandler(this, Looper.getMainLooper());
      this.defaultWidth = -1;
      this.defaultHeight = -1;
      this.elementId = new String();
      this.layoutState = new SizeSpec();
      this.cellAlignment = new CellAlignment();
      this.styleAttributes = new StyleAttributes(this);
      this.scrollFlags = new BooleanPair();
      this.properties.put(AttributeNames.attrTouchable, "false");
      this.properties.put(AttributeNames.attrEnable, "true");
      this.properties.put("font-color-press", "");
      this.properties.put("useagent", "true");
   }

   public int getOffset() {
      return 0;
   }

   public int getChildCount() {
      return this.children.size();
   }

   public String getClickable() {
      return this.clickable;
   }

   public int getLayoutWidth() {
      return this.layoutState.getWidth();
   }

   public void setLayoutWidth(int width) {
      this.layoutState.setWidth(width);
   }

   public int getLayoutHeight() {
      return this.layoutState.getHeight();
   }

   public void setLayoutHeight(int height) {
      this.layoutState.setHeight(height);
   }

   /**
    * A layout animation can only be set on a ViewGroup, so for any other kind of view this does
    * nothing.
    */
   public void playLayoutAnimation() {
      AnimationHelper helper = new AnimationHelper();
      if (this.view instanceof ViewGroup) {
         LayoutAnimationController controller = new LayoutAnimationController(helper.getSlideFromTop());
         ((ViewGroup)this.view).setLayoutAnimation(controller);
      }

   }

   public boolean isInteractive() {
      return true;
   }

   public boolean isScrollable() {
      return false;
   }

   public void onShow() {
   }

   public void onHide() {
   }

   public void onResume() {
   }

   public void onPause() {
   }

   public void onStart() {
   }

   public void onStop() {
   }

   public Bitmap getFocusBitmap() {
      return this.focusBitmap;
   }

   public void setFocusBitmap(Bitmap focusBitmap) {
      this.focusBitmap = focusBitmap;
   }

   public String getKey() {
      return this.key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public String getCaption() {
      return this.caption;
   }

   public void setCaption(String caption) {
      this.caption = caption;
   }

   public SizeSpec getLayoutState() {
      return this.layoutState;
   }

   public void refreshPage() {
      // Does nothing until the component has both a page and a view. The notify task runs through
      // the execute method of the page host's context, so that context must be a Client.
      if (this.page != null && this.view != null) {
         ((Client)this.page.getHost().getContext()).execute(new NotifyComponentChangedTask(this));
      }

   }

   public void setWrapContent() {
      // -2 is the Android WRAP_CONTENT value, and it is passed as both width and height into the
      // full applyLayout pass.
      this.setSize(-2, -2);
   }

   /**
    * Ignores context and returns the shared wait bitmap from BitmapCache; destroy compares
    * backgrounds against this same instance so that it does not recycle it.
    */
   public Bitmap loadWaitBitmap(Context context) {
      BitmapCache cache = BitmapCache.getInstance();
      Bitmap bg = cache.getBitmap("R.drawable.wait");
      return bg;
   }

   public void applyFullWidth() {
      if (this.view != null) {
         // LinearLayout params: the width fills the parent and the height wraps the content.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         this.view.setLayoutParams(params);
      }

   }

   public void setSize(int width, int height) {
      // The screen-wide bottom margin and line spacing from ScreenConfig become the base values
      // that the size spec is parsed against.
      this.applyLayout(width, height, ScreenConfig.marginBottom, ScreenConfig.lineSpacing);
   }

   /**
    * Must run after the properties are filled and after setPage, because registerId writes into
    * the page's id map and loadImage only queues requests when a page is set. Each getAttribute
    * call here may also rewrite the stored value in normalised form.
    */
   public void applyLayout(int width, int height, int baseW, int baseH) {
      this.setElementId(this.getAttributeOrEmpty("nameid"));
      this.setNameAttr(this.getAttributeOrEmpty("id"));
      this.setCaption(this.getAttributeOrEmpty("name"));
      // Fallbacks for a missing id or name: with nameid "btn1" and no id or name, both nameAttr
      // and caption become "btn1".
      if (StringUtils.isEmpty(this.nameAttr)) {
         this.nameAttr = this.elementId;
      }

      this.registerId();
      if (StringUtils.isEmpty(this.caption)) {
         this.caption = this.elementId;
      }

      this.getCellAlignment().parseAlignment(this.getAttributeOrEmpty(AttributeNames.attrAlign));
      this.getScrollFlags().parseBooleans(this.getAttributeOrEmpty(AttributeNames.attrScroll));
      // The size attribute is parsed against the requested width and height plus the base values;
      // setSize and setWrapContent supply those numbers.
      this.getLayoutState().applySizeSpec(this.getAttributeOrEmpty(AttributeNames.attrSize), width, height, baseW, baseH);
      this.getStyleAttributes().parseStyleString(this.getAttributeOrEmpty(AttributeNames.attrStyle));
      // The URL is read raw from the map and resolved against the server URL, while onclick goes
      // through getAttribute and setTarget writes it back under the onclick key.
      this.setUrl(this.resolveText(this.properties.get(AttributeNames.attrUrl)));
      this.setTarget(this.getAttributeOrEmpty(AttributeNames.attrOnClick));
      // Visibility defaults to "true", so applyVisibility and getVisibility find a value even when
      // the markup leaves it out.
      if (TextUtils.isEmpty(this.properties.get(AttributeNames.attrVisible))) {
         this.properties.put(AttributeNames.attrVisible, "true");
      }

      // Both are read through getAttribute, so a missing or empty value falls back to enabled and
      // not touchable.
      this.setEnabledState(this.getAttribute(AttributeNames.attrEnable, "true"));
      this.setTouchable(this.getAttribute(AttributeNames.attrTouchable, "false"));
      this.waitImagePath = this.resolveText(this.properties.get(AttributeNames.attrImageWait));
      this.imagePath = this.resolveText(this.properties.get(AttributeNames.attrImage));
      this.pressImagePath = this.resolveText(this.properties.get(AttributeNames.attrImagePress));
      this.linkTarget = this.properties.get(AttributeNames.attrBackgroundRepeat);
      // All three images are requested now; loadImage skips empty and {placeholder} paths.
      this.loadImage(this.waitImagePath);
      this.loadImage(this.imagePath);
      this.loadImage(this.pressImagePath);
   }

   public void setBackground(Bitmap background) {
      this.background = background;
   }

   public abstract void layoutView();

   public void dispatchTouch(MotionEvent e, int touchType) {
      this.getBackgroundHelper().handleTouch(this, this.view, e, touchType);
   }

   public Component getChildAt(int i) {
      return this.getChildren().get(i);
   }

   public void setView(View view) {
      this.view = view;
   }

   public void setParent(Component parent) {
      this.parent = parent;
   }

   public void setExtraText(String extraText) {
      this.extraText = extraText;
   }

   /**
    * Returns the stored value, or defaultValue when the value is missing or empty. Text and value
    * properties lose carriage returns and tabs. URL-like names (url, img, src or anything
    * containing url) are resolved against the server URL. In both of these cases the cleaned value
    * is written back under the lowercased name. Example: a text value "a\tb" returns "ab".
    */
   public String getAttribute(String name, String defaultValue) {
      if (this.properties != null) {
         String val = this.properties.get(name);
         if (!StringUtils.isEmpty(val)) {
            name = name.toLowerCase();
            if (!name.equals(AttributeNames.attrText) && !name.equals(AttributeNames.attrValue)) {
               if (!name.equals(AttributeNames.attrUrl) && !name.equals(AttributeNames.attrImg) && !name.equals(AttributeNames.attrSrc) && !name.contains(AttributeNames.attrUrl)) {
                  defaultValue = val;
               } else {
                  val = this.resolveText(val);
                  defaultValue = val;
                  this.properties.put(name, val);
               }
            } else {
               val = this.stripWhitespace(val);
               defaultValue = val;
               this.properties.put(name, val);
            }
         }
      }

      return defaultValue;
   }

   /**
    * Removes only '\r' and '\t'; spaces and '\n' stay, so "a\r\n\tb" becomes "a\nb". Null or empty
    * input gives an empty string.
    */
   protected String stripWhitespace(String val) {
      String ret = "";
      if (val != null && val.length() >= 1) {
         StringBuilder sb = new StringBuilder();

         for(int i = 0; i < val.length(); ++i) {
            char c = val.charAt(i);
            if (c != '\r' && c != '\t') {
               sb.append(c);
            }
         }

         ret = sb.toString();
         return ret;
      } else {
         return ret;
      }
   }

   /**
    * The raw value is stored only for names that applyProperty does not recognise. Recognised
    * names are applied to the component, and the map changes only where the branch writes it
    * itself: images, visibility, font colour and font size.
    */
   public void putPropertyIfAllowed(String name, String value) {
      boolean handled = this.applyProperty(name, value, "判断", false);
      if (handled) {
         ;
      } else {
         this.properties.put(name, value);
      }

   }

   public void onPropertyChanged(String oldValue, String newValue, String id) {
   }

   public void onPropertyGroup(String name, String attr, String oldValue, String newValue, String id) {
   }

   public void notifyChanged() {
      if (this.view == null) {
      }
   }

   /**
    * With overwrite set, the value goes straight into the map, skipping applyProperty, so the view
    * is not updated.
    */
   public void putProperty(String name, String value, boolean overwrite) {
      if (overwrite) {
         this.properties.put(name, value);
      } else {
         this.putPropertyIfAllowed(name, value);
      }

   }

   public void setElementId(String elementId) {
      this.elementId = elementId;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public String getScriptLabel() {
      return this.label;
   }

   public void onAddChildren(ArrayList<Component> children) {
   }

   public void onSetChildren(ArrayList<Component> children) {
   }

   public void onExecute(Object[] values) {
   }

   /**
    * Synchronized on this component, so two calls never run their hooks at the same time. The type
    * is matched ignoring case: "additional" calls onAddChildren, "allrefresh" calls onSetChildren,
    * and any other type does nothing. An exception from a hook is shown as a toast on the current
    * listener's activity instead of being thrown.
    */
   public synchronized void updateChildren(ArrayList<Component> children, String type) {
      try {
         if (type.equalsIgnoreCase("additional")) {
            this.onAddChildren(children);
         } else if (type.equalsIgnoreCase("allrefresh")) {
            this.onSetChildren(children);
         }
      } catch (Exception e) {
         Toast.makeText(ClientHolder.getInstance().getCurrentListener().getActivity(), "动态数据加载失败  ", 0).show();
      }

   }

   public void setNameAttr(String nameAttr) {
      this.nameAttr = nameAttr;
   }

   public String getDefaultText() {
      return "";
   }

   /**
    * Copies only non-empty values, so an empty value never clears an existing entry; a null map is
    * ignored.
    */
   public void putAllProperties(HashMap<String, String> properties) {
      if (properties != null) {
         for (Map.Entry<String, String> entry : properties.entrySet()) {
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
               String name = entry.getKey();
               this.properties.put(name, value);
            }
         }

      }
   }

   public void setPage(WebPage page) {
      this.page = page;
   }

   public void onCommand(Object[] values) {
   }

   public String getVisibility() {
      return this.properties.get(AttributeNames.attrVisible);
   }

   public void onAttributeSet(String name, String value) {
   }

   public void onAttributeChanged(String name, String value) {
   }

   /**
    * Returns true whenever the name is one of the recognised properties, even if the branch
    * changed nothing, for example an image equal to the current path; false tells the caller to
    * store the value itself.
    */
   public boolean applyProperty(String property, String value, String className, boolean ignoreNull) {
      boolean isHandled = true;
      if (property.equals(AttributeNames.attrEnable)) {
         this.setEnabledFlag(value);
      } else if (property.equals(AttributeNames.attrText)) {
         this.setExtraText(value);
      } else if (property.equals(AttributeNames.attrValue)) {
         this.onBindText(value);
      } else if (property.equals(AttributeNames.attrImage)) {
         // The image changes only when the resolved path differs from the current one or
         // ignoreNull forces it. The new path is requested and the page session flushed, so the
         // page must be set.
         String img = this.resolveText(value);
         if (ignoreNull == true || !img.equals(this.imagePath)) {
            this.imagePath = img;
            this.loadImage(img);
            this.page.getSession().flush();
            this.properties.put(property, img);
         }
      } else if (property.equals(AttributeNames.attrImagePress)) {
         String img = this.resolveText(value);
         if (ignoreNull == true || !img.equals(this.pressImagePath)) {
            this.pressImagePath = img;
            this.loadImage(this.pressImagePath);
            this.page.getSession().flush();
            this.properties.put(property, img);
         }
      } else if (property.equals(AttributeNames.attrChecked)) {
         this.setClickable(value);
      } else if (property.equals(AttributeNames.attrVisible)) {
         this.setVisibilityFlag(value);
      } else if (property.equals(AttributeNames.attrSelectedIndex)) {
         // A non-numeric index is printed and leaves the order as it was.
         try {
            this.setOrder(Integer.parseInt(value));
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if (property.equals(AttributeNames.attrUrl)) {
         this.onEditTextSet(value);
      } else if (property.equals("press-state")) {
         this.setPressed(value);
      } else if (property.equals("font-color")) {
         this.setFontColor(value);
         this.notifyChanged();
      } else if (property.equals("font-size")) {
         this.setFontSize(value);
         this.notifyChanged();
      } else {
         isHandled = false;
      }

      return isHandled;
   }

   public void onSetWidth(String value) {
   }

   public void onSetHeight(String value) {
   }

   public void onSetPosition(String position) {
   }

   public void onSetStyle(String style) {
   }

   public void onMeasure() {
   }

   public void registerId() {
      // Ids that start with '{' are placeholders and are not registered; any other non-empty id
      // needs page to be set.
      if (this.elementId != null && this.elementId.length() > 0 && this.elementId.charAt(0) != '{') {
         this.page.controlsById.put(this.elementId, this);
      }

   }

   public void onNameSet(String name) {
   }

   public void onEditTextSet(String value) {
   }

   public void applyVisibility() {
      if (this.view != null) {
         // Only "false", in any case, hides the view; a missing or other value shows it.
         if ("false".equalsIgnoreCase(this.properties.get(AttributeNames.attrVisible))) {
            this.view.setVisibility(View.GONE);
         } else {
            this.view.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Frees bitmaps, the view's background and the whole child tree, calling destroy on each child
    * with the same flag, then nulls the maps and references, so the component must not be used
    * afterwards. Any exception stops the teardown where it happened and is printed with the
    * component key.
    */
   public void destroy(boolean nested) {
      try {
         if (this.bitmapCache != null) {
            this.bitmapCache.clear();
            this.bitmapCache = null;
         }

         if (this.background != null && !this.background.isRecycled()) {
            BitmapCache cache = BitmapCache.getInstance();
            Bitmap bitmapDefault = cache.getBitmap("R.drawable.wait");
            Bitmap orthorhombic = cache.getBitmap("R.drawable.loadingdefault");
            // The wait and loading-default bitmaps are shared instances from BitmapCache, so they
            // are dropped without being recycled; a recycled shared bitmap could no longer be
            // drawn by other components using it.
            if (this.background != null && !this.background.isRecycled() && bitmapDefault != this.background && orthorhombic != this.background) {
               this.background.recycle();
            }

            this.background = null;
         }

         if (this.focusBitmap != null && !this.focusBitmap.isRecycled()) {
            this.focusBitmap.recycle();
            this.focusBitmap = null;
         }

         if (this.view != null) {
            this.view.setBackgroundDrawable(null);
         }

         if (this.backgroundHelper != null) {
            this.backgroundHelper.release();
         }

         if (this.view != null && this.view.getBackground() != null) {
            this.view.getBackground().setCallback(null);
            this.view.setBackgroundDrawable(null);
            this.view.clearFocus();
         }

         this.view = null;
         this.backgroundHelper.release();
         if (this.children != null) {
            for(int iNum = 0; iNum < this.children.size(); ++iNum) {
               this.children.get(iNum).destroy(nested);
            }

            this.children.clear();
         }

         this.children = null;
         if (this.properties != null) {
            this.properties.clear();
         }

         this.properties = null;
         this.layoutState = null;
         if (this.styleAttributes != null) {
            this.styleAttributes.clear();
            this.styleAttributes = null;
         }

         if (this.attributes != null) {
            this.attributes.clear();
            this.attributes = null;
         }

         this.parent = null;
         this.page = null;
      } catch (Exception e) {
         System.out.print("destroy Exception in " + this.getKey());
         e.printStackTrace();
      }

   }

   public void release() {
      this.destroy(true);
   }

   public void onClick() {
      // Ignored unless polling is running. A non-empty URL wins over the onclick target: it
      // becomes the server URL and a GET request is sent; otherwise the target is dispatched.
      // Polling is set idle before either action and woken after it.
      if (PollingController.getInstance().isRunning()) {
         this.hideKeyboard();
         String url = this.getUrl();
         String target = this.getTarget();
         if (!StringUtils.isEmpty(url)) {
            PollingController.getInstance().setIdle();
            AppConfig.setServerUrl(url);
            ClientHolder.getInstance().getListener().request("GET", false);
            PollingController.getInstance().wake();
         } else if (!StringUtils.isEmpty(target)) {
            PollingController.getInstance().setIdle();
            ActionDispatcher.dispatchSilently(target);
            PollingController.getInstance().wake();
         }

      }
   }

   public void hideKeyboard() {
      try {
         // The client context is cast to Activity to find the focused view; with no focused view
         // nothing happens, and any failure is printed, not thrown.
         Context context = ClientHolder.getInstance().getClient();
         if (context != null) {
            Object service = context.getSystemService("input_method");
            if (service != null) {
               View view = ((Activity)context).getCurrentFocus();
               if (view != null) {
                  ((InputMethodManager)service).hideSoftInputFromWindow(view.getWindowToken(), 2);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void setData(byte[] data) {
      this.data = data;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setTarget(String target) {
      // The target is kept only in the property map, which is where getTarget and onClick read it.
      this.properties.put(AttributeNames.attrOnClick, target);
   }

   public View.OnClickListener createClickListener() {
      return new SafeComponentClickListener(this);
   }

   public void onLoad() {
   }

   public void onUnload() {
   }

   public void onEnter() {
   }

   public void onExit() {
   }

   public void onScroll() {
   }

   public void onTouchEnd() {
   }

   public void onFinish() {
   }

   public void onTick() {
   }

   public void onRefresh() {
   }

   public void onReady() {
   }

   public void onEvent(Object[] args) {
   }

   public void onDetach() {
   }

   public void addChild(Component child) {
      // Appends the child and sets its parent link; the child is not removed from any earlier
      // parent.
      this.children.add(child);
      child.setParent(this);
   }

   /**
    * Changes only the view; the visibility property in the map stays as it was.
    */
   public void setViewVisible(boolean visible) {
      if (visible) {
         this.getView().setVisibility(View.VISIBLE);
      } else {
         this.getView().setVisibility(View.GONE);
      }

   }

   // "|" stands for vertical, "-" for horizontal; anything else is taken as given
   public String resolveOrientation(String value, String defaultValue) {
      if (!StringUtils.isEmpty(value)) {
         if (!value.equalsIgnoreCase("|") && !value.equalsIgnoreCase("|")) {
            if (!value.equalsIgnoreCase("-") && !value.equalsIgnoreCase("-")) {
               defaultValue = value;
            } else {
               defaultValue = "horizontal";
            }
         } else {
            defaultValue = "vertical";
         }
      }

      return defaultValue;
   }

   public void setPressed(String state) {
      // Only a non-empty "false", in any case, releases the press. Null, empty or any other value
      // counts as pressed, so "no" applies the press background.
      if (!StringUtils.isEmpty(state) && state.equalsIgnoreCase("false")) {
         this.pressed = false;
         this.getBackgroundHelper().applyBackgroundTo(this, this.view);
      } else {
         this.pressed = true;
         this.getBackgroundHelper().applyPressBackgroundTo(this, this.view);
      }

   }

   public void setOrder(int order) {
      this.order = order;
   }

   public void setEnabledFlag(String enabled) {
      // Normalises to exactly "true" or "false"; only "false" in any case disables, so null or "0"
      // leave the component enabled.
      if ("false".equalsIgnoreCase(enabled)) {
         this.setEnabledState("false");
      } else {
         this.setEnabledState("true");
      }

   }

   public void setEnabledState(String state) {
      this.enabledState = state;
   }

   public boolean canChange(String value1, String value2) {
      // False whenever the component is disabled; otherwise true when at least one value is
      // non-empty. Example: enabled with "" and "x" gives true, and with both empty gives false.
      String enabledStateAttr = this.getEnabledState();
      return !StringUtils.isEmpty(enabledStateAttr) && "false".equalsIgnoreCase(enabledStateAttr) ? false : !StringUtils.isEmpty(value1) || !StringUtils.isEmpty(value2);
   }

   public void setTouchable(String touched) {
      this.touchable = touched;
   }

   public void setFontColor(String color) {
      // The colour string is stored even when it cannot be parsed or the view is not a TextView.
      if (!StringUtils.isEmpty(color)) {
         int c = ColorParser.parseColor(color);
         if (c != -1 && this.getView() != null && this.getView() instanceof TextView) {
            ((TextView)this.getView()).setTextColor(c);
         }

         this.properties.put("font-color", color);
      }

   }

   public void setFontSize(String size) {
      if (!StringUtils.isEmpty(size)) {
         // Integer.parseInt throws for a non-numeric size, and then nothing is stored; the number
         // goes to setTextSize in that method's default unit.
         int sizeInt = Integer.parseInt(size);
         if (sizeInt != -1 && this.getView() != null && this.getView() instanceof TextView) {
            ((TextView)this.getView()).setTextSize((float)sizeInt);
         }

         this.properties.put("font-size", size);
      }

   }

   /**
    * Reads set-length and caches a positive result. A percentage is taken of maxWidth with integer
    * division, so "50%" with 720 gives 360. pagewidth and pageheight expressions go to
    * StringUtils.parsePageSize, and any other text must be an integer or parseInt throws. Later
    * calls return the cached value even with a different maxWidth.
    */
   public int getLength(int maxWidth) {
      if (this.cachedLength > 0) {
         return this.cachedLength;
      } else {
         String sizeStr = this.properties.get("set-length");
         if (!TextUtils.isEmpty(sizeStr)) {
            sizeStr = sizeStr.toLowerCase();
            if (!sizeStr.contains("pagewidth") && !sizeStr.contains("pageheight")) {
               if (sizeStr.indexOf("%") != -1) {
                  String distanceStr = sizeStr.replace("%", "");
                  this.cachedLength = Integer.parseInt(distanceStr) * maxWidth / 100;
               } else {
                  this.cachedLength = Integer.parseInt(sizeStr);
               }
            } else {
               this.cachedLength = StringUtils.parsePageSize(sizeStr);
            }
         } else {
            this.cachedLength = 0;
         }

         return this.cachedLength;
      }
   }

   /**
    * Expects exactly two integer arguments, the start and end angle of the rotation. Other lengths
    * do nothing, and parse errors are printed.
    */
   public void moveView(Object[] args) {
      try {
         if (args != null && args.length == 2) {
            int x = Integer.parseInt(args[0].toString());
            int y = Integer.parseInt(args[1].toString());
            new AnimationHelper().rotateView(x, y, this.view);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public BackgroundHelper getBackgroundHelper() {
      return this.backgroundHelper;
   }

   public void loadImage(String name) {
      // Stores the encoded path, then queues a 100 by 100 request for the original name on the
      // page session and passes whether the page is ready; without a page only the path is stored.
      if (!TextUtils.isEmpty(name) && !this.isPlaceholder(name)) {
         this.resolvedImage = PathResolver.getInstance().encodePath(name);
         if (this.page != null) {
            this.page.getSession().addHttpRequest(this, name, this.resolvedImage, 100, 100, this.page.isReady());
         }

      }
   }

   public String getImage() {
      return this.imagePath;
   }

   public String getPressImage() {
      return this.pressImagePath;
   }

   public String getWaitImage() {
      return this.waitImagePath;
   }

   public boolean isPlaceholder(String text) {
      // Text wrapped in braces, such as "{img}", counts as a placeholder; the text must not be
      // null.
      return text.startsWith("{") && text.endsWith("}");
   }

   public String resolveText(String text) {
      // Null or empty becomes an empty string. Anything else is resolved against the current
      // server URL, and the original is kept when the resolver returns null.
      if (StringUtils.isEmpty(text)) {
         text = "";
      } else {
         String resolvedPath = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), text);
         if (resolvedPath != null) {
            text = resolvedPath;
         }
      }

      return text;
   }

   public String getElementId() {
      return this.elementId;
   }

   public String getEnabledState() {
      return this.enabledState;
   }

   public Component getChild(int position) {
      return this.children.get(position);
   }

   /**
    * Depth-first search, parent before children, returning the first match or null; a null
    * targetId never matches.
    */
   public Component findComponent(String targetId) {
      Component cc = this;
      if (targetId != null && this.elementId != null && targetId.equals(this.elementId)) {
         cc = this;
      } else {
         cc = null;

         for(int i = 0; i < this.children.size(); ++i) {
            cc = this.children.get(i).findComponent(targetId);
            if (cc != null) {
               break;
            }
         }
      }

      return cc;
   }

   public HashMap<String, Bitmap> getBitmapCache() {
      return this.bitmapCache;
   }

   public Bitmap getBitmap(final String imageName) {
      // Checks this component's own cache first, then the page's, so page must be set whenever the
      // local cache misses.
      Bitmap lic = this.getBitmapCache().get(imageName);
      if (lic == null) {
         lic = this.getPage().getBitmap(imageName);
      }

      return  lic;
   }

   public String getAttributeOrEmpty(String key) {
      return this.getAttribute(key, "");
   }

   public String getTarget() {
      return this.properties.get(AttributeNames.attrOnClick);
   }

   public String getUrl() {
      return this.url;
   }

   public void setClickable(String clickable) {
      this.clickable = clickable;
   }

   public void setVisibilityFlag(String visibilityStatus) {
      // Empty means visible. The view changes only when it is in the opposite state, compared with
      // the platform codes VISIBLE (0) and GONE (8), so an INVISIBLE view and its property are
      // left alone. The view must not be null.
      if (StringUtils.isEmpty(visibilityStatus)) {
         this.properties.put(AttributeNames.attrVisible, "true");
         visibilityStatus = "true";
      }

      if (visibilityStatus.equalsIgnoreCase("false")) {
         if (this.view.getVisibility() == 0) {
            this.view.setVisibility(View.GONE);
            this.properties.put(AttributeNames.attrVisible, "false");
         }
      } else if (this.view.getVisibility() == 8) {
         this.view.setVisibility(View.VISIBLE);
         this.properties.put(AttributeNames.attrVisible, "true");
      }

   }

   public String getTouchable() {
      return this.touchable;
   }

   public WebPage getPage() {
      return this.page;
   }

   public View getView() {
      return this.view;
   }

   public Component getParent() {
      return this.parent;
   }

   public String getLinkTarget() {
      return this.linkTarget;
   }

   public void onBindText(String text) {
   }

   public void onDestroyView() {
   }

   /** Script "cleancookie": web components clear their cookies and cache. */
   public void clearWebCache() {
   }

   public ArrayList<Component> getChildren() {
      return this.children;
   }

   public BooleanPair getScrollFlags() {
      return this.scrollFlags;
   }

   public CellAlignment getCellAlignment() {
      return this.cellAlignment;
   }

   public StyleAttributes getStyleAttributes() {
      return this.styleAttributes;
   }

   /**
    * Leaf default of 0; ContainerComponent adds up its children's values.
    */
   public int getMeasuredHeight() {
      return 0;
   }

   public void toggleKeyboard(Object[] args) {
      try {
         // With two arguments and a first of "true", a DelayedToggle thread waits args[1]
         // milliseconds and then posts the toggle to the main-looper handler. A single "true"
         // toggles at once. Any other first argument, even with two arguments, toggles and then
         // asks KeyboardInstance to hide. Every exception is swallowed, so a failing service call
         // does nothing visible.
         if (this.view != null && args != null && args.length >= 1) {
            String firstArg = args[0].toString();
            if (args.length == 2 && firstArg.equalsIgnoreCase("true")) {
               DelayedToggle runnable = new DelayedToggle(this, args, firstArg);
               (new Thread(runnable)).start();
            } else if (firstArg.equalsIgnoreCase("true")) {
               ((InputMethodManager)this.view.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
            } else {
               ((InputMethodManager)this.view.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
               KeyboardInstance.hideKeyboard();
            }
         }
      } catch (Exception e) {
      }

   }

   public void focusView(Object[] args) {
      if (this.view != null) {
         // Makes the view focusable in touch mode too, so that requestFocus can take effect. With
         // two arguments the request goes through the main-looper handler; with one it runs as a
         // FocusTask through the client's execute.
         this.view.setFocusable(true);
         this.view.setFocusableInTouchMode(true);
         if (args != null && args.length >= 1) {
            String firstArg = args[0].toString();
            if (args.length == 2) {
               try {
                  Message msg = Message.obtain();
                  msg.arg1 = this.MSG_FOCUS;
                  msg.obj = firstArg;
                  this.handler.sendMessage(msg);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } else {
               FocusTask runnable = new FocusTask(this, firstArg);
               ClientHolder.getInstance().getClient().execute(runnable);
            }
         }
      }

   }

   public String getOnEndEdit() {
      return this.properties.get("onendedit");
   }

   public String getExtraText() {
      return this.extraText;
   }
}
