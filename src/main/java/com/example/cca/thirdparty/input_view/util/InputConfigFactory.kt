/*
 * Maps a chat type string to an InputViewConfig that decides which input actions the input view
 * offers and how many files it may take. The single method matches the string against ChatType
 * values and builds a new config on each call, passing botType through unchanged. Most branches
 * keep the caller's maxFiles; only SEARCH_AI replaces it with 0. The isHasMime flag matters only
 * for GEN_IMAGE and for unmatched types, where it decides whether image picking and camera capture
 * appear.
 */
package com.example.cca.thirdparty.input_view.util

import com.example.cca.model.database_model.ChatType
import com.example.cca.thirdparty.input_view.model.InputCapability
import com.example.cca.thirdparty.input_view.model.InputViewConfig

object InputConfigFactory {

    /**
     * maxFiles defaults to 1, but isHasMime has no default, so every call must pass it. For
     * example, createConfig(ChatType.SEARCH_AI.value, 5, true) returns maxFiles 0 with only text,
     * voice and the tools menu, because that branch ignores both the count and the flag.
     */
    fun createConfig(
        botType: String,
        maxFiles: Int = 1,
        isHasMime: Boolean
    ): InputViewConfig {
        return when (botType) {
            // CHAT_AGENT gets the widest set and is the only type that includes MULTI_FILE_SELECT;
            // it shares ATTACH_FILE only with BOT_FILE.
            ChatType.CHAT_AGENT.value -> InputViewConfig(
                botType, maxFiles, setOf(
                    InputCapability.SEND_TEXT,
                    InputCapability.SEND_VOICE,
                    InputCapability.PICK_IMAGE,
                    InputCapability.TAKE_PHOTO,
                    InputCapability.ATTACH_FILE,
                    InputCapability.AI_TOOLS_MENU,
                    InputCapability.MULTI_FILE_SELECT
                )
            )

            ChatType.GEN_IMAGE.value -> {
                // When isHasMime is true, PICK_IMAGE and TAKE_PHOTO are added; otherwise only
                // text, voice and the tools menu remain. Both sets are identical to the fallback
                // branch, so GEN_IMAGE behaves like an unmatched type.
                if (isHasMime) {
                    InputViewConfig(
                        botType, maxFiles, setOf(
                            InputCapability.SEND_TEXT,
                            InputCapability.SEND_VOICE,
                            InputCapability.PICK_IMAGE,
                            InputCapability.TAKE_PHOTO,
                            InputCapability.AI_TOOLS_MENU
                        )
                    )
                } else {
                    InputViewConfig(
                        botType, maxFiles, setOf(
                            InputCapability.SEND_TEXT,
                            InputCapability.SEND_VOICE,
                            InputCapability.AI_TOOLS_MENU
                        )
                    )
                }
            }

            // Image picking and camera capture are always on here, whatever isHasMime is.
            ChatType.CHAT_IMAGE.value -> InputViewConfig(
                botType, maxFiles, setOf(
                    InputCapability.SEND_TEXT,
                    InputCapability.PICK_IMAGE,
                    InputCapability.TAKE_PHOTO,
                    InputCapability.SEND_VOICE,
                    InputCapability.AI_TOOLS_MENU
                )
            )

            ChatType.BOT_FILE.value -> InputViewConfig(
                botType, maxFiles, setOf(
                    InputCapability.SEND_TEXT,
                    InputCapability.SEND_VOICE,
                    InputCapability.ATTACH_FILE,
                    InputCapability.AI_TOOLS_MENU
                )
            )

            // A literal 0 replaces maxFiles, so the caller's count is discarded for this type.
            ChatType.SEARCH_AI.value -> InputViewConfig(
                botType, 0, setOf(
                    InputCapability.SEND_TEXT,
                    InputCapability.SEND_VOICE,
                    InputCapability.AI_TOOLS_MENU
                )
            )

            // Gives the same capability set as CHAT_IMAGE and also ignores isHasMime.
            ChatType.COUNCIL.value -> InputViewConfig(
                botType,
                maxFiles,
                setOf(
                    InputCapability.SEND_TEXT,
                    InputCapability.SEND_VOICE,
                    InputCapability.PICK_IMAGE,
                    InputCapability.TAKE_PHOTO,
                    InputCapability.AI_TOOLS_MENU
                )
            )

            else -> {
                if (isHasMime) {
                    InputViewConfig(
                        botType,
                        maxFiles,
                        setOf(
                            InputCapability.SEND_TEXT,
                            InputCapability.SEND_VOICE,
                            InputCapability.PICK_IMAGE,
                            InputCapability.TAKE_PHOTO,
                            InputCapability.AI_TOOLS_MENU
                        )
                    )
                } else {
                    InputViewConfig(
                        botType, maxFiles, setOf(
                            InputCapability.SEND_TEXT,
                            InputCapability.SEND_VOICE,
                            InputCapability.AI_TOOLS_MENU
                        )
                    )
                }
            }
        }
    }
}
