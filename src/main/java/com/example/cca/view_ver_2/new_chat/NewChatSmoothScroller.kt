package com.example.cca.view_ver_2.new_chat

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

// Class NewChat mở rộng LinearSmoothScroller
class NewChatSmoothScroller(activity: NewChatActivity) : LinearSmoothScroller(activity) {

    /**
     * Snapping to start aligns the target's top with the list's top.
     */
    override fun getVerticalSnapPreference(): Int {
        // Xác định cách việc cuộn sẽ dịch chuyển mục tiêu với tham chiếu của nó.
        return SNAP_TO_START
    }

    /**
     * Time per pixel shrinks as density rises, so scrolling takes about the same time on any
     * screen.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Trả về thời gian cuộn mỗi pixel, giá trị càng cao thì cuộn càng chậm.
        return 10f / displayMetrics.densityDpi
    }
}
