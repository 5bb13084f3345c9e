/*
 * Draws a filled wave that slides sideways without end, with its level set as a percentage. An int
 * animator runs from 0 to one wavelength every three seconds, and each update stores the offset
 * and asks for a redraw. onMeasure records the size, works out how many waves cover the width and
 * where the wave's base line sits; setProgress moves that base line. onDraw builds one closed path
 * from chained quadratic curves down to the bottom corners and fills it.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lixiangdong.mobilemonitor.R;

public class WavaBezierProgress extends View implements View.OnClickListener {
    //最大允许进度大小
    private final int MAX_PROGRESS = 100;
    //波浪的振幅
    private final int WAVE_AMPLITUDE = 10;
    //进度
    private int progress;
    //波浪颜色
    private int waveColor;
    //波浪宽度
    private int waveWidth = 130;
    //波浪个数
    private int waveCount;
    //波浪基线的Y坐标
    private int waveBaseY;
    //波浪动画横向移动距离
    private int animatedValue;
    //文字颜色
    private int textColor;
    //水位距顶部的百分比
    private int waveLevel = 10;
    //文字大小
    private int textSize;
    //View的宽度
    private int viewWidth;
    //View的高度
    private int viewHeight;
    //自定义的尺寸属性
    private int attrDimension;
    //绘制波浪路径画笔
    private Paint wavePaint;
    //绘制文字画笔
    private Paint textPaint;
    //构造波浪路径
    private Path wavePath;
    //波浪横向移动的动画
    private ValueAnimator valueAnimator;

    public WavaBezierProgress(Context context) {
        super(context);
    }

    public WavaBezierProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by index in the styleable array: 0 wave colour, 1 text colour, 2
        // text size, 3 dimension. Only this constructor builds the paints, path and animator that
        // onDraw and the attach hooks use.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.WavaBezierProgress);
        textColor = typedArray.getColor(1, 0xFFFFFF00);
        waveColor = typedArray.getColor(0, 0xFFFF0000);
        textSize = typedArray.getDimensionPixelSize(2, 10);
        attrDimension = typedArray.getDimensionPixelSize(3, 100);
        typedArray.recycle();
        //出始化波浪路径
        wavePath = new Path();
        //初始化文字画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        //初始化进度画笔
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //初始化动画
        valueAnimator = ValueAnimator.ofInt(0, waveWidth);
        //波浪循环播放的时间
        valueAnimator.setDuration(3 * 1000);
        //重复次数
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //差值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Each frame stores the offset and redraws. These redraws also show base-line changes made
        // by setProgress, which does not invalidate by itself.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (int) animation.getAnimatedValue();
                //刷新重新绘制
                postInvalidate();
            }
        });
        valueAnimator.start();

    }

    public WavaBezierProgress(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制滑动路径
        /*流程：
        1.将路径重置，避免后续画出多余的图形
        2.路径起点为(-waveWidth+animatedValue, waveBaseY)，animatedValue随动画在0到waveWidth之间变化，使波浪横向滑动
        3.每个波用两条二次贝塞尔曲线quadTo绘制，一个完整波长为waveWidth：
          第一条控制点(-waveWidth*3/4+waveWidth*i+animatedValue, waveBaseY+10)，终点(-waveWidth/2+waveWidth*i+animatedValue, waveBaseY)
          第二条控制点(-waveWidth/4+waveWidth*i+animatedValue, waveBaseY-10)，终点(waveWidth*i+animatedValue, waveBaseY)
        4. 使用直线绘制路径右边线和下边线，右下角为(viewWidth,viewHeight)，左下角为(0,viewHeight)
        5. 封住绘制区，绘制
          */
        wavePath.reset();
        // The path begins one wavelength left of the offset. With waveWidth 130 and an offset of
        // 65 it starts at x -65, so the left end is never right of 0.
        wavePath.moveTo(-waveWidth + animatedValue, waveBaseY);
        for(int i=0;i<(waveCount);i++){
            // Trace for i 0 and offset 0: the first curve bends toward y base+10 (control x -97,
            // from integer division) and ends at (-65, base). The second bends toward base-10
            // (control x -32) and ends at (0, base). Screen y grows downward, so +amplitude is a
            // trough and -amplitude a crest.
            wavePath.quadTo(-waveWidth*3/4+waveWidth*i+animatedValue,waveBaseY+WAVE_AMPLITUDE,-waveWidth/2+waveWidth*i+animatedValue,waveBaseY);
            wavePath.quadTo(-waveWidth/4+waveWidth*i+animatedValue,waveBaseY-WAVE_AMPLITUDE,waveWidth*i+animatedValue,waveBaseY);
        }
        // The last wave ends at waveWidth*(waveCount-1)+offset. The line goes from there to the
        // bottom right corner, then to the bottom left, and close joins back to the start, filling
        // the water below the wave.
        wavePath.lineTo(viewWidth,viewHeight);
        wavePath.lineTo(0,viewHeight);
        wavePath.close();

        canvas.drawPath(wavePath,wavePaint);

    }



    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again after a detach gets its wave moving again.
        valueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless animator would otherwise keep running and hold this view and its activity.
        valueAnimator.cancel();
        super.onDetachedFromWindow();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.viewHeight = heightSize;
        // Trace for waveCount: with a width of 400, integer division gives 400/130 = 3, then 3 +
        // 1.5 = 4.5 rounds to 5. The last wave then ends at 520 or more, past the right edge, for
        // any offset.
        this.viewWidth = widthSize;
        /*计算波浪个数：View宽度能容纳的整波个数再加上1.5后取整，保证滑动时两侧都有波浪*/
        waveCount = (int) Math.round(viewWidth / waveWidth + 0.5 + 1);
        // Integer division comes first: a height of 450 and a level of 10 give 450/100*10 = 40.
        // This also applies any progress set before the view was measured.
        waveBaseY = viewHeight/100*waveLevel;
    }

    //设置百分比
    public void setProgress( int progress){
        // The level is the space left above the water, clamped to 0..100: progress 30 gives 70,
        // progress 120 gives 0, and progress -5 gives 100.
        waveLevel = MAX_PROGRESS-progress;
        if (waveLevel < 0){
            waveLevel =0;
        }
        if (waveLevel > 100){
            waveLevel =100;
        }
        this.progress = progress;
        // Before the first measure the view height is 0, so the base line stays 0 until onMeasure
        // recomputes it from waveLevel.
        waveBaseY = viewHeight/100*waveLevel;
    }
}
