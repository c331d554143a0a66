package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Turns XML responses into HashMaps keyed by fixed strings. Each public parse method reads the
 * first data element and walks every datanode below it by its id attribute. The map starts with
 * result=false and turns true only on a flag node whose result is "success".
 */
public class LoanResponseParser {
	
	private static LoanResponseParser instance = null;
	
	/**
	 * The class keeps no per-call state and each parse call builds its own map, so one shared
	 * instance can serve every caller.
	 */
	public static LoanResponseParser getInstance() {
		if(instance == null) {
			instance = new LoanResponseParser();
		}
		return instance;
	}
	
	// Builds a factory that rejects DTDs, so responses cannot pull in external entities
	private static DocumentBuilderFactory newFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Leaves entity references as nodes in the tree instead of replacing them with their text.
		factory.setExpandEntityReferences(false);
		try {
			// If the parser lacks this feature, the factory is still returned, with only
			// entity-reference expansion turned off.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		return factory;
	}
	
	/**
	 * Builds one DetailInfo per sjj, xkx or xjb node. The list is stored under "dataList" by
	 * reference, so entries added by later calls show through the same map value. The key appears
	 * only once one of those ids has been seen. ckrsq and fckrsq nodes add url/value pairs
	 * instead, and other ids are ignored.
	 */
	private void parseDataList(HashMap<String, Object> data,ArrayList<DetailInfo> dataList,Element childNode){
		if(childNode.getAttribute("id").equals("sjj") || childNode.getAttribute("id").equals("xkx") || 
				childNode.getAttribute("id").equals("xjb")){
			DetailInfo detailInfo = new DetailInfo();
			detailInfo.setId(childNode.getAttribute("id"));
			detailInfo.setVisible(childNode.getAttribute("visible"));
			dataList.add(detailInfo);
			data.put("dataList", dataList);
			// getElementsByTagName searches all descendants, so item elements nested deeper also
			// count.
			NodeList itemNodes = childNode.getElementsByTagName("item");
			if (itemNodes != null) {
				for (int j = 0; j < itemNodes.getLength(); j++) {
					Element itemNode = (Element) itemNodes.item(j);
				
					// Items with other ids are skipped, and a repeated id overwrites the earlier
					// value.
					if(itemNode.getAttribute("id").equals("title")){
						detailInfo.setTitle(itemNode.getAttribute("value"));
						
					}else if(itemNode.getAttribute("id").equals("desc")){
						detailInfo.setDesc(itemNode.getAttribute("value"));
						
					}else if(itemNode.getAttribute("id").equals("remark")){
						detailInfo.setRemark(StringUtils.formatUrl(itemNode.getAttribute("value")));
						
					}else if(itemNode.getAttribute("id").equals("privilege")){
						detailInfo.setPrivilege(itemNode.getAttribute("value"));
						
					}else if(itemNode.getAttribute("id").equals("url")){
						detailInfo.setUrl(StringUtils.formatUrl(itemNode.getAttribute("value")));
						
					}
				}
			}
		}else if(childNode.getAttribute("id").equals("ckrsq")){
			data.put("ckrsqurl", StringUtils.formatUrl(childNode.getAttribute("url")));
			data.put("ckrsqvalue", childNode.getAttribute("value"));
			
		}else if(childNode.getAttribute("id").equals("fckrsq")){
			data.put("fckrsqurl", StringUtils.formatUrl(childNode.getAttribute("url")));
			data.put("fckrsqvalue", childNode.getAttribute("value"));
		}
	}

	/**
	 * Used for the normal-member and no-rights states; only an xjb node adds anything.
	 */
	private void parseXjbUrl(HashMap<String, Object> data,Element childNode){
		if(childNode.getAttribute("id").equals("xjb")){
			data.put("xjburl", StringUtils.formatUrl(childNode.getAttribute("url")));
		}
	}
	
	/**
	 * Only the xkx node is read. The cookie name and value are stored as given, and only the url
	 * goes through formatUrl.
	 */
	private void parseXkxCookie(HashMap<String, Object> data,Element childNode){
		if(childNode.getAttribute("id").equals("xkx")){
			data.put("xkxurl", StringUtils.formatUrl(childNode.getAttribute("url")));
			data.put("xkxcookieName", childNode.getAttribute("cookieName"));
			data.put("xkxcookieValue", childNode.getAttribute("cookieValue"));
		}
	}
	
