/*
 * Keeps a row tagged ident='service' in SERVICETABLE through DatabaseHelper, holding a request
 * time, a generated time and a flag, and decides when to schedule the next data request.
 * processRequest compares an incoming request time with the stored datetime. If the request is
 * newer, or the stored flag is not "true", generateRequestTime takes a random time from TimeUtil
 * and checks it against today's quiet bounds from refreshQuietTime. When the time passes, it is
 * stored and scheduled through AlarmScheduler.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

public class QuietTimeManager {
	
	private static QuietTimeManager instance = null;
	
	/**
	 * The field starts at the ScreenConfig value, and getUpperQuietTime treats equality with that
	 * value as "not yet loaded".
	 */
	private long upperQuietTime = ScreenConfig.timeoutMillis;
	
	private long lowerQuietTime = ScreenConfig.longTimeoutMillis;
	
	/**
	 * Stays null when initDatabase fails, and every later query then throws.
	 */
	DatabaseHelper database = null;
	
	public static QuietTimeManager getInstance(){
		if(instance == null)
			instance =  new QuietTimeManager();
		return instance;
		
	}
	
	public QuietTimeManager(){
		initDatabase();
	}
	
	/**
	 * Selector codes accepted by getStoredValue; any other code returns "".
	 */
	final int datetimeType = 1,requestTimeType = 2,flagsType = 3;
	final String defaultValue = "0";
	
	/**
	 * Always returns a String. The datetime and requesttime selectors fall back to "0" when the
	 * value is empty or the query fails, and the flags selector is normalised to exactly "true" or
	 * "false".
	 */
	public Object getStoredValue(int valueType){
		
		String value = "";
		switch(valueType){
			case datetimeType:
				try {
					value = queryColumn("datetime");
					value = StringUtils.isEmpty(value) ? defaultValue : value;
				} catch (Exception e) {	e.printStackTrace();value = defaultValue; }break;
			
			case requestTimeType:
				try {
					value = queryColumn("requesttime");
					
					value = StringUtils.isEmpty(value) ? defaultValue : value;
				} catch (Exception e) {	e.printStackTrace();value = defaultValue; }break;
				
			case flagsType:
				try {
					value = queryColumn("flags");
					value = StringUtils.isTrue(value) ? "true" : "false";
				} catch (Exception e) {	e.printStackTrace();value = "false"; }break;
			
		}
		
		return value;
	}
	
	
	/**
	 * Writes both times, resets flags to "false" and tags the row as ident 'service'. It updates
	 * that row when one exists and inserts it otherwise, so callers never create a second service
	 * row.
	 */
	public void saveServiceTimes(String datetime,String requesttime){
		if(hasServiceRow()){//update
			
			ContentValues newRow = new ContentValues();
			newRow.put("datetime", datetime);
			newRow.put("requesttime", requesttime);
			newRow.put("flags", "false");
			newRow.put("ident", "service");
			database.update("SERVICETABLE", newRow,"ident='service'");
			
			newRow.clear();
		}else
		{
			ContentValues newRow = new ContentValues();
			newRow.put("datetime", datetime);
			newRow.put("requesttime", requesttime);
			newRow.put("flags", "false");
			newRow.put("ident", "service");
			database.insert("SERVICETABLE", newRow);
			newRow.clear();
		}
	}
	
	
	
	
	/**
	 * Sets the datetime column to today's yyyyMMdd along with the flag. It only updates an
	 * existing service row, and the logged result is the number of rows changed, 0 when none
	 * exists.
	 */
	public void updateFlags(boolean newflag){
		
		ContentValues newRow = new ContentValues();
		newRow.put("datetime",  TimeUtil.formatCurrentPart("date"));
		newRow.put("flags", newflag+"");
		long result = database.update("SERVICETABLE", newRow,"ident='service'");
		AppLog.logVerbose("database_help", "update_result=" + result);
		newRow.clear();
		
	}
	
	/**
	 * Strictly greater; equal times return false.
	 */
	public boolean isAfter(long first,long second){
		
		if(first > second )
		return true;
		else
			return false;
	}
	
	/**
	 * Always returns false; callers see only the side effects. For example, a stored value of 100
	 * and a request of 100 are not "after", so a new time is generated only when the flag is not
	 * "true". A generated "-1" means a quiet period and nothing is saved, and a non-numeric
	 * requestTime is caught with nothing saved.
	 */
	public boolean processRequest(String requestTime){
	
		String old_datetime  = (String) getStoredValue(datetimeType);
		try{
			
			long oldtime = Long.parseLong(old_datetime);
			long newRequestTime = Long.parseLong(requestTime);
			
			if(isAfter(newRequestTime,oldtime)){
				String newdatetime = generateRequestTime();
				if(!"-1".equalsIgnoreCase(newdatetime))
					saveServiceTimes(requestTime, newdatetime);
			}else {
				if(!isFlagSet()) {
					String newdatetime = generateRequestTime();
					if(!"-1".equalsIgnoreCase(newdatetime))
						saveServiceTimes(requestTime, newdatetime);
				}
			}
		}catch(Exception e){e.printStackTrace(); }
		
		return false;
	}
	
	
	public boolean isFlagSet(){
		
		return "true".equalsIgnoreCase((String) getStoredValue(flagsType));
	}
	
	
		
	/**
	 * The first call, or any call while the field still equals the initial ScreenConfig value,
	 * triggers refreshQuietTime. After that the date-offset value is cached and returned directly.
	 */
	public long getUpperQuietTime() {
		if(upperQuietTime == ScreenConfig.timeoutMillis){
			refreshQuietTime();
			return upperQuietTime;
		}else return upperQuietTime;
		
		
	}
	
	
	/**
	 * Looks only at the row whose datetime equals today's yyyyMMdd and reads its first match. It
	 * returns "" when there is none, and a SQL NULL becomes the text "null" through the
	 * concatenation below. The cursor is closed on every path.
	 */
	public  String queryColumn(String columnName){
		
		String queryResult = "";
		
		String datePart = TimeUtil.getInstance().getCurrentPart("date");
		
		Cursor cursor = database.query("SERVICETABLE",null, "datetime='"+datePart+"'");
		
		if(cursor != null && cursor.moveToFirst()){
		
			
			queryResult = cursor.getString(cursor.getColumnIndex(columnName));
			
		}
		if(cursor != null &&  !cursor.isClosed())
			cursor.close();
		return ""+queryResult;
		
	}
	

	public long getLowerQuietTime() {
		
		if(lowerQuietTime == ScreenConfig.longTimeoutMillis){
			refreshQuietTime();
			return lowerQuietTime;
		}else return lowerQuietTime;
		
			
	}
	
	/**
	 * True when at least one row has ident 'service'; both paths close the cursor.
	 */
	boolean hasServiceRow(){
		return rowExists("service");
	}
	
	boolean rowExists(String ident){
		Cursor c = database.query("SERVICETABLE", new String[]{"datetime"}, "ident='"+ident+"'");
		if(c == null || c.getCount() <= 0 ){
			if(c != null ) c.close();
			return false;
		}
		
		if( !c.isClosed())
			c.close();
		return true;
		
	}
	
	/**
	 * Resets both bounds to the ScreenConfig values, overrides them with any stored LocalStorage
	 * values, then adds today's date D × 1,000,000. A stored 83000 therefore becomes D followed by
	 * 083000, the same yyyyMMddHHmmss-shaped number TimeUtil.generateRequestTime produces. A
	 * non-numeric stored value throws out of this method.
	 */
	public void refreshQuietTime(){

		upperQuietTime = ScreenConfig.timeoutMillis;
		lowerQuietTime = ScreenConfig.longTimeoutMillis;
		Object value = LocalStorage.getValue("UpperQuietTime");

		if(value != null && !StringUtils.isEmpty(value.toString()))
			upperQuietTime = Long.parseLong(value.toString());
		
		String datePart = TimeUtil.getInstance().getCurrentPart("date");
		upperQuietTime += Long.parseLong(datePart) * 1000000l;

		Object lowerValue = LocalStorage.getValue("LowerQuietTime");
		if(lowerValue != null && !StringUtils.isEmpty(lowerValue.toString()))
			lowerQuietTime = Long.parseLong(lowerValue.toString());
			
		lowerQuietTime += Long.parseLong(datePart) * 1000000l;
		AppLog.logDebug("service SetQuietTime", "upperQuietTime:" + this.upperQuietTime
				+",UpperString:"+String.valueOf(value) +",lowerQuietTime:" + this.lowerQuietTime +",lowerString:"+String.valueOf(lowerValue));

	}
	
	/**
	 * Because datetime is the primary key, two rows cannot share a datetime value. If construction
	 * fails, the exception is printed and database stays null.
	 */
	public void initDatabase(){
		try {
			database = new DatabaseHelper(SMapApiApp.instance.getApplicationContext(),"SERVICETABLE",
					"CREATE TABLE IF NOT EXISTS SERVICETABLE (" +
					"datetime TEXT NOT NULL PRIMARY KEY," +
					"requesttime TEXT  NOT NULL," +
					"flags TEXT NOT NULL," +
					"ident TEXT NOT NULL" +
					")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns "-1" when the random time falls in the quiet period. Otherwise it returns the time
	 * as epoch milliseconds, after storing it under INFO_RANDOM_TIME and setting the requestData
	 * alarm. If TimeUtil returns -1 on failure, that value lies below the bounds and also yields
	 * "-1".
	 */
	public String generateRequestTime(){
		refreshQuietTime();
		long randomTime = TimeUtil.getInstance().generateRequestTime();
		String generated = "-1";
		
		// a time outside [upperQuietTime, lowerQuietTime] falls in the quiet period
		if(!(randomTime <= lowerQuietTime && randomTime >= upperQuietTime)){
			
			// A log line goes to the dkkj_infoPush text file only in offline mode or when
			// LocalStorage's dkkj_debug is "true".
			if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug")))
				FileUtil.getInstance().saveTextFile("dkkj_infoPush", 
						TimeUtil.formatCurrentPart("datetime")+"：当前产生的随机请求时间【"+randomTime+"】在免打扰时间段内，不请求");
			
			AppLog.logInfo("map_service"	, "在免打扰时间段内！请求的时间是 ： " + randomTime+"" );
			
		}else {
			AppLog.logInfo("map_service"	, "请求的时间试 ： " + randomTime+"" );
			if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug")))
				FileUtil.getInstance().saveTextFile("dkkj_infoPush", 
						TimeUtil.formatCurrentPart("datetime")+"：客户端自动生成的随机请求时间为【"+randomTime+"】");
			// Converts the 14-digit yyyyMMddHHmmss number into epoch milliseconds, which the
			// RTC_WAKEUP alarm needs.
			long requestTime = TimeUtil.getInstance().parseDateTime(String.valueOf(randomTime));
			 generated = requestTime + "";
			
			LocalStorage.putValue(Integer.valueOf(R.string.INFO_RANDOM_TIME), Long.valueOf(requestTime));
			
			AlarmScheduler.getInstance().scheduleRequestData(SMapApiApp.instance.getApplicationContext(), requestTime);
		}
		
		return generated;
	}
	
	

	

}
