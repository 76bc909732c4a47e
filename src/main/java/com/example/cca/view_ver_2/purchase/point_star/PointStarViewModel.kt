package com.example.cca.view_ver_2.purchase.point_star

import com.example.cca.common.BaseViewModel

/**
 * Empty view model the points screen gets from ViewModelProvider.
 */
class PointStarViewModel : BaseViewModel() {
}
