package com.zaltador.mrtomato.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaltador.mrtomato.R;

/**
 * Text view that shrinks its font until the text fits on one line, and can fall back to two lines
 * at the minimum size.
 */
public class ResizebleTextView extends AppCompatTextView {
    private static final float MAX_FONT_SIZE_DEFAULT_VALUE = 20f;

    private boolean twoLines = true;
    private float maxFontSize;
    private float minFontSize;
    private Paint mTestPaint;

    public ResizebleTextView(Context context) {
        super(context);
        initialise(context, null);
    }

    public ResizebleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context, attrs);
    }

    public ResizebleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialise(context, attrs);
    }

    // initialisation code
    private void initialise(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray textViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.ResizebleTextView);
            // Reads by indexes 0 to 2 in the order of the ResizebleTextView styleable, so
            // reordering those attributes changes what is read. Values are pixels, and an unset
            // minimum also defaults to 20.
            maxFontSize = textViewAttrs.getDimension(0, MAX_FONT_SIZE_DEFAULT_VALUE);
            minFontSize = textViewAttrs.getDimension(1, MAX_FONT_SIZE_DEFAULT_VALUE);
            twoLines = textViewAttrs.getBoolean(2, true);
            textViewAttrs.recycle();
        } else {
            // Without attributes minFontSize stays 0, so the search can go down to 0 px.
            maxFontSize = MAX_FONT_SIZE_DEFAULT_VALUE;
        }
        mTestPaint = new Paint();
        mTestPaint.set(getPaint());
    }

    /*
    * Re size the font so the specified text fits in the text box
    * assuming the text box is the specified width.
    */
    private void refitText(String text, int textWidth, int hieght) {
        // Width is 0 before layout, so there is nothing to fit yet.
        if (textWidth <= 0)
            return;
        // Every pass starts again from one line at the maximum size, clearing any earlier two-line
        // fallback.
        setLines(1);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxFontSize);
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        int targetHieght = hieght - this.getPaddingTop() - this.getPaddingBottom();

        float hi = maxFontSize;
        float lo = minFontSize;

        mTestPaint.set(getPaint());

        Rect bounds = new Rect();
        // до тех пор пока не будет подобран размер,
        // чтобы помещаться в границы
        while ((hi - lo) > 1) {
            float size = (hi + lo) / 2;

            mTestPaint.setTextSize(size);
            mTestPaint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() >= targetWidth || bounds.height() >= targetHieght) {
                hi = size;// слишком большой
            } else {
                lo = size;
            }
        }
        // A size above the minimum that fits was found, so one line at lo is kept.
        if (lo > minFontSize) {
            bounds.setEmpty();
        }
        // Otherwise checks the bounds of the last size tried in the loop. If the loop never ran,
        // bounds is empty and lo, the minimum, is applied.
        if ((bounds.width() >= targetWidth || bounds.height() >= targetHieght) && twoLines) {
            setLines(2);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minFontSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec and height from super's measurement; both are kept after
        // refitting.
        int hieght = getMeasuredHeight();
        refitText(this.getText().toString(), width, hieght);
        this.setMeasuredDimension(width, hieght);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Uses the current view size, and before layout the width is 0, so the refit returns
        // early.
        refitText(text.toString(), this.getWidth(), this.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refits only when the width changes; a height-only change keeps the current font size.
        if (w != oldw) {
            refitText(this.getText().toString(), w, h);
        }
    }
}