	/**
	 * Values for the index_loginHasSjj state; ids not listed here are ignored.
	 */
	private void parseSjjInfo(HashMap<String, Object> data,Element childNode){
		if(childNode.getAttribute("id").equals("apply_max")){
			data.put("apply_max", childNode.getAttribute("value"));
			
		}else if(childNode.getAttribute("id").equals("apply_min")){
			data.put("apply_min", childNode.getAttribute("value"));
			
		}else if(childNode.getAttribute("id").equals("virtual_card_no")){
			data.put("virtual_card_no", childNode.getAttribute("value"));
			
		}else if(childNode.getAttribute("id").equals("virtual_card_url")){
			data.put("virtual_card_url", StringUtils.formatUrl(childNode.getAttribute("value")));
			
		}else if(childNode.getAttribute("id").equals("actual_apply_max")){
			data.put("actual_apply_max", childNode.getAttribute("value"));
			
		}else if(childNode.getAttribute("id").equals("lendDateLimit")){
			// Here the stages are item children, whereas parseTwoRights reads node children.
			NodeList nodes = childNode.getElementsByTagName("item");
			if(nodes!=null){
				ArrayList<ApplyInfo> timeLimit = null;
				// With no item elements the list stays null, and null is then stored under
				// lendDateLimit.
				if(nodes.getLength()>0&&timeLimit == null){
					timeLimit = new ArrayList<ApplyInfo>(5);
				}
				for(int i=0;i<nodes.getLength();i++){
					ApplyInfo applyInfo = new ApplyInfo();
					Element elment = (Element) nodes.item(i);
					applyInfo.setName(elment.getAttribute("stages_numText"));
					applyInfo.setAccount(elment.getAttribute("stages_numValue"));
					applyInfo.setBank(elment.getAttribute("inc_price_rate"));
					applyInfo.setBranch(elment.getAttribute("selected"));
				
					timeLimit.add(applyInfo);
				}
				data.put("lendDateLimit",timeLimit);
			}
		}
	}
	
