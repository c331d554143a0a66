/*
 * Turns collected cell and Wi-Fi readings into a JSON location request, posts it over HTTP to a
 * Google geolocation endpoint, and converts the reply into an Android Location with the address in
 * its extras. The first CellInfo supplies the home country, network and radio type, and it goes
 * first in cell_towers, followed by any neighbours. Any failure, from building the JSON to reading
 * the reply, ends in null. The HTTP client's connection manager is shut down on every path.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLocationClient {
	
	
	/**
	 * Performs a blocking HTTP exchange. It returns a Location with provider "network", or null
	 * when the reply has no usable location.
	 */
	public Location requestLocation(ArrayList<WifiTower> wifiTowers,ArrayList<CellInfo> cellTowers){
		
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost("http://www.google.com/loc/json");
		
		JSONObject job = new JSONObject();
		
		
		try {
			
			job.put("version", "1.1.0");
			 
			 job.put("host", "maps.google.com");
			 // With at least one cell, the home codes come from the first entry. The address
			 // language is zh_CN when that entry's country code is "460" and en_US otherwise.
			 if(cellTowers != null && cellTowers.size() > 0 )
			 {
				 job.put("home_mobile_country_code", cellTowers.get(0).mobileCountryCode);
				 job.put("home_mobile_network_code", cellTowers.get(0).mobileNetworkCode);
				 job.put("radio_type", cellTowers.get(0).radioType);
				 job.put("request_address", true);
				 
				 if("460".equals(cellTowers.get(0).mobileCountryCode)){
					 job.put("address_language", "zh_CN");
				 }else {
					 job.put("address_language", "en_US");
				 }
			 }
			 else{
				 // With no cells, the home country is sent as the number 460 instead of a string,
				 // and no cell_towers array is added.
				 job.put("home_mobile_country_code", 460);
				 job.put("request_address", true);
				 job.put("address_language", "zh_CN");
			 }
			 
			 if(cellTowers != null && cellTowers.size() > 0){
				 
				 JSONArray cellArray = new JSONArray();
				 JSONObject cellToSend = new JSONObject();
				 // Each tower is sent with age 0. The serving cell and its neighbours carry the
				 // same four fields, while radio_type appears only once at the top level.
				 cellToSend.put("cell_id", cellTowers.get(0).cellId);
				 cellToSend.put("mobile_country_code", cellTowers.get(0).mobileCountryCode);
				 cellToSend.put("mobile_network_code", cellTowers.get(0).mobileNetworkCode);
				 cellToSend.put("location_area_code", cellTowers.get(0).locationAreaCode);
				 cellToSend.put("age", 0);
				 
				 cellArray.put(cellToSend);
				 
				 // Neighbour cells are added whenever there is more than one entry.
				 if(cellTowers.size() > 1){
					 for(int i=1;i<cellTowers.size();i++){
						 JSONObject e_json = new JSONObject();
						 e_json.put("cell_id", cellTowers.get(i).cellId);
						 e_json.put("location_area_code", cellTowers.get(i).locationAreaCode);
						 e_json.put("mobile_country_code", cellTowers.get(i).mobileCountryCode);
						 e_json.put("mobile_network_code", cellTowers.get(i).mobileNetworkCode);
						 e_json.put("age", 0);
						 
						 cellArray.put(e_json);
					 }
				 }
				 
				 job.put("cell_towers", cellArray);
			 }
			 
			 // The Wi-Fi section is added only when the first tower has a MAC. WifiScanner puts
			 // the connection-info entry first, and a null BSSID there drops every scanned access
			 // point too.
			 if(wifiTowers != null && wifiTowers.size() > 0 && wifiTowers.get(0).macAddress != null){
				 JSONArray addressarray = new JSONArray();
				
				 for(int i=0;i<wifiTowers.size();i++){
					 
					 JSONObject wifi = new JSONObject();
					 
					 wifi.put("mac_address", wifiTowers.get(i).macAddress);
					 wifi.put("ssid", wifiTowers.get(i).ssid);
					 wifi.put("signal_strength", wifiTowers.get(i).signalStrength);
					 wifi.put("age", 0);
					 
					 addressarray.put(wifi);
				 }
				 
				 job.put("wifi_towers", addressarray);
				 
				 
				 
			 }
			 
			// The body is encoded as UTF-8. The reply below is read with the platform default
			// charset, and its lines are joined without separators, which is harmless for JSON.
			StringEntity se = new StringEntity(job.toString(), "UTF-8");  
			 String temp = job.toString();
			 request.setEntity(se);
			 
			 HttpResponse response = client.execute(request);
			 HttpEntity httpEntity  = response.getEntity();
			 String returnString =  "";
			 
			 String line = null;
			 
			 BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
			 StringBuffer buffer = new StringBuffer();
			 line = reader.readLine();
			 while(line != null){
				 buffer.append(line);
				 line = reader.readLine();
			 }
			 
			 returnString = buffer.toString();
			 JSONObject object = new JSONObject(returnString);
			 
			 
			
			  Location loc = null;
			  
				// A reply without a "location" object throws JSONException, which returns null
				// through the first catch.
				JSONObject location = (JSONObject) object.get("location");
				
				
				
				loc = new Location("network");
				// Coordinates are read as doubles whether the reply gives decimal or integer values.
				loc.setLatitude(location.getDouble("latitude"));
				loc.setLongitude(location.getDouble("longitude"));
				// Accuracy is read through toString, so the parse accepts either a JSON number or
				// a numeric string.
				loc.setAccuracy(Float.parseFloat(location.get("accuracy").toString()));
				
				Bundle bundles = new Bundle();
				
				// The address is empty when the reply has no complete address object; it is stored
				// in the extras under "address".
				String address = parseAddress(location);
				bundles.putString("address", address);
				
				loc.setExtras(bundles);
			  	return loc;
			 
			
			
			
		} catch(JSONException j){
			// JSON failures return immediately. Other exceptions are printed and fall through to
			// the final return of null, and the finally block runs in both cases.
			return null;
			
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			// Runs even after the successful return above, so the client cannot be reused after
			// this call.
			client.getConnectionManager().shutdown();
		}
		
		return null;
		
	}
	
	/**
	 * Joins region, city and street with no separator, so "A", "B" and "C" give "ABC". If any key
	 * is missing, nothing is assigned and the result stays "".
	 */
	public String parseAddress(JSONObject location){
		String address = "";
		if(location != null ){
			
			try{
				JSONObject json = location.getJSONObject("address");
				address =  json.getString("region") + 
						json.getString("city") + json.getString("street");
			}catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		
		
		return address;
	}


}
