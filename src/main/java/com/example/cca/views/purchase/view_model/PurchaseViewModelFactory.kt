/*
 * Creates either purchase view model with its no-argument constructor. Because matching uses
 * isAssignableFrom, a supertype such as ViewModel matches IapNewViewModel first. Any other class
 * throws IllegalArgumentException.
 */
package com.example.cca.views.purchase.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PurchaseViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(IapNewViewModel::class.java) -> {
                IapNewViewModel() as T
            }
            modelClass.isAssignableFrom(DiscountViewModel::class.java) -> {
                DiscountViewModel() as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }
}
