/*
 * Turns server XML replies into result maps and stores city strings in SharedPreferences. Both
 * parse methods build a DOM, take the first "data" element below the root, walk its "datanode"
 * elements and branch on each node's id attribute to fill a HashMap. In that map "result" starts
 * false and becomes true on a success flag. A fail flag returns at once with its detail under
 * "desc", and a parse error puts the raw reply text under "desc". The two save methods write
 * through a SharedPreferences editor and skip empty input.
 */
package unnamed;

import android.content.SharedPreferences;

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

public class GolfDataParser
{

    /**
     * Created lazily by getInstance and never reassigned after that.
     */
    private static GolfDataParser instance = null;

    /**
     * Creates the parser on the first call and returns that same object on every later call.
     */
    public static GolfDataParser getInstance()
    {
        if (instance == null)
        {
            instance = new GolfDataParser();
        }
        return instance;
    }

    /**
     * Stores the first ";"-separated field of one "#"-separated segment under "golf_default_city".
     * With two segments the first is used, so "A;x#B" stores "A". With three the middle one is
     * used, so "A#B;y#C" stores "B". Any other segment count, or empty input, leaves preferences
     * unchanged.
     */
    public static void saveDefaultCity(String data, SharedPreferences sharedPreferences)
    {
        if (!StringUtils.isEmpty(data))
        {
            // String.split drops trailing empty strings, so "A#" yields one element and matches
            // neither branch, while "#A" yields two and stores an empty city.
            String[] temp = data.split("#");

            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (temp.length == 2)
            {
                String city = temp[0].split(";")[0];
                // commit() writes to storage synchronously before returning.
                editor.putString("golf_default_city", city).commit();
            }

            if (temp.length == 3)
            {
                String city = temp[1].split(";")[0];
                editor.putString("golf_default_city", city).commit();
            }
        }
    }

