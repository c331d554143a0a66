/*
 * Reads the serving cell and its neighbouring cells from TelephonyManager and returns them as
 * CellInfo entries, serving cell first, for GoogleLocationClient to send. The network type picks a
 * branch: GSM for GPRS, EDGE and HSDPA, or CDMA for EVDO, CDMA, 1xRTT and unknown. Any other type
 * yields an empty list. The method returns null when the matching cell location is unavailable,
 * and returns whatever it has collected so far if an exception is thrown.
 */
package unnamed;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

public class CellInfoCollector {
	
	/**
	 * These values are set by the GSM branch and copied into every neighbour entry from that same
	 * call.
	 */
	int lac;
	String MCC;
	String MNC;
	private GsmCellLocation gsmLocation;
	private CdmaCellLocation cdmaLocation;
	private TelephonyManager telephonyManager;
	
	 @SuppressWarnings("deprecation")
	public ArrayList<CellInfo> collectCells(Context context){
		
		ArrayList<CellInfo> list = new ArrayList<CellInfo>();
		
		try {

			this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellInfo first = new CellInfo();
			int nPhoneType = telephonyManager.getNetworkType();
			if(nPhoneType == TelephonyManager.NETWORK_TYPE_GPRS || nPhoneType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| nPhoneType == TelephonyManager.NETWORK_TYPE_EDGE){ //GSM网络
				
				// If getCellLocation returns something other than a GsmCellLocation, the cast
				// throws and the catch returns the list as it stands.
				gsmLocation = (GsmCellLocation)telephonyManager.getCellLocation();//GSM基站
				if(gsmLocation == null)
					return null;
				
				lac = gsmLocation.getLac();//地区编号
				// The operator string holds the country code in its first three characters and the
				// network code in the next two; for example "12345" gives "123" and "45". A
				// shorter string throws, and the catch handles it.
				MCC = telephonyManager.getNetworkOperator().substring(0,3);//移动国家代码
				MNC = telephonyManager.getNetworkOperator().substring(3,5);//移动网络号码
				first.cellId = gsmLocation.getCid();	first.mobileCountryCode = MCC;
				first.mobileNetworkCode = MNC;
				first.locationAreaCode = lac;
				first.radioType = "gsm";
				list.add(first);
	            List<NeighboringCellInfo> nbList  = telephonyManager.getNeighboringCellInfo();//获取邻区基站信息 
	            
	            if(nbList != null){
	            	int size = nbList.size();
	            	for(int i=0;i<size;i++){
	            		// GSM neighbours take the serving cell's country, network and area codes;
	            		// only the cell id comes from the neighbour, and radioType stays null.
	            		CellInfo e_basic = new CellInfo();
	            		e_basic.cellId = nbList.get(i).getCid();e_basic.mobileCountryCode = MCC;
	            		e_basic.mobileNetworkCode = MNC;e_basic.locationAreaCode = lac;
	            		
	            		
	            		list.add(e_basic);
	            	}
	            }
	            
			}
			else if(nPhoneType == TelephonyManager.NETWORK_TYPE_EVDO_A || nPhoneType == TelephonyManager.NETWORK_TYPE_EVDO_0 
					|| nPhoneType == TelephonyManager.NETWORK_TYPE_CDMA || nPhoneType == TelephonyManager.NETWORK_TYPE_1xRTT
					|| nPhoneType == TelephonyManager.NETWORK_TYPE_UNKNOWN){ //CDMA网络
	            
				cdmaLocation = (CdmaCellLocation)telephonyManager.getCellLocation();
				
				if(cdmaLocation == null)
					return null;
				
				int systemId = cdmaLocation.getSystemId();; //SID:系统识别码，唯一标识一个移动通信服务提供商服务区  CDMA mobileNetworkCode
		        
				 int baseStationId = cdmaLocation.getBaseStationId();//BID:基站识别码 cellid
		         
				 int networkId = cdmaLocation.getNetworkId();//NID:网络识别码  locationAreaCode
		         
		         // Keeps 460 when the operator string is null or empty; otherwise it is replaced
		         // by the operator's first three characters.
		         String mcc = "460";//移动国家代码
		         CellInfo cbsinfo = new CellInfo();
		      	
		     	cbsinfo.cellId = baseStationId;
		     	cbsinfo.locationAreaCode = networkId;
		     
		     	cbsinfo.mobileNetworkCode = systemId+"";
		     	cbsinfo.radioType = "cdma";
		     	
		     	String operator =telephonyManager.getNetworkOperator();
		        if(operator ==null ||operator.length() == 0)
		        {}else 
		        	mcc = telephonyManager.getNetworkOperator().substring(0,3);
		     	 
		     	cbsinfo.mobileCountryCode = mcc;
		     	
		     	list.add(cbsinfo);
		     	//获取邻区基站信息
		        List<NeighboringCellInfo> infos  = telephonyManager.getNeighboringCellInfo();
		        // Null neighbour entries are skipped; each CDMA neighbour reuses the serving
		        // cell's system id, network id, country code and "cdma" radio type.
		        if(infos != null && infos.size()!= 0){
		        	int infoLength = infos.size();
		        	for(int i=0;i<infoLength;i++){
		        		if(infos.get(i) == null)
		        			continue;
		        		CellInfo mcbs = new CellInfo();
		        		mcbs.cellId = infos.get(i).getCid();
		        		mcbs.mobileCountryCode = mcc;
		        		mcbs.mobileNetworkCode = systemId+"";
		        		mcbs.locationAreaCode = networkId;
		        		mcbs.radioType = "cdma";
		        		
		        		list.add(mcbs);
		        		
		        	}
		        }
		         
		                        
			}
			
		} catch (Exception ex) {
			// Catches failures from any branch, so the caller gets the partially filled list
			// rather than an exception.
			ex.printStackTrace();
		}
		
		
		return list;
		
	}

}
