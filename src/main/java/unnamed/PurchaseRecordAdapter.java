/*
 * Binds purchase records to list rows. getView reuses rows through a view holder, sizes every part
 * of the row from the screen width, fills the texts and picks a thumbnail. Thumbnails come first
 * from a synchronous lookup in memory, assets or the disk cache. On a miss the row shows a
 * placeholder, and an ImageLoadTask is queued on a cached thread pool; its result reaches
 * ImageLoadHandler on the thread that built the adapter. Tasks are kept per path, so rows showing
 * the same image share one download, and LayoutParams are computed once and shared by all rows.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The lint check is suppressed because the cache paths below are built from a literal /data/data/
 * prefix.
 */
@SuppressLint("SdCardPath")
public class PurchaseRecordAdapter extends BaseAdapter
{
	private Context context = null;

	private LayoutInflater inflater = null;

	private ArrayList<OrderItem> items = null;

	private ExecutorService executor = null;

	/**
	 * Shown while a thumbnail loads and for null items; decoded once in the constructor.
	 */
	private Bitmap placeholderBitmap = null;

	/**
	 * Created in a field initializer, so its messages are handled on the looper of the thread that
	 * constructs the adapter.
	 */
	private ImageLoadHandler handler = new ImageLoadHandler();

	/**
	 * Maps an image path to its task; created on the first asynchronous load.
	 */
	private HashMap<String, ImageLoadTask> loadingTasks = null;
	
	/**
	 * Read once when the adapter is built; later changes to ScreenConfig.screenWidth do not resize
	 * rows.
	 */
	private int screenWidth = ScreenConfig.screenWidth;

	/**
	 * Each LayoutParams below is taken from the first row that needs it, adjusted once, then set
	 * on every later row, so all rows share one instance per view.
	 */
	LayoutParams topBarParams ;
	LayoutParams middleBarParams ;
	LayoutParams bottomBarParams ;
	
	LayoutParams titleParams ;
	LayoutParams subtitleParams ;
	LayoutParams dateParams ;	
	LayoutParams priceParams ;
	
	LayoutParams imageParams ;
	LayoutParams codeParams ;
	LayoutParams detailParams ;
	
	LayoutParams countParams ;

	/**
	 * items may be null; setItems replaces null with an empty list.
	 */
	public PurchaseRecordAdapter ( Context context, ArrayList<OrderItem> items )
	{
		super();

		this.context = context;

		inflater = LayoutInflater.from( context ) ;

		this.setItems ( items ) ;

		// placeholderBitmap is always null at this point, so the raw resource is decoded once per
		// adapter.
		if ( null == placeholderBitmap )
		{
			placeholderBitmap = AssetBitmapLoader.loadRawBitmap( R.drawable.special_price_temp_placeholder ) ;
		}
	}