    /**
     * Parses an ad reply into "result" (Boolean), "desc" (String on failure), "adImage" (String)
     * and "adList" (List of CardSummary). With no data element or no datanode, the map comes back
     * holding only result false.
     */
    public HashMap<String, Object> parseAdResponse(byte[] data)
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        // Set as the default so that a reply with no flag node, or one that fails to parse, reads
        // as a failure.
        result.put("result", false);

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        try
        {
            DocumentBuilder newDocumentBuilder = DocumentBuilderFactory
                    .newInstance().newDocumentBuilder();
            Document document = newDocumentBuilder.parse(is);
            Element rootElement = document.getDocumentElement();
            // getElementsByTagName searches all descendants, so a nested "data" element also
            // matches; item(0) is null when there is none, and the next check handles that.
            Element dataElement = (Element) rootElement
                    .getElementsByTagName("data").item(0);
            if (dataElement != null)
            {
                NodeList datanodeElement = dataElement
                        .getElementsByTagName("datanode");
                if (datanodeElement == null || datanodeElement.getLength() <= 0)
                {
                    return result;
                }
                int length = datanodeElement.getLength();
                // Nodes are read in document order. Keys set before a fail flag stay in the
                // returned map, and nodes after it are never read. A later node with the same id
                // overwrites an earlier value.
                for (int i = 0; i < length; i++)
                {
                    Element dataNode = (Element) datanodeElement.item(i);
                    String id = dataNode.getAttribute("id");
                    if ("flag".equals(id))
                    {
                        String value = dataNode.getAttribute("result");
                        // A missing attribute comes back from getAttribute as an empty string, so
                        // a flag without a result attribute matches neither branch and leaves
                        // "result" as it was.
                        if (value.equals("fail"))
                        {
                            result.put("result", false);
                            result.put("desc", dataNode.getAttribute("detail"));
                            return result;
                        }
                        else if (value.equals("success"))
                        {
                            result.put("result", true);
                        }
                    }
                    else if ("adImage".equals(id))
                    {
                        String value = dataNode.getAttribute("value");
                        result.put("adImage", value);
                    }
                    else if ("adList".equals(id))
                    {
                        List<CardSummary> cardInfoList = new ArrayList<CardSummary>();
                        // Collects item elements at any depth under this datanode, not only its
                        // direct children.
                        NodeList items = dataNode.getElementsByTagName("item");

                        for (int j = 0; j < items.getLength(); j++)
                        {
                            // First, second and third take the item's value, image and eventInfo
                            // attributes in that order; missing attributes become empty strings.
                            CardSummary adDetail = new CardSummary();
                            Element item = (Element) items.item(j);
                            adDetail.setFirst(item.getAttribute("value"));
                            adDetail.setSecond(item.getAttribute("image"));
                            adDetail.setThird(item.getAttribute("eventInfo"));
                            cardInfoList.add(adDetail);
                        }
                        result.put("adList", cardInfoList);
                    }

                }

            }

        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            // The raw reply is decoded with the platform default charset and placed under "desc",
            // while "result" stays false.
            result.put("desc", new String(data));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            result.put("desc", new String(data));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result.put("desc", new String(data));
        }
        return result;
    }

    /**
     * Stores the whole string under "golfCityData" unless it is empty; any exception is swallowed,
     * so the caller gets no sign that the write failed.
     */
    public void saveCityData(String cityData, SharedPreferences sharedPreferences)
    {
        try
        {
            if (!StringUtils.isEmpty(cityData))
            {
                sharedPreferences.edit().putString("golfCityData", cityData)
                        .commit();
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Parses a course-list reply with the same flag handling as parseAdResponse, adding
     * "golfCourseList" as a List of CardInfo and "pageCount" as the raw attribute string, which
     * the caller must parse itself.
     */
    public HashMap<String, Object> parseGolfResponse(byte[] data)
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", false);

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        try
        {
            DocumentBuilder newDocumentBuilder = DocumentBuilderFactory
                    .newInstance().newDocumentBuilder();
            Document document = newDocumentBuilder.parse(is);
            Element rootElement = document.getDocumentElement();
            Element dataElement = (Element) rootElement
                    .getElementsByTagName("data").item(0);
            if (dataElement != null)
            {
                NodeList datanodeElement = dataElement
                        .getElementsByTagName("datanode");
                if (datanodeElement == null || datanodeElement.getLength() <= 0)
                {
                    return result;
                }
                int length = datanodeElement.getLength();
                for (int i = 0; i < length; i++)
                {
                    Element dataNode = (Element) datanodeElement.item(i);
                    String id = dataNode.getAttribute("id");
                    if ("flag".equals(id))
                    {
                        String value = dataNode.getAttribute("result");
                        if (value.equals("fail"))
                        {
                            result.put("result", false);
                            result.put("desc", dataNode.getAttribute("detail"));
                            return result;
                        }
                        else if (value.equals("success"))
                        {
                            result.put("result", true);
                        }
                    }
                    else if ("golfCourseList".equals(id))
                    {
                        List<CardInfo> cardInfoList = new ArrayList<CardInfo>();
                        NodeList items = dataNode.getElementsByTagName("item");
                        for (int j = 0; j < items.getLength(); j++)
                        {
                            // Each item becomes a CardInfo holding its image, value and address
                            // attributes plus one CardDetail per "card" element found beneath it.
                            CardInfo golfCardVO = new CardInfo();
                            Element item = (Element) items.item(j);
                            golfCardVO.setImage(item.getAttribute("image"));
                            golfCardVO.setValue(item.getAttribute("value"));
                            golfCardVO.setAddress(item.getAttribute("address"));
                            // The capacity of 2 only presizes the list; items with more cards
                            // still fit.
                            List<CardDetail> cardDetailList = new ArrayList<CardDetail>(
                                    2);
                            NodeList nodes = item.getElementsByTagName("card");

                            // An item without cards still gets an empty list rather than null.
                            if (nodes != null && nodes.getLength() > 0)
                            {
                                for (int m = 0; m < nodes.getLength(); m++)
                                {
                                    CardDetail cardDetail = new CardDetail();
                                    Element nodeItem = (Element) nodes.item(m);
                                    cardDetail.setCardName(nodeItem.getAttribute("CardName"));
                                    cardDetail.setCardWorkday(nodeItem.getAttribute("CardWorkday"));
                                    cardDetail.setCardHoliday(nodeItem.getAttribute("CardHoliday"));
                                    cardDetailList.add(cardDetail);
                                }

                            }
                            golfCardVO.setItems(cardDetailList);
                            cardInfoList.add(golfCardVO);
                        }
                        result.put("golfCourseList", cardInfoList);
                    }
                    else if ("pageCount".equals(id))
                    {
                        String value = dataNode.getAttribute("value");
                        result.put("pageCount", value);
                    }

                }

            }

        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            result.put("desc", new String(data));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            result.put("desc", new String(data));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result.put("desc", new String(data));
        }
        return result;
    }
}
