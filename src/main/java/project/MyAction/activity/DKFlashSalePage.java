/*
 * Activity for the flash-sale order confirmation page. onCreate reads product_id and actType from
 * the intent, binds and sizes the views, then posts a detail request. processData parses each
 * response according to requestType and sends it to one of three handlers, all built with this
 * page. The static accessors below give those handler and listener classes read and write access
 * to the page's maps, selections, quantity and spinner. Parsed data fills the header, an optional
 * installment spinner and an attribute grid, and the pay button bundles the current choices for
 * DKPaymentPage.
 */
package project.MyAction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import project.MyAction.view.QuantityChoose;
import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.AppLog;
import unnamed.CachedImageView;
import unnamed.DecreaseAmountListener;
import unnamed.DefaultTextHolder;
import unnamed.DrawableLoader;
import unnamed.FlashSaleClickDelegateListener;
import unnamed.FlashSaleDataHandler;
import unnamed.FlashSaleAmountIncreaseHandler;
import unnamed.FlashSaleAmountDecreaseHandler;
import unnamed.FlashSaleSpecClickListener;
import unnamed.ImageLoadHandler;
import unnamed.ImageLoadTask;
import unnamed.IncreaseAmountListener;
import unnamed.ScreenConfig;
import unnamed.ShopResponseParser;

/**
 * <p> 秒杀商品详情
 */
public class DKFlashSalePage extends DkkjBaseActivity implements View.OnClickListener{
    
    /**
     * Copied from ScreenConfig in onCreate; screenWidth scales the product image, the pay button
     * and the attribute cell margins.
     */
    private int screenWidth, screenHeight;
    private Context context;
    
    //head
    private DkkjHeadLayout headLayout;
    
    //页面内容布局
    private RelativeLayout contentLayout;
    private ScrollView scrollView;
    private ImageView productImage;
    private TextView nameView, priceView, totalPriceView;
    private Button payButton;
    private QuantityChoose quantityChoose;
    private LinearLayout imageContainer, attributeContainer,  detailContainer;
    private RelativeLayout stageLayout;
    /**
     * Number of option values for the attribute that buildAttributes is laying out; it is
     * overwritten for each attribute.
     */
    private int itemCount = 0;
    /**
     * Stays null unless populateHeader finds non-empty installment lists; showStages and onClick
     * both check for null before using it.
     */
    private DkkjDropList stageSpinner = null;
    
    //接收数据
    private String productId, actType;
    private ArrayList<DefaultTextHolder> attributeList;
    private HashMap<String, Object> productData, detailData;
    private String imageUrl, totalPrice, marketPrice, actionPrice;
    /**
     * Starts at 1, which setupViews displays; showStages replaces it with the count delivered by a
     * handler, and onClick sends it as a string.
     */
    private int quantity = 1;
    /**
     * Parallel lists: index i holds the price and the period count of one installment option, so
     * both must have the same length for the spinner position used in onClick.
     */
    private ArrayList<String> stagePrices = null, stageCounts = null;
    
    //产品属性显示
    private int columnCount = 4;
    /**
     * Column counts used when option text is too long for the default four columns.
     */
    private final int mediumColumns = 2, smallColumns = 3;
    
    //产品属性选择的下标
    //0为产品要素的下标，1为选择属性的下标
    private String[][] otherProperties;
    
    //请求类型，决定返回数据的解析方式和接收的Handler
    private int requestType = 0;

    /**
     * Result destinations chosen by requestType in processData: 0 goes to dataHandler, 1 to
     * nextPageHandler, 2 to prevPageHandler.
     */
    private Handler dataHandler = new FlashSaleDataHandler(this);
    private Handler nextPageHandler = new FlashSaleAmountIncreaseHandler(this);
    private Handler prevPageHandler = new FlashSaleAmountDecreaseHandler(this);
    
    //属性单元格
    ArrayList<ArrayList< TextView >> itemGroups = new ArrayList<ArrayList< TextView >>();
    
