/*
 * Converts fractions of the screen width into whole pixel sizes. Each getter multiplies
 * ScreenConfig.screenWidth by a fixed factor and truncates toward zero, so a width of 1080 gives
 * 108 for the tenth. The static block runs PhoneUtil.initScreenSize once, when the class is first
 * used, before any getter reads the width.
 */
package unnamed;

public class DimensionUtil
{
	static
	{
		PhoneUtil.initScreenSize();
	}
       
	public static int getTenPercentWidth()
	{
		// 屏幕width*十分之一
		return (int)(ScreenConfig.screenWidth*0.1);
	}
	
	public static int getEightPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.08);
	}
	
	public static int getFortyPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.4);
	}
	
	public static int getSixtyPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.6);
	}
	
	public static int getThirtyPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.3);
	}
	
	public static int getQuarterWidth()
	{
		// 屏幕width*四分之一
		return (int)(ScreenConfig.screenWidth*0.25);
	}
	
	public static int getTenPercentPadding()
	{
		// 屏幕width*十分之一
		return (int)(ScreenConfig.screenWidth*0.1);
	}
	
	public static int getFortySixPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.46);
	}
	
	/**
	 * The factor is 0.139: a width of 1080 gives 150.12, returned as 150.
	 */
	public static int getThirteenPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.139);
	}
	
	public static int getFourteenPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.14);
	}
	
	/**
	 * The factor is 0.205, so a width of 1080 gives 221.4, returned as 221.
	 */
	public static int getTwentyPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.205);
	}
	
	public static int getTenPercentGap()
	{
		return (int)(ScreenConfig.screenWidth*0.1);
	}
	
	public static int getSevenPointFivePercentWidth() 
	{
		return (int)(ScreenConfig.screenWidth*0.075);
	}
	
	public static int getFourPointFourPercentWidth()
	{
		return (int)(ScreenConfig.screenWidth*0.044);
	}
	
	public static int getSevenPercentWidth() {
		return (int)(ScreenConfig.screenWidth * 0.07);
	}

	/**
	 * Same value as getFourPointFourPercentWidth, e.g. 47 for a width of 1080 (47.52 truncated).
	 */
	public static int getSmallSpacing() 
	{
		return getFourPointFourPercentWidth();
	}
	
}
