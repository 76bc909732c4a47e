/*
 * Bundles the home activity with a shared BooleanRef flag for the topic list.
 */
package app.home.ui

import com.example.cca.views.Home.HomeV2.HomeV2Activity
import kotlin.jvm.internal.Ref

class TopicListener(
    val activity: HomeV2Activity,
    val expandedFlag: Ref.BooleanRef,
)