    /**
     * Created lazily by the first image download and shut down in onDestroy.
     */
    ExecutorService executor =  null;

	/**
	 * Maps a URL to its pending download, so a second view asking for the same URL joins the
	 * existing task instead of starting another fetch.
	 */
	HashMap<String, ImageLoadTask> imageTasks;
	ImageLoadHandler imageLoadHandler = new ImageLoadHandler();
	
	//供外部回调访问
	public static int setRequestType( DKFlashSalePage page, int requestType )
	{
		// Set before a follow-up request so that processData picks the stage parser and the
		// matching handler for the reply.
		page.requestType = requestType;
		return requestType;
	}
	
	public static HashMap<String, Object> getResultMap( DKFlashSalePage page )
	{
		return page.productData;
	}
	
	public static HashMap<String, Object> setResultMap( DKFlashSalePage page, HashMap<String, Object> data )
	{
		page.productData = data;
		return data;
	}
	
	public static void showStatusMessage( DKFlashSalePage page, boolean isSuccess, String message )
	{
		// Forwards to showPage, which reveals the content or shows an error dialog.
		page.showPage( isSuccess, message );
	}
	
	public static void loadPage( DKFlashSalePage page, boolean isSuccess, String message, int newQuantity )
	{
		// Forwards to showStages, which refreshes installment labels, quantity and total from
		// detailData.
		page.showStages( isSuccess, message, newQuantity );
	}
	
	public static HashMap<String, Object> setNextResultMap( DKFlashSalePage page, HashMap<String, Object> data )
	{
		page.detailData = data;
		return data;
	}
	
	public static void refreshList( DKFlashSalePage page )
	{
		// Parses productData, so setResultMap must have stored the product map first, or the parse
		// fails and an error is shown.
		page.parseProductData();
	}
	
	public static HashMap<String, Object> getNextResultMap( DKFlashSalePage page )
	{
		return page.detailData;
	}
	
	public static int getCurrentCount( DKFlashSalePage page )
	{
		return page.quantity;
	}
	
	public static String getProductId( DKFlashSalePage page )
	{
		return page.productId;
	}
	
	public static String getActType( DKFlashSalePage page )
	{
		return page.actType;
	}
	
	public static Handler getNextPageHandler( DKFlashSalePage page )
	{
		return page.nextPageHandler;
	}
	
	public static String[][] getOtherProperties( DKFlashSalePage page )
	{
		return page.otherProperties;
	}
	
	public static DkkjDropList getStageSpinner( DKFlashSalePage page )
	{
		return page.stageSpinner;
	}
	
	private void loadImage(ImageView target, final String url )
	{ 
		// Created on first use; entries are added per URL.
		if( imageTasks == null )
			imageTasks = new HashMap<String, ImageLoadTask>();
		
		ImageLoadTask task = imageTasks.get( url );
		
		// A download for this URL is already queued, so this view is just added as another target.
		if( task != null )
			task.addTarget( target );
		else
		{
			task = new ImageLoadTask( imageLoadHandler );
			task.addTarget( target );
			task.url = url;
			imageTasks.put( url, task );
			
			if( executor == null )
				executor = Executors.newCachedThreadPool();
			executor.execute( task );
		}
	}
    
    /**
     * 显示页面
     * @param isSuccess 更新成功
     * @param message 错误提示内容
     */
    private void showPage( boolean isSuccess, String message )
    {
    	// The content and scroll views start invisible (see bindViews) and appear only on success;
    	// both paths close the loading dialog.
    	if(isSuccess)
    	{
    		contentLayout.setVisibility(RelativeLayout.VISIBLE);
    		scrollView.setVisibility(RelativeLayout.VISIBLE);
    		dismissLoadingDialog( loadingDialog );
    	}
    	else
    	{
    		showErrorDialog( 1 , message );
    		dismissLoadingDialog( loadingDialog );
    	}
    }
    
