/*
 * Time helpers built around 14-digit yyyyMMddHHmmss values held as strings or longs. They format
 * the current time, split out its date or time part, parse back to epoch milliseconds, and
 * generate a random request time for today. quietStart and quietEnd are static and shared;
 * refreshQuietRange overwrites them with the current hour's HH0000 and HH5959 before
 * generateRequestTime reads them.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class TimeUtil {
	
	private static TimeUtil instance = null;
	public static TimeUtil getInstance(){
		if(instance == null)
			instance = new TimeUtil();
		return instance;
	}
	
	/**
	 * These hold the ScreenConfig values until the first refreshQuietRange call replaces them.
	 */
	public static long quietStart = ScreenConfig.versionCode;
	public static long quietEnd = ScreenConfig.buildDate;
	
	
	public static String currentTimeString(){
		
		String returns = "";
		
		
		try {
			returns = Long.valueOf(System.currentTimeMillis()).toString();
		} catch (Exception e) {e.printStackTrace();}
		
		return returns;
	}
	
	/**
	 * The "date" key gives the first 8 digits, "time" the last 6, and any other key the full 14;
	 * on failure the result is "".
	 */
	public static String formatCurrentPart(String keyName){
		
		String returns = "";
		
		
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
			returns = sdf.format(new Date(System.currentTimeMillis()));
			
			returns = "date".equals(keyName) ?  returns.substring(0,"yyyyMMdd".length()) : 
				(
						"time".equals(keyName) ?returns.substring("yyyyMMdd".length()) : returns);
			
		} catch (Exception e) {e.printStackTrace();returns = "";}
		
		return returns;
	}
	
	public long sixtyToHundred(int minute){
		
		long returns = 0;
		
		returns = convertBase(minute, 60, 100);
		return returns;
	}
	
	/**
	 * Splits source into base-eBase digits and reweights them by powers of sBase.
	 * sixtyToHundred(130) reads digits 30 and 1 and returns 30 + 1×60 = 90, while
	 * hundredToSixty(90) reads 30 and 1 and returns 30 + 1×100 = 130. Zero or negative input
	 * returns 0.
	 */
	public long convertBase(int source,int sBase,int eBase){
		int val = 0,count = source;
		int temp = 1;
		int returns = 0;
		
		while(count > 0){
			val =	count%eBase;
			
			count /= eBase;
			returns += val*temp;
			temp *= sBase;
			
		}
		return returns;
	}
	
	/**
	 * Interprets the digits in the default time zone and returns -1 when parsing fails.
	 */
	public long parseDateTime(String source){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		long returns = -1;
		try {
			returns = format.parse(source).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returns;
	}
	
	public synchronized String formatDateTime(long source){
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String returns = format.format(new Date(source));
		
		return returns;
	}
	
	public long hundredToSixty(int sixty){
		
		long returns = 0;
		returns = convertBase(sixty, 100, 60);
		return returns;
	}
	
	/**
	 * Slices the same way as formatCurrentPart, but goes through the synchronized formatDateTime.
	 */
	public String getCurrentPart(String keyName){
		
		String returns = "";
		
		try {
			
			
			returns = formatDateTime((System.currentTimeMillis()));
			
			returns = "date".equals(keyName) ?  returns.substring(0,"yyyyMMdd".length()) : 
				(
						"time".equals(keyName) ?returns.substring("yyyyMMdd".length()) : returns);
			
		} catch (Exception e) {e.printStackTrace();returns = "";}
		
		return returns;
	}
	

	
	/**
	 * At hour 14 the bounds are 140000 and 145959, which convert to 50400 and 53999, so range is
	 * 3599. A draw of 754 maps back to 1234, giving 141234. Then ss, from 1 to 5, adds ss hours;
	 * with ss 2 the time is 161234, and today's date D is prefixed. Any exception returns -1.
	 */
	public long generateRequestTime(){
		
		long returns = -1;
		
		
		
		try {
			refreshQuietRange();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String nowTime =  sdf.format(new Date(System.currentTimeMillis()));
			
			long nowTimeLong = Long.parseLong(nowTime);
			
			sixtyToHundred((int) quietStart);
			
			Random random_rand = new Random();
			
			long quietStartConverted = sixtyToHundred((int) quietStart);
			long range = sixtyToHundred((int) quietEnd) - quietStartConverted;
			
			// nextInt needs a positive bound, so an empty or inverted range uses an offset of 0.
			long offset = (range > 0) ? hundredToSixty(random_rand.nextInt((int) range)) : 0;
			
			long random = quietStart + offset;
			
			int ss = random_rand.nextInt(6);
					
			// Turns a draw of 0 into 1, so ss is 1 to 5 and 1 is twice as likely as the other
			// values.
			ss = (ss == 0) ? ss+1 : ss;
			long rtn = ss*10000 + random
					+ Long.parseLong(String.valueOf(nowTimeLong).substring(0, "yyyyMMdd".length())) * 1000000L;
			
			returns = rtn;
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returns;
	}
	
	/**
	 * Takes the hour digits from the current time; a time of "141530" gives 140000 and 145959.
	 */
	public void refreshQuietRange(){
		String time = getCurrentPart("time");
		time.substring("00".length(), "0000".length());
		String hour = time.substring(0, "00".length());
		
		String q_s = hour + "0000";
		String q_e = hour + "5959";
		
		quietStart = Long.parseLong(q_s);
		quietEnd = Long.parseLong(q_e);
	}
	

	

}
