/*
 * Exercises three view models directly, without screens. Each test creates one, calls its load
 * method, polls one LiveData until it is set, and then compares the names or keys that came back
 * in order. All tests but one first identify a guest, so the request carries a session. The
 * remaining test instead empties the stored token and expects an error message with no data.
 */
package com.example.cca.tools

import com.example.cca.manager.AppPreferences
import com.example.cca.tools.ToolsTestSupport.identifyGuest
import com.example.cca.tools.ToolsTestSupport.waitUntil
import com.example.cca.views.ai_battle.AiBattleViewModel
import com.example.cca.views.logo.LogoMakerViewModel
import com.example.cca.views.tattoo.TattooMakerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AI battle, tattoo and logo tools against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AiToolsTest {

    @Test
    fun battleLoadsTheCouncilBotsFromTheServer() {
        identifyGuest()
        val battle = AiBattleViewModel()
        battle.loadCouncilBots()
        waitUntil("council bots") { battle.councilBots.value != null }
        // The list is compared in order, so the server's ordering of the council is part of what
        // is checked.
        assertEquals(listOf("ChatbotAI", "Deep Thinker", "Code Helper", "Doc Reader"), battle.councilBots.value!!.map { it.name })
    }

    @Test
    fun tattooOptionsLoadStylesPalettesAndPositions() {
        identifyGuest()
        val tattoo = TattooMakerViewModel()
        tattoo.fetchTattooOptions()
        // Only positions is awaited, and styles and palettes are then read with !!. All three must
        // therefore be set by the time positions is.
        waitUntil("tattoo options") { tattoo.positions.value != null }
        assertEquals(listOf("fine_line", "tribal", "watercolor"), tattoo.styles.value!!.map { it.key })
        assertEquals(listOf("black", "sunset"), tattoo.palettes.value!!.map { it.key })
        assertEquals(listOf("arm", "back", "ankle"), tattoo.positions.value!!.map { it.key })
        assertNull(tattoo.error.value)
    }

    @Test
    fun tattooOptionsWithoutASessionReportTheRefusal() {
        ToolsTestSupport.server
        // Unlike the other tests, no guest is identified here, and the empty token leaves the
        // request without a session. The error must start with the fetch-failure prefix, and
        // styles must stay unset.
        AppPreferences.tokenNew = ""
        val tattoo = TattooMakerViewModel()
        tattoo.fetchTattooOptions()
        waitUntil("an error") { tattoo.error.value != null }
        assertTrue(tattoo.error.value!!, tattoo.error.value!!.startsWith("Failed to fetch options"))
        assertNull(tattoo.styles.value)
    }

    @Test
    fun logoOptionsSplitSingleColoursFromPalettes() {
        identifyGuest()
        val logo = LogoMakerViewModel()
        logo.fetchLogoOptions()
        // Logo options come back with single colours and palettes as separate lists: two single
        // colours and one palette.
        waitUntil("logo options") { logo.singleColors.value != null }
        assertEquals(listOf("minimal", "badge", "mascot"), logo.styles.value!!.map { it.key })
        assertEquals(listOf("navy", "red"), logo.singleColors.value!!.map { it.key })
        assertEquals(listOf("ocean"), logo.palettes.value!!.map { it.key })
    }
}