    @SuppressWarnings("unchecked")
    private void showStages( boolean isSuccess, String message, int newQuantity )
    {
    	if( isSuccess )
    	{
    		try
    		{	    		
				// Both keys must be present before the lists are copied; each label reads "￥price
				// * count期", e.g. price "100" and count "3" give "￥100 * 3期". The new labels are
				// only shown if a spinner was built earlier.
				if(detailData.get("product_stagePrice") != null && detailData.get("product_stageCount") != null )
				{
					stagePrices = new ArrayList<String>((ArrayList<String>)detailData.get("product_stagePrice")); 
		        	stageCounts = new ArrayList<String>((ArrayList<String>)detailData.get("product_stageCount"));
		            
	        		if( stagePrices!= null && stagePrices.size() > 0 &&
	            		stageCounts != null && stageCounts.size() > 0 )
	        		{
	            		String[] goodsStage= new String[stagePrices.size()];
	            		int stageNum = goodsStage.length;
	            		for( int i = 0; i < stageNum; ++i )
	            		{
	            			StringBuffer text = new StringBuffer();
	            			text.append( "￥" ).append( stagePrices.get( i ).toString().trim() )
	            				.append(" * ").append( stageCounts.get( i ).toString().trim() ).append( "期" );
	            			goodsStage[ i ] = text.toString();
	            		}
	            		if( stageSpinner != null )
	            			stageSpinner.setItems( goodsStage );
	        		}
				}
				// The quantity is updated whether or not stage data arrived.
				quantity = newQuantity;
				if( quantityChoose != null )
					quantityChoose.setCountText( String.valueOf( quantity ) );

				// If product_total_amout is missing, toString throws. The catch below then only
				// closes the dialog, leaving the old total shown while the quantity is already
				// changed.
				totalPrice = detailData.get("product_total_amout").toString().trim();
				totalPriceView.setText( totalPrice );
				dismissLoadingDialog( loadingDialog );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				dismissLoadingDialog( loadingDialog );
			}
    	}
    	else
    	{
    		showDialogByType( message, 1, "确定" );
    		dismissLoadingDialog( loadingDialog );
    	}
    }
    
    /**
     * 绑定页面元素
     */
    private void bindViews()
    {
    	detailContainer = (LinearLayout) findViewById( R.id.detailContainer );
    	contentLayout = (RelativeLayout) findViewById( R.id.contentLayout );
    	// Hidden until showPage(true), so a half-filled page is never displayed.
    	contentLayout.setVisibility(RelativeLayout.INVISIBLE);
    	scrollView = (ScrollView) findViewById( R.id.scrollView );
    	scrollView.setVisibility(RelativeLayout.INVISIBLE);
    	headLayout = (DkkjHeadLayout) findViewById( R.id.headlayout );
        payButton = (Button) findViewById( R.id.common_bottom_button );
        // onClick identifies the pay button by this tag.
        payButton.setTag("paymentBtn");
        quantityChoose = (QuantityChoose) findViewById( R.id.modifyQuantity );
        priceView = (TextView) findViewById( R.id.details_price );
        imageContainer = (LinearLayout) findViewById( R.id.counnavigatePanel );
        productImage = (ImageView) findViewById( R.id.details_thumbnail );
        totalPriceView = (TextView) findViewById( R.id.assemble_total_amout );
        nameView = (TextView) findViewById( R.id.details_name );
        attributeContainer = (LinearLayout) findViewById( R.id.outer );
        stageLayout = (RelativeLayout) findViewById( R.id.stageLayout );
    }
    
    private void setupViews()
    {
    	//set image size
    	ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
    	// The product image is a square one third of the screen width, e.g. 240x240 on a 720-pixel
    	// screen.
    	layoutParams.height = screenWidth / 3;
    	layoutParams.width = screenWidth / 3;
    	productImage.setLayoutParams( layoutParams );
    	productImage.setScaleType( ImageView.ScaleType.FIT_CENTER );
    	
    	//set bottom button size
    	layoutParams = payButton.getLayoutParams();
    	// On a 720-pixel screen the button becomes 90 high and 288 wide (720/8 and 720/2.5).
    	layoutParams.height = screenWidth / 8;
    	layoutParams.width = (int) ( screenWidth / 2.5 );
    	payButton.setLayoutParams( layoutParams );
    	
    	// Shows the initial quantity of 1 before any data arrives.
    	quantityChoose.setCountText( String.valueOf( quantity ) );
    }
    
