/*
 * Measures a RangeSeekBar 300 wide with a free height, then records what it draws through a Canvas
 * that keeps only rectangles and ovals.
 */
package com.weltario.pro.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

    @Test
    public void measuresAndDrawsWithItsFixedBarAndThumbSizes() {
        RangeSeekBar seekBar = new RangeSeekBar(RuntimeEnvironment.getApplication());
        // With the height unspecified, the view picks its own height of 40, which is one thumb's
        // diameter.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(40, seekBar.getMeasuredHeight());

        // The bar runs from 20 to 280, inset by a thumb's radius of 20 at each end, and from 16 to
        // 24, so it is 8 tall and centred in 40.
        seekBar.layout(0, 0, 300, 40);
        List<RectF> shapes = new ArrayList<>();
        // Only drawRect with four floats and drawOval with a RectF are recorded.
        seekBar.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                shapes.add(new RectF(left, top, right, bottom));
            }

            @Override
            public void drawOval(RectF oval, Paint paint) {
                shapes.add(new RectF(oval));
            }
        });
        // the bar (and the range between the thumbs, the whole bar at first), then both thumbs at its ends
        assertEquals(Arrays.asList(new RectF(20, 16, 280, 24), new RectF(20, 16, 280, 24),
                new RectF(0, 0, 40, 40), new RectF(260, 0, 300, 40)), shapes);
    }
}
