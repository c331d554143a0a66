package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Every parse method returns a map whose "result" is true only when a datanode with id "flag"
 * carries result "success". If the flag says "fail", the method returns at once, with "desc" taken
 * from that node's "detail" attribute. If the body cannot be parsed, "result" stays false and
 * "desc" holds the raw bytes as text.
 */
public class OpenCardResponseParser
{
	/**
	 * Created on first call to getInstance. The class keeps no per-instance state, so callers all
	 * share this one object.
	 */
	private static OpenCardResponseParser _instance = null;

	public static OpenCardResponseParser getInstance()
	{
		if (_instance == null)
		{
			_instance = new OpenCardResponseParser();
		}
		return _instance;
	}

	/**
	 * Creates a factory that does not load external entities or DTDs.
	 */
	private static DocumentBuilderFactory newSecureFactory()
	{
		// A new factory is built on every parse, so settings made here never leak between calls.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references stay as nodes in the tree instead of being replaced by their text.
		factory.setExpandEntityReferences(false);
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		// Each feature is set on its own so that one the parser rejects does not stop the others
		// from being applied.
		for (String feature : features)
		{
			try
			{
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e)
			{
				// the parser does not know this feature; skip it
			}
		}
		return factory;
	}

	public HashMap<String, Object> parseCommonResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		// This default means a body with no flag node, or one that fails to parse, reads as a
		// failure.
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			// getElementsByTagName searches all descendants, so the first "data" element at any
			// depth is used. Any later "data" elements are ignored.
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				// This also collects datanode elements nested inside other datanodes, in document
				// order.
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					// Nodes are handled in document order. Keys stored before a "fail" flag stay
					// in the returned map; for example, title then flag=fail gives result=false,
					// title and desc. A repeated id overwrites the earlier value.
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							// A missing attribute comes back from getAttribute as an empty string,
							// never null. Any flag value other than "fail" or "success" leaves
							// "result" as it is.
							String flagRs = datanodeElem.getAttribute("result");
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						} else if ("title".equals(datanodeElem.getAttribute("id")))
						{
							result.put("title", datanodeElem.getAttribute("value"));
						} else if ("content".equals(datanodeElem.getAttribute("id")))
						{
							result.put("content", datanodeElem.getAttribute("value"));
						} 
						else if ("uiIdType".equals(datanodeElem.getAttribute("id")))
						{
							//与界面类型有关的字段
							result.put("uiIdType", datanodeElem.getAttribute("value"));
						} 
						else if ("ShieldCardName".equals(datanodeElem.getAttribute("id")))
						{
							result.put("ShieldCardName", datanodeElem.getAttribute("value"));
						} 
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			// The whole body goes into "desc", decoded with the platform default charset, so a
			// non-XML reply is still visible to the caller.
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

	/**
	 * Parses the card holder reply. It also reports a time-out state and may return a list of card
	 * maps under "cardHolder".
	 */
	public HashMap<String, Object> parseCardHolderResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							String flagRs = datanodeElem.getAttribute("result");
							// "fail" is compared case-sensitively and checked first. "timeOut"
							// matches in any case, and its original spelling is stored; for
							// example, "TIMEOUT" gives timeOut="TIMEOUT" and result=false.
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if ("timeOut".equalsIgnoreCase(flagRs))
							{
								result.put("timeOut", flagRs);
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						} 
						else if ("resultInfo".equals(datanodeElem.getAttribute("id")))
						{
							result.put("resultInfohead", datanodeElem.getAttribute("head"));
							result.put("resultInfoinfo", datanodeElem.getAttribute("info"));
						} 
						else if ("button".equals(datanodeElem.getAttribute("id")))
						{
							String buttonvisible = datanodeElem.getAttribute("visible");
							String buttonname = datanodeElem.getAttribute("name");
							String buttonvalue = datanodeElem.getAttribute("value");
							result.put("buttonvisible", buttonvisible);
							result.put("buttonname", buttonname);
							result.put("buttonvalue", buttonvalue);
							
						} 
						else if ("cardHolder".equals(datanodeElem.getAttribute("id")))
						{
						
							String cardHoldervisible=datanodeElem.getAttribute("visible");
							result.put("cardHoldervisible", cardHoldervisible);
							// Items at any depth under this node are collected. The "cardHolder"
							// key is only written when at least one item exists, so callers must
							// allow it to be absent.
							NodeList cardHolderList = datanodeElem.getElementsByTagName("item");
							int cardHolderListLength = cardHolderList.getLength();
							if (cardHolderList != null && cardHolderListLength > 0)
							{
								List<HashMap<String, String>> cards = new ArrayList<HashMap<String, String>>(cardHolderListLength);
								for (int j = 0; j < cardHolderListLength; j++)
								{
									Element element = (Element) cardHolderList.item(j);
									if (element != null)
									{
										// Each map gets exactly three keys (name, value, type),
										// all present even when the attribute is missing, in which
										// case the value is "".
										HashMap<String, String> map = new HashMap<String, String>(2);
										map.put("name", element.getAttribute("name"));
										map.put("value", element.getAttribute("value"));
										map.put("type", element.getAttribute("type"));
										cards.add(map);
									}
								}
								result.put("cardHolder", cards);
							}
							
						}
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

	/**
	 * Reads only the flag and the "time" value. The time is kept as the raw attribute string, with
	 * no parsing.
	 */
	public HashMap<String, Object> parseTimeResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							String flagRs = datanodeElem.getAttribute("result");
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						} else if ("time".equals(datanodeElem.getAttribute("id")))
						{
							result.put("time", datanodeElem.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

	/**
	 * Card holder and member nodes each have two shapes, chosen by their "hasInfo" attribute. Only
	 * the exact text "false" selects the single-message shape; any other value, including an empty
	 * one, selects the item list.
	 */
	public HashMap<String, Object> parseHolderResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							String flagRs = datanodeElem.getAttribute("result");
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						} else if ("cardHolder".equals(datanodeElem.getAttribute("id")))
						{
							String hasInfo = datanodeElem.getAttribute("hasInfo");
							result.put("cardHolderhasInfo", hasInfo);

							if ("false".equals(hasInfo))
							{
								// In the message shape only the first item is read. Its head, info
								// and button labels are flattened into top-level keys with a
								// "cardHolder" prefix.
								Element item = (Element) datanodeElem.getElementsByTagName("item").item(0);
								if (item != null)
								{
									result.put("cardHolderhead", item.getAttribute("head"));
									result.put("cardHolderinfo", item.getAttribute("info"));
									result.put("cardHolderleftBtn", item.getAttribute("leftBtn"));
									result.put("cardHolderrightBtn", item.getAttribute("rightBtn"));
								}
							} else
							{
								NodeList cardHolderList = datanodeElem.getElementsByTagName("item");
								int cardHolderListLength = cardHolderList.getLength();
								if (cardHolderList != null && cardHolderListLength > 0)
								{
									List<HashMap<String, String>> cards = new ArrayList<HashMap<String, String>>(cardHolderListLength);
									for (int j = 0; j < cardHolderListLength; j++)
									{
										Element element = (Element) cardHolderList.item(j);
										if (element != null)
										{
											HashMap<String, String> map = new HashMap<String, String>(2);
											map.put("name", element.getAttribute("name"));
											map.put("value", element.getAttribute("value"));
											// "redBgTips" and "action" are added only when the
											// item has them, so consumers must check for the key
											// rather than expect "".
											if(element.hasAttribute("redBgTips")){
												map.put("redBgTips", element.getAttribute("redBgTips"));
											}
											if(element.hasAttribute("action")){
												map.put("action", element.getAttribute("action"));
											}
											cards.add(map);
										}
									}
									result.put("cardHolder", cards);
								}
							}
						} else if ("member".equals(datanodeElem.getAttribute("id")))
						{
							String hasInfo = datanodeElem.getAttribute("hasInfo");
							result.put("memberhasInfo", hasInfo);
							if ("false".equals(hasInfo))
							{
								// Same layout as the card holder branch, but keys are prefixed
								// with "member".
								Element item = (Element) datanodeElem.getElementsByTagName("item").item(0);
								if (item != null)
								{
									result.put("memberhead", item.getAttribute("head"));
									result.put("memberinfo", item.getAttribute("info"));
									result.put("memberleftBtn", item.getAttribute("leftBtn"));
									result.put("memberrightBtn", item.getAttribute("rightBtn"));
								}
							} else
							{
								NodeList memberList = datanodeElem.getElementsByTagName("item");
								int memberListLength = memberList.getLength();
								if (memberList != null && memberListLength > 0)
								{
									List<HashMap<String, String>> memberHolders = new ArrayList<HashMap<String, String>>(memberListLength);
									for (int j = 0; j < memberListLength; j++)
									{
										Element element = (Element) memberList.item(j);
										if (element != null)
										{
											// Member items carry only name and value. Any other
											// attributes on the item are dropped.
											HashMap<String, String> map = new HashMap<String, String>(2);
											map.put("name", element.getAttribute("name"));
											map.put("value", element.getAttribute("value"));
											memberHolders.add(map);
										}
									}
									result.put("member", memberHolders);
								}
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

	/**
	 * Only the flag node is read. Every other datanode is ignored, so the map holds just "result"
	 * and, on failure, "desc".
	 */
	public HashMap<String, Object> parseFlagResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							String flagRs = datanodeElem.getAttribute("result");
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

	/**
	 * 返回处理方式
	 */
	public HashMap<String, Object> parseDealModeResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							String flagRs = datanodeElem.getAttribute("result");
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						} else if ("additionFlag".equals(datanodeElem.getAttribute("id")))
						{
							// Stored as the raw attribute string.
							result.put("additionFlag", datanodeElem.getAttribute("value"));
						} else if ("dealModeList".equals(datanodeElem.getAttribute("id")))
						{
							NodeList cardList = datanodeElem.getElementsByTagName("item");
							// "count" is written as a string even when there are no items; for
							// example, 3 items give "3" and none gives "0". "dealModeList" itself
							// is only added when the count is above zero.
							result.put("count", "" + cardList.getLength());
							int cardListLength = cardList.getLength();
							if (cardList != null && cardListLength > 0)
							{
								List<CardItem> cards = new ArrayList<CardItem>(cardListLength);
								for (int j = 0; j < cardListLength; j++)
								{
									Element element = (Element) cardList.item(j);
									if (element != null)
									{
										CardItem ca = new CardItem();
										// Attribute mapping here: cardName becomes the label, card
										// becomes the card number, and dealMode becomes the
										// status.
										ca.setLabel(element.getAttribute("cardName"));
										ca.setCardNumber(element.getAttribute("card"));
										ca.setStatus(element.getAttribute("dealMode"));
										cards.add(ca);
									}
								}
								result.put("dealModeList", cards);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

	/**
	 * Like parseDealModeResponse, but items use name and value, and a separate "defaultCard" node
	 * supplies three flat keys.
	 */
	public HashMap<String, Object> parseCardListResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							String flagRs = datanodeElem.getAttribute("result");
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						} else if ("defaultCard".equals(datanodeElem.getAttribute("id")))
						{
							// All three values are kept as strings. "isValid" is not converted to
							// a boolean.
							result.put("defaultCardname", datanodeElem.getAttribute("name"));
							result.put("defaultCardvalue", datanodeElem.getAttribute("value"));
							result.put("defaultCardisValid", datanodeElem.getAttribute("isValid"));
						} else if ("cardList".equals(datanodeElem.getAttribute("id")))
						{
							NodeList cardList = datanodeElem.getElementsByTagName("item");
							// Written before the list check, so "count" is present even when
							// "cardList" is not.
							result.put("count", "" + cardList.getLength());
							int cardListLength = cardList.getLength();
							if (cardList != null && cardListLength > 0)
							{
								List<CardItem> cards = new ArrayList<CardItem>(cardListLength);
								for (int j = 0; j < cardListLength; j++)
								{
									Element element = (Element) cardList.item(j);
									if (element != null)
									{
										CardItem ca = new CardItem();
										// Status is never set here, unlike in the deal-mode list.
										ca.setLabel(element.getAttribute("name"));
										ca.setCardNumber(element.getAttribute("value"));
										cards.add(ca);
									}
								}
								result.put("cardList", cards);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

	/**
	 * Reads the cookie name, cookie value and web URL as plain strings. Each is stored only when
	 * its datanode is present.
	 */
	public HashMap<String, Object> parseCookieResponse(byte[] resultXml)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(resultXml);
		DocumentBuilderFactory builderFactory;
		try
		{
			builderFactory = newSecureFactory();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(bais);
			Element elem = document.getDocumentElement();
			Element data = (Element) elem.getElementsByTagName("data").item(0);
			if (data != null)
			{
				NodeList datanodeList = data.getElementsByTagName("datanode");
				if (datanodeList != null && datanodeList.getLength() > 0)
				{
					int datanodeListLength = datanodeList.getLength();
					for (int i = 0; i < datanodeListLength; i++)
					{
						Element datanodeElem = (Element) datanodeList.item(i);
						if ("flag".equals(datanodeElem.getAttribute("id")))
						{
							String flagRs = datanodeElem.getAttribute("result");
							if (flagRs.equals("fail"))
							{
								result.put("result", false);
								result.put("desc", datanodeElem.getAttribute("detail"));
								return result;
							} else if (flagRs.equals("success"))
							{
								result.put("result", true);
							}
						} else if ("cookieName".equals(datanodeElem.getAttribute("id")))
						{
							result.put("cookieName", datanodeElem.getAttribute("value"));
						} else if ("cookieValue".equals(datanodeElem.getAttribute("id")))
						{
							result.put("cookieValue", datanodeElem.getAttribute("value"));
						} else if ("webUrl".equals(datanodeElem.getAttribute("id")))
						{
							result.put("webUrl", datanodeElem.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (SAXException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		} catch (IOException e)
		{
			e.printStackTrace();
			result.put("desc", new String(resultXml));
		}
		return result;
	}

}
