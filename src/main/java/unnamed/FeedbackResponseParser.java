package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeedbackResponseParser {

	/**
	 * Created lazily on the first getInstance call, without locking.
	 */
	private static FeedbackResponseParser instance = null;
	private FeedbackResponseParser() {
	}

	public static FeedbackResponseParser getInstance() {
		if(instance == null) {
			instance = new FeedbackResponseParser();
		}
		return instance;
	}
	
	/**
	 * Visits every start tag and fills keys only from datanode elements, by id: isRed, flag,
	 * detail and contact. Keys absent from the input stay absent, and a later matching node
	 * overwrites an earlier one. Parse and IO errors are logged, and the map filled so far is
	 * returned, never null.
	 */
	public HashMap<String,Object> parseStatusXml(InputStream is) {
		HashMap<String,Object> map = new HashMap<String, Object>();
		try{
              XmlPullParser pullParser = Xml.newPullParser();

              pullParser.setInput(is,"UTF-8");

              int event = pullParser.getEventType();
              while(event !=XmlPullParser.END_DOCUMENT){
                      switch(event){
                      case XmlPullParser.START_TAG:

                              if(pullParser.getName().equals("datanode")){
                            	  String attrIdValue = pullParser.getAttributeValue(null, "id");
                            	  if("redPointVisible".equals(attrIdValue)){
                            		  // A missing visible attribute is stored as "false".
                            		  map.put("isRed",pullParser.getAttributeValue(null,"visible") == null? "false": pullParser.getAttributeValue(null,"visible"));
                            	  }else if("flag".equals(attrIdValue)){
                            		  map.put("flag",pullParser.getAttributeValue(null,"result"));
                            		  // Here detail comes from the visible attribute; parseFlagXml
                            		  // reads it from detail.
                            		  map.put("detail",pullParser.getAttributeValue(null,"visible"));
                            	  }else if("contactWay".equals(attrIdValue)){
                            		  map.put("contact", pullParser.getAttributeValue(null, "value"));
                            	  }
                              }
                              
                              break;
                      default:
                              break;
                      }
                      event=pullParser.next();
              }              
       }catch (XmlPullParserException e) {
              e.printStackTrace();
       } catch (IOException e) {
              e.printStackTrace();
       }
		return map;
	}

	/**
	 * Reads only the first data element under the root. Returns null on configuration, SAX or IO
	 * errors. Otherwise "data" holds the reply list, with result, index, count and url added when
	 * their nodes are present.
	 */
	public HashMap<String, Object> parseReplyXml(InputStream is) {
		HashMap<String, Object> map = new HashMap<>();
		ArrayList<ItemSelection> listItems = new ArrayList<ItemSelection>();
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// external entities must not be resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// the parser does not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(is);
			Element root = dom.getDocumentElement();
			NodeList dataItems = root.getElementsByTagName("data");
			Element data = (Element) dataItems.item(0);
			if(data != null) {
				// getElementsByTagName matches all descendants, so datanode elements nested inside
				// a datalist are also visited. Only those with id flag or loadMore have an effect.
				NodeList datanodes = data.getElementsByTagName("datanode");
				NodeList dataNodes = data.getElementsByTagName("datalist");
				if(datanodes!=null &&datanodes.getLength() > 0) {
					int length = datanodes.getLength();
					for(int i = 0; i < length; i++) {
						Element element = (Element) datanodes.item(i);
						String id = element.getAttribute("id");
						if("flag".equals(id)){
							String result = element.getAttribute("result");
							
							// A fail flag returns at once with result false and desc, without the
							// "data" key. Any result other than fail or success leaves result
							// unset.
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", element.getAttribute("detail"));
								return  map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("loadMore".equals(id)){
							// A missing or non-numeric attribute reads as text that parseInt
							// rejects; the NumberFormatException is caught here and the key left out.
							try {
								map.put("index",Integer.parseInt(element.getAttribute("pageIndex")));
								map.put("count",Integer.parseInt(element.getAttribute("pageSize")));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							map.put("url",element.getAttribute("url"));
							
						}
					}
				}
				if(dataNodes!=null &&dataNodes.getLength() > 0) {
					int length = dataNodes.getLength();
					for(int i = 0; i < length; i++) {
						Element element = (Element) dataNodes.item(i);
						if("replyList".equals(element.getAttribute("id"))){
							NodeList dataNode = element.getElementsByTagName("datanode");
							if(dataNode!=null &&dataNode.getLength() > 0) {
								int nodeCount = dataNode.getLength();
								ItemSelection itemSelect = null;
								for(int j = 0; j < nodeCount; j++) {
									Element dateItem = (Element) dataNode.item(j);
									if(dateItem!=null){
										itemSelect = new ItemSelection();
										SelectableItem select = new SelectableItem();
										select.label = dateItem.getAttribute("text");
										select.value = dateItem.getAttribute("datetime");
										itemSelect.selected = select;
										// When a reply node has no listitem descendants, items is
										// left unset.
										NodeList replys = dateItem.getElementsByTagName("listitem");
										if(replys!=null &&replys.getLength() > 0) {
											ArrayList<SelectableItem> listReplys = new ArrayList<SelectableItem>();
											int replyCount = replys.getLength();
											for(int k = 0; k < replyCount; k++) {
												Element reply = (Element) replys.item(k);
												SelectableItem replyItem = new SelectableItem();
												replyItem.label = reply.getAttribute("replyContent");
												replyItem.value  = reply.getAttribute("replyTime");
												// Only "true", ignoring case, gives true; a missing
												// attribute reads as empty and gives false.
												replyItem.selected = Boolean.parseBoolean(reply.getAttribute("redPointVisible"));
												listReplys.add(replyItem);
											}
											itemSelect.items = listReplys;
										}
									}
									listItems.add(itemSelect);
								}
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		map.put("data", listItems);
		return map;
	}
	/**
	 * Collects result and detail from the datanode with id flag. Errors are logged, and the map
	 * filled so far is returned.
	 */
	public HashMap<String,String> parseFlagXml(InputStream is) {
		HashMap<String,String> map = new HashMap<String, String>();
		
		try{
			XmlPullParser pullParser = Xml.newPullParser();
			
			pullParser.setInput(is, "UTF-8");
			
			int event = pullParser.getEventType();
			while(event !=XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_TAG:
					
					if(pullParser.getName().equals("datanode")){
						String attrIdValue = pullParser.getAttributeValue(null, "id");
						if("flag".equals(attrIdValue)){
							map.put("flag",pullParser.getAttributeValue(null,"result"));
							map.put("detail",pullParser.getAttributeValue(null,"detail"));
						}
					}
					
					break;
				default:
					break;
				}
				event=pullParser.next();
			}              
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
	
}