	/**
	 * Returns a ready bitmap or null and never touches the network. Resource URLs are looked up in
	 * the shared ImageCache map and then loaded from assets; any path not yet returned then falls
	 * back to its disk cache file. A recycled bitmap counts as a miss.
	 */
	private Bitmap loadBitmap ( String path )
	{
		Bitmap bitmap = null;

		try
		{
			// Only resource URLs read the in-memory map; other paths go straight to the disk
			// cache, though a disk hit still stores its bitmap in the map.
			if ( PathResolver.getInstance().isResourceUrl ( path ) )
			{
				bitmap = ImageCache.getInstance().bitmaps.get( path ) ;
				if ( null != bitmap )
				{
					if ( bitmap.isRecycled() )
					{
						bitmap = null ;
					}
					else
					{
						return bitmap ;
					}
				}

				// The scheme is stripped to form the asset name, while a successful load is stored
				// under the full path so the next call finds it in the map.
				bitmap = AssetBitmapLoader.loadAssetBitmap( PathResolver.getInstance().stripScheme( path ) ) ;

				if ( null != bitmap )
				{
					if ( bitmap.isRecycled() )
					{
						bitmap = null ;
					}
					else
					{
						ImageCache.getInstance().bitmaps.put( path, bitmap ) ;
						return bitmap ;
					}
				}
			}

			// Same file name rule as ImageLoadTask.run, so files written by a finished download
			// are found here on later binds.
			String cached = "/data/data/" + ScreenConfig.sessionId + "/cache/"
					+ Md5Util.md5Text( path ) + ".R";

			if( new File ( cached ).exists() )
			{
				bitmap = BitmapFactory.decodeFile ( cached ) ;

				if( null != bitmap )
				{
					if ( bitmap.isRecycled() )
					{
						bitmap = null ;
					}
					else
					{
						ImageCache.getInstance().bitmaps.put( path, bitmap ) ;
						return bitmap ;
					}
				}
			}
		}
		catch ( IOException e )
		{
			// One of the calls above declares IOException. Both it and OutOfMemoryError fall
			// through to return null, which sends getView to the asynchronous path.
			e.printStackTrace() ;
		}
		catch( OutOfMemoryError e )
		{
			e.printStackTrace() ;
		}

		return null ;
	}

	/**
	 * Deduplicates by path. A request for a path already in the map only adds the view as another
	 * target of that task, so one download updates every row waiting on it.
	 */
	private void loadImageAsync ( ImageView view, String path )
	{
		if ( null == loadingTasks )
		{
			loadingTasks = new HashMap<String, ImageLoadTask>() ;
		}

		ImageLoadTask task = loadingTasks.get( path ) ;
		if ( null != task )
		{
			task.addTarget( view ) ;
			return ;
		}

		task = new ImageLoadTask( handler ) ;
		task.addTarget( view ) ;
		task.url = path ;

		loadingTasks.put( path, task ) ;

		if ( null == executor )
		{
			// A cached pool starts a new thread whenever none is idle, so many misses at once run
			// as many parallel downloads.
			executor = Executors.newCachedThreadPool() ;
		}

		executor.execute( task ) ;
	}