    private void bindListeners()
    {
    	payButton.setOnClickListener( this );
    	// Both quantity listeners receive this page, so they can reach its state through the
    	// static accessors.
    	quantityChoose.setChangeListener( new IncreaseAmountListener( this ) );
    	quantityChoose.setLimitListener( new DecreaseAmountListener( this ) );
    }
    
    /**
	 * 开始请求详情
	 */
	private void requestDetail()
	{
		// Reset to 0 so the reply is parsed as product info and routed to dataHandler.
		requestType = 0;
		HashMap< String,String > params = new HashMap< String, String >();
		params.put("product_id", productId);
		params.put("actType", actType);
		startRequest( params,
				  	  "preference_asy_orderDetailConfirm.action", dataHandler,
                	  "正在加载...", true, true, false );
	}
    
    /**
     * 接收返回数据的callback 
     * 成功后显示界面->错误则在callback里处理
     */
    @Override
    public void processData( String response )
    {
    	// requestType selects both the parser and the handler: 0 parses product info, while 1 and
    	// 2 both parse stage data but go to different handlers. Any other value drops the
    	// response.
    	if( requestType == 0 )
    	{
    		Message m = Message.obtain();
    		m.what = 0;
    		m.obj = ShopResponseParser.getInstance().parseProductInfo( response.getBytes() );
    		AppLog.logVerbose( getClass().toString(), getClass().getName() + "返回数据=\r\n" + m.obj.toString() );
    		dataHandler.sendMessage( m );
    	}
    	else if( requestType == 1 )
    	{
    		Message m = Message.obtain();
    		m.what = 0;
    		m.obj = ShopResponseParser.getInstance().parseProductStages( response.getBytes() );
    		AppLog.logVerbose( getClass().toString(), getClass().getName() + "返回数据=\r\n" + m.obj.toString() );
    		nextPageHandler.sendMessage( m );
    	}
    	else if( requestType == 2 )
    	{
    		Message m = Message.obtain();
    		m.what = 0;
    		m.obj = ShopResponseParser.getInstance().parseProductStages( response.getBytes() );
    		AppLog.logVerbose( getClass().toString(), getClass().getName() + "返回数据=\r\n" + m.obj.toString() );
    		prevPageHandler.sendMessage( m );
    	}
    }
    
    /**
	 * 解析网络返回产品，格式化data数据
	 */
	@SuppressWarnings("unchecked")
	private void parseProductData()
	{
		try
		{
			//goods attribute属性
	    	attributeList = new ArrayList<DefaultTextHolder>( (ArrayList<DefaultTextHolder>) 
	    			productData.get("product_attribute_list") );
	    	// The attribute list, image and market price are required; if one is missing, the
	    	// exception below reports a parse failure. The stage lists are optional.
	    	imageUrl = productData.get("product_image").toString().trim(); //product_image
	    	marketPrice =  productData.get("product_market_price").toString().trim(); //product_market_price
	    	
	    	//goods stage
	    	if(productData.get("product_stagePrice") != null && productData.get("product_stageCount") != null )
	    	{
	    		stagePrices = new ArrayList<String>((ArrayList<String>)productData.get("product_stagePrice")); 
	        	stageCounts = new ArrayList<String>((ArrayList<String>)productData.get("product_stageCount"));
	    	}
	    	
	    	// The total starts as the single-item action price; showStages later replaces it with
	    	// product_total_amout.
	    	totalPrice = productData.get( "product_action_price" ).toString().trim();
	    	actionPrice = productData.get("product_action_price").toString().trim(); //product_action_price
	    	// The header is filled first, and it calls showPage(true); the attribute grid is built
	    	// afterwards.
	    	populateHeader();
	    	buildAttributes();
		}
		catch (Exception e)
		{
			showPage(false, "解析数据失败！\r\n请稍后尝试。");
			e.printStackTrace();
		}
	}
    
