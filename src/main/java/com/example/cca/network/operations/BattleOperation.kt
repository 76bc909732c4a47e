/*
 * Models a battle request as a prompt paired with bot ids.
 */
package com.example.cca.network.operations

sealed class BattleOperation {
    data class Raise(
        val prompt: String,
        val botIds: List<String>
    ) : BattleOperation()
}