	/**
	 * Sets sizes, margins, text sizes and colors on one row's views. Margins and heights are
	 * fractions of screenWidth cast to int, which truncates: with screenWidth 1080 the thumbnail
	 * is 237 square (1080 × 0.22 = 237.6), and the header, body and footer heights are 194, 291
	 * and 140.
	 */
	private void applyLayout( TextView orderNoText,TextView purchaseDateText,TextView productNameText,TextView quantityText,
			TextView amountText,TextView detailText,TextView statusText,
			ImageView thumbnail,RelativeLayout header,RelativeLayout body,
			RelativeLayout footer)
	{
		if( null ==titleParams  )
		{
			// The cast needs the view's layout params to be RelativeLayout.LayoutParams, as they
			// are when its parent in the inflated layout is a RelativeLayout.
			titleParams = (LayoutParams) orderNoText.getLayoutParams() ;
			// setMargins changes the first row's own params object, which is then reused by all
			// rows; at width 1080 this gives left 54 and top 25.
			titleParams.setMargins((int)(screenWidth*0.05), (int)(screenWidth*0.024), 0, 0);
		}

		orderNoText.setLayoutParams( titleParams ) ;
		// The one-argument setTextSize uses sp units.
		orderNoText.setTextSize( 16 );
		orderNoText.setTextColor( 0xFF333333 );
		
		if( null ==subtitleParams )
		{
			subtitleParams = (LayoutParams) purchaseDateText.getLayoutParams();
			subtitleParams.setMargins((int)(screenWidth*0.05), (int)(screenWidth*0.012) , 0,(int)(screenWidth*0.02) );
		}
		
		purchaseDateText.setLayoutParams( subtitleParams ) ;
		purchaseDateText.setTextSize( 14 );
		purchaseDateText.setTextColor( 0xFF888888 );
		
		if ( null == priceParams )
		{
			// The params are tied to views by these assignments: priceParams to detailText,
			// dateParams to statusText, codeParams to productNameText, detailParams to
			// quantityText and countParams to amountText.
			priceParams = (LayoutParams) detailText.getLayoutParams() ;
			priceParams.setMargins(0, 0, (int)(screenWidth*0.05), 0) ;
		}

		detailText.setLayoutParams( priceParams ) ;
		detailText.setTextSize( 16 );
		detailText.setTextColor( 0xFF0064FF );
		
		if( null ==dateParams )
		{
			dateParams = (LayoutParams) statusText.getLayoutParams();
			dateParams.setMargins((int)(screenWidth*0.05), 0 , 0,0 );
		}
		
		statusText.setLayoutParams( dateParams ) ;
		statusText.setTextSize( 16 );
		statusText.setTextColor( 0xFF333333 );
		
		if( null ==imageParams )
		{
			imageParams = (LayoutParams) thumbnail.getLayoutParams();
			imageParams.height = (int)(screenWidth*0.22);
			imageParams.width = (int)(screenWidth*0.22);
			imageParams.setMargins((int)(screenWidth*0.04), 0 , 0, 0 );
		}
		
		thumbnail.setLayoutParams( imageParams ) ;

		if ( null == codeParams )
		{
			codeParams = (LayoutParams) productNameText.getLayoutParams() ;
			codeParams.setMargins((int)(screenWidth*0.04), (int)(screenWidth*0.025) , 0, 0) ;
		}

		productNameText.setLayoutParams( codeParams ) ;
		productNameText.setTextSize( 16 );
		productNameText.setTextColor( 0xFF333333 );
		
		if( null ==detailParams )
		{
			detailParams = (LayoutParams) quantityText.getLayoutParams();
			detailParams.setMargins((int)(screenWidth*0.04), 0 , 0,(int)(screenWidth*0.025) );
		}
		
		quantityText.setLayoutParams( detailParams ) ;
		quantityText.setTextSize( 14 );
		quantityText.setTextColor( 0xFF888888 );

		if( null == countParams )
		{
			countParams = (LayoutParams) amountText.getLayoutParams();
			countParams.setMargins(0, 0 , (int)(screenWidth*0.04), 0 );
		}
		
		amountText.setLayoutParams( countParams ) ;
		amountText.setTextSize( 18 );
		amountText.setTextColor( 0xFFE60000 );

		if ( null == topBarParams )
		{
			topBarParams = (LayoutParams) header.getLayoutParams() ;
			topBarParams.height =(int)( screenWidth * 0.18 );
		}

		header.setLayoutParams( topBarParams ) ;
		
		if ( null == middleBarParams )
		{
			middleBarParams = (LayoutParams) body.getLayoutParams() ;
			middleBarParams.height =(int)( screenWidth * 0.27 );
		}

		body.setLayoutParams( middleBarParams ) ;
		
		if ( null == bottomBarParams )
		{
			bottomBarParams = (LayoutParams) footer.getLayoutParams() ;
			bottomBarParams.height =(int)( screenWidth * 0.13 );
		}

		footer.setLayoutParams( bottomBarParams ) ;
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy; null becomes an empty list, so
	 * items is never null for getCount or getItem.
	 */
	public void setItems ( ArrayList<OrderItem> items )
	{
		if ( null != items )
		{
			this.items = items ;
		}
		else
		{
			this.items = new ArrayList<OrderItem>() ;
		}
	}

	@Override
	public int getCount()
	{
		return items.size() ;
	}

	@Override
	public Object getItem( int position )
	{
		return items.get( position ) ;
	}

	@Override
	public long getItemId( int position )
	{
		// The id is the item's hashCode, so it follows whatever OrderItem.hashCode returns; a null item gives 0.
		OrderItem item = items.get( position ) ;
		return null == item ? 0 : item.hashCode() ;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		PurchaseRecordViewHolder holder = null ;

		// A new row is inflated without a parent and gets a holder whose views are looked up once;
		// recycled rows take the holder back from the tag.
		if ( null == convertView )
		{
			convertView = inflater.inflate( R.layout.view_purchase_record_list_item, null ) ;

			holder = new PurchaseRecordViewHolder( this );

			holder.thumbnail = (ImageView) convertView.findViewById( R.id.imageView_purchase_record_list_item_thumbnail ) ;
			holder.orderNoText = (TextView) convertView.findViewById( R.id.textView_purchase_record_list_item_order_no ) ;
			holder.purchaseDateText = (TextView) convertView.findViewById( R.id.textView_purchase_record_list_item_purchase_date ) ;
			holder.productNameText = (TextView) convertView.findViewById( R.id.textView_purchase_record_list_item_product_name ) ;
			holder.quantityText = (TextView) convertView.findViewById( R.id.textView_purchase_record_list_item_order_count ) ;
			holder.amountText = (TextView) convertView.findViewById( R.id.textView_purchase_record_list_item_amount ) ;
			holder.detailText = (TextView) convertView.findViewById( R.id.textView_purchase_record_list_item_check_detail ) ;
			holder.statusText = (TextView) convertView.findViewById( R.id.textView_purchase_record_list_item_order_status ) ;
			holder.headerLayout = (RelativeLayout) convertView.findViewById( R.id.relativeLayout_purchase_record_list_item_header ) ;
			holder.bodyLayout = (RelativeLayout) convertView.findViewById( R.id.relativeLayout_purchase_record_list_item_body ) ;
			holder.footerLayout = (RelativeLayout) convertView.findViewById( R.id.relativeLayout_purchase_record_list_item_footer ) ;
			convertView.setTag( holder ) ;
		}
		else
		{
			holder = (PurchaseRecordViewHolder) convertView.getTag() ;
		}

		// Runs on each bind; after the first row it only reassigns the shared params and restyles
		// the texts.
		applyLayout( holder.orderNoText, holder.purchaseDateText, holder.productNameText, holder.quantityText,
				holder.amountText, holder.detailText, holder.statusText, holder.thumbnail, holder.headerLayout,
				holder.bodyLayout, holder.footerLayout ) ;

		// A null item fills the row with fixed default texts and the placeholder, and starts no
		// load.
		OrderItem item = items.get( position ) ;
		if(item!=null){
			holder.orderNoText.setText( "单号: " + item.orderNo );
			holder.purchaseDateText.setText( "购买于 " + item.orderTime );
			holder.productNameText.setText( item.productName );
			holder.quantityText.setText( "共" + item.productCount + "件产品" );
			holder.amountText.setText( "" + item.productPrice );
			holder.detailText.setText( item.orderState );

			// A hit sets the thumbnail at once; a miss shows the placeholder and queues a download
			// whose result reaches the thumbnail through ImageLoadHandler.
			Bitmap bitmap = loadBitmap( item.imageUrl ) ;
	
			if ( null != bitmap )
			{
				holder.thumbnail.setImageBitmap( bitmap ) ;
			}
			else
			{
				holder.thumbnail.setImageBitmap( placeholderBitmap ) ;
				// item.imageUrl is both the key in loadingTasks and the source of the cache file
				// name.
				loadImageAsync( holder.thumbnail, item.imageUrl ) ;
			}
		}else{
			holder.orderNoText.setText( "单号: " + "00000000" );
			holder.purchaseDateText.setText( "购买于 " + "1977-1-1 00:00" );
			holder.productNameText.setText( "" );
			holder.quantityText.setText( "共" + "0" + "件产品" );
			holder.amountText.setText(  "0"  );
			holder.detailText.setText( "" );
			
			holder.thumbnail.setImageBitmap( placeholderBitmap ) ;
		}
		
		return convertView ;
	}
}
