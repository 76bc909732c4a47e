/*
 * Runs one user account request for a flow builder: it signals loading, calls the repository
 * method matching the operation's subtype, and forwards each item of that method's flow to the
 * collector. A thrown exception stops the forwarding and becomes one resource built by the network
 * handler.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.network.operations.UserOperation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The caller picks T. Each forwarded item is cast to BaseResource<T> without a runtime check of T,
 * because generic types are erased.
 */
internal suspend fun <T> UserRepository.collectUserOperation(
    collector: FlowCollector<BaseResource<T>>,
    operation: UserOperation
) {
    // Emitted before any repository call, so progress shows even if the call fails at once.
    collector.emit(BaseResource.Loading())
    try {
        // Each branch collects its flow to completion, keeping the repository's emission order.
        when (operation) {
            is UserOperation.ForgotPassword -> newPassword(operation.userModel).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.Identifier -> identifier().collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.Login -> login(operation.userModel).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.LoginGoogle -> loginGG(operation.token).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.Register -> registerNew(operation.userModel).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.ResendCode -> resend(operation.userModel).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.ResendCodeForgot -> sendCodeForgot(operation.userModel).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.Verify -> verify(operation.userModel).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.VerifyForgot -> verifyForgotPassword(operation.userModel).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.UpdateInfo -> updateInfo(
                newName = operation.name,
                image = operation.avatar
            ).collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.GetUserInfo -> getUserInfo().collect { collector.emit(it as BaseResource<T>) }
            is UserOperation.Logout -> logout().collect { collector.emit(it as BaseResource<T>) }
        }
    } catch (exception: Exception) {
        // Also reached after some items were already forwarded; the handler's result then follows
        // them.
        collector.emit(networkHandler.handleException(exception))
    }
}
