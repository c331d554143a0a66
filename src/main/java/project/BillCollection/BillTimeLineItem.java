/*
 * Builds one entry of a vertical timeline: a gray title line, then a card holding a description,
 * with the amount and time on one row beneath it. Everything is indented so a strip on the left
 * stays free for custom drawing. The second constructor picks a text-size offset from the width,
 * then buildViews creates the child views and sets dotColor and captionText from the BillItem.
 * onDraw later uses those values to paint a dashed vertical line, a colored dot and a white
 * caption in the left strip. recycle drops the references, after which any drawing error is caught
 * and nothing custom is painted.
 */
package project.BillCollection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BillItem;
import unnamed.ColorParser;
import unnamed.Recyclable;
import unnamed.StringUtils;
import unnamed.UiHelper;

public class BillTimeLineItem extends LinearLayout implements Recyclable{

    Paint linePaint = null;
    /**
     * Width of the left strip, 15% of itemWidth; the line, dot and caption are all centered at
     * indentWidth/2.
     */
    int indentWidth = 0;

    int dotColor = 0;
    String captionText = null;

    BillItem itemData = null;
    TextView subtitleText = null,rightText=null,titleText=null,leftText = null;
    int itemWidth = 0;
    /**
     * Added to every text size, in sp, so narrow screens get slightly smaller text.
     */
    int textSizeOffset = 0;

    public BillTimeLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Set only by the second constructor; the inflation constructor leaves this and the other
     * fields null or zero and builds no child views.
     */
    Context context = null;
    public BillTimeLineItem(Context context, BillItem item,int width, boolean bHighLight) {
        super(context);
        this.context = context;
        itemWidth = width;
        setOrientation(LinearLayout.VERTICAL);        
        // ViewGroups skip onDraw by default; without this the line, dot and caption would never be
        // painted.
        setWillNotDraw(false);
        linePaint = new Paint();
        
        // For example, width 720 gives 0, exactly 480 gives -1 and 320 gives -2, so the 14sp title
        // becomes 12sp.
        if(width>480){
        	textSizeOffset = 0;
        }
        else
        if(width == 480){
        	textSizeOffset = -1;
        }else  if(width<480){
        	textSizeOffset = -2;
        }

        itemData = item;
        buildViews();

        setHighlighted(bHighLight);

    }

    public void setHighlighted(boolean bHighlight) {
    }

    private void buildViews() {
        // With itemWidth 720, indentWidth is 108 and padding is 14 (14.4 truncated), so padding>>1
        // is 7.
        indentWidth = (int) (itemWidth*0.15);
        int padding  = (int) (itemWidth*0.02);

        // Must run here because onDraw reads dotColor and captionText and never recomputes them.
        setColorFromString(itemData.color);
        captionText = itemData.text;

        titleText = new TextView(context);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // indentWidth plus padding matches the card's left margin plus its left padding, so the
        // title lines up with the text inside the card.
        tparams.leftMargin = indentWidth+padding;
        tparams.topMargin = padding>>1;
        tparams.bottomMargin = padding>>1;
        String txt = itemData.title;
        titleText.setLayoutParams(tparams);
        titleText.setText(txt==null?"":txt);
        titleText.setTextSize(14+textSizeOffset);
        titleText.setTextColor(Color.GRAY);
        addView(titleText);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams generalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        generalParams.leftMargin = indentWidth;
        generalParams.rightMargin = padding;
        generalParams.bottomMargin = padding>>1;
        card.setPadding(padding, padding, 0, padding);
        card.setLayoutParams(generalParams);
        
        Drawable drawable = UiHelper.getInstance().loadDrawable(context,"res://dkkj3.0/resolution/type-detail.png");
        card.setBackgroundDrawable(drawable);
        addView(card);

        subtitleText = new TextView(context);        
        txt = itemData.desc;
        LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        smallParams.leftMargin = padding;
        subtitleText.setLayoutParams(smallParams);
        subtitleText.setText(txt==null?"":txt);
        subtitleText.setTextSize(16+textSizeOffset);
        subtitleText.setTextColor(Color.BLACK);
        card.addView(subtitleText);

        
        // A RelativeLayout lets the amount sit pinned left and the time pinned right on the same
        // row.
        RelativeLayout container = new RelativeLayout(context);
        smallParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        smallParams.leftMargin = padding;
        smallParams.topMargin = padding;
        container.setLayoutParams(smallParams);
        
        card.addView(container);
        
        leftText = new TextView(context);
        txt = itemData.amount;
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftText.setLayoutParams(leftParams);
        
        String color = itemData.amountTextColor;
        leftText.setText(txt);
        leftText.setTextSize(16+textSizeOffset);
        // a non-negative result means the string held no usable color
        int parsedColor = ColorParser.parseColor(color);
        // Opaque ARGB colors such as 0xff000000 have the sign bit set, so they are negative and
        // used as-is; any color whose alpha is below 0x80 is also non-negative and falls back to
        // black.
        leftText.setTextColor(parsedColor>=0?Color.BLACK:parsedColor);
        container.addView(leftText);

        rightText = new TextView(context);
        txt = itemData.time;
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.rightMargin = padding;
        rightText.setLayoutParams(rightParams);
        rightText.setText(txt);
        rightText.setTextSize(14+textSizeOffset);
        rightText.setTextColor(Color.GRAY);
        container.addView(rightText);    
    }

