/*
 * Builds a row of four banner tiles and overlays each tile with a TabPage read from a
 * flowerTabs.xml file. loadConfig turns each PopupTab element into a TabPage of FlowerTabItems,
 * setting each item's images, layout strings and hot flag. buildTabs then pairs page i with tile
 * i. release drops the page list and the context and owner references.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FlowerTabBar extends LinearLayout {
	public String configPath = "localxml/dkkj/flowerTabs.xml";
	List<TabPage> tabs = null;
	private Context context = null;
	PopupManager pageData = null;
	private boolean loaded = false;

	public FlowerTabBar(Context context, PopupManager pageData) {
		super(context);
		this.context = context;
		this.pageData = pageData;
		tabs = new ArrayList<TabPage>(4);
		setPadding(0, 0, 0, 0);
		setGravity(Gravity.CENTER);
		setLayoutParams(LayoutParamsConstants.matchWrapParams);
		// This call replaces the parameters set just before it: full width (-1) and a height of
		// ScreenConfig.itemHeight.
		setLayoutParams(new LayoutParams(-1, (int) ScreenConfig.itemHeight));
		this.setClickable(true);
	}

	// Attribute names are lower-cased, values URL-decoded
	private HashMap attributesOf(Node theNode) {
		// Returns null for a null node or for one without attributes. A value that fails to decode
		// is kept as written. For example, Size="fill%2C*" is stored as key size with value
		// "fill,*".
		if (theNode != null) {
			NamedNodeMap allAttrs = theNode.getAttributes();
			int attrCount = allAttrs.getLength();
			if (attrCount <= 0) {
				return ((null));
			}
			HashMap attrMap = new HashMap();
			for (int i = 0; i < attrCount; i++) {
				Node attrItem = allAttrs.item(i);
				if (attrItem != null) {
					String attrKey = attrItem.getNodeName();
					String attrVal = attrItem.getNodeValue();
					if (attrVal == null || attrVal == "")
						;
					else {
						try {
							attrVal = URLDecoder.decode(attrVal, "utf-8");
						} catch (Exception ex) {
						}
						;
					}
					attrMap.put(attrKey.toLowerCase(), attrVal);
				}
			}
			return (attrMap);
		}
		return ((null));
	}

	/**
	 * Any missing attribute leaves its field null. An item is hot only when ishot is "true" and
	 * local storage does not hold "true" under its url followed by AppConfig.versionName.
	 * FlowerTabItem writes that entry when a hot item is tapped, so the item stays cold for that
	 * versionName.
	 */
	FlowerTabItem createItem(HashMap attrMap) {
		FlowerTabItem tabItem = new FlowerTabItem(context, pageData);
		tabItem.url = (String) attrMap.get("url");
		tabItem.onClickUrl = (String) attrMap.get("onclick");
		tabItem.image = (String) attrMap.get("image");
		tabItem.imagePressed = (String) attrMap
				.get("imagepress");
		tabItem.margin = (String) attrMap.get("margin");
		tabItem.padding = (String) attrMap.get("padding");
		tabItem.size = (String) attrMap.get("size");
		String hotFlag = (String) attrMap.get("ishot");
		if ("true".equalsIgnoreCase(hotFlag)) {
			String storedVal = (String) LocalStorage
					.getValue((Object) (tabItem.url + AppConfig.versionName));
			if ("true".equalsIgnoreCase(storedVal)) {
				tabItem.hot = false;
			} else {
				tabItem.hot = true;
			}
		}
		return ((tabItem));
	}

	public void buildTabs() {
		loadConfig(configPath);
		// There are always four tiles, showing images flowertab1 to flowertab4. If only two pages
		// were parsed, tiles 3 and 4 get no overlay.
		for (int tabIdx = 0; tabIdx < 4; tabIdx++) {
			BannerTile tile = new BannerTile(context, pageData);
			tile.normalImageUrl = "dkkj3.0/resolution/flowertab"
					+ (tabIdx + 1) + ".png";
			tile.pressedImageUrl = "dkkj3.0/resolution/flowertab"
					+ (tabIdx + 1) + "-press.png";
			tile.loadImages();
			if (tabs != null && tabIdx < tabs.size()) {
				tile.setOverlay(tabs.get(tabIdx));
			}
			addView(tile);
		}
	}

	public void loadConfig(String xmlPath) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(new File(
					LocalXmlPaths.localXmlPath + "/flowerTabs.xml"));
			DocumentBuilderFactory factory = XmlFactoryHolder.getFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// external entities are never resolved
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document xmlDoc = builder.parse(inputStream);
			// PopupTab elements are matched at any depth by exact tag name. Items must be direct
			// element children whose name equals "popuptabitem", ignoring case.
			NodeList root = xmlDoc.getDocumentElement().getElementsByTagName(
					"PopupTab");
			if (root != null && root.getLength() > 0) {
				for (int pageIdx = 0; pageIdx < root.getLength(); pageIdx++) {
					TabPage tabPage = new TabPage(context);
					Node pageNode = root.item(pageIdx);
					NodeList items = pageNode.getChildNodes();
					for (int i = 0; i < items.getLength(); i++) {
						Node itemNode = items.item(i);
						if (itemNode != null
								&& itemNode.getNodeType() == Node.ELEMENT_NODE
								&& "popuptabitem".equals(itemNode.getNodeName()
										.toLowerCase())) {
							HashMap attrMap = attributesOf(itemNode);
							if (attrMap != null) {
								FlowerTabItem tabItem = createItem(attrMap);
								if (tabItem != null) {
									tabItem.refresh();
									tabPage.items.add(tabItem);
									// Each page is appended only after all its items, so
									// tabs.size() is this page's position. Every item of the
									// second PopupTab gets index 1, which FlowerTabItem uses to
									// find its page when tapped.
									tabItem.index = tabs.size();
									if (tabItem.hot) {
										tabPage.hasHot = true;
										tabPage.hotCount++;
									}
								}
							}
						}
					}
					tabPage.layoutRows();
					tabs.add((tabPage));
				}
			}
			// The stream is closed again in finally, where any failure is ignored. On a parse
			// error the stack trace is printed, and pages already added stay in tabs.
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void release() {
		configPath = null;
		if (tabs != null) {
			tabs.clear();
			tabs = null;
		}
		context = null;
		pageData = null;
	}
}
