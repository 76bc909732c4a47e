/*
 * Launches a coroutine in the caller's scope that collects the battle event flow from its own
 * BattleRepository and passes each event to onEvent. Any failure other than cancellation ends the
 * collection and is reported once through onError.
 */
package com.example.cca.network.modules

import com.example.cca.model.network_model.BattleEvent
import com.example.cca.network.repository.BattleRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts battles through [BattleRepository] and forwards the emitted events to callbacks.
 */
class BattleNetworkModule {

    private val repo = BattleRepository()

    @Deprecated("Unused. Use NetworkRepository.instance.battle.startBattle() directly via Flow.", ReplaceWith("NetworkRepository.instance.battle.startBattle(prompt, botIds)"))
    fun startBattle(
        scope: CoroutineScope,
        prompt: String,
        botIds: List<String>,
        onEvent: (BattleEvent) -> Unit,
        onError: (String) -> Unit = {}
    ): Job = scope.launch {
        try {
            repo.startBattle(prompt, botIds).collect { event ->
                onEvent(event)
            }
        } catch (e: CancellationException) {
            // Rethrowing lets the Job finish as cancelled instead of reporting the cancellation to
            // onError.
            throw e
        } catch (e: Exception) {
            // When the exception has no message, its toString() text is passed to onError instead.
            onError(e.message ?: e.toString())
        }
    }

}
