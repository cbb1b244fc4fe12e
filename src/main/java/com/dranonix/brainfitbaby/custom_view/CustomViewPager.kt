/*
 * A ViewPager that sizes its height to the current page and can have swiping switched off. When
 * canSwipe is false, both onTouchEvent and onInterceptTouchEvent return false, so drags neither
 * change the page nor get taken from child views.
 */
package com.dranonix.brainfitbaby.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    var canSwipe = true
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mHeightMeasureSpec = heightMeasureSpec
        // Takes the child at the index equal to currentItem and measures it with unbounded height.
        // The pager is then fixed to that height: a child measuring 480 px gives an exact 480 px
        // spec. With no such child, the incoming spec is kept.
        val child = getChildAt(currentItem)
        if (child != null) {
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }

    fun canSwipe(canSwipe: Boolean){
        this.canSwipe = canSwipe
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (this.canSwipe){
            return super.onTouchEvent(event)
        }
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (this.canSwipe){
            return super.onInterceptTouchEvent(event)
        }
        return false
    }
}
