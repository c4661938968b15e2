/*
 * Draws a rounded frame with a linear gradient behind the layout's children. An outer rounded
 * rectangle is filled through a gradient shader, then an inner one, inset by the stroke width, is
 * filled in a solid color, so only a gradient ring shows. Sizes and colors come from XML
 * attributes in the constructor, and the gradient colors and stops are underscore-separated
 * strings parsed on demand. The shader and rectangles are rebuilt only when the measured size
 * changes.
 */
package com.cyvonex.study.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.study.utils.module_study_utils.R;

public class GradientRelativeLayout extends RelativeLayout {
    private int mInnerRadius;
    private int mStrokeWidth;
    private String mShaderColor;
    private String mShaderRegion;
    private Paint mInnerPaint;
    private int mInnerColor;
    private int mOutterRadius;
    private Paint mOutterPaint;
    private int defaultColor = Color.parseColor("#DDCCFF");
    private float mWidth;
    private float mHeight;

    public GradientRelativeLayout(Context context) {
        this(context,null);
    }


    private RectF mOutterRect = new RectF();
    private RectF mInnerRect = new RectF();

    /**
     * The rebuild runs on the first draw with a nonzero size and after each resize; otherwise the
     * cached shader and rects are reused.
     */
    private void drawBackGround(Canvas canvas) {
        if(getMeasuredHeight() != mHeight|| getMeasuredWidth() != mWidth){
            mHeight = getMeasuredHeight();
            mWidth = getMeasuredWidth();
            LinearGradient shader = new LinearGradient(0, 0, mWidth, mHeight,getColorByStr(),getRegionByStr(), Shader.TileMode.REPEAT);
            mOutterPaint.setShader(shader);
            mOutterRect = new RectF(0, 0, mWidth, mHeight);
            // Example: a 200x100 view with stroke 4 gives an inner rect from (4,4) to (196,96).
            mInnerRect = new RectF(0+mStrokeWidth, 0+mStrokeWidth, mWidth-mStrokeWidth, mHeight-mStrokeWidth);
        }
        canvas.drawRoundRect(mOutterRect,mOutterRadius,mOutterRadius,mOutterPaint);
        canvas.drawRoundRect(mInnerRect,mInnerRadius,mInnerRadius,mInnerPaint);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public GradientRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GradientRelativeLayout);
        mInnerRadius = (int)ta.getDimension(R.styleable.GradientRelativeLayout_inner_radius, 0);
        mStrokeWidth = (int)ta.getDimension(R.styleable.GradientRelativeLayout_stroke_width, 0);
        mInnerColor = ta.getColor(R.styleable.GradientRelativeLayout_inner_color,  Color.WHITE);
        mShaderColor = ta.getString(R.styleable.GradientRelativeLayout_shader_color);
        mShaderRegion = ta.getString(R.styleable.GradientRelativeLayout_shader_region);
        initPaint();
    }

    private void initPaint() {
        mInnerPaint = new Paint();
        //抗锯齿
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setColor(mInnerColor);

        mOutterPaint = new Paint();
        mOutterPaint.setAntiAlias(true);
        mOutterPaint.setStyle(Paint.Style.FILL);
        // The outer radius is the inner radius plus the stroke so both curves stay concentric:
        // inner 8 and stroke 2 give 10.
        mOutterRadius = mInnerRadius + mStrokeWidth;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        drawBackGround(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Parses a value like "#FF0000_#0000FF" into two colors; empty or missing input gives two
     * copies of the default color. On a bad entry the stack trace is printed and the array built
     * so far is returned, with later slots left 0.
     */
    public int[] getColorByStr(){
        int[] results = new int[]{defaultColor,defaultColor};
        if(!TextUtils.isEmpty(mShaderColor)){
            try {
                String[] strings = mShaderColor.split("_");
                if(strings!=null&& strings.length>0){
                    results = new int[strings.length];
                }
                for (int i = 0; i < strings.length; i++) {
                    results[i] = Color.parseColor(strings[i]);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Parses stops like "0_0.5_1", defaulting to 0 and 1. LinearGradient requires as many stops as
     * colors, so the two attributes must have the same number of parts.
     */
    public float[] getRegionByStr(){
        float[] results = new float[]{0,1};
        if(!TextUtils.isEmpty(mShaderRegion)){
            try {
                String[] strings = mShaderRegion.split("_");
                if(strings!=null&& strings.length>0){
                    results = new float[strings.length];
                }
                for (int i = 0; i < strings.length; i++) {
                    results[i] = Float.parseFloat(strings[i]);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return results;
    }
}
