package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical div holding one rounded, tiled panel of credit card bill figures read from
 * cardInfo.properties, with a nine-patch shadow drawn behind it. Only views placed in children are
 * recycled one by one in recycle().
 */
public class OtherBankBillInfoView extends DkkjLinearDiv {
	
	Context context=null; 
	int viewMode=1;
	DkkjRelativeDiv contentLayout=null;
	String value=null;
	int currencyMode=1;
	DkkjButton currencyButton=null;
	float cornerRadius=0;
	int baseId=0;
	OuterBillInfoPage cardInfo;
	int paddingLeft=20;
	int paddingTop=20;
	int paddingRight=20;
	int paddingBottom=20-1;
	/**
	 * Holds only views that need their own recycle() call. Labels are left out and are released
	 * when contentLayout.removeAllViews() runs.
	 */
	List<Recyclable> children=null;
	private DrawableCallback imageCallback = null;
	
	public OtherBankBillInfoView(Context context, OuterBillInfoPage cardInfo)
	{
		super(context);
		this.cardInfo=cardInfo;
		this.context=context;
		
		this.setOrientation(DkkjLinearDiv.VERTICAL);
		this.setWillNotDraw(false);
		//初始化角半径
		this.cornerRadius = 25;
		children = new ArrayList<Recyclable>(5);
		// Below 1080 px wide the padding is fixed in pixels. From 1080 up it scales with width. At
		// 1080 that gives left and right 31 (31.32 truncated), top 30 (30.24) and bottom 29
		// (29.16).
		if(ScreenConfig.screenWidth<1080)
		{
			paddingLeft=20;
			paddingRight=20;
			paddingTop=20;
			paddingBottom=20-1;
		}
		else
		{
			paddingLeft=(int) (ScreenConfig.screenWidth*0.029);
			paddingRight=(int)(ScreenConfig.screenWidth*0.029);
			paddingTop=(int) (ScreenConfig.screenWidth*0.028);
			paddingBottom=(int) (ScreenConfig.screenWidth*0.027);
		}
	}
	
	/**
	 * Builds the whole panel from the element's properties. Each call adds a new contentLayout to
	 * this view and to children; the earlier one is not replaced.
	 */
	public void refresh()
	{
		contentLayout=new DkkjRelativeDiv(context);
		contentLayout.tileMode="repeat";
		// The padding string follows the order "left,top,right,bottom", for example "31,30,31,29"
		// at 1080 wide. All four corners get the same radius.
		contentLayout.setAttributesWithCorners("res://dkkj3.0/resolution/bg-grid2.png", null, "fill,*", paddingLeft+","+paddingTop+","+paddingRight+","+paddingBottom, null, new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius}, null);
		this.addView(contentLayout);
		children.add(contentLayout);
		//卡片头像
		CachedImageView cardImageView=new CachedImageView(context);
		// Ids 1 to 20 must stay unique inside contentLayout, because the RelativeLayout rules
		// below find siblings by these ids.
		cardImageView.setId(1);
		RelativeLayout.LayoutParams cardImageViewParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardImageView.setLayoutParams(cardImageViewParams);
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_image", "");
		// Only http or https URLs, in any letter case, load asynchronously. In that case value
		// becomes null, so setData gets no source and the image arrives later as a background
		// through the callback. Any other string, including an empty one, goes straight to
		// setData.
		if(!StringUtils.isEmpty(value)&&(value.toLowerCase().startsWith("http://")||value.toLowerCase().startsWith("https://"))){
			setImageCallback(new CardImageCallback(this, cardImageView));
			UiHelper.getInstance().loadDrawableAsync(ClientHolder.getInstance().getClient(),imageCallback, value);				
			value=null;
		}	
		cardImageView.setData(value,null, "pageWidth*0.128,pageWidth*0.128", "pageWidth*0.03,pageHeight*0.02,pageWidth*0.02,pageHeight*0.01", null);
		contentLayout.addView(cardImageView);
		children.add(cardImageView);
		//设置卡片姓名
		DkkjLabel cardNameLabel=new DkkjLabel(context);
		cardNameLabel.setId(2);
		RelativeLayout.LayoutParams cardNameLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name sits to the right of the avatar with its top edge level with the avatar's top.
		cardNameLabelParams.addRule(RelativeLayout.RIGHT_OF, cardImageView.getId());
		cardNameLabelParams.addRule(RelativeLayout.ALIGN_TOP, cardImageView.getId());
		cardNameLabel.setLayoutParams(cardNameLabelParams);
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_name", "加载中...");
		cardNameLabel.setStyle(value, 16, "#333333", "*,*", "0,pageWidth*0.01,0,0", null);
		contentLayout.addView(cardNameLabel);
		
