// Stand-in for Duolingo's RtlViewPager, which no registry here serves: a plain ViewPager. The
// app's layouts are left to right, where the real one keeps the ViewPager's own page order too.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
