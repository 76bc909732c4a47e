package com.example.cca.manager

/**
 * State для окна загрузки при запуске приложения
 */
sealed class AppOpeningState {
    object Idle : AppOpeningState()      // Начальное состояние
    object Loading : AppOpeningState()   // Загрузка
    object Ready : AppOpeningState()     // Готово
    /**
     * Only this state carries data: the text describing why startup loading failed.
     */
    data class Error(val message: String) : AppOpeningState()
}
