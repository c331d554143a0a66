/*
 * A horizontal strip that shows a "我的活动:" header followed by one marquee item at a time, read from
 * flowerMarquees.xml. refresh rebuilds the item views from loadXml's results but attaches only the
 * first one. start posts this Runnable after intervalMs; run hands a MarqueeTicker to the client
 * executor, and the ticker slides out the current item and re-posts, while FlipAnimationListener
 * swaps in the next item when the slide ends. Each shown item also writes its sessionStorageValue
 * under the shared storageKey.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlowerMarqueeView extends DkkjLinearDiv implements Runnable {
	Context context ;
	String xmlPath ;
	List<HashMap<String,String>> marqueeItems = null ;
	List<DkkjLinearDiv> marqueeViews = null ;

	int intervalMs = 10000 ;
	int currentIndex = 0 ;
	AnimationHelper animFactory = null ;
	Handler handler = null ;
	String storageKey = "";

	List<String> storageValues = null ;
	/**
	 * Static, so start or stop on any instance switches ticking on or off for every marquee.
	 */
	static boolean running = false ;
    /**
     * A single listener is created once and reused for every slide-out animation the ticker
     * starts.
     */
    Animation.AnimationListener animListener;

	public FlowerMarqueeView(Context context)
	{
		super(context);
		xmlPath = "localxml/dkkj/flowerMarquees.xml";
		marqueeItems = null;
		marqueeViews = null;
		intervalMs = 10000;
		currentIndex = 0;
		animFactory = null;
		handler = null;
		storageKey = "";
		storageValues = null;
        animListener = new FlipAnimationListener(this);
		this.context = context;
		if ( animFactory == null )
		{
			animFactory = new AnimationHelper();
		}
	}

	/**
	 * Returns null when the node is null, has no attributes or lacks the named one; otherwise the
	 * value is URL-decoded as UTF-8, and the raw value is kept if decoding throws.
	 */
	private String getAttr(Node node,String attrName){
		String ret = null;
		if (node != null){
			NamedNodeMap attrs = node.getAttributes();
			if (attrs.getLength()>0){
				Node attr = attrs.getNamedItem(attrName);
				if (attr != null) {
					ret = attr.getNodeValue();
					try {
						ret = URLDecoder.decode(ret, "utf-8");
					} catch(Exception ue){
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Single-line label that truncates with an ellipsis at the end; it is made focusable in touch
	 * mode and can take focus.
	 */
	DkkjLabel createLabel(String text){
		DkkjLabel label = new DkkjLabel(context);
		label.setStyle(text,16,"red","*,*","pageWidth*0.01,0,pageWidth*0.01,0",null);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setMarqueeRepeatLimit(0);


		label.setFocusable(true);

		label.setSingleLine(true);
		label.setFocusableInTouchMode(true);
		label.setHorizontallyScrolling(true);
		return label;
	}
	public void refresh(){
		// A later call starts again from an empty view and empty lists.
		removeAllViews();
		if (marqueeItems != null) marqueeItems.clear();
		if (marqueeViews != null) marqueeViews.clear();
		if (storageValues != null) storageValues.clear();
		currentIndex = 0;
		// The header is added before any item, so the visible marquee item always follows it.
		DkkjLabel headPrompt = new DkkjLabel(context);
		headPrompt.setStyle("我的活动:", 16, "#999999", "*,*", "3%,0,2%,0", null);
		addView(headPrompt);

		loadXml(xmlPath);
		if (marqueeItems != null && marqueeItems.size() >0){
			if (marqueeViews==null){
				marqueeViews = new ArrayList<DkkjLinearDiv>(5);
			}
			for (int i=0; i< marqueeItems.size(); i++){
				HashMap<String, String> item = marqueeItems.get(i);
				// The first item's storage value is written now, because FlipAnimationListener
				// writes it only when an item is swapped in.
				if (i==0 && storageValues != null && storageValues.size()>0){
					SessionStorage.putValue(storageKey, storageValues.get(i));
				}


				DkkjLinearDiv itemView = new DkkjLinearDiv(context);
				itemView.setStyle(null,null,"fill,fill",null,null,item.get("url"));
				itemView.addView(createLabel(item.get("text")));
				itemView.setOnTouchListener(new MarqueeTouchListener(this));
				// Only the first item is attached; the rest stay in marqueeViews until
				// FlipAnimationListener adds them in turn.
				if (i==0){
					addView(itemView);
				}
				marqueeViews.add(itemView);
			}
		}
	}

	public void loadXml(String xml){
		FileInputStream inputStream = null;
		try{			
			// The file is opened from LocalXmlPaths.localXmlPath, and the parser comes from the
			// shared XmlFactoryHolder factory.
			File inFile = new File(LocalXmlPaths.localXmlPath+"/flowerMarquees.xml");
	        inputStream = new FileInputStream(inFile);
	        

	        DocumentBuilderFactory dbFactory = XmlFactoryHolder.getFactory ( ) ;
	        DocumentBuilder builder = dbFactory.newDocumentBuilder();
	        Document doc = builder.parse(inputStream);
	        Element top = doc.getDocumentElement();
	        
	        NodeList marquees = top.getElementsByTagName("Marquees");
	        if (marquees != null && marquees.getLength()>0){
	        	// Every Marquees element is scanned, and from each only direct child elements
	        	// named marqueeitem, in any letter case, become items.
	        	for (int i=0; i<marquees.getLength(); i++){
	        		Node marqueesNode = marquees.item(i);
	        		NodeList items = marqueesNode.getChildNodes();
	        		
	        		for (int k=0; k< items.getLength(); k++){
	        			if (marqueeItems == null){
	        				marqueeItems = new ArrayList<HashMap<String, String>>(5);
	        			}
	        			if (storageValues == null){
	        				storageValues = new ArrayList<String>(5);
	        			}
	        			HashMap<String,String> item = new HashMap<String,String>(5);
	        			Node marqueeItem = items.item(k);
	        			if (marqueeItem != null && marqueeItem.getNodeType() == Node.ELEMENT_NODE && "marqueeitem".equals(marqueeItem.getNodeName().toLowerCase())){
	        				item.put("text", getAttr(marqueeItem,"text"));
	        				item.put("url",getAttr(marqueeItem,"url"));
	        				
	        				marqueeItems.add(item);
		        			
		        			
		        			String sessionStorageKey = getAttr(marqueeItem,"sessionStorageKey");
		        			if (!StringUtils.isEmpty(sessionStorageKey)){
		        				// Each non-empty sessionStorageKey overwrites the previous one, so
		        				// the last item that has one sets the key for all items.
		        				storageKey = sessionStorageKey;
		        			}
		        			
		        			String sessionStorageValue = getAttr(marqueeItem,"sessionStorageValue");
		        			// A missing value is stored as an empty string so storageValues stays
		        			// index-aligned with marqueeItems.
		        			if (sessionStorageValue==null) sessionStorageValue = "";
		        			storageValues.add(sessionStorageValue);
	        			}
	        		}
	        	}
	        }
	        if (inputStream != null) inputStream.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if (inputStream != null) try { inputStream.close(); } catch (Exception ce) { }
		}
	}

	/**
	 * Advances currentIndex with wrap-around: with three views, index 2 goes to 3 and is reset to
	 * 0. Returns null when there are no views.
	 */
	DkkjLinearDiv nextView(){
		DkkjLinearDiv current = null;
		if (marqueeViews != null && marqueeViews.size()>0){
			currentIndex += 1;
			
			if (currentIndex == marqueeViews.size()){
				currentIndex = 0;
			}
			current = marqueeViews.get(currentIndex);
		}
		return current;
	}

	public void start(){
		if (handler == null){
			// The handler is bound to the looper of the thread that first calls start, and the
			// first tick comes after intervalMs.
			handler = new Handler();
		}
		running = true;
		handler.postDelayed(this, intervalMs);
	}

	public void stop(){
		// Clearing running also stops a ticker that is already queued on the executor, since
		// MarqueeTicker checks it first.
		running = false;
		AppLog.logDebug("test", "stop");
		if (handler != null){
			handler.removeCallbacks(this); 
		}
	}

	public void release(){
		super.recycle();		
		context = null;
		xmlPath = null;
		
		if (marqueeItems != null){
			marqueeItems.clear();
			marqueeItems = null;
		}
		if (marqueeViews != null){
			marqueeViews.clear();
			marqueeViews = null;
		}
		if (storageValues != null){
			storageValues.clear();
			storageValues = null;
		}
		animFactory = null;
		
		// Calling stop last removes any pending post of this Runnable after the lists have been
		// emptied.
		stop();
	}

	/**
	 * Each tick runs as a MarqueeTicker on the client's executor; any exception from obtaining or
	 * using it is discarded.
	 */
	@Override
	public void run()
	{
		try
		{
            MarqueeTicker ticker = new MarqueeTicker(this);
			ClientHolder.getInstance().getDkkjClient().execute(ticker);
		}
		catch(Exception exception) { }
	}

}
