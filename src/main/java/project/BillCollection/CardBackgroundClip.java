/*
 * Clips itself and its children to a rounded rectangle, then paints a repeating grid tile from the
 * image cache under the children. draw sets the clip before anything is painted, and onDraw lays
 * the tiles from the top-left corner.
 */
package project.BillCollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ImageCache;
import unnamed.ScreenConfig;

public class CardBackgroundClip extends RelativeLayout{
	/**
	 * Radius in pixels for all four corners; 0 turns clipping off entirely.
	 */
	private float cornerRadius = 18;
	public CardBackgroundClip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Needed so onDraw, and with it the tile pass, runs for this ViewGroup.
		this.setWillNotDraw(false);		
	}
	
	public void setCornerRadius(float cornerRadius)
    {
        this.cornerRadius = cornerRadius;
    }
	
	Path clipPath = null;
	int lastWidth = -1,lastHeight = -1;    

	@Override
	public void draw(Canvas canvas) {
		try {
			if (cornerRadius != 0) {
				// A new Path is allocated only when the size changes; otherwise the existing one
				// is reset and rebuilt below.
				if (clipPath == null || lastWidth != getWidth() || lastHeight != getHeight()) {
                    lastWidth = getWidth() ;
                    lastHeight = getHeight();
                    clipPath = new Path();
                }

                // Eight values, an x and a y radius for each of the four corners.
                float[] radius = new float[] {
                		cornerRadius, cornerRadius , 
                		cornerRadius, cornerRadius , 
                		cornerRadius, cornerRadius,
                		cornerRadius, cornerRadius
                };
                
                clipPath.reset();
                clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, Direction.CW);
                // Clipping before super.draw limits the background, the tiles from onDraw and all
                // children to the rounded shape.
                canvas.clipPath(clipPath);
			}
			super.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	int offsetX = 0,offsetY = 0;
	/**
	 * Static, so every instance shares one tile, loaded by whichever instance draws first.
	 */
	static Bitmap gridTile;
	@Override
    public void onDraw(Canvas canvas)
    {
        //Draw tile here
        if (gridTile==null) {
			gridTile = ImageCache.getInstance().getBitmap("dkkj3.0/"+ScreenConfig.designWidth+"/bg-grid2.png");
		}
        if(gridTile != null && !gridTile.isRecycled()){
        	// Ceiling division: a 1000px width with a 64px tile gives (1000+63)/64 = 16 columns,
        	// and the last one runs past the edge and is clipped.
        	int tileWNum = (getWidth()+gridTile.getWidth()-1)/ gridTile.getWidth() ;
	        int tileHNum = (getHeight()+gridTile.getHeight()-1)/gridTile.getHeight();
	        
	        for (int row = 0; row < tileHNum; row++)
	        {
	            for (int col = 0; col < tileWNum; col++)
	            {
	                canvas.drawBitmap(gridTile,col*gridTile.getWidth(), row*gridTile.getHeight(),null);
	            }
	        }
        }
        // Called after tiling, so anything the parent paints here lies over the grid.
        super.onDraw(canvas);
    }

}