		//设置卡号
		DkkjLabel cardNumberLabel=new DkkjLabel(context);
		RelativeLayout.LayoutParams cardNumberLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardNumberLabelParams.addRule(RelativeLayout.RIGHT_OF, cardImageView.getId());
		cardNumberLabelParams.addRule(RelativeLayout.BELOW, cardNameLabel.getId());
		cardNumberLabel.setLayoutParams(cardNumberLabelParams);
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_number", "加载中...");
		cardNumberLabel.setStyle(value, 14, "#888888", "*,*", null, null);
		contentLayout.addView(cardNumberLabel);
		
		//信用卡总额度
		DkkjLabel totalTitleLabel=new DkkjLabel(context);
		totalTitleLabel.setId(3);
		RelativeLayout.LayoutParams totalTitleLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		totalTitleLabel.setLayoutParams(totalTitleLabelParams);
		// Calling addRule after setLayoutParams still takes effect, because the view keeps this
		// same params object.
		totalTitleLabelParams.addRule(RelativeLayout.BELOW, cardImageView.getId());
		totalTitleLabel.setStyle("信用卡总额度", 12, "#2965a9", "*,*", "pageWidth*0.17,0,0,0", null);
		contentLayout.addView(totalTitleLabel);
		//斜纹1
		CachedImageView twillView1=new CachedImageView(context);
		twillView1.setId(4);
		RelativeLayout.LayoutParams twillView1Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		twillView1.setLayoutParams(twillView1Params);
		twillView1Params.addRule(RelativeLayout.RIGHT_OF, totalTitleLabel.getId());
		twillView1Params.addRule(RelativeLayout.ALIGN_TOP, totalTitleLabel.getId());
		twillView1.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089", "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
		contentLayout.addView(twillView1);
		children.add(twillView1);
		
		//信用卡总额度数据
		DkkjLabel totalValueLabel=new DkkjLabel(context);
		totalValueLabel.setId(5);
		RelativeLayout.LayoutParams totalValueLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		totalValueLabel.setLayoutParams(totalValueLabelParams);
		// Each value label sits left of its stripe and below its title. The stripe, placed right
		// of the title, therefore sets the right edge of the value column.
		totalValueLabelParams.addRule(RelativeLayout.LEFT_OF, twillView1.getId());
		totalValueLabelParams.addRule(RelativeLayout.BELOW, totalTitleLabel.getId());
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_total_amount", "加载中...");
		totalValueLabel.setStyle(value, 16, "#2965a9", "*,*", null, null);
		contentLayout.addView(totalValueLabel);
		
