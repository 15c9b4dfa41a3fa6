/*
 * A View that draws an open ring gauge. It draws a 281-degree background arc starting at 130
 * degrees, a progress arc over the same span scaled by progress / max, and, if enabled, the
 * percent as centered text. Colors, sizes, limits and style come from the roundProgress styleable
 * attributes, with defaults. setProgress clamps to max and schedules a redraw. Geometry uses only
 * the view's width, so the ring is centered on (width/2, width/2) and sized to fit the width.
 */
package com.cn.eldevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cn.eldevia.R;

/**
 * 自定义圆形进度条 
 */
public class RoundProgressBar extends View
{
	/**
	 * One Paint is shared by the three drawing steps in onDraw, so each step sets the style, width
	 * and color it needs before drawing.
	 */
	private Paint mPaint = new Paint();
	/**
	 * 圆环的颜色
	 */
	private int roundColor;
	/**
	 * 圆环进度的颜色
	 */
	private int roundProgressColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;
	/**
	 * 中间进度百分比的字符串的字体
	 */
	private float textSize;
	/**
	 * 圆环的宽度
	 */
	private float roundWidth;
	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;
	/**
	 * 是否显示中间的进度
	 */
	private boolean textIsDisplaybale;
	/**
	 * STROKE draws the progress as an arc line and allows the percent text; FILL draws a filled
	 * wedge from the center and never shows the text.
	 */
	private int style;

	//定义样式
	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	public RoundProgressBar(Context context )
	{
		this(context, null);
	}
	
	/**
	 * The size defaults (stroke 5, text 15) are in pixels.
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Reads the roundProgress attributes from attrs; recycle() returns the array, so it has to
		// come after the last read.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.roundProgress);
		//获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.roundProgress_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(R.styleable.roundProgress_roundProgressColor, Color.BLUE);
		roundWidth = mTypedArray.getDimension(R.styleable.roundProgress_roundWidth, 5);
		textColor = mTypedArray.getColor(R.styleable.roundProgress_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.roundProgress_textSize, 15);
		max = mTypedArray.getInt(R.styleable.roundProgress_max, 100);
		progress = mTypedArray.getInt(R.styleable.roundProgress_progress, 0);
		textIsDisplaybale = mTypedArray.getBoolean(R.styleable.roundProgress_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.roundProgress_style, STROKE);
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		/*
		 * 画最外层的大圆环
		 */
		int centre = getWidth()/2; //获取圆心的x坐标
		// The radius is pulled in by half the stroke width so the thick stroke stays inside the
		// view; a 200px wide view with roundWidth 10 gives centre 100 and radius 95.
		int radius = (int) (centre - roundWidth/2); //圆环的半径
		mPaint.setColor(roundColor); //设置圆环的颜色
		mPaint.setStyle(Paint.Style.STROKE); //设置空心
		mPaint.setStrokeWidth(roundWidth); //设置圆环的宽度
		mPaint.setAntiAlias(true);  //消除锯齿 
		mPaint.setStrokeCap(Paint.Cap.ROUND);  //定义线段断电形状为圆头
		RectF rectFc = new RectF(centre - radius, centre - radius, centre + radius, centre + radius );  //用于定义的圆弧的形状和大小的界限
		// Angles run clockwise in degrees from the positive x axis, so the arc starts lower left
		// at 130 and ends at 411 (51), leaving a 79-degree gap at the bottom.
		canvas.drawArc(rectFc, 130, 281, false, mPaint);
		/*
		 * 画进度百分比
		 */
		mPaint.setStrokeWidth(0);
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);  //设置字体
		// For example, progress 37 of max 50 gives 74%; 0 of max 0 gives NaN, which casts to 0.
		int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = mPaint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		// A 0% value draws no text, so an empty gauge shows only the ring.
		if(textIsDisplaybale && percent != 0 && style == STROKE){
			// Offsetting the baseline by a third of the text size puts the text roughly at the
			// vertical center.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize/3, mPaint);  //画出进度百分比
		}
		/*
		 * 画圆弧 ，画圆环的进度
		 */
		//设置进度是实心还是空心
		mPaint.setStrokeWidth(roundWidth); //设置圆环的宽度
		mPaint.setColor(roundProgressColor);  //设置进度的颜色
		mPaint.setStrokeCap(Paint.Cap.ROUND);  //定义线段断电形状为圆头
		RectF rectF = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限
		switch (style) {
		case STROKE:{
			mPaint.setStyle(Paint.Style.STROKE);
			// The sweep uses integer arithmetic, so progress 37 of 50 gives 37*281/50 = 207
			// degrees; the max == 0 check avoids dividing by zero.
			canvas.drawArc(rectF,130, max == 0 ? 0 : progress * 281 / max, false, mPaint);  //根据进度画圆弧
			break;
		}
		case FILL:{
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			if(progress !=0)
				canvas.drawArc(rectF, 130, max == 0 ? 0 : progress * 281 / max, true, mPaint);  //根据进度画圆弧
			break;
		}
		}

	}
	
	/**
	 * Neither clamps the stored progress nor redraws; a progress above the new max stays until
	 * setProgress is called again.
	 */
	public synchronized void setMax(int max) {
		if(max < 0){
			throw new IllegalAccessError("max is not less than 0");
		}
		this.max = max;
	}
	
	/**
	 * 获得进度条的最大值
	 * @return
	 */
	public synchronized int getMax() {
		return max;
	}
	
	/**
	 * Values above max are clamped, so with max 100 a call with 150 stores 100; postInvalidate
	 * lets this be called from a non-UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if(progress < 0){
			throw new IllegalAccessError("progress is not less than 0 ");
		}
		if(progress > max){
			progress = max;
		}
		if(progress <= max){
			this.progress = progress;
			postInvalidate();
		}
	}
	
	/**
	 * 获取进度.需要同步
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度条的颜色
	 * @param roundColor
	 */
	public void setroundColor(int roundColor) {
		// Like the other plain setters below, this does not trigger a redraw; the new value shows
		// at the next onDraw.
		this.roundColor = roundColor;
	}
	public int getroundColor() {
		return this.roundColor;
	}
	
	/**
	 * 设置画刻度线的进度颜色
	 * @param roundProgressColor
	 */
	public void setroundProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
	}
	public int getroundProgressColor() {
		return this.roundProgressColor;
	}
	
	
	/**
	 * 设置进度条的宽度
	 * @param roundWidth
	 */
	public void setroundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	public float getroundWidth() {
		return this.roundWidth;
	}

	/**
	 * 设置当前进度的字体大小
	 * @param textSize
	 */
	public void settextSize(float textSize) {
		this.textSize = textSize;
	}
	public float gettextSize() {
		return this.textSize;
	}
	
	
	/**
	 * 设置是否显示中间的进度
	 * @param textIsDisplayable
	 */
	public void settextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplaybale = textIsDisplayable;
	}
	public boolean gettextIsDispalyable() {
		return this.textIsDisplaybale;
	}

}
