/*
 * Three attachment sources as plain constants, with no data attached.
 */
package com.example.cca.thirdparty.input_view.model

enum class AttachmentOption {
    CAMERA,
    GALLERY,
    FILE
}
