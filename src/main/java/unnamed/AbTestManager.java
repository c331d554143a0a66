/*
 * Fetches a server-side configuration over the network and stores its values in CookieStore.
 * fetchAbTestConfig starts a background thread running AbTestRequestTask, which sends the body
 * from buildRequestXml and passes the reply bytes back to handleResponse. buildRequestXml reads
 * the serverType and sync time values that an earlier handleResponse stored. handleResponse parses
 * the XML reply and, when its responseCode is "200", writes serverType, the sync time and each
 * recognised entry URL back into CookieStore, so the next request carries the updated values. One
 * shared instance is created lazily by getInstance.
 */
package unnamed;

import android.util.Xml;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class AbTestManager {
   private static AbTestManager instance = null;

   public static AbTestManager getInstance() {
      if (instance == null) {
         instance = new AbTestManager();
      }
      return instance;
   }

   /**
    * Returns the text of the first child node of the first descendant element named tagName,
    * searching the whole subtree and not only direct children. It returns null for a null parent,
    * an empty tag name or no match. It also returns null on any exception, such as an element with
    * no child node, where getFirstChild gives null and the call throws.
    */
   private String getElementText(Element parent, String tagName) {
      String text = null;
      if (parent != null && !StringUtils.isEmpty(tagName)) {
         try {
            NodeList nodes = parent.getElementsByTagName(tagName);
            if (nodes == null || nodes.getLength() <= 0) {
               return text;
            }

            // Only the first match is used: for <root><name>a</name><name>b</name></root> the
            // result is "a".
            Element elem = (Element)nodes.item(0);
            return elem.getFirstChild().getNodeValue();
         }
         catch (Exception e) {
         }
      }
      return text;
   }


   /**
    * Maps one entry element to a CookieStore key by its name, lower-cased and trimmed. Entries
    * missing either name or serverUrl are ignored, and names matching none of the five cases are
    * dropped without a log.
    */
   private void parseEntry(Element parent) {
      if (parent != null) {
         String name = getElementText(parent, "name");
         String serverUrl = getElementText(parent, "serverUrl");
         if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(serverUrl)) {
            if (!StringUtils.isEmpty(name)) {
               name = name.toLowerCase().trim();
               // The literal "map" is stored under entryMapKey. The branches below compare the
               // lower-cased name with the AppUrlKeys constants themselves, so they match only if
               // those constants are lower case.
               if (name.equals("map")) {
                  CookieStore.putCookie(AppUrlKeys.entryMapKey, serverUrl);
               }
               else if (name.equals(AppUrlKeys.entry1Key)) {
                  CookieStore.putCookie(AppUrlKeys.entry1Key, serverUrl);
               }
               else if (name.equals(AppUrlKeys.pushUrlKey)) {
                  CookieStore.putCookie(AppUrlKeys.pushUrlKey, serverUrl);
               }
               else if (name.equals(AppUrlKeys.updateBillStateUrlKey)) {
                  CookieStore.putCookie(AppUrlKeys.updateBillStateUrlKey, serverUrl);
               }
               else if (name.equals(AppUrlKeys.jizhangUrlKey)) {
                  CookieStore.putCookie(AppUrlKeys.jizhangUrlKey, serverUrl);
               }
            }
         }
      }
   }

   /**
    * Null or empty input is ignored, and nothing is stored unless the responseCode element's text
    * is exactly "200".
    */
   void handleResponse(byte[] data) {
      if (data != null && data.length != 0) {
         ByteArrayInputStream in = null;

         try {
            DocumentBuilderFactory factory = XmlFactoryHolder.getFactory();
            DocumentBuilder builder = factory.newDocumentBuilder();
            in = new ByteArrayInputStream(data);
            Document doc = builder.parse(in);
            Element root = doc.getDocumentElement();
            String responseCode = getElementText(root, "responseCode");
            // The code is compared as text, so a value with surrounding whitespace such as " 200"
            // does not match.
            if (responseCode != null && responseCode.equals("200")) {
               String serverType = getElementText(root, AppUrlKeys.serverTypeKey);
               // Empty values are skipped, so a blank field in the reply does not overwrite a
               // value stored earlier.
               if (!StringUtils.isEmpty(serverType)) {
                  CookieStore.putCookie(AppUrlKeys.serverTypeKey, serverType);
               }

               String time = getElementText(root, AppUrlKeys.synUrlTimeKey);
               if (!StringUtils.isEmpty(time)) {
                  CookieStore.putCookie(AppUrlKeys.synUrlTimeKey, time);
               }

               // Only the first entrys element is read. If there is none, item(0) is null and
               // getChildNodes throws; the generic catch logs it, and serverType and time stay
               // stored.
               NodeList entrysNodes = root.getElementsByTagName("entrys");
               Element entrysElem = (Element)entrysNodes.item(0);
               NodeList entryNodes = entrysElem.getChildNodes();

               for (int i = 0; i < entryNodes.getLength(); ++i) {
                  Node entryNode = entryNodes.item(i);
                  // Child nodes include whitespace text between tags, so only element nodes are
                  // passed to parseEntry.
                  if (entryNode != null && entryNode.getNodeType() == Node.ELEMENT_NODE) {
                     parseEntry((Element)entryNode);
                  }
               }
            }
         }
         catch (SAXException e) {
            e.printStackTrace();
            e.getMessage();
         }
         catch (IOException e) {
            e.printStackTrace();
         }
         catch (Exception e) {
            e.printStackTrace();
         }
         finally {
            try {
               if (in != null) {
                  in.close(); // 关闭流
               }
            }
            catch (IOException e) {
            }
         }
      }
   }

   /**
    * Builds <Request><synTime>…</synTime><serverType>…</serverType></Request> from values stored
    * by a previous handleResponse. Empty values produce empty elements rather than omitted ones.
    * Returns "" if serialization throws, and AbTestRequestTask then attaches no body.
    */
   String buildRequestXml() {
      // SMapApiApp.instance must already be set, because its application context is needed to read
      // CookieStore and this line runs outside the try.
      String serverType = CookieStore.getCookie(SMapApiApp.instance.getApplicationContext(), AppUrlKeys.serverTypeKey);
      String synTime = CookieStore.getCookie(SMapApiApp.instance.getApplicationContext(), AppUrlKeys.synUrlTimeKey);
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      String xml = "";

      try {
         serializer.setOutput(writer);
         // The true flag marks the document as standalone in the XML declaration.
         serializer.startDocument("UTF-8", Boolean.valueOf(true));
         serializer.startTag("", "Request");

         serializer.startTag("", "synTime");
         if (!StringUtils.isEmpty(synTime)) {
            serializer.text(synTime);
         }

         serializer.endTag("", "synTime");
         serializer.startTag("", "serverType");
         if (!StringUtils.isEmpty(serverType)) {
            serializer.text(serverType);
         }

         serializer.endTag("", "serverType");
         serializer.endTag("", "Request");
         serializer.endDocument();
         xml = writer.toString();
      }
      catch (Exception e) {
         xml = "";
      }

      return xml;
   }

   /**
    * Each call starts a new thread and returns without waiting, so two calls run two concurrent
    * requests. Nothing starts when ScreenConfig.macAddress is empty, since AbTestRequestTask
    * passes that value to NetworkSession.
    */
   public void fetchAbTestConfig() {
      AppLog.logInfo("ABTest", "ABTestUrl" + ScreenConfig.macAddress);
      if (!StringUtils.isEmpty(ScreenConfig.macAddress)) {
         AbTestRequestTask task = new AbTestRequestTask(this);
         Thread thread = new Thread(task);
         thread.start();
      }
   }
}