	/**
	 * Keys are prefixed with the node id, so sjj and xkx results sit side by side. A minLimit item
	 * under sjj lands at "sjjminLimit", and under xkx at "xkxminLimit". Nodes whose visible
	 * attribute is not "true" in any case add nothing.
	 */
	private void parseTwoRights(HashMap<String, Object> data,Element childNode){
		String nodeName = childNode.getAttribute("id"); 
		if(("sjj".equals(nodeName) || "xkx".equals(nodeName)) && "true".equalsIgnoreCase(childNode.getAttribute("visible"))){
			NodeList itemNodes = childNode.getElementsByTagName("item");
			if(itemNodes!=null&&itemNodes.getLength()>0){
				for(int j=0;j<itemNodes.getLength();j++){
					Element itemNode = (Element) itemNodes.item(j);
					if(itemNode.getAttribute("id").equals("minLimit")){						
						data.put(nodeName+"minLimit", itemNode.getAttribute("value"));
						data.put(nodeName+"minLimitunit", itemNode.getAttribute("unit"));
					}else if(itemNode.getAttribute("id").equals("maxLimit")){						
						data.put(nodeName+"maxLimit", itemNode.getAttribute("value"));
						data.put(nodeName+"maxLimitunit", itemNode.getAttribute("unit"));
					}else if(itemNode.getAttribute("id").equals("default_count")){						
						data.put(nodeName+"default_count", itemNode.getAttribute("value"));
						data.put(nodeName+"default_countmax", itemNode.getAttribute("max"));
					}else if(itemNode.getAttribute("id").equals("timeLimit")){
						// the timeLimit text is built from the lendDateLimit item
					}else if(itemNode.getAttribute("id").equals("dayRate")){
						// Value and unit are joined with no separator, e.g. value "0.05" and unit
						// "%" give "0.05%".
						data.put(nodeName+"dayRate", itemNode.getAttribute("value")+itemNode.getAttribute("unit"));
					}else if(itemNode.getAttribute("id").equals("lendDateLimit")){
						// Stage entries here are node elements inside the item, not item elements.
						NodeList nodes = itemNode.getElementsByTagName("node");
						if(nodes!=null){
							ArrayList<ApplyInfo> timeLimit = null;
							if(itemNodes.getLength()>0&&timeLimit == null){
								timeLimit = new ArrayList<ApplyInfo>(5);
							}
							String timeLimitText = "";
							for(int k=0;k<nodes.getLength();k++){
								ApplyInfo applyInfo = new ApplyInfo();
								Element elment = (Element) nodes.item(k);
								applyInfo.setName(elment.getAttribute("stages_numText"));
								applyInfo.setAccount(elment.getAttribute("stages_numValue"));
								applyInfo.setBank(elment.getAttribute("inc_price_rate"));
								applyInfo.setBranch(elment.getAttribute("selected"));
							
								timeLimit.add(applyInfo);
								// Each stage adds its account and then its name, with stages
								// joined by "、". Values 3 and 6 with text "M" give "3M、6M".
								timeLimitText += applyInfo.getAccount()+applyInfo.getName();
								// No separator follows the last stage.
								if(k+1<nodes.getLength()){
									timeLimitText += "、";
								}
							}
							data.put(nodeName+"timeLimit", timeLimitText);
							data.put(nodeName+"lendDateLimit",timeLimit);
						}
					}else if(itemNode.getAttribute("id").equals("remark")){
						data.put(nodeName+"remarktext", itemNode.getAttribute("text"));
						data.put(nodeName+"remarkvalue", StringUtils.formatUrl(itemNode.getAttribute("value")));
					}else if(itemNode.getAttribute("id").equals("counterUrl")){
						data.put(nodeName+"counterUrltext", itemNode.getAttribute("text"));
						data.put(nodeName+"counterUrlvalue", StringUtils.formatUrl(itemNode.getAttribute("value")));
					}else if(itemNode.getAttribute("id").equals("applyUrl")){
						data.put(nodeName+"applyUrltext", itemNode.getAttribute("text"));
						data.put(nodeName+"applyUrlvalue", StringUtils.formatUrl(itemNode.getAttribute("value")));
						data.put(nodeName+"applyUrlaction", StringUtils.formatUrl(itemNode.getAttribute("action")));
					}else if(itemNode.getAttribute("id").equals("privilege")){
						data.put(nodeName+"privilege", itemNode.getAttribute("value"));
					}
				}
			
			}
		}
	}
	