    public void drawTimelineLine(Canvas canvas) {        
        linePaint.setStyle(Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(0xffacacac);
        Path p = new Path();
        // Runs the full height at the strip's center; the dash array gives 10px on and 10px off
        // with phase 1.
        p.moveTo(indentWidth/2, 0);
        p.lineTo(indentWidth/2, this.getHeight());
        DashPathEffect effects = new DashPathEffect(new float[]{10,10,10,10},1);
        linePaint.setPathEffect(effects);
        canvas.drawPath(p, linePaint);
    }

    public void drawDot(Canvas canvas, int color) {
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Style.FILL);
        linePaint.setColor(color);
        // With indentWidth 108 the dot is centered at (54, height/3) with radius 36, reusing
        // linePaint after the line has been drawn.
        canvas.drawCircle(indentWidth / 2,this.getHeight()/3, indentWidth / 3, linePaint);
    }

    public void drawCaption(Canvas canvas, String title) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.FILL);        
        //Text size
        float   txtSize = 30*(itemWidth/720);
        txtSize = txtSize<18?18:txtSize;	
    	
        paint.setTextSize(txtSize+textSizeOffset);
        Rect txtRect = new Rect();
        paint.getTextBounds(title,0,title.length(),txtRect);

        // Subtracting half the measured text width centers the caption on the same x as the line
        // and dot.
        float start = indentWidth/2 - (txtRect.width()/2);

        int top = this.getHeight()/3;        
        // The baseline sits at a third of the height, like the dot's center, pushed down by a
        // quarter of the text height plus 5px so the text sits over the dot.
        canvas.drawText(title, start, top+txtRect.height()/4+5, paint);        
    }
    
    public void setColorFromString(String color){
    	// A null or empty string gives a black dot.
    	if(!StringUtils.isEmpty(color))
    		dotColor = ColorParser.parseColor(color);
    	else
    		dotColor = Color.BLACK;    	
    }
    
    @Override
    public void recycle(){
    	this.itemData = null;
        this.subtitleText = null;
        this.rightText=null;
        this.titleText=null;
        this.leftText = null;
        this.context = null;
        this.linePaint = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
    	// The children are drawn after onDraw by dispatchDraw, so they appear above the line and
    	// dot.
    	if(canvas==null)
    		return;
    	
    	// Any exception, such as a null captionText reaching title.length() or a null linePaint
    	// after recycle, is swallowed, and any later steps, including super.onDraw, are skipped
    	// for that frame.
    	try{
            drawTimelineLine(canvas);
            drawDot(canvas, dotColor);
            drawCaption(canvas, captionText);
            super.onDraw(canvas);            
    	}catch(Exception e){
    		
    	}        
    }
}
