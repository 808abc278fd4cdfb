/*
 * Turns off swiping by refusing every touch event, both when handling and when intercepting.
 * Children still get their own touches, and pages change only from code.
 */
package com.example.administrator.tsposapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the finger can't swipe: pages change only through setCurrentItem.
 */
public class NoSlidingViewPaper extends ViewPager {

    public NoSlidingViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
