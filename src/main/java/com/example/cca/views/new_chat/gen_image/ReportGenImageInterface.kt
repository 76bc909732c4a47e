package com.example.cca.views.new_chat.gen_image

/**
 * Told which flag the user picked in the report sheet: 0 offensive, 1 violence, 2 sexual.
 */
interface ReportGenImageInterface {
    fun onClickedFlag(index: Int)
}