		//最低还款额度
		DkkjLabel minRepayLabel=new DkkjLabel(context);
		minRepayLabel.setId(6);
		RelativeLayout.LayoutParams minRepayLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		minRepayLabelParams.addRule(RelativeLayout.BELOW, totalValueLabel.getId());
		minRepayLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, totalValueLabel.getId());
		minRepayLabel.setLayoutParams(minRepayLabelParams);
		minRepayLabel.setStyle("最低还款额", 12, "#2965a9", "*,*", "pageWidth*0.17,pageHeight*0.015,0,0", null);
		contentLayout.addView(minRepayLabel);
				
		//斜纹2
		CachedImageView twillView2=new CachedImageView(context);
		twillView2.setId(7);
		RelativeLayout.LayoutParams twillView2Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		twillView2Params.addRule(RelativeLayout.RIGHT_OF, minRepayLabel.getId());
		twillView2Params.addRule(RelativeLayout.ALIGN_TOP, minRepayLabel.getId());
		twillView2.setLayoutParams(twillView2Params);
		twillView2.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089", "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
		contentLayout.addView(twillView2);
		children.add(twillView2);

		//最低还款额度
		DkkjLabel finalPaymentsLabel=new DkkjLabel(context);
		finalPaymentsLabel.setId(8);
		RelativeLayout.LayoutParams finalPaymentsLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		finalPaymentsLabel.setLayoutParams(finalPaymentsLabelParams);
		finalPaymentsLabelParams.addRule(RelativeLayout.LEFT_OF, twillView2.getId());
		finalPaymentsLabelParams.addRule(RelativeLayout.BELOW, minRepayLabel.getId());
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_final_payments", "加载中...");
		finalPaymentsLabel.setStyle(value, 16, "#2965a9", "*,*", null, null);
		contentLayout.addView(finalPaymentsLabel);
		
		//积分斜纹
		CachedImageView twillView3=new CachedImageView(context);
		twillView3.setId(9);
		RelativeLayout.LayoutParams twillView3Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right column: this stripe is pinned to the parent's right edge on the same row as the
		// total title. The points labels hang to its left.
		twillView3Params.addRule(RelativeLayout.ALIGN_TOP, totalTitleLabel.getId());
		twillView3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		twillView3.setLayoutParams(twillView3Params);
		twillView3.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089", "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
		contentLayout.addView(twillView3);
		children.add(twillView3);
		
		//积分标题
		DkkjLabel pointsTitleLabel=new DkkjLabel(context);
		pointsTitleLabel.setId(10);
		RelativeLayout.LayoutParams pointsTitleLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointsTitleLabel.setLayoutParams(pointsTitleLabelParams);
		pointsTitleLabelParams.addRule(RelativeLayout.LEFT_OF, twillView3.getId());
		pointsTitleLabelParams.addRule(RelativeLayout.ALIGN_TOP, totalTitleLabel.getId());
		pointsTitleLabel.setStyle("积分", 12, "#2965a9", "*,*", null, null);
		contentLayout.addView(pointsTitleLabel);
		
		//积分
		DkkjLabel pointValueLabel=new DkkjLabel(context);
		pointValueLabel.setId(11);
		RelativeLayout.LayoutParams pointValueLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointValueLabel.setLayoutParams(pointValueLabelParams);
		pointValueLabelParams.addRule(RelativeLayout.LEFT_OF, twillView3.getId());
		pointValueLabelParams.addRule(RelativeLayout.BELOW, pointsTitleLabel.getId());
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_point", "加载中...");
		pointValueLabel.setStyle(value, 16, "#2965a9", "*,*", null, null);
		contentLayout.addView(pointValueLabel);
		
		//本期账单总额
		CachedImageView twillView4=new CachedImageView(context);
		twillView4.setId(12);
		RelativeLayout.LayoutParams twillView4Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the second right-hand stripe to the minimum repayment row, so both columns share
		// their rows.
		twillView4Params.addRule(RelativeLayout.ALIGN_TOP, minRepayLabel.getId());
		twillView4Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		twillView4.setLayoutParams(twillView4Params);
		twillView4.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089", "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
		contentLayout.addView(twillView4);
		children.add(twillView4);
		
		DkkjLabel currentBalanceLabel=new DkkjLabel(context);
		currentBalanceLabel.setId(13);
		RelativeLayout.LayoutParams currentBalanceLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currentBalanceLabel.setLayoutParams(currentBalanceLabelParams);
		currentBalanceLabelParams.addRule(RelativeLayout.LEFT_OF, twillView4.getId());
		currentBalanceLabelParams.addRule(RelativeLayout.ALIGN_TOP, minRepayLabel.getId());
		currentBalanceLabel.setStyle("本期账单总额", 12, "#2965a9", "*,*", null, null);
		contentLayout.addView(currentBalanceLabel);
		
		//本期账单总额数据
		DkkjLabel currentBalanceLabel2=new DkkjLabel(context);
		currentBalanceLabel2.setId(14);
		RelativeLayout.LayoutParams currentBalanceLabel2Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currentBalanceLabel2.setLayoutParams(currentBalanceLabel2Params);
		currentBalanceLabel2Params.addRule(RelativeLayout.LEFT_OF, twillView4.getId());
		currentBalanceLabel2Params.addRule(RelativeLayout.BELOW, currentBalanceLabel.getId());
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_current_balance", "加载中...");
		currentBalanceLabel2.setStyle(value, 16, "#e60000", "*,*", null, null);
		contentLayout.addView(currentBalanceLabel2);
		
		//账单日
		DkkjLabel billDayLabel=new DkkjLabel(context);
		billDayLabel.setId(15);
		RelativeLayout.LayoutParams billDayLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		billDayLabelParams.addRule(RelativeLayout.BELOW, finalPaymentsLabel.getId());
		billDayLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, finalPaymentsLabel.getId());
		billDayLabel.setLayoutParams(billDayLabelParams);
		billDayLabel.setStyle("账单日", 12, "#2965a9", "*,*", "pageWidth*0.17,pageHeight*0.015,0,0", null);
		contentLayout.addView(billDayLabel);
		
		//账单日斜纹
		CachedImageView twillView5=new CachedImageView(context);
		twillView5.setId(16);
		RelativeLayout.LayoutParams twillView5Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		twillView5Params.addRule(RelativeLayout.RIGHT_OF, billDayLabel.getId());
		twillView5Params.addRule(RelativeLayout.ALIGN_TOP, billDayLabel.getId());
		twillView5.setLayoutParams(twillView5Params);
		twillView5.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089", "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
		contentLayout.addView(twillView5);
		children.add(twillView5);
		
		//账单日数据
		DkkjLabel billDayLabel2=new DkkjLabel(context);
		billDayLabel2.setId(17);
		RelativeLayout.LayoutParams billDayLabel2Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		billDayLabel2Params.addRule(RelativeLayout.LEFT_OF, twillView5.getId());
		billDayLabel2Params.addRule(RelativeLayout.BELOW, billDayLabel.getId());
		billDayLabel2.setLayoutParams(billDayLabel2Params);
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_billing_cycle", "加载中...");
		billDayLabel2.setStyle(value, 16, "#2965a9", "*,*", null, null);
		contentLayout.addView(billDayLabel2);
		
		//还款日
		DkkjLabel payLabel=new DkkjLabel(context);
		payLabel.setId(18);
		RelativeLayout.LayoutParams payLabelParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		payLabelParams.addRule(RelativeLayout.BELOW, currentBalanceLabel2.getId());
		payLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, currentBalanceLabel2.getId());
		payLabel.setLayoutParams(payLabelParams);
		payLabel.setStyle("最后还款日", 12, "#2965a9", "*,*", "pageWidth*0.17,pageHeight*0.015,0,0", null);
		contentLayout.addView(payLabel);
				
		//还款日斜纹
		CachedImageView twillView6=new CachedImageView(context);
		twillView6.setId(19);
		RelativeLayout.LayoutParams twillView6Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		twillView6Params.addRule(RelativeLayout.RIGHT_OF, payLabel.getId());
		twillView6Params.addRule(RelativeLayout.ALIGN_TOP, payLabel.getId());
		twillView6.setLayoutParams(twillView6Params);
		twillView6.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089", "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
		contentLayout.addView(twillView6);
		children.add(twillView6);
				
		//还款日数据
		DkkjLabel payLabel2=new DkkjLabel(context);
		payLabel2.setId(20);
		RelativeLayout.LayoutParams payLabel2Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		payLabel2Params.addRule(RelativeLayout.LEFT_OF, twillView6.getId());
		payLabel2Params.addRule(RelativeLayout.BELOW, payLabel.getId());
		payLabel2.setLayoutParams(payLabel2Params);
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_repayment_date", "加载中...");
		payLabel2.setStyle(value, 16, "#e60000", "*,*", null, null);
		contentLayout.addView(payLabel2);
		
		
		//人民币/外币切换按钮
		value=UiHelper.getInstance().getStringOrDefault(cardInfo.properties, "card_type", "0");
		//后续控件的id紧接在已用的id之后
		int nextId;
		if("1".equalsIgnoreCase(value)){
			currencyButton=new DkkjButton(context);
			nextId=22;
			currencyButton.setId(21);
			RelativeLayout.LayoutParams currencyButtonParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			currencyButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			currencyButtonParams.addRule(RelativeLayout.ALIGN_TOP, cardNameLabel.getId());
			currencyButton.setLayoutParams(currencyButtonParams);
			currencyButton.setAppearance(null,16,null, "res://dkkj3.0/resolution/btn-rmb.png", null, "pageWidth*0.139,pageWidth*0.075", "0,pageWidth*0.025,pageWidth*0.05,0", null);
			contentLayout.addView(currencyButton);
			children.add(currencyButton);
			// The listener gets the three amount labels whose text it swaps between currencies.
			currencyButton.setOnClickListener(new CurrencyToggleListener(this, totalValueLabel, finalPaymentsLabel, currentBalanceLabel2));
		}
		else
		{
			nextId=21;
		}
		
		
		// With the button, the two lines and the detail container take ids 22, 23 and 24. Without
		// it they take 21, 22 and 23.
		ColoredView lineView5=new ColoredView(context);
		lineView5.setId(nextId++);
		RelativeLayout.LayoutParams lineView5Params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineView5.setLayoutParams(lineView5Params);
		lineView5Params.addRule(RelativeLayout.BELOW, payLabel2.getId());
		// A full-width line 1 px high that separates the figures from the detail button.
		lineView5.setValues("#91a5c6", "fill,1", "0,pageHeight*0.01,0,0", null);
		contentLayout.addView(lineView5);
		
		
		ColoredView lineView6=new ColoredView(context);
		lineView6.setId(nextId++);
		RelativeLayout.LayoutParams lineView6Params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineView6.setLayoutParams(lineView6Params);
		lineView6Params.addRule(RelativeLayout.BELOW, lineView5.getId());
		lineView6.setValues("#eaeef5", "fill,1", null, null);
		contentLayout.addView(lineView6);
		
		DkkjLinearDiv billDetailLayout=new DkkjLinearDiv(context);
		billDetailLayout.setId(nextId);
		RelativeLayout.LayoutParams billDetailLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		billDetailLayout.setLayoutParams(billDetailLayoutParams);
		billDetailLayoutParams.addRule(RelativeLayout.BELOW, lineView6.getId());
		billDetailLayout.setStyle(null, null, "fill,pageWidth*0.139", null,null, null);
		contentLayout.addView(billDetailLayout);
		
		
	    DkkjButton billDetailButton=new DkkjButton(context);
	    billDetailButton.setAppearance("账单明细", 18, "#333333", "res://dkkj3.0/resolution/btn-blue.png", "res://dkkj3.0/resolution/btn-blue-press.png", "fill,fill", null, null);
		billDetailButton.pressedTextColor="#0078b6";
		billDetailButton.setOnClickListener(new BillDetailClickListener(this));
		billDetailLayout.addView(billDetailButton);
		children.add(billDetailButton);
		
		
	}
	
	public void setImageCallback(DrawableCallback imageCallback) {
		this.imageCallback = imageCallback;
	}
	
	
	/**
	 * Children are recycled first, then contentLayout, then the superclass. Afterwards children
	 * and context are null, so the view cannot be rebuilt with refresh().
	 */
	@Override
	public void recycle() {
		if(shadowPatch!=null)
		{
			// Clearing the patch makes the next draw rebuild it from the cache.
			shadowPatch=null;
		}
		context=null;
		if(children!=null)
		{
			for(int i=0;i<children.size();i++)
			{
				// Null entries in the list are skipped.
				if(children.get(i)!=null)
				{
					children.get(i).recycle();
				}
			}
			children.clear();
			children=null;
		}
		if(contentLayout!=null)
		{
			// Detaches every view, including labels not tracked in children, before the layout
			// itself is recycled.
			contentLayout.removeAllViews();
			contentLayout.setBackgroundDrawable(null);
			contentLayout.recycle();
			contentLayout=null;
		}
		super.recycle();
		AppLog.logInfo("test", "SDkkjBillInfo释放内存");
	}
	
	private NinePatch shadowPatch = null;
	
	
	/**
	 * The shadow is drawn first so the children paint over it. It is stretched over the full view
	 * bounds. If the canvas is null, nothing is drawn. A null cache map skips only the shadow, and
	 * an exception while painting it is logged and also skips only the shadow.
	 */
	@Override
	public void draw(Canvas canvas) {
		try {
			if(canvas!=null&&ImageCache.getInstance().bitmaps!=null)
			{
				//画div_shadow_9的时候传一个Rect作为矩形的范围
				Bitmap shadowBitmap = ImageCache.getInstance().bitmaps.get("div_shadow_9");
				
				if (shadowBitmap != null) {
					Rect bounds = new Rect(0, 0, getWidth(), getHeight());
					// The patch is built once from the cached bitmap and reused until recycle()
					// clears it. When the bitmap is absent, the content is still drawn, only
					// without a shadow.
					if (shadowPatch == null) {
						shadowPatch = new NinePatch(shadowBitmap,shadowBitmap.getNinePatchChunk(), null);
					}
					shadowPatch.draw(canvas, bounds);
				}
			}
		} catch (Exception e) {
			Log.e("OtherBankBillInfoView", "draw failed", e);
		}
		if (canvas != null) {
			super.draw(canvas);
		}
	
	}

}
