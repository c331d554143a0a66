/*
 * Builds a dimmed full-screen overlay from an XML description and shows it in a PopupWindow. show
 * parses the bytes and applies the graypopup element's attributes to a semi-transparent content
 * div. It adds one ImageView per image child and wraps the div in a screen-sized LinearLayout kept
 * in container. showPopup then puts container in a focusable PopupWindow at the top-left. Every
 * decoded bitmap is kept in bitmaps so that reset can recycle it, and PopupDismissListener clears
 * the window state on dismissal, calling reset when pendingClear is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** 灰色遮挡图层
 * 显示隐藏灰色遮挡图层
 *
 */
public class GrayPopup {
    /**
     * Used to create views and to open assets. reset sets it to null, together with container and
     * bitmaps.
     */
    Context context = null;
    /**
     * Screen-sized wrapper built by show. showPopup does nothing while this is null.
     */
    public ViewGroup container = null;
    /**
     * When true, the dismiss listener calls reset after the window closes. reset sets it back to
     * false.
     */
    public boolean pendingClear = false;
    public FrameLayout frame = null;
    /**
     * Holds every bitmap decoded by setBackgroundImage so that reset can recycle them. reset then
     * sets the list to null.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Shared by the content div and by every image view.
     */
    public View.OnClickListener clickListener = null;
    /**
     * Created by showPopup. hidePopup, reset and the dismiss listener set it back to null.
     */
    PopupWindow popupWindow;

    public GrayPopup(Context context, View.OnClickListener listener) {
        this.context = context;
        if (listener == null) {
            // A null listener falls back to HideGrayPopupClickListener, which hides the popup through a
            // script action.
            this.clickListener = new HideGrayPopupClickListener(this);
        } else {
            this.clickListener = listener;
        }
    }