    /**
     * 更新基本信息
     */
    private void populateHeader()
    {
    	//Update views
		Bitmap bitmap = DrawableLoader.getInstance().loadBitmap( this, imageUrl );
		// A bitmap already held by DrawableLoader is shown at once; otherwise a placeholder is
		// shown while loadImage fetches the image in the background.
		if( bitmap != null )
		{
			productImage.setImageBitmap( bitmap );
		}
		else
		{
			productImage.setImageResource( R.drawable.unloaded_image );
			loadImage( productImage, imageUrl );
		}
		try
		{
			nameView.setText( productData.get("product_name").toString().trim() );
			totalPriceView.setText( totalPrice );
			priceView.setText( "￥" + actionPrice  );
			// Screens 480 pixels wide or narrower get a smaller price text.
			if( screenWidth <= 480 )
				priceView.setTextSize(  14.0f );
			
			//goods stage
			if(stagePrices != null && stagePrices.size() > 0 && stageCounts != null && stageCounts.size() > 0)
            {
				buildStageSpinner();
            }
			showPage( true, "" );
		}
		catch ( Exception e ) 
		{
			showPage( false, "更新页面失败！\r\n请稍后尝试。" );
		}
    }

    /**
     * 表格形式显示货物属性
     * 
     */
    private void buildAttributes()
    {
    	// Builds one block per attribute: a prompt from holder.second and a grid of options from
    	// holder.third split on "###". Row 0 of otherProperties stores holder.first and row 1 the
    	// selected option, which defaults to the first option.
    	if( attributeList != null && attributeList.size() > 0 )
    	{
    		int attributeCount = attributeList.size();
    		otherProperties = new String[ 2 ][ attributeCount ];
    		
            for( int i = 0; i < attributeCount; ++i )
        	{
        		ArrayList< TextView > itemGroup = new ArrayList< TextView >();
            	DefaultTextHolder holder = attributeList.get( i );
            	
            	TextView attributePrompt = new TextView( context );
            	LayoutParams layoutParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
            	layoutParams.topMargin = 2*20;
            	layoutParams.bottomMargin = 10*2;
            	attributePrompt.setLayoutParams( layoutParams );
            	attributePrompt.setText( holder.second );
            	attributePrompt.setTextSize( 20f );
            	this.detailContainer.addView( attributePrompt );
            	
        		//选项
            	String[] attributeValues = holder.third.split("###");
            	
            	this.itemCount = attributeValues.length;
            	
    		    //动态列数
            	columnCount = 4;
            	// Starts at 4 columns, and any option longer than 4, 6 or 9 characters lowers it
            	// to 3, 2 or 1. Because the guards only lower the count, the longest option
            	// decides: options "Red" and "Dark Blue" (9 chars) give 2 columns.
            	for( int j = 0 ; j < itemCount; ++j )
            	{
           			if( attributeValues[ j ].length() > 4 && columnCount > 3 )
        			{
        				columnCount = smallColumns;
        			}
        			if( attributeValues[ j ].length() > 6 && columnCount > 2 )
        			{
        				columnCount = mediumColumns;
        			}
        			if( attributeValues[ j ].length() > 9 && columnCount > 1 )
        			{
        				columnCount = 1;
        			}
            	}
            	
            	int index = 0, j;
    	        // Ceiling division: 5 options in 2 columns need 3 rows, and the last row gets one
    	        // empty cell.
    	        int rowCount = itemCount % columnCount == 0 ? itemCount / columnCount : itemCount / columnCount + 1;
    	        
    	        otherProperties[ 0 ][ i ] = holder.first;
    	        //every attribute
				LinearLayout rowGroup = new LinearLayout( context );
				// Each grid block takes the scroll view's measured width, so it depends on the
				// layout having been measured by this point.
				rowGroup.setLayoutParams( new LayoutParams( scrollView.getMeasuredWidth(), LayoutParams.WRAP_CONTENT ) );
				rowGroup.setBackgroundResource( R.drawable.item_outer_border );
				rowGroup.setOrientation(LinearLayout.VERTICAL);
				for( j= 0; j < rowCount; j++ )
				{
					//one row
					LinearLayout lineGroup = new LinearLayout( context );
					lineGroup.setLayoutParams( new LinearLayout.LayoutParams( 
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT ) );
					lineGroup.setGravity( Gravity.CENTER_VERTICAL );
					
					for( int k = 0;k < columnCount; k++ )
					{
						String itemString = "";
						if( index < itemCount )
							itemString = attributeValues[ index ];
						TextView item = new TextView( context );
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( 
								LayoutParams.FILL_PARENT, 
								LayoutParams.WRAP_CONTENT, 1 );
					    // Margins scale with the screen: on a 720-pixel screen they are 14 at the
					    // sides and 24 above and below.
					    param.setMargins( screenWidth / 50, screenWidth / 30, screenWidth / 50, screenWidth / 30 );
					    item.setLayoutParams( param );
					    item.setPadding( 0, 30, 0, 30 );
					    item.setGravity( Gravity.CENTER );
					    // The tag holds the attribute key, so a tapped cell can be matched to its
					    // column in otherProperties.
					    item.setTag( holder.first );
					    item.setText( itemString );
					    item.setTextColor( getResources().getColor( R.color.text_nodata ) );
					    // The first cell of the first row starts selected, and its text becomes
					    // the default choice sent to payment.
					    if( k == 0 && j == 0 )
					    {
					    	otherProperties[ 1 ][ i ] = itemString;
					    	item.setBackgroundResource( R.drawable.matrixbutton_checked );
					    }
					    else
					    	item.setBackgroundResource( R.drawable.matrixbutton_unchecked );
					    
					    lineGroup.addView( item );
					    
					    // Padding cells are still added but made invisible, so with weight 1 they
					    // keep the last row's columns aligned with the rows above.
					    if( index >= itemCount ) item.setVisibility( View.INVISIBLE );
					    itemGroup.add( item );
					    index++;
					}
					
					// itemGroup collects this attribute's cells across all rows and is added once
					// per row, so itemGroups can hold the same list several times.
					itemGroups.add( itemGroup );
					rowGroup.addView( lineGroup  );
				}
				this.detailContainer.addView( rowGroup );
        	}
			
        	for( int idx = 0, size = itemGroups.size(); idx < size; idx++ )
        	{
        		ArrayList<TextView> itemGroup = itemGroups.get( idx );
        		for( int k = 0, l = itemGroup.size(); k < l; k++ )
        		{
        			TextView item = itemGroup.get( k );
        			// Each cell's listener gets the full cell list of its own attribute, so it can
        			// reach every sibling cell in that group.
        			item.setOnClickListener( new FlashSaleSpecClickListener( this, itemGroup ) );
        		}
        	}
    	}
    }
    
