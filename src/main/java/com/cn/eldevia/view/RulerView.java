/*
 * Draws a horizontal ruler from 0 to mMax. It has a rounded frame, a gray bar across the middle, a
 * tick and label every 5 units, a blue tag above the mRealLen position showing its value, a
 * translucent fill from the start to mRealLen, and mTextShow at the top left. All positions are
 * computed from the view's current width and height on each onDraw. The setters only store values
 * and do not invalidate, so callers must request a redraw themselves.
 */
package com.cn.eldevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RulerView extends View
{	
	
	/**
	 * Reused for the bar, the tag background and the fill; each use overwrites all four edges
	 * before drawing.
	 */
	private RectF mRectF = new RectF();
	private RectF mRectOutSideLine = new RectF();
	
	private Paint mPaintLine = new Paint();

	private Paint mPaintBg = new Paint();
	private Paint mPaintOutLine = new Paint();

	
	private int mRealLen = 0;
	private String mTextShow = "";
	
	/**
	 * This size and the margins and offsets below are raw pixels, not scaled for screen density.
	 */
	private int mTextSize = 35;
	private int mTextColor = Color.parseColor("#f15928");
	
	
	
	private int leftMargin  = 10;
	private int rightMargin  = 10;
	
	 
	private int mMax = 25;
	
	//半径参数
	private float rx = 6;
	private float ry = 20;
	
  
	private float lineHeight = 18;

	public RulerView(Context context )
	{
		super(context);
	}

	public RulerView(Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}

	public RulerView(Context context, AttributeSet attrs, int defStyle )
	{
		super(context, attrs, defStyle);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//画尺子
		mPaintLine.setColor(Color.LTGRAY);
		mPaintLine.setStyle(Paint.Style.FILL);
		mPaintLine.setAntiAlias(true);
		
		
		//画外环
		mPaintOutLine.setColor(Color.LTGRAY);
		mPaintOutLine.setStyle(Paint.Style.STROKE);
		mPaintOutLine.setAntiAlias(true);
		mRectOutSideLine.left =0;
		mRectOutSideLine.top = 0;
		mRectOutSideLine.right = super.getWidth();
		mRectOutSideLine.bottom = super.getHeight();
		// A stroked outline followed by a fill inset by 1px leaves a one-pixel gray border.
		canvas.drawRoundRect(mRectOutSideLine, 10, 10, mPaintOutLine);
		
		//画外环
		mPaintOutLine.setStyle(Paint.Style.FILL);
		mPaintOutLine.setColor(Color.parseColor("#fafafa") );
		mRectOutSideLine.left = 1;
		mRectOutSideLine.top = 1;
		mRectOutSideLine.right = super.getWidth()-1;
		mRectOutSideLine.bottom = super.getHeight()-1;
		canvas.drawRoundRect(mRectOutSideLine, 10, 10, mPaintOutLine);
		
		//画横线
		mRectF.left = leftMargin;
		mRectF.top = super.getHeight()*1/2 ;
		mRectF.right = super.getWidth()-rightMargin;
		mRectF.bottom = super.getHeight()*1/2+lineHeight;
		canvas.drawRoundRect( mRectF , rx , ry , mPaintLine);
		
		
		//为刻度线、刻度值设置颜色
		mPaintLine.setColor(Color.parseColor("#aaaaaa"));
		mPaintLine.setStrokeWidth(3);
		
		
		
		
		// Integer division gives the number of 5-unit steps, so mMax 25 gives 5 steps labeled 0 to
		// 25, and 27 also gives 5; below 5, size is 0 and the next division throws
		// ArithmeticException.
		int size = mMax / 5;
		int rectTop = 12;
		//画刻度线  每一小格
		int fiveLen  = (super.getWidth() -leftMargin - rightMargin)/ size;
		for(int i=0;i<=size; i++)
		{
			String text = ""+ i*5;
			float textX = i*fiveLen - mPaintLine.measureText( text  ) / 2;

			// The end ticks are skipped; inner ticks below mRealLen extend rectTop above and below
			// the bar's middle, while the others stay within the bar's height.
			if( i != 0 && i != size   )
			{
				if(i*5 < mRealLen){
					//刻度
					canvas.drawLine(i*fiveLen + leftMargin, super.getHeight()*1/2 + lineHeight/2 - rectTop , i*fiveLen+leftMargin,  super.getHeight()*1/2+lineHeight/2 + rectTop   , mPaintLine);
				}else {
					//刻度
					canvas.drawLine( i*fiveLen +leftMargin , super.getHeight()*1/2 , i*fiveLen+leftMargin , super.getHeight()*1/2 + lineHeight-1 , mPaintLine);
				}
			}
			// The first label starts at the left margin and the last one ends at the ruler's end,
			// instead of being centered on them, so neither spills past an edge.
			if(i ==0 ){
				textX += mPaintLine.measureText( text  ) / 2;
			}else if(i ==size){
				textX -= mPaintLine.measureText( text  ) / 2;
			}
			canvas.drawText(text, textX + leftMargin , super.getHeight()*1f/2f + lineHeight/2 + 30  , mPaintLine);

  			
		}
		
		
		//画长度移动指示标尺 背景
		mPaintBg.setColor(Color.parseColor( "#6bbae3" ));
		mPaintBg.setStyle(Paint.Style.FILL);
		mPaintBg.setAntiAlias(true);
		// mRealLen maps to x as mRealLen*fiveLen/5 in integer math; 12 with a 100px step gives
		// 240.
		mRectF.left = (mRealLen*fiveLen)/5-8;
		mRectF.top = super.getHeight()*1/2 - 20 - 15;
		mRectF.right = (mRealLen*fiveLen)/5 +mPaintLine.measureText(mRealLen+"")+12;
		mRectF.bottom = super.getHeight()*1/2 - 20  + 5;
		canvas.drawRoundRect(mRectF, 2, 2, mPaintBg);
		
		//画长度移动指示标尺的（数字）
		mPaintLine.setColor(Color.WHITE);
		canvas.drawText(mRealLen+"", (mRealLen*fiveLen)/5+2, super.getHeight()*1f/2f - 20  , mPaintLine);
		
		
		//实际到达的长度
		mPaintLine.setColor(Color.parseColor( "#aa6bbae3" ));
		mRectF.left =  leftMargin+3;
		mRectF.top = super.getHeight()*1/2 + lineHeight/2 - rectTop  ;
		mRectF.right = leftMargin+(mRealLen*fiveLen)/5;
		mRectF.bottom = super.getHeight()*1/2 + lineHeight/2 + rectTop;
		canvas.drawRect(mRectF,  mPaintLine);
		
		//设定字体大小和颜色
		mPaintLine.setColor(mTextColor);
		mPaintLine.setTextSize(mTextSize);
		// mTextShow is drawn with mTextSize at a fixed baseline 50px from the top.
		canvas.drawText(mTextShow, leftMargin*2, 50 , mPaintLine);

		//起点和当前长度处标识的阴影
		mPaintLine.setColor( Color.parseColor( "#aa5f5f5f" ) );
		// The paint keeps this size into the next onDraw, so the tick labels and tag number drawn
		// there use 10px text.
		mPaintLine.setTextSize(10);

		// Eight one-pixel lines form the shadows; at the start their length grows with i and at
		// the current length it shrinks, which gives slanted edges.
		for(int i=0;i<8; i++)
		{
			canvas.drawLine(leftMargin + i, super.getHeight()*  1/2 + lineHeight/2 - rectTop -3 , leftMargin + i,  i *2 + (super.getHeight()*  1/2 + lineHeight/2 + rectTop - 10)  , mPaintLine);
			canvas.drawLine((mRealLen*fiveLen)/5 + leftMargin  + i - 4, super.getHeight()*1/2 + lineHeight/2 - rectTop -3 , (mRealLen*fiveLen)/5 + i + leftMargin - 4,  (8-i) *2 + (super.getHeight()*  1/2 + lineHeight/2 + rectTop - 10)  , mPaintLine);
		}
		

	}
	
	
	
	/**
	 * Height from the font's top to its descent at fontSize, rounded up, plus 2px.
	 */
	public int getFontHeight(float fontSize) 
	{
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	
	public int getRealLen()
	{
		return mRealLen;
	}

	public void setRealLen(int len)
	{
		mRealLen = len;
	}

	public String getTextShow()
	{
		return mTextShow;
	}

	public void setTextShow(String text)
	{
		mTextShow = text;
	}
	
	public int getMax()
	{
		return mMax;
	}

	public void setMax(int max)
	{
		mMax = max;
	}
  

	public int getTextSize()
	{
		return mTextSize;
	}

	public void setTextSize(int textSize)
	{
		mTextSize = textSize;
	}
	
	public int getTextColor()
	{
		return mTextColor;
	}

	public void setTextColor(int textColor)
	{
		mTextColor = textColor;
	}
	
	
	
}
