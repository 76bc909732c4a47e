/*
 * View model with no members of its own beyond what BaseViewModel provides.
 */
package com.example.cca.view_ver_2.intro

import com.example.cca.common.BaseViewModel

class IntroViewModel : BaseViewModel() {
}
