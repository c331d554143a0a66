/*
 * Builds a one-line title row in code: an icon, a title cut short with an ellipsis, a hint text
 * and an arrow button, placed left to right by LinearLayout's default horizontal orientation.
 * bindData changes the title text and the URL and index the row carries. The arrow's click
 * listener is created once in the constructor with this row and the attachment view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TitleRowView extends LinearLayout
{
	ImageView icon ;

	TextView titleView ;

	TextView hintView ;

	ImageButton moreButton ;
	String linkUrl = "" ;
	public int itemIndex = 0 ;
	final AttachmentView parentPanel;

	public TitleRowView ( AttachmentView attachmentView, Context context )
	{
		super( context );
		parentPanel = attachmentView;

		icon = new ImageView( context ) ;
		// Width and height are 30 pixels each.
		icon.setLayoutParams( new LayoutParams( 30, 30 ) ) ;
		icon.setImageBitmap( AssetBitmapLoader.loadRawBitmap( R.drawable.supplier_logo ) ) ;

		titleView = new TextView( context ) ;
		// Integer math: with marginBottom 900 the title is at most 600 pixels wide.
		titleView.setMaxWidth( ScreenConfig.marginBottom * 2 / 3 ) ;
		titleView.setTextSize( 25f ) ;
		titleView.setPadding( 10, 0, 10, 0 ) ;
		titleView.setTextColor( Color.BLACK ) ;
		titleView.setLines( 1 ) ;
		titleView.setEllipsize( TextUtils.TruncateAt.END ) ;
		titleView.setGravity( Gravity.LEFT | Gravity.BOTTOM ) ;

		hintView = new TextView( context ) ;
		hintView.setText( " ........." ) ;

		moreButton = new ImageButton( context ) ;
		moreButton.setLayoutParams( new LayoutParams( 30, 30 ) ) ;
		moreButton.setBackgroundResource( R.drawable.arrow ) ;

		addView( icon ) ;
		addView( titleView ) ;
		addView( hintView ) ;
		addView( moreButton ) ;
		moreButton.setOnClickListener( new RowClickListener ( this, attachmentView ) ) ;
	}

	/**
	 * Reuses the existing views and listener; only the text and the two fields change per binding.
	 */
	public void bindData ( String title, String url, int index )
	{
		titleView.setText( title ) ;
		linkUrl = url ;
		itemIndex = index ;
	}
}
