// Replacement for the range-seek-bar base view (minified f.e.a.b.a) that widget.RangeSeekBar extends:
// a bar with two thumbs that are dragged along it, measured and drawn from the sizes the subclass gives.
package f.e.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class a extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();
    // thumb positions along the bar, 0 to 1
    private final float[] thumbs = {0f, 1f};
    private int dragged = -1;

    public a(Context context) {
        this(context, null);
    }

    public a(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract float getBarHeight();

    protected abstract float getThumbHeight();

    protected abstract float getThumbWidth();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(2 * getThumbWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(Math.max(getThumbHeight(), getBarHeight())) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + getThumbWidth() / 2;
    }

    private float length() {
        return Math.max(0, getWidth() - getPaddingRight() - getThumbWidth() / 2 - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float bar = getBarHeight() / 2, x0 = left() + thumbs[0] * length(), x1 = left() + thumbs[1] * length();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left(), centre - bar, left() + length(), centre + bar, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawRect(x0, centre - bar, x1, centre + bar, paint);
        for (float x : new float[]{x0, x1}) {
            shape.set(x - getThumbWidth() / 2, centre - getThumbHeight() / 2, x + getThumbWidth() / 2, centre + getThumbHeight() / 2);
            canvas.drawOval(shape, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || length() == 0)
            return false;
        float at = Math.min(1f, Math.max(0f, (event.getX() - left()) / length()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(at - thumbs[0]) < Math.abs(at - thumbs[1]) || (at < thumbs[0]) ? 0 : 1;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    thumbs[dragged] = dragged == 0 ? Math.min(at, thumbs[1]) : Math.max(at, thumbs[0]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return true;
        }
    }
}
