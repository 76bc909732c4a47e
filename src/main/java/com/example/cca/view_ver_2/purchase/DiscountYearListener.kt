/*
 * Callback the discount dialog invokes, then dismisses, when other-plan is tapped.
 */
package com.example.cca.view_ver_2.purchase

interface DiscountYearListener {
    fun openOtherPlan()
}
