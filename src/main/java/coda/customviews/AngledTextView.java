/*
 * Draws single-line text tilted across the top-left triangle of its own box. onMeasure exchanges
 * the width and height constraints and then the results, and onDraw fills the triangle in the
 * corner color and draws the text rotated about the view's centre, never calling the parent's
 * drawing.
 */
package coda.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import net.zalrario.R;

/**
 * A TextView drawn rotated by -45 degrees over a colored triangular corner.
 */
public class AngledTextView extends TextView {

    /**
     * Triangle fill; only the attribute-set constructor can replace this default, through the
     * cornerColor attribute.
     */
    private int cornerColor = Color.parseColor("#ff3d05");

    public AngledTextView(Context context) {
        super(context);
        setupView();
    }

    public AngledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AngledTextView);
        cornerColor = typedArray.getColor(R.styleable.AngledTextView_cornerColor, cornerColor);
    }

    private void setupView() {
        setPadding(5, 5, 5, 5);
        setSingleLine(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inverse width and height as we want to rotate the view!
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Sizes come back exchanged: text measuring 120 wide and 30 tall under the swapped
        // constraints yields a view 30 wide and 120 tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public int getCornerColor() {
        return cornerColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Now create the triangle corner background for the view
        Path path = new Path();
        // Corners at top-left, top-right and bottom-left cover the half above the top-right to
        // bottom-left diagonal.
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(0, getHeight());
        path.lineTo(0, 0);
        path.close();
        Paint paint = new Paint();
        paint.setColor(getCornerColor());
        canvas.drawPath(path, paint);

        // Now write the main text
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        textPaint.setTextSize(getTextSize());
        String text = getText().toString();
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // Offsets centre the text bounds in the unrotated box: a 200 by 200 view with text 80 by
        // 20 gives (60, 90), and drawText takes that y as the baseline.
        int offsetX = (getWidth() - textBounds.width()) / 2;
        int offsetY = (getHeight() - textBounds.height()) / 2;
        canvas.save();
        // Negative degrees turn counter-clockwise; restore below undoes the rotation for later
        // drawing on this canvas.
        canvas.rotate(-45, x, y);
        canvas.drawText(text, offsetX, offsetY, textPaint);
        canvas.restore();
    }
}
