/*
 * Holds one chat type's capability set and turns it into the attachment choices offered.
 */
package com.example.cca.thirdparty.input_view.model

data class InputViewConfig(
    val chatType: String,
    val maxFiles: Int = 1,
    val capabilities: Set<InputCapability>
) {
    fun has(capability: InputCapability): Boolean = capabilities.contains(capability)

    /**
     * Recomputed on each read, always ordered camera, gallery, file; empty if none match.
     */
    val attachmentOptions: List<AttachmentOption>
        get() = buildList {
            if (has(InputCapability.TAKE_PHOTO)) add(AttachmentOption.CAMERA)
            if (has(InputCapability.PICK_IMAGE)) add(AttachmentOption.GALLERY)
            if (has(InputCapability.ATTACH_FILE)) add(AttachmentOption.FILE)
        }
}
