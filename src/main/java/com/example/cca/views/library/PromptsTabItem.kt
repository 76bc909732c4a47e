/*
 * Renders one prompt entry of a lazy list, picking one of two layouts by isSelectMode. In select
 * mode it emits nested layout nodes by hand: a row with a 72-wide indicator column showing the
 * select label beside a weighted card column. The card holds the prompt text, when not blank, and
 * a category-and-date line, and the row modifier gets a SelectToggleAction wrapping
 * onToggleSelect. Otherwise it builds a dismiss state from a stored callback and passes it, with
 * SwipeBackgroundContent and PromptItemContent, to l1_2.a. Values read with P() are rebuilt and
 * stored with l0 only when their inputs change or the slot holds the empty marker.
 */
package com.example.cca.views.library

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.n0_2
import androidx.compose.foundation.layout.q0_2
import androidx.compose.material3.l1_2
import androidx.compose.material3.n1_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.l
import androidx.compose.runtime.s_2
import com.android.billingclient.api.t0_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.example.cca.R
import unnamed.ComposeOutlines

class PromptsTabItem(
    private val items: List<LibraryImage>,
    private val selectedIds: Set<String>,
    private val isSelectMode: Boolean,
    private val onToggleSelect: (String) -> Unit,
    private val onDeleteRequest: (String) -> Unit,
    private val onSavePromptClick: (LibraryImage) -> Unit,
    private val onUsePromptClick: (String) -> Unit
) : Function4<androidx.compose.foundation.lazy.b_2, Int, l, Int, Unit> {
    override fun invoke(
        scope: androidx.compose.foundation.lazy.b_2,
        index: Int,
        composer: l,
        changed: Int
    ) {
        var dirty = changed
        // This uses the same bit scheme as the image cell: f(scope) fills bits 0x6 with 4 or 2,
        // and d(index) fills bits 0x30 with 32 or 16, only where the caller left them zero.
        if ((changed and 6) == 0) {
            dirty = (if ((composer as s_2).f(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as s_2).d(index)) 32 else 16
        }
        val composerImpl = composer as s_2
        // The item goes to V() only when S returns false, and the second argument to S is false
        // exactly when dirty and 0x93 equals 146.
        if (composerImpl.S(dirty and 1, (dirty and 0x93) != 146)) {
            val image = items[index]
            composerImpl.a0(1136264231)
            val itemPromptId = image.id
            val itemText = image.text
            val category = image.category
            val timestamp = image.timestamp
            // Selection is looked up by prompt id, so items that share an id show the same
            // selected state.
            val isSelected = selectedIds.contains(itemPromptId)
            val empty = k_2.a
            if (isSelectMode) {
                composerImpl.a0(1136067938)
                val isDark = androidx.compose.foundation.g_2.l(composerImpl)
                // Every colour is one of two fixed values picked by isDark, and the text colours
                // reuse the other palette: the dark body colour equals the light card background,
                // and the dark meta colour equals the light row background.
                val rowBackgroundColor = if (isDark) androidx.compose.ui.graphics.a0_2.d(4284243036L)
                else androidx.compose.ui.graphics.a0_2.d(4289440683L)
                val selectedIndicatorColor = if (isDark) androidx.compose.ui.graphics.a0_2.d(4279900698L)
                else androidx.compose.ui.graphics.t.d
                val cardBackground = if (isDark) androidx.compose.ui.graphics.a0_2.d(4281019179L)
                else androidx.compose.ui.graphics.a0_2.d(4294309365L)
                val bodyTextColor = if (isDark) androidx.compose.ui.graphics.a0_2.d(4294309365L)
                else androidx.compose.ui.graphics.a0_2.d(4279900698L)
                val metaTextColor = if (isDark) androidx.compose.ui.graphics.a0_2.d(4289440683L)
                else androidx.compose.ui.graphics.a0_2.d(4284243036L)
                var dateFormat = composerImpl.P()
                if (dateFormat == empty) {
                    // The format is created once and then reused; its pattern gives hours and
                    // minutes, a middle dot, then day/month/year in the default locale.
                    dateFormat = SimpleDateFormat("HH:mm \u00b7 dd/MM/yyyy", Locale.getDefault())
                    composerImpl.l0(dateFormat)
                }
                val format = dateFormat as SimpleDateFormat
                // The date string is reformatted only when e(timestamp) returns true or nothing is
                // stored, so an unchanged timestamp reuses the cached text.
                val timestampChanged = composerImpl.e(timestamp)
                var formattedDate = composerImpl.P()
                if (timestampChanged || formattedDate == empty) {
                    formattedDate = format.format(Date(timestamp))
                    composerImpl.l0(formattedDate)
                }
                val date = formattedDate as String
                // A category of "Art" gives "Art · " followed by the date, while an empty category
                // gives the date alone.
                val dateText = if (category.length > 0) "$category \u00b7 $date" else date
                val modifierCompanion = androidx.compose.ui.o_2.a
                val fullWidth = q0_2.c(modifierCompanion, 1.0f)
                val padding = 16f
                val clipped = androidx.compose.ui.draw.e_2.b(
                    androidx.compose.foundation.layout.b_2.o(fullWidth, padding, 6f),
                    b0.e_2.b(12f)
                )
                val rectangleShape = androidx.compose.ui.graphics.a0_2.a
                val background = androidx.compose.foundation.g_2.e(clipped, rowBackgroundColor, rectangleShape)
                // The toggle action is rebuilt when f reports a change in onToggleSelect or the
                // id, so it wraps the current callback and id.
                val toggleChanged = composerImpl.f(onToggleSelect) or composerImpl.f(itemPromptId)
                var toggleAction = composerImpl.P()
                if (toggleChanged || toggleAction == empty) {
                    toggleAction = SelectToggleAction(0, itemPromptId, onToggleSelect)
                    composerImpl.l0(toggleAction)
                }
                val rowModifier = androidx.compose.foundation.g_2.i(
                    background,
                    false,
                    null,
                    toggleAction as Function0<Unit>,
                    7
                )

                // Row: selection indicator on the left, prompt card on the right
                val rowMeasurePolicy = n0_2.a(
                    androidx.compose.foundation.layout.g_2.a,
                    androidx.compose.ui.d_2.x,
                    composerImpl,
                    48
                )
                // Each node here and below follows one order: read the key hash, the locals and
                // the materialised modifier, call e0, then call k(nodeConstructor) when S is true
                // or o0 otherwise. After that it sets the measure policy, the locals, the key hash
                // (only when S is true or the stored hash differs) and the modifier.
                val rowKeyHash = androidx.compose.runtime.b0_2.q(composerImpl)
                val rowLocals = composerImpl.l()
                val rowMaterialized = androidx.compose.ui.a_2.c(composerImpl, rowModifier)
                val nodeConstructor = androidx.compose.ui.node.g_2.b
                composerImpl.e0()
                if (composerImpl.S) {
                    composerImpl.k(nodeConstructor)
                } else {
                    composerImpl.o0()
                }
                val setMeasurePolicy = androidx.compose.ui.node.g_2.f
                androidx.compose.runtime.b0_2.I(composerImpl, rowMeasurePolicy, setMeasurePolicy)
                val setLocals = androidx.compose.ui.node.g_2.e
                androidx.compose.runtime.b0_2.I(composerImpl, rowLocals, setLocals)
                val setKeyHash = androidx.compose.ui.node.g_2.g
                if (composerImpl.S || composerImpl.P() != rowKeyHash) {
                    ComposeOutlines.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                val setModifier = androidx.compose.ui.node.g_2.d
                androidx.compose.runtime.b0_2.I(composerImpl, rowMaterialized, setModifier)

                // Selection indicator column
                val indicatorModifier = q0_2.k(modifierCompanion, 72f)
                val indicatorMeasurePolicy = androidx.compose.foundation.layout.o_2.a(
                    androidx.compose.foundation.layout.g_2.e,
                    androidx.compose.ui.d_2.A,
                    composerImpl,
                    54
                )
                val indicatorKeyHash = androidx.compose.runtime.b0_2.q(composerImpl)
                val indicatorLocals = composerImpl.l()
                val indicatorMaterialized = androidx.compose.ui.a_2.c(composerImpl, indicatorModifier)
                composerImpl.e0()
                if (composerImpl.S) {
                    composerImpl.k(nodeConstructor)
                } else {
                    composerImpl.o0()
                }
                androidx.compose.runtime.b0_2.I(composerImpl, indicatorMeasurePolicy, setMeasurePolicy)
                androidx.compose.runtime.b0_2.I(composerImpl, indicatorLocals, setLocals)
                if (composerImpl.S || composerImpl.P() != indicatorKeyHash) {
                    ComposeOutlines.setCompositeKeyHash(indicatorKeyHash, composerImpl, indicatorKeyHash, setKeyHash)
                }
                androidx.compose.runtime.b0_2.I(composerImpl, indicatorMaterialized, setModifier)
                androidx.compose.material3.d0.b(
                    if (isSelected) hl.b_2.n() else tl.j_2.t(),
                    t0_2.C(R.string.select, composerImpl),
                    q0_2.h(modifierCompanion, 22f),
                    selectedIndicatorColor,
                    composerImpl,
                    384,
                    0
                )
                androidx.compose.foundation.layout.b_2.e(composerImpl, q0_2.d(modifierCompanion, 4f))
                n1_2.b(
                    t0_2.C(R.string.select, composerImpl), null, selectedIndicatorColor, a.a_2.y(12), null,
                    androidx.compose.ui.text.font.u_2.i, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composerImpl, 199680, 0, 131026
                )
                // This closes the indicator node opened above; the card node and then the row node
                // are closed by their own p(true) calls further down.
                composerImpl.p(true)

                // Prompt card column
                if (!(1.0f > 0.0)) {
                    a0.a_2.a("invalid weight; must be greater than zero")
                }
                // The background and padding are layered on top of the weight element, so they
                // apply to the space the weight gives the card.
                val cardModifier = androidx.compose.foundation.layout.b_2.n(
                    androidx.compose.foundation.g_2.e(LayoutWeightElement(1.0f, true), cardBackground, rectangleShape),
                    padding
                )
                val cardMeasurePolicy = androidx.compose.foundation.layout.o_2.a(
                    androidx.compose.foundation.layout.g_2.c,
                    androidx.compose.ui.d_2.z,
                    composerImpl,
                    0
                )
                val cardKeyHash = androidx.compose.runtime.b0_2.q(composerImpl)
                val cardLocals = composerImpl.l()
                val cardMaterialized = androidx.compose.ui.a_2.c(composerImpl, cardModifier)
                composerImpl.e0()
                if (composerImpl.S) {
                    composerImpl.k(nodeConstructor)
                } else {
                    composerImpl.o0()
                }
                androidx.compose.runtime.b0_2.I(composerImpl, cardMeasurePolicy, setMeasurePolicy)
                androidx.compose.runtime.b0_2.I(composerImpl, cardLocals, setLocals)
                if (composerImpl.S || composerImpl.P() != cardKeyHash) {
                    ComposeOutlines.setCompositeKeyHash(cardKeyHash, composerImpl, cardKeyHash, setKeyHash)
                }
                androidx.compose.runtime.b0_2.I(composerImpl, cardMaterialized, setModifier)
                // Blank text such as "   " skips PromptText, but both branches still call a0 with
                // different keys, so the single p(false) after them stays balanced.
                if (!itemText.isBlank()) {
                    composerImpl.a0(411739885)
                    PromptTextKt.PromptText(
                        itemText,
                        bodyTextColor,
                        androidx.compose.foundation.layout.b_2.r(modifierCompanion, 0.0f, 0.0f, 0.0f, 8f, 7),
                        3,
                        composerImpl,
                        28032
                    )
                } else {
                    composerImpl.a0(389067849)
                }
                composerImpl.p(false)
                // The meta line is emitted even when the prompt text is blank.
                n1_2.b(
                    dateText, null, metaTextColor, a.a_2.y(12), null, androidx.compose.ui.text.font.u_2.f, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026
                )
                // Closing runs in reverse of opening: the card node, the row node, then the two a0
                // calls, innermost first.
                composerImpl.p(true)
                composerImpl.p(true)
                composerImpl.p(false)
                composerImpl.p(false)
            } else {
                composerImpl.a0(1116253141)
                composerImpl.p(false)
                // The confirm callback is rebuilt when onToggleSelect, the id or onDeleteRequest
                // changes, so it captures this item's current id.
                val dismissChanged = composerImpl.f(onToggleSelect) or composerImpl.f(itemPromptId) or
                        composerImpl.f(onDeleteRequest)
                var confirmValueChange = composerImpl.P()
                if (dismissChanged || confirmValueChange == empty) {
                    confirmValueChange = androidx.compose.runtime.e_2(onToggleSelect, itemPromptId, onDeleteRequest, 1)
                    composerImpl.l0(confirmValueChange)
                }
                // The same dismissState goes to l1_2.a and to SwipeBackgroundContent, so both
                // share one state object.
                val dismissState = l1_2.b(
                    confirmValueChange as Function1<Any?, Boolean>,
                    composerImpl
                )
                // Both slot contents are wrapped by n0.r_2.d with fixed keys. PromptItemContent
                // receives the image, the id and the toggle, save and use callbacks, while
                // isSelected reaches only the background.
                l1_2.a(
                    dismissState,
                    n0.r_2.d(2089541647, SwipeBackgroundContent(dismissState, isSelected), composerImpl),
                    null,
                    false,
                    false,
                    false,
                    n0.r_2.d(
                        1621640234,
                        PromptItemContent(image, onToggleSelect, itemPromptId, onSavePromptClick, onUsePromptClick),
                        composerImpl
                    ),
                    composerImpl,
                    1572912,
                    60
                )
                // This closes the a0 call made at the start of the body; the select-mode branch
                // closes it with its own final p(false).
                composerImpl.p(false)
            }
        } else composerImpl.V()
    }
}