    /**
     * Builds one ImageView from an image element's image (asset path), size, align and margin
     * attributes. align must have exactly two comma-separated parts, horizontal first:
     * "right,bottom" adds ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, while an unknown word such
     * as "middle" centres on that axis. Returns null for a null node or when any exception is
     * thrown.
     */
    public View createImageView(Node imageNode, int graySize) {
        try {
            if (imageNode != null) {
                ImageView imageView = null;

                NamedNodeMap attrs = imageNode.getAttributes();
                int attrLength = attrs.getLength();
                RequestData requestData = new RequestData();
                for (int i = 0; i < attrLength; i++) {
                    Node node = attrs.item(i);
                    if (node != null) {
                        // Attribute names are lowercased so that lookups ignore their case. Values
                        // keep their case.
                        requestData.put(node.getNodeName().toLowerCase(), node.getNodeValue());
                    }
                }
                String backgroundImage = requestData.params.get("image");
                String size = requestData.params.get("size");
                String align = requestData.params.get("align");
                String margin = requestData.params.get("margin");
                // 创建图片视图
                imageView = new ImageView(this.context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // With any other number of parts, such as a lone "left", no rule is added, and the
                // view keeps WRAP_CONTENT with no positioning.
                if (!StringUtils.isEmpty(align)) {
                    align = align.toLowerCase();
                    String alignUrls[] = align.split(",");
                    if (alignUrls.length == 2) {
                        AppLog.logDebug("sgraypopup", "0:" + alignUrls[0]);
                        if (alignUrls[0].equalsIgnoreCase("left")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else if (alignUrls[0].equalsIgnoreCase("right")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        } else {
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }
                        AppLog.logDebug("sgraypopup", "1:" + alignUrls[1]);
                        if (alignUrls[1].equalsIgnoreCase("top")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        } else if (alignUrls[1].equalsIgnoreCase("bottom")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    }
                }
                imageView.setLayoutParams(layoutParams);
                UiHelper.getInstance().applyLayoutParams(imageView, size, margin, null);
                // A successfully decoded bitmap is also added to bitmaps here.
                setBackgroundImage(imageView, backgroundImage);
                imageView.setOnClickListener(this.clickListener);
                // The attribute map is released only after every value has been read from it.
                requestData.release();
                return imageView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 解析gray弹层
    public void show(byte[] bytes) {
        // The div starts top-left aligned with a translucent black fill. loadContent can then
        // replace the colour, image, gravity and spacing from the graypopup attributes.
        DkkjRelativeDiv contentDiv = new DkkjRelativeDiv(context);
        contentDiv.setGravity(Gravity.TOP | Gravity.LEFT);
        contentDiv.setBackgroundColor(0xB5000000); // 半透明黑色
        contentDiv.setOnClickListener(this.clickListener);
        // The return value is not used, because the div is filled in place. With null or empty
        // bytes the div gets no children.
        loadContent(bytes, contentDiv);
        // Replaces any earlier container, so each call to show builds a fresh wrapper rather than
        // adding to the old one.
        container = new LinearLayout(this.context);
        container.setLayoutParams(new LinearLayout.LayoutParams(ScreenConfig.screenWidth,
                ScreenConfig.screenHeight));
        // The top padding of marginTop - 2 pairs with the div height of screenHeight - marginTop +
        // 2 set in applyDivStyle. For example, a height of 800 and a marginTop of 50 give padding
        // 48 and a div 752 tall, 800 in total.
        container.setPadding(0, ScreenConfig.marginTop - 2, 0, 0);
        container.addView(contentDiv);
    }

    /**
     * Parses the bytes as XML and applies the first graypopup element's attributes to contentDiv.
     * It adds an ImageView for each child element named image, ignoring case, and skips other
     * children and text nodes. Exceptions are printed and swallowed, the stream is closed in
     * finally, and every path returns null, so results show only through contentDiv.
     */
    public View loadContent(byte[] bytes, DkkjRelativeDiv contentDiv) {
        InputStream inputStream = null;
        if (bytes == null || bytes.length == 0)
            return null;
        try {
            DocumentBuilderFactory factory = XmlFactoryHolder.getFactory();
            DocumentBuilder builder = factory.newDocumentBuilder();
            inputStream = new ByteArrayInputStream(bytes);
            org.w3c.dom.Document document = builder.parse(inputStream);
            Element element = document.getDocumentElement();
            // getElementsByTagName searches the root's descendants in document order, so the root
            // itself never matches. The tag match is case-sensitive.
            Node divNode = element.getElementsByTagName("graypopup").item(0);
            if (divNode != null) {
                applyDivStyle(divNode, contentDiv);
            }
            // Without a graypopup element, the child list of an empty fragment is used, so the
            // loop adds nothing and the div keeps its defaults.
            NodeList divChildNodes = (divNode != null) ? divNode.getChildNodes()
                    : document.createDocumentFragment().getChildNodes();
            if (divChildNodes == null) {
                return null;
            }
            for (int j = 0; j < divChildNodes.getLength(); j++) {
                Node node = divChildNodes.item(j);
                if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                    if (node.getNodeName().toLowerCase().equals("image")) {
                        View view = createImageView(node, 0);
                        if (view != null) {
                            contentDiv.addView(view);
                        }
                    }
                }
            }
            // With at most one child, an empty TextView is appended. For example, a graypopup
            // holding a single image ends up with two children.
            if (contentDiv.getChildCount() <= 1) {
                contentDiv.addView(new TextView(this.context));
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    // 回收灰色图层及其位图
    public void reset() {
        // pendingClear is cleared before dismiss so that the dismiss listener does not call reset
        // again. Each step below checks for null, so a second call skips them.
        this.pendingClear = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        context = null;
        if (this.container != null) {
            this.container.removeAllViews();
            this.container.clearDisappearingChildren();
            this.container = null;
        }

        // Bitmaps are recycled only after container's views have been removed, so no attached view
        // still draws them.
        if (bitmaps != null) {
            Iterator<Bitmap> iterator = bitmaps.iterator();
            while (iterator.hasNext()) {
                Bitmap bitmap = iterator.next();
                bitmap.recycle();
            }
            bitmaps.clear();
            bitmaps = null;
        }
        System.gc();
    }

    /**
     * 设置视图背景图片，图片从assets读取
     */
    public void setBackgroundImage(View view, String imgFile) {
        InputStream inputStream = null;
        imgFile = PathResolver.getInstance().stripScheme(imgFile);
        try {
            // A missing asset raises IOException, which is printed, and the view keeps its current
            // background.
            inputStream = this.context.getAssets().open(imgFile);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                // The bitmap is recorded before it is used so that reset can recycle it. When
                // decoding fails it is null, and nothing is stored or set.
                bitmaps.add(bitmap);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                view.setBackgroundDrawable(bitmapDrawable);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads image, padding, margin, align and background-color from the graypopup element, with
     * names lowercased, and applies them to contentDiv. Color.parseColor throws
     * IllegalArgumentException for an unknown colour. loadContent catches it, and the remaining
     * steps of this method are then not done.
     */
    public void applyDivStyle(Node styleNode, DkkjRelativeDiv contentDiv) {
        NamedNodeMap attrs = styleNode.getAttributes();
        int attrLength = attrs.getLength();
        RequestData requestData = new RequestData();
        for (int i = 0; i < attrLength; i++) {
            Node attr = attrs.item(i);
            if (attr != null) {
                requestData.put(attr.getNodeName().toLowerCase(), attr.getNodeValue());
            }
        }
        String background_image = requestData.params.get("image");
        String padding = requestData.params.get("padding");
        String margin = requestData.params.get("margin");
        String align = requestData.params.get("align");
        String background = requestData.params.get("background-color");
        if (background != null && !background.equals("")) {
            contentDiv.setBackgroundColor(Color.parseColor(background));
        }
        if (background_image != null && !background_image.equals("")) {
            setBackgroundImage(contentDiv, background_image);
        }
        // Full screen width. The height leaves room for the container's top padding set in show.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenConfig.screenWidth,
                ScreenConfig.screenHeight - ScreenConfig.marginTop + 2);
        if (!StringUtils.isEmpty(align)) {
            align = align.toLowerCase();
            String alignUrls[] = align.split(",");
            if (alignUrls.length == 2) {
                // Only "right" gives RIGHT. Any other first part gives LEFT.
                int horAlign = Gravity.TOP | Gravity.LEFT;
                if (alignUrls[0].equalsIgnoreCase("left")) {
                    horAlign = Gravity.TOP | Gravity.LEFT;
                } else if (alignUrls[0].equalsIgnoreCase("right")) {
                    horAlign = Gravity.TOP | Gravity.RIGHT;
                } else {
                    horAlign = Gravity.TOP | Gravity.LEFT;
                }
                AppLog.logDebug("sgraypopuph", "1:" + alignUrls[1]);
                int verAlign = 0;
                if (alignUrls[1].equalsIgnoreCase("top")) {
                    verAlign = Gravity.TOP;
                } else if (alignUrls[1].equalsIgnoreCase("bottom")) {
                    verAlign = Gravity.BOTTOM;
                } else {
                    verAlign = Gravity.CENTER_VERTICAL;
                }
                // The gravity positions the div's children. An align without exactly two parts
                // keeps the TOP|LEFT gravity set in show.
                contentDiv.setGravity(verAlign | horAlign);
            }
        }
        contentDiv.setLayoutParams(layoutParams);
        // No size string is passed here, unlike createImageView, so only margin and padding come
        // from the attributes.
        UiHelper.getInstance().applyLayoutParams(contentDiv, null, margin, padding);
        requestData.release();
    }

    /**
     * Set by display and cleared by PopupDismissListener. While it is true, showPopup does
     * nothing.
     */
    boolean showing = false;

    /**
     * Does nothing if the popup is already showing or if show has not yet built container.
     */
    public void showPopup() {
        if (!showing) {
            if (container != null) {
                // 使用PopupWindow显示
                popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.update();

                // The listener is attached before display, so every dismissal resets showing and
                // popupWindow.
                popupWindow.setOnDismissListener(new PopupDismissListener(this));
                display();
            }
        }
    }

    /**
     * Only dismisses the window, and showing is left for the dismiss listener to clear.
     * popupWindow is set to null, so a later call does nothing.
     */
    public void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Needs popupWindow to be non-null. showPopup calls it right after creating the window, and
     * the window is placed at offset 0,0 from the top-left.
     */
    void display() {
        showing = true;
        popupWindow.showAtLocation(container, Gravity.LEFT | Gravity.TOP, 0, 0);
    }
}
