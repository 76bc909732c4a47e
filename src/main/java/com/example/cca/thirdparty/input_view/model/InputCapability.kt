/*
 * Seven input features as plain constants, with no data attached.
 */
package com.example.cca.thirdparty.input_view.model

enum class InputCapability {
    SEND_TEXT,
    SEND_VOICE,
    PICK_IMAGE,
    TAKE_PHOTO,
    ATTACH_FILE,
    AI_TOOLS_MENU,
    MULTI_FILE_SELECT,
}
