/*
 * Phases a loading message can show; MessagesModel keeps this in a non-persisted field.
 */
package com.example.cca.model.database_model

enum class LoadingState {
    SENDING, THINKING
}
