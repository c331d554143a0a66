package unnamed;

import android.annotation.SuppressLint;

/**
 * 负责根据标签创建标签对应的元素
 * 
 */
@SuppressLint("DefaultLocale")
public class ElementFactory {
	public ElementFactory() {
		super();
	}

	/**
	 * 根据标签名创建标签元素
	 * 
	 * @param TagName
	 *            MAP标签的TagName
	 */
	public Component createElement(String TagName) {
		// Returns a new element for a MAP tag name, keyed by its lowercase form. The first
		// matching branch wins. A name not listed falls through to ElementGroup. A null name
		// throws at toLowerCase.
		Component ret = null;
		// Lowercasing makes the match case-insensitive, so a listed name must itself be lowercase
		// to be reachable. The "datePick" branch works only because it uses equalsIgnoreCase; a
		// plain equals could never match a lowercased name.
		TagName = TagName.toLowerCase();// 统一为小写
		if (TagName.equals("page"))
			ret = new CacheItem();
		else if (TagName.equals("head"))
			ret = new PaddedView();
		else if (TagName.equals("body"))
			ret = new PayloadItem();
		else if (TagName.equals("menu"))
			ret = new MenuElement();
		else if (TagName.equals("menuitem"))
			ret = new MenuItemElement();
		else if (TagName.equals("message"))
			ret = new DetailItem();
		else if (TagName.equals("br"))
			ret = new LineBreakElement();
		else if (TagName.equals("textfield"))
			ret = new EditField();
		else if (TagName.equals("password"))
			ret = new DefaultItem();
		else if (TagName.equals("textarea"))
			ret = new TextInputPanel();
		else if (TagName.equals("imagebox"))
			ret = new ImageElement();
		else if (TagName.equals("linkbutton"))
			ret = new LinkButtonElement();
		else if (TagName.equals("button"))
			ret = new TextItem();
		else if (TagName.equals("submitbutton"))
			ret = new SubmitButtonElement();
		else if (TagName.equals("text"))
			ret = new TextBlockElement();
		else if (TagName.equals("label"))
			ret = new TextElement();
		else if (TagName.equals("datetime"))
			ret = new EditTag();
		else if (TagName.equalsIgnoreCase("datePick"))
			ret = new DateTextTag();
		else if (TagName.equalsIgnoreCase("recordbar"))
			ret = new HistoryInput();
		else if (TagName.equals("camerabox"))
			ret = new CameraInputElement();
		else if (TagName.equals("div")) {
			ret = new ListContainer();
		} else if (TagName.equals("line")) {
			ret = new LineElement();
		}

		else if (TagName.equals("radiogroup"))
			ret = new RadioGroupElement();
		else if (TagName.equals("radiobox"))
			ret = new CheckableItem();

		else if (TagName.equals("checkgroup"))
			ret = new CheckBoxGroup();
		else if (TagName.equals("checkbox"))
			ret = new CheckBoxItem();

		else if (TagName.equals("droplist"))
			ret = new DropdownListWidget();
		else if (TagName.equals("droplistitem"))
			ret = new DropListItemElement();

		else if (TagName.equals("imagegroup"))
			ret = new ValueWidget();
		else if (TagName.equals("imageitem"))
			ret = new PlainTextItem();
		else if (TagName.equals("listtable"))
			ret = new PagedSearchView();
		else if (TagName.equals("listitem"))
			ret = new ToggleItem();
		else if (TagName.equals("gridtable"))
			ret = new GridWidget();
		else if (TagName.equals("griditem"))
			ret = new LinkItem();
		else if (TagName.equals("buttontable"))
			ret = new ButtonTableElement();
		else if (TagName.equals("buttonitem"))
			ret = new ButtonItemElement();

		else if (TagName.equals("paneltable"))
			ret = new PanelTableComponent();
		else if (TagName.equals("panel"))
			ret = new TabPanelComponent();

		else if (TagName.equals("table"))
			ret = new TableElement();
		else if (TagName.equals("tr"))
			ret = new ViewCollector();
		else if (TagName.equals("th"))
			ret = new PaddedLayout();
		else if (TagName.equals("td"))
			ret = new CenteredLayout();

		else if (TagName.equals("webpage"))
			ret = new WebContainer();

		else if (TagName.equals("gallery"))
			ret = new NodeListView();
		else if (TagName.equals("galleryitem1")) {
			// Returns at once, so no key is set. Callers get null here, just as they do for "map".
			return null;
		}

		else if (TagName.equals("picturebox"))
			ret = new WrapperComponent();
		else if (TagName.equals("pictureboxitem"))
			ret = new PictureBoxItem();

		else if (TagName.equals("mapscript"))
			ret = new ValueHolder();
		else if (TagName.equals("uploadfiles"))
			ret = new UploadFilesElement();
		else if (TagName.equals("foot"))
			ret = new HorizontalLayoutElement();
		else if (TagName.equals("others"))
			ret = new HelloWorldView();
		else if (TagName.equals("diamondtable")) {
			ret = new DiamondTableContainer();
		} else if (TagName.equals("diamondtableitem"))
			ret = new ImageHotspot();
		else if (TagName.equals("iframe"))
			ret = new ElementGroup();

		else if (TagName.equals("itemtemplate")) {
			ret = new StyleApplier();
		} else if (TagName.equals("absolutelayout")) {
			ret = new PlainContainer();
		} else if (TagName.equals("gridlayout")) {
			ret = new PlainBlock();
		} else if (TagName.equals("linearlayout")) {
			ret = new LinearContainer();
		} else if (TagName.equals("relativelayout")) {
			ret = new RelativeContainer();
		}

		else if (TagName.equals("spliterline"))
			ret = new SplitLineElement();
		else if (TagName.equals("tabar"))
			ret = new ModePanel();
		else if (TagName.equals("tabaritem"))
			ret = new FlipperPanel();
		else if (TagName.equals("map"))
			ret = null;
		else if (TagName.equals("mappoint"))
			ret = new TitledImageElement();
		else if (TagName.equals("pictureswitch"))
			ret = new PictureSwitchItem();
		else if (TagName.equals("pictureswitchitem"))
			ret = new ImageItem();
		else if (TagName.equals("pictureflow"))
			ret = new PictureFlowElement();
		else if (TagName.equals("launch"))
			ret = new LabelElement();
		else if (TagName.equals("progressbar")) {
			ret = new PercentComponent();
		} else if (TagName.equals("cache")) {
			ret = new FileCacheField();
		} else if (TagName.equals("info"))
			ret = new ItemListContainer();
		else if (TagName.equals("infoitem")) {
			ret = new LinkContainer();
		} else if (TagName.equals("locationbox")) {
			ret = new LocationBoxElement();
		} else if (TagName.equals("marquee")) {
			ret = new MarqueeComponent();
		} else if (TagName.equals("itemlayout")) {
			ret = new EmptyView();
		} else if (TagName.equals("slightitem")) {
			ret = new ImageBackgroundItem();
		} else if (TagName.equals("folderdiv")) {
			ret = new CollapsibleDivElement();
		} else if (TagName.equals("scroll")) {
			ret = new VerticalPanel();
		} else if (TagName.equals("slider")) {
			ret = new SliderElement();
		} else if (TagName.equals("slideritem")) {
			ret = new SliderItemElement();
		} else if (TagName.equals("timerbox")) {
			ret = new TimerBoxElement();

		} else if (TagName.equals("locallistbox"))
			ret = new MapTagListElement();
		else if (TagName.equals("messagelist"))
			ret = new EmptyItem();
		else if (TagName.equals("item")) {
			ret = new SimpleItem();
		} else if (TagName.equals("searchbar")) {
			ret = new HdPanel();
		} else if (TagName.equals("flowgroup")) {
			ret = new FlowGroup();
		} else if (TagName.equals("mywelcomepage")) {
			ret = new ProgressItem();
		} else if (TagName.equals("featuregroup")) {
			ret = new PictureSwitchElement();
		} else if (TagName.equals("qrscanner")) {
			ret = new CapturePage();
		} else if (TagName.equals("wbauthorize")) {
			ret = new WebPageContainer();
		} else if (TagName.equals("slidemenu")) {
			ret = new SlidingMenuPanel();
		} else if (TagName.equals("loadbutton")) {
			ret = new PagingDiv();
		} else if (TagName.equals("popupwindow")) {
			ret = new AnchoredElement();
		} else if (TagName.equals("keyboard")) {
			ret = new EditItem();
		} else if (TagName.equals("dkkjmarque")) {
			// The dkkj-prefixed tags are matched the same way, after lowercasing.
			ret = new DefaultPanel();
		} else if (TagName.equals("dkkjbillinfo")) {
			ret = new BillInfoList();
		} else if (TagName.equals("dkkjbillitem")) {
			ret = new DkkjBillItemElement();
		} else if (TagName.equals("dkkjbilldiv")) {
			ret = new ShadowListContainer();
		} else if (TagName.equals("dkkjouterbillinfo")) {
			ret = new OuterBillInfoPage();
		} else if (TagName.equals("dkkjcardbillinfo")) {
			ret = new BillComponent();
		} else if (TagName.equals("dkkjfoot")) {
			ret = new FootPanel();
		} else if (TagName.equals("dkkjmyrights")) {
			// Any unrecognised or misspelled name becomes an ElementGroup, the same class as
			// "iframe". It never returns null.
			ret = new MyRightPanel();
		} else
			ret = new ElementGroup();
		// Only the null results from "map" skip this. The key is always the lowercased name, never
		// the caller's spelling.
		if (ret != null)
			ret.setKey(TagName);

		return ret;
	}

}
