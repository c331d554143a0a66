/*
 * Parses XML reply bodies into HashMaps keyed by fixed strings. Both parse methods take the first
 * data element, visit every datanode under it in document order, and dispatch on its id attribute.
 * A flag node sets "result" or ends parsing. Other ids fill card details, a BillItem list under
 * "datalist", and paging values under "index", "count" and "url". parseResponse matches ids
 * exactly and builds a BillSummary. parseBillInfo ignores case, adds a bill_info_flag status and
 * builds a BillCardInfo. "result" starts false, so callers see false unless a success flag was
 * met.
 */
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

public class XmlResponseParser {
   private static XmlResponseParser instance = null;

   private XmlResponseParser() {
   }

   public static XmlResponseParser getInstance() {
      if (instance == null) {
         instance = new XmlResponseParser();
      }
      return instance;
   }

   /**
    * Returns defaultValue for null, empty, non-numeric or out-of-range text. For example, "12"
    * gives 12, while "12a", "" or "9999999999" give the default. Parse errors are logged, not
    * thrown.
    */
   public int parseIntOrDefault(String value, int defaultValue) {
      int number = defaultValue;
      try {
         if (!StringUtils.isEmpty(value)) {
            number = Integer.parseInt(value);
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return number;
   }

   /**
    * A flag node reporting "fail" ends parsing with "result" false and the detail attribute in
    * "desc". A flag that is neither "fail" nor "success" leaves "result" unchanged. Parser, SAX
    * and IO failures put the whole body into "desc" and return at once. Exceptions of other types
    * are not caught here.
    */
   public HashMap<String, Object> parseResponse(byte[] data) {
      BillSummary card = null;
      HashMap<String, Object> result = new HashMap<String, Object>();
      result.put("result", Boolean.valueOf(false));
      // The stream is created before the try, so a null data array throws here and reaches the
      // caller.
      ByteArrayInputStream data_ins = new ByteArrayInputStream(data);
      try {
         DocumentBuilderFactory factory = XmlFactoryHolder.newFactory();
         DocumentBuilder builder = factory.newDocumentBuilder();
         Document doc = builder.parse(data_ins);
         // Only the first data element is used. Without one, item(0) is null, the cast keeps null,
         // and the result holds "result" false and "card" null.
         Element dataElem = (Element)(doc.getDocumentElement().getElementsByTagName("data").item(0));
         if (dataElem != null) {
            // getElementsByTagName searches all descendants, so datanode elements nested inside
            // another datanode are visited too.
            NodeList dataNode_list = dataElem.getElementsByTagName("datanode");
            if (dataNode_list != null && dataNode_list.getLength() > 0) {
               int dataNode_count = dataNode_list.getLength();

               // Values collected from earlier nodes stay in the map when a later "fail" flag
               // returns early.
               for (int i = 0; i < dataNode_count; ++i) {
                  Element datanode = (Element)dataNode_list.item(i);
                  if ("flag".equals(datanode.getAttribute("id"))) {
                     // DOM's getAttribute returns "" for a missing attribute, so a flag node
                     // without result matches neither branch.
                     String flag = datanode.getAttribute("result");
                     if (flag.equals("fail")) {
                        result.put("result", Boolean.valueOf(false));
                        result.put("desc", datanode.getAttribute("detail"));
                        return result;
                     }

                     if (flag.equals("success")) {
                        result.put("result", Boolean.valueOf(true));
                     }
                  }
                  else if ("currentYears".equals(datanode.getAttribute("id"))) {
                     // The value of the currentYears node is stored under the different key
                     // "currentMonth".
                     result.put("currentMonth", datanode.getAttribute("value"));
                  }
                  else if ("cardInfo".equals(datanode.getAttribute("id"))) {
                     // Only the first listitem inside a cardInfo node is read. A later cardInfo
                     // node that has a listitem replaces the card.
                     Element listItem = (Element)(datanode.getElementsByTagName("listitem").item(0));
                     if (listItem != null) {
                        card = new BillSummary();

                        card.cardId = listItem.getAttribute("card_id");
                        card.cardType = listItem.getAttribute("card_type");
                        // An empty or missing card_type is stored as "0".
                        if (StringUtils.isEmpty(card.cardType)) {
                           card.cardType = "0";
                        }

                        card.cardImage = listItem.getAttribute("card_image");
                        card.cardName = listItem.getAttribute("card_name");
                        card.cardNumber = listItem.getAttribute("card_number");

                        // The four balance and payment fields are assigned only when their
                        // attribute is non-empty; otherwise the BillSummary keeps its own initial
                        // values.
                        String cardBalance = listItem.getAttribute("card_current_balance");
                        if (cardBalance != null && !"".equals(cardBalance)) {
                           card.currentBalance = cardBalance;
                        }

                        String cardBalance_frn = listItem.getAttribute("card_current_balance_frn");
                        if (cardBalance_frn != null && !"".equals(cardBalance_frn)) {
                           card.currentBalanceForeign = cardBalance_frn;
                        }

                        String finalPayment = listItem.getAttribute("card_final_payments");
                        if (finalPayment != null && !"".equals(finalPayment)) {
                           card.finalPayments = finalPayment;
                        }

                        String finalPayment_frn = listItem.getAttribute("card_final_payments_frn");
                        if (finalPayment_frn != null && !"".equals(finalPayment_frn)) {
                           card.finalPaymentsForeign = finalPayment_frn;
                        }

                        card.repaymentDate = listItem.getAttribute("card_repayment_date");
                        result.put("card", card);
                     }
                  }
                  else if ("cardConsumeList".equals(datanode.getAttribute("id"))) {
                     // 账单历史
                     NodeList itemList = datanode.getElementsByTagName("listitem");
                     if (itemList != null) {
                        int itemCount = itemList.getLength();
                        ArrayList billSummaries = new ArrayList();

                        // Each listitem at any depth under this node becomes one BillItem. The
                        // list is stored even when empty, and a later cardConsumeList node
                        // replaces it.
                        for (int m = 0; m < itemCount; ++m) {
                           Element item = (Element)itemList.item(m);
                           if (item != null) {
                              BillItem record = new BillItem();

                              record.amount = item.getAttribute("amount");
                              record.amountTextColor = item.getAttribute("amount_text_color");
                              record.color = item.getAttribute("color");
                              record.desc = item.getAttribute("desc");
                              record.text = item.getAttribute("text");
                              record.time = item.getAttribute("time");
                              record.title = item.getAttribute("title");
                              billSummaries.add(record);
                           }
                        }

                        result.put("datalist", billSummaries);
                     }

                  }
                  else if ("loadMore".equals(datanode.getAttribute("id"))) {
                     // pageIndex defaults to 1, and pageSize falls back to the parsed pageIndex. A
                     // node with only pageIndex="3" yields index 3 and count 3.
                     int pageIndex = this.parseIntOrDefault(datanode.getAttribute("pageIndex"), 1);
                     int pageSize = this.parseIntOrDefault(datanode.getAttribute("pageSize"), pageIndex);
                     String url = datanode.getAttribute("url");
                     result.put("index", Integer.valueOf(pageIndex));
                     result.put("count", Integer.valueOf(pageSize));
                     result.put("url", url);
                  }
               }
            }
         }
      }
      catch (ParserConfigurationException e) {
         e.printStackTrace();
         // The raw body is decoded with the platform default charset.
         result.put("desc", new String(data));
         return result;
      }
      catch (SAXException e) {
         e.printStackTrace();
         result.put("desc", new String(data));
         return result;
      }
      catch (IOException e) {
         e.printStackTrace();
         result.put("desc", new String(data));
         return result;
      }
      // On the normal path "card" is always put: the last BillSummary built, or null when no
      // cardInfo node had a listitem.
      result.put("card", card);
      return result;
   }

   /**
    * Any flag whose result is not exactly "success", including a missing one, ends parsing with
    * "result" false and "desc" set. A bill_info_flag that is not "success" ends parsing with
    * "billresult" false and "billdesc" set, keeping "result" as set by any earlier flag. Every
    * exception is caught, and the single return below is reached.
    */
   public HashMap<String, Object> parseBillInfo(byte[] data) {
      // 账单info
      HashMap<String, Object> result = new HashMap<String, Object>();
      result.put("result", Boolean.valueOf(false));
      ByteArrayInputStream data_ins = new ByteArrayInputStream(data);

      try {
         DocumentBuilderFactory factory = XmlFactoryHolder.newFactory();
         DocumentBuilder builder = factory.newDocumentBuilder();
         Document doc = builder.parse(data_ins);
         Element dataElem = (Element)(doc.getDocumentElement().getElementsByTagName("data").item(0));
         if (dataElem != null) {
            NodeList dataNode_list = dataElem.getElementsByTagName("datanode");
            if (dataNode_list != null && dataNode_list.getLength() > 0) {
               int dataNode_count = dataNode_list.getLength();

               for (int i = 0; i < dataNode_count; ++i) {
                  Element datanode = (Element)dataNode_list.item(i);
                  // Ids are compared ignoring case, so "Flag" or "CARDINFO" match here although
                  // they do not match in parseResponse.
                  if ("flag".equalsIgnoreCase(datanode.getAttribute("id"))) {
                     if (!datanode.getAttribute("result").equals("success")) {
                        result.put("result", Boolean.valueOf(false));
                        result.put("desc", datanode.getAttribute("detail"));
                        return result;
                     }

                     result.put("result", Boolean.valueOf(true));
                  }
                  else if ("bill_info_flag".equalsIgnoreCase(datanode.getAttribute("id"))) {
                     if (!datanode.getAttribute("result").equals("success")) {
                        result.put("billresult", Boolean.valueOf(false));
                        result.put("billdesc", datanode.getAttribute("detail"));
                        return result;
                     }

                     result.put("billresult", Boolean.valueOf(true));
                  }
                  else if ("MonthInfo".equalsIgnoreCase(datanode.getAttribute("id"))) {
                     result.put("MonthInfo", datanode.getAttribute("value"));
                  }
                  else if ("cardInfo".equalsIgnoreCase(datanode.getAttribute("id"))) {
                     // Built straight from the node's own attributes, with no listitem needed. A
                     // later cardInfo node replaces the earlier one under "cardinfo".
                     BillCardInfo cardInfo = new BillCardInfo();
                     // type and button_show_type fall back to 0 when missing or non-numeric.
                     cardInfo.type = this.parseIntOrDefault(datanode.getAttribute("type"), 0);
                     cardInfo.buttonType = this.parseIntOrDefault(datanode.getAttribute("button_show_type"), 0);
                     cardInfo.title = datanode.getAttribute("cardtype");
                     cardInfo.subtitle = datanode.getAttribute("cardnum");
                     String image = datanode.getAttribute("image");
                     if (image != null && !"".equals(image)) {
                        // Image paths go through PathResolver.stripScheme only when present;
                        // otherwise logoImage and promotionImage keep their initial values.
                        cardInfo.logoImage = PathResolver.getInstance().stripScheme(image);
                     }

                     // Visibility flags are true only for "true" in any letter case, so a missing
                     // attribute gives false.
                     cardInfo.showPromotion = "true".equalsIgnoreCase(datanode.getAttribute("cashtype_visible"));
                     String cashImage = datanode.getAttribute("cash_image");
                     if (cashImage != null && !"".equals(cashImage)) {
                        cardInfo.promotionImage = PathResolver.getInstance().stripScheme(cashImage);
                     }

                     cardInfo.dueDate = datanode.getAttribute("enddate");
                     cardInfo.showDueDate = "true".equalsIgnoreCase(datanode.getAttribute("enddate_visible"));
                     cardInfo.row1 = datanode.getAttribute("text_1");
                     cardInfo.row2 = datanode.getAttribute("text_2");
                     cardInfo.row3 = datanode.getAttribute("text_3");
                     cardInfo.row4 = datanode.getAttribute("text_4");
                     cardInfo.row1Value = datanode.getAttribute("text_1_value");
                     cardInfo.row2Value = datanode.getAttribute("text_2_value");
                     cardInfo.row3Value = datanode.getAttribute("text_3_value");
                     cardInfo.row4Value = datanode.getAttribute("text_4_value");
                     cardInfo.primaryText = datanode.getAttribute("btn1_text");
                     cardInfo.secondaryText = datanode.getAttribute("btn2_text");
                     cardInfo.primaryAction = datanode.getAttribute("btn1_click");
                     cardInfo.secondaryAction = datanode.getAttribute("btn2_click");
                     result.put("cardinfo", cardInfo);
                  }
                  else if ("cardConsumeList".equalsIgnoreCase(datanode.getAttribute("id"))) {
                     NodeList itemList = datanode.getElementsByTagName("listitem");
                     if (itemList != null) {
                        int itemCount = itemList.getLength();
                        ArrayList records = new ArrayList();

                        for (int m = 0; m < itemCount; ++m) {
                           Element item = (Element)itemList.item(m);
                           if (item != null) {
                              BillItem record = new BillItem();
                              record.amount = item.getAttribute("amount");
                              record.amountTextColor = item.getAttribute("amount_text_color");
                              record.color = item.getAttribute("color");
                              record.desc = item.getAttribute("desc");
                              record.text = item.getAttribute("text");
                              record.time = item.getAttribute("time");
                              record.title = item.getAttribute("title");
                              records.add(record);
                           }
                        }

                        result.put("datalist", records);
                     }
                  }
                  else if ("loadMore".equalsIgnoreCase(datanode.getAttribute("id"))) {
                     // The defaults here are page 1 and size 1000, unlike parseResponse. "hasnext"
                     // is true unless hasNextPage is "false" in any letter case, so a missing
                     // attribute means there is a next page.
                     result.put("index", Integer.valueOf(this.parseIntOrDefault(datanode.getAttribute("pageIndex"), 1)));
                     result.put("count", Integer.valueOf(this.parseIntOrDefault(datanode.getAttribute("pageSize"), 1000)));
                     result.put("url", datanode.getAttribute("url"));
                     result.put("hasnext", !"false".equalsIgnoreCase(datanode.getAttribute("hasNextPage")));
                  }
               }
            }
         }
      }
      catch (ParserConfigurationException e) {
         e.printStackTrace();
         // As in parseResponse, the body is decoded with the platform default charset, but parsing
         // does not return early here.
         result.put("desc", new String(data));
      }
      catch (SAXException e) {
         e.printStackTrace();
         result.put("desc", new String(data));
      }
      catch (IOException e) {
         e.printStackTrace();
         result.put("desc", new String(data));
      }
      catch (Exception e) {
         e.printStackTrace();
         // Any other exception stores only its message, which may be null, instead of the body.
         result.put("desc", e.getMessage());
      }

      return result;
   }
}