    /**
     * 分期布局处理
     * 
     */
    private void buildStageSpinner()
    {
    	int idx;
    	// The hidden stage area is shown, and a new spinner is created each time this runs.
    	stageLayout.setVisibility( RelativeLayout.VISIBLE );
    	
    	stageSpinner = new DkkjDropList( context );
    	
    	String[] goodsStage= new String[stagePrices.size()];
		int goodsStageCount = goodsStage.length;
		for( idx = 0; idx < goodsStageCount; ++idx )
		{
			StringBuffer str = new StringBuffer();
			// Labels here have no spaces, e.g. "￥100*3期", unlike the ones rebuilt in showStages.
			str.append("￥").append(stagePrices.get(idx).toString().trim()).append("*").append(stageCounts.get(idx).toString().trim()).append("期");
			goodsStage[idx] = str.toString();
		}
		stageSpinner.setItems( goodsStage );
		stageSpinner.setStyle( null, "fill,fill", "5%,0,0,0", null );
		
		CachedImageView ciView1 = new CachedImageView( context );
		ciView1.setData( "res://dkkj3.0/resolution/drop1.png", null, "pageWidth*0.047,pageWidth*0.047", "0,0,pageWidth*0.031,0", null );
		// The drop arrow image sits beside the spinner, and its clicks go to a delegate listener
		// built with this page.
		ciView1.setOnClickListener( new FlashSaleClickDelegateListener( this ) );
		
		imageContainer.addView( ciView1 );
    	attributeContainer.addView( stageSpinner );
    }
    