	/**
	 * Reads the flag plus the cookieName and cookieValue datanodes.
	 */
	public HashMap<String, Object> parseCookieResult(byte[] xmlBytes){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", false);
		// A null xmlBytes throws here, outside the try, so no map is returned.
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlBytes);
		try {
			DocumentBuilderFactory factory = newFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse((bin));
			Element root = doc.getDocumentElement();
			NodeList dataNodes = root.getElementsByTagName("data");
			// Only the first data element is read. Without one, the map holds only result=false.
			Element data = (Element)dataNodes.item(0);
			if (data != null) {
				NodeList childNodes=data.getElementsByTagName("datanode");
				if (childNodes != null && childNodes.getLength() > 0){
					int length = childNodes.getLength();
					for (int i = 0; i < length; i++) {
						Element childNode = (Element) childNodes.item(i);
						String attribute = childNode.getAttribute("id");
						AppLog.logVerbose(getClass().getName(),"childNode_name="+attribute);
						// A fail flag returns at once, so datanodes after it are never read, while
						// those before it are already in the map.
						if("flag".equals(childNode.getAttribute("id"))){
							String result = childNode.getAttribute("result");
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", childNode.getAttribute("detail"));
								return map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("cookieName".equals(childNode.getAttribute("id"))){
							map.put("cookieName", childNode.getAttribute("value"));
						}else if("cookieValue".equals(childNode.getAttribute("id"))){
							map.put("cookieValue", childNode.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// On any parse failure result stays false and desc holds the raw response, decoded
			// with the platform default charset.
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			map.put("desc",new String (xmlBytes));
		} catch (IOException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		}
		
		return map;
	}
	
	/**
	 * The state datanode decides which helper reads each datanode that follows it.
	 */
	public HashMap<String, Object> parseIndexState(byte[] xmlBytes) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", false);
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlBytes);
		try {
			DocumentBuilderFactory factory = newFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse((bin));
			Element root = doc.getDocumentElement();
			NodeList dataNodes = root.getElementsByTagName("data");
			Element data = (Element)dataNodes.item(0);
			if (data != null) {
				NodeList childNodes=data.getElementsByTagName("datanode");
				if (childNodes != null && childNodes.getLength() > 0){
					int length = childNodes.getLength();
					ArrayList<DetailInfo> dataList = null;
					for (int i = 0; i < length; i++) {
						Element childNode = (Element) childNodes.item(i);
						String attribute = childNode.getAttribute("id");
						AppLog.logVerbose(getClass().getName(),"childNode_name="+attribute);
						// flag and state are tested first, so those nodes never reach the helpers
						// below.
						if("flag".equals(childNode.getAttribute("id"))){
							String result = childNode.getAttribute("result");
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", childNode.getAttribute("detail"));
								return map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("state".equals(childNode.getAttribute("id"))){
							map.put("state", childNode.getAttribute("result"));
						}else if("index_nologinIndex".equals(map.get("state"))){
							// One list is shared by every sjj, xkx and xjb node of this response.
							if(dataList == null){
								dataList = new ArrayList<DetailInfo>(5);
							}
							parseDataList(map,dataList, childNode);
						}else if("index_loginAsNormalMember".equals(map.get("state"))||"index_loginHasNoRights".equals(map.get("state"))){
							parseXjbUrl(map,childNode);
						}else if("index_loginHasXkx".equals(map.get("state"))){
							parseXkxCookie(map,childNode);
						}else if("index_loginHasTwoRights".equals(map.get("state"))){
							parseTwoRights(map,childNode);
						}else if("index_loginHasSjj".equals(map.get("state"))){
							parseSjjInfo(map,childNode);
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			map.put("desc",new String (xmlBytes));
		} catch (IOException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		}
		
		return map;
	}
	
	public HashMap<String, Object> parseCjwtInfo(byte[] xmlBytes) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", false);
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlBytes);
		try {
			DocumentBuilderFactory factory = newFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse((bin));
			Element root = doc.getDocumentElement();
			NodeList dataNodes = root.getElementsByTagName("data");
			Element data = (Element)dataNodes.item(0);
			if (data != null) {
				NodeList childNodes=data.getElementsByTagName("datanode");
				if (childNodes != null && childNodes.getLength() > 0){
					int length = childNodes.getLength();
					for (int i = 0; i < length; i++) {
						Element childNode = (Element) childNodes.item(i);
						String attribute = childNode.getAttribute("id");
						AppLog.logVerbose(getClass().getName(),"childNode_name="+attribute);
						if("flag".equals(childNode.getAttribute("id"))){
							String result = childNode.getAttribute("result");
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", childNode.getAttribute("detail"));
								return map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("cjwt_url".equals(childNode.getAttribute("id"))){
							map.put("cjwt_url", StringUtils.formatUrl(childNode.getAttribute("value")));
						}else if("image".equals(childNode.getAttribute("id"))){
							map.put("image", childNode.getAttribute("value"));
						}else if("info".equals(childNode.getAttribute("id"))){
							map.put("info", childNode.getAttribute("value"));
						}else if("apply".equals(childNode.getAttribute("id"))){
							map.put("apply", childNode.getAttribute("value"));
						}else if("apply_max".equals(childNode.getAttribute("id"))){
							map.put("apply_max", childNode.getAttribute("value"));
						}else if("default_count".equals(childNode.getAttribute("id"))){
							map.put("default_count", childNode.getAttribute("value"));
							map.put("default_countmax", childNode.getAttribute("max"));
						}else if("state".equals(childNode.getAttribute("id"))){
							map.put("state", childNode.getAttribute("result"));
						}else if("lendDateLimit".equals(childNode.getAttribute("id"))){
							// A fresh list is made per lendDateLimit node, so a later one replaces
							// the earlier list in the map.
							ArrayList<ApplyInfo> timeLimit = null;
							NodeList nodes = childNode.getElementsByTagName("item");
							if(nodes!=null){
								if(nodes.getLength()>0&&timeLimit == null){
									timeLimit = new ArrayList<ApplyInfo>(5);
								}
								for(int j=0;j<nodes.getLength();j++){
									ApplyInfo applyInfo = new ApplyInfo();
									Element elment = (Element) nodes.item(j);
									applyInfo.setName(elment.getAttribute("stages_numText"));
									applyInfo.setAccount(elment.getAttribute("stages_numValue"));
									applyInfo.setBank(elment.getAttribute("inc_price_rate"));
									applyInfo.setBranch(elment.getAttribute("selected"));
								
									timeLimit.add(applyInfo);
								}
								map.put("lendDateLimit",timeLimit);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			map.put("desc",new String (xmlBytes));
		} catch (IOException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		}
		
		return map;
	}
	
	public HashMap<String, Object> parseVirtualCard(byte[] xmlBytes) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", false);
		// Declared outside the loop, so items from several lendDateLimit nodes append to one list.
		ArrayList<ApplyInfo> timeLimit = null;
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlBytes);
		try {
			DocumentBuilderFactory factory = newFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse((bin));
			Element root = doc.getDocumentElement();
			NodeList dataNodes = root.getElementsByTagName("data");
			Element data = (Element)dataNodes.item(0);
			if (data != null) {
				NodeList childNodes=data.getElementsByTagName("datanode");
				if (childNodes != null && childNodes.getLength() > 0){
					int length = childNodes.getLength();
					for (int i = 0; i < length; i++) {
						Element childNode = (Element) childNodes.item(i);
						String attribute = childNode.getAttribute("id");
						AppLog.logVerbose(getClass().getName(),"childNode_name="+attribute);
						if("flag".equals(childNode.getAttribute("id"))){
							String result = childNode.getAttribute("result");
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", childNode.getAttribute("detail"));
								return map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("virtual_card_url".equals(childNode.getAttribute("id"))){
							map.put("virtual_card_url", StringUtils.formatUrl(childNode.getAttribute("value")));
						}else if("apply_max".equals(childNode.getAttribute("id"))){
							map.put("apply_max", childNode.getAttribute("value"));
						}else if("apply_min".equals(childNode.getAttribute("id"))){
							map.put("apply_min", childNode.getAttribute("value"));
						}else if("virtual_card_no".equals(childNode.getAttribute("id"))){
							map.put("virtual_card_no", childNode.getAttribute("value"));
						}else if("actual_apply_max".equals(childNode.getAttribute("id"))){
							map.put("actual_apply_max", childNode.getAttribute("value"));
						}else if("lendDateLimit".equals(childNode.getAttribute("id"))){
							NodeList nodes = childNode.getElementsByTagName("item");
							if(nodes!=null){
								if(nodes.getLength()>0&&timeLimit == null){
									timeLimit = new ArrayList<ApplyInfo>(5);
								}
								for(int j=0;j<nodes.getLength();j++){
									ApplyInfo applyInfo = new ApplyInfo();
									Element elment = (Element) nodes.item(j);
									applyInfo.setName(elment.getAttribute("stages_numText"));
									applyInfo.setAccount(elment.getAttribute("stages_numValue"));
									applyInfo.setBank(elment.getAttribute("inc_price_rate"));
									applyInfo.setBranch(elment.getAttribute("selected"));
								
									timeLimit.add(applyInfo);
								}
								map.put("lendDateLimit",timeLimit);
							}
						}else if("state".equals(childNode.getAttribute("id"))){
							map.put("state", childNode.getAttribute("result"));
						}else if("tips".equals(childNode.getAttribute("id"))){
							map.put("tips", childNode.getAttribute("value"));
						}else if("remark".equals(childNode.getAttribute("id"))){
							map.put("remark", childNode.getAttribute("value"));
						}else if("btNext".equals(childNode.getAttribute("id"))){
							map.put("btNext", childNode.getAttribute("value"));
							map.put("btNexturl", StringUtils.formatUrl(childNode.getAttribute("url")));
						}else if("headTitle".equals(childNode.getAttribute("id"))){
							map.put("headTitle", childNode.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			map.put("desc",new String (xmlBytes));
		} catch (IOException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		}
		
		return map;
	}
	
	public HashMap<String, Object> parseBankCards(byte[] xmlBytes) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Created once per call, so several card_in_type nodes append to the same lists.
		// branchList and receiveTimeList stay index-aligned: entry i of each comes from the same
		// item.
		ArrayList<String> branchList = new ArrayList<String>();
		HashMap<String, String> bankMap = new HashMap<String, String>();
		ArrayList<String> receiveTimeList = new ArrayList<String>();
		map.put("result", false);
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlBytes);
		try {
			DocumentBuilderFactory factory = newFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse((bin));
			Element root = doc.getDocumentElement();
			NodeList dataNodes = root.getElementsByTagName("data");
			Element data = (Element)dataNodes.item(0);
			if (data != null) {
				NodeList childNodes=data.getElementsByTagName("datanode");
				if (childNodes != null && childNodes.getLength() > 0){
					int length = childNodes.getLength();
					for (int i = 0; i < length; i++) {
						Element childNode = (Element) childNodes.item(i);
						if("flag".equals(childNode.getAttribute("id"))){
							String result = childNode.getAttribute("result");
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", childNode.getAttribute("detail"));
								return map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("citic_sjj_rule_url".equals(childNode.getAttribute("id"))){
							// Response ids are renamed here: citic_sjj_rule_url becomes clauseUrl,
							// mobile becomes phoneNo, bank_name becomes branchName and bank_no
							// becomes branchCode.
							map.put("clauseUrl", StringUtils.formatUrl(childNode.getAttribute("value")));
						}else if("mobile".equals(childNode.getAttribute("id"))){
							map.put("phoneNo", childNode.getAttribute("value"));
						}else if("bank_name".equals(childNode.getAttribute("id"))){
							map.put("branchName", childNode.getAttribute("value"));
						}else if("bank_no".equals(childNode.getAttribute("id"))){
							map.put("branchCode", childNode.getAttribute("value"));
						}else if("benefit_card_no".equals(childNode.getAttribute("id"))){
							map.put("benefit_card_no", childNode.getAttribute("value"));
						}else if("virtual_card_no".equals(childNode.getAttribute("id"))){
							map.put("virtual_card_no", childNode.getAttribute("value"));
						}else if("card_in_type".equals(childNode.getAttribute("id"))){
							NodeList nodes = childNode.getElementsByTagName("item");
							int nodeLength = nodes.getLength();
							for(int j=0;j<nodeLength;j++){
								Element elment = (Element) nodes.item(j);
								if(elment.getAttribute("selected").equals("true")){
									// Taken before the add, so position is the index the selected
									// item is about to get. If the third item is selected,
									// position is 2. With several selected the last wins, and with
									// none there is no position key.
									map.put("position", branchList.size());
								}
								String bankName = elment.getAttribute("text");  
								branchList.add(bankName);  
								// Keyed by display text. Two items with the same text leave both
								// names in the list but only the later value in the map.
								bankMap.put(bankName, elment.getAttribute("value"));
								receiveTimeList.add(elment.getAttribute("desc"));
							}
							map.put("bankCode", bankMap);
							map.put("bankNames", branchList);
							map.put("receiveTime", receiveTimeList);
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			map.put("desc",new String (xmlBytes));
		} catch (IOException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		}
		
		return map;
	}
	
	public HashMap<String, Object> parsePayInfo(byte[] xmlBytes) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", false);
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlBytes);
		try {
			DocumentBuilderFactory factory = newFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse((bin));
			Element root = doc.getDocumentElement();
			NodeList dataNodes = root.getElementsByTagName("data");
			Element data = (Element)dataNodes.item(0);
			if (data != null) {
				NodeList childNodes=data.getElementsByTagName("datanode");
				if (childNodes != null && childNodes.getLength() > 0){
					int length = childNodes.getLength();
					for (int i = 0; i < length; i++) {
						Element childNode = (Element) childNodes.item(i);
						if("flag".equals(childNode.getAttribute("id"))){
							String result = childNode.getAttribute("result");
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", childNode.getAttribute("detail"));
								try{
									// smsvalidation is copied only on the fail path.
									if(childNode.getAttribute("smsvalidation")!=null)
										map.put("smsvalidation",childNode.getAttribute("smsvalidation"));
								}catch(Exception e){
								}
								return map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("arriveDate".equals(childNode.getAttribute("id"))){
							map.put("arriveDate", childNode.getAttribute("value"));
						}else if("card_no".equals(childNode.getAttribute("id"))){
							map.put("card_no", childNode.getAttribute("value"));
						}else if("virtual_card_no".equals(childNode.getAttribute("id"))){
							map.put("virtual_card_no", childNode.getAttribute("value"));
						}else if("apply_money".equals(childNode.getAttribute("id"))){
							map.put("apply_money", childNode.getAttribute("value"));
						}else if("pay_money".equals(childNode.getAttribute("id"))){
							map.put("pay_money", childNode.getAttribute("value"));
						}else if("lendDateLimit".equals(childNode.getAttribute("id"))){
							// Here lendDateLimit is a plain string, not the ApplyInfo list the
							// other methods store.
							map.put("lendDateLimit", childNode.getAttribute("value"));
						}else if("pay_day".equals(childNode.getAttribute("id"))){
							map.put("pay_day", childNode.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			map.put("desc",new String (xmlBytes));
		} catch (IOException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		}
		
		return map;
	}
	
	public HashMap<String, Object> parseBankList(byte[] xmlBytes) {
		HashMap<String, Object> map 		= new HashMap<String, Object>();
		HashMap<String, String> branchMap	= new HashMap<String, String>();
		ArrayList<String> 		branchList 	= new ArrayList<String>();
		map.put("result", false);
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlBytes);
		try {
			DocumentBuilderFactory factory = newFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse((bin));
			Element root = doc.getDocumentElement();
			NodeList dataNodes = root.getElementsByTagName("data");
			Element data = (Element)dataNodes.item(0);
			if (data != null) {
				NodeList childNodes=data.getElementsByTagName("datanode");
				if (childNodes != null && childNodes.getLength() > 0){
					int length = childNodes.getLength();
					for (int i = 0; i < length; i++) {
						Element childNode = (Element) childNodes.item(i);
						if("flag".equals(childNode.getAttribute("id"))){
							String result = childNode.getAttribute("result");
							if(result.equals("fail")){
								map.put("result", false);
								map.put("desc", childNode.getAttribute("detail"));
								try{
									if(childNode.getAttribute("smsvalidation")!=null)
										map.put("smsvalidation",childNode.getAttribute("smsvalidation"));
								}catch(Exception e){
								}
								return map;
							}else if(result.equals("success")){
								map.put("result", true);
							}
						}else if("bank_list".equals(childNode.getAttribute("id"))){
							NodeList nodes = childNode.getElementsByTagName("item");
							int nodeLength = nodes.getLength();
							for(int j=0;j<nodeLength;j++){
								Element elment = (Element) nodes.item(j);
								String bankName = elment.getAttribute("bank_name");  
								branchList.add(bankName);
								// Keyed by bank name. A repeated name stays twice in branchList,
								// while the map keeps only the later bank_no.
								branchMap.put(bankName, elment.getAttribute("bank_no"));
							}
							map.put("branchList", branchList);
							map.put("branchMap", branchMap);
						}else{
							// Every datanode that is neither flag nor bank_list lands here and
							// overwrites the paging keys, so the last such node wins. page_num is
							// read from the per_num attribute.
							map.put("current_num",childNode.getAttribute("current_num"));
							map.put("page_num",childNode.getAttribute("per_num"));
							map.put("totalCount",childNode.getAttribute("totalCount"));
								
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			map.put("desc",new String (xmlBytes));
		} catch (IOException e) {
			e.printStackTrace();
			map.put("desc", new String (xmlBytes));
		}
		
		return map;
	}
}
