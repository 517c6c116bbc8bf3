/*
 * RangeSeekBar subclasses a, forwarding all three constructors unchanged and overriding only three
 * size hooks with constants: a bar height of 8 and a square thumb of 40 by 40.
 */
package com.weltario.pro.widget;

import android.content.Context;
import android.util.AttributeSet;

import f.e.a.b.a;

public class RangeSeekBar extends a {
    public RangeSeekBar(Context context) {
        super(context);
    }
    
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected float getBarHeight() {
        return 8;
    }
    
    @Override
    protected float getThumbHeight() {
        return 40;
    }
    
    @Override
    protected float getThumbWidth() {
        return 40;
    }
}