    void initHeader()
    {
    	// The header is sized from ScreenConfig; its left button reports to onClick, which matches
    	// the tag "btn_left".
    	headLayout.adjustLayout( ScreenConfig.screenWidth, ScreenConfig.screenHeight );
    	headLayout.setTitle( "确认订单" );
    	headLayout.setLeftClickListener( this );
    }
    
    @Override
	public void onClick( View v )
	{
		// Views are told apart by their string tag and must also be Buttons; the back button
		// closes the page with a slide animation.
		if ( "btn_left".equalsIgnoreCase( v.getTag().toString() ) && v instanceof Button )
	    {
	    	finish();
	    	overridePendingTransition( 0, R.anim.slide_to_top );
	    }
		else if( "paymentBtn".equalsIgnoreCase( v.getTag().toString() ) && v instanceof Button )
		{
			Intent intent = new Intent( context, DKPaymentPage.class );
			
			//传递参数：商品信息、数量、所选属性及分期
			Bundle bundle = new Bundle();
			try
			{
				bundle.putString( "product_id", productId );
				bundle.putString( "actType", actType );
		        bundle.putString( "marketPrice", marketPrice );
		        bundle.putString( "price", actionPrice );
		        bundle.putString( "quantity", String.valueOf( quantity ) );
		        bundle.putString( "total_price", totalPrice );
		        
		        StringBuffer buffer = new StringBuffer();
		        if( otherProperties != null )
		        {
			        // Each attribute is serialized as "key====value____", e.g. color Red and size
			        // M give "color====Red____size====M____". The extra is added only when the
			        // text is non-empty.
			        for( int idx = 0, length = otherProperties[ 0 ].length; idx < length; ++idx )
			        {
			        	buffer.append( otherProperties[ 0 ][ idx ] )
			        	.append( "====" ).append( otherProperties[ 1 ][ idx ] )
			        	.append( "____" );	
			        }
			        if( buffer.length() > 0 )
			        	bundle.putString( "otherProperties", buffer.toString() );
		        }
			        
		        if( stageSpinner != null )
				{
					// The selected position indexes both parallel lists. If an exception occurs,
					// the extras put so far remain and the payment page still starts.
					int position = stageSpinner.getSelectedItemPosition();
					
					bundle.putString( "stage_price", stagePrices.get( position ) );
					bundle.putString( "stage_count", stageCounts.get( position ) );
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			intent.putExtras( bundle );
			startActivity( intent );
			overridePendingTransition( R.layout.zoominfromright, R.layout.zoomouttoleft );
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dkkj_flashscale_activity_container );
		context = this;
		// Screen sizes are read once here, before setupViews uses them.
		screenWidth=ScreenConfig.screenWidth;
		screenHeight=ScreenConfig.screenHeight;
		
		try
		{
			// If the extras are missing, the exception is only printed, and the request then goes
			// out with null id and actType.
			Bundle extras = getIntent().getExtras();
			productId = extras.getString( "product_id" );
			actType= extras.getString("actType");
			AppLog.logVerbose("flashsale接收product_id：",productId);
			AppLog.logVerbose("flashsale接收actType：",actType);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		// Views must be bound before the header, sizes and listeners are set up, and the request
		// comes last so its reply finds every view ready.
		bindViews();
		initHeader();
		setupViews();
		bindListeners();
		requestDetail();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// shutdown stops new downloads from being accepted, while tasks already running may still
		// finish.
		if ( executor != null )
			executor.shutdown();
	}
}
