package com.example.cca.thirdparty

/**
 * The copy icon drawn at the right edge of a code block's first line.
 */
typealias CopyIconSpan = text.spans.IconMarginSpan
