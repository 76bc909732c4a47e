package feedback

/**
 * Window size and corner radius of a dialog shown through BaseDialogFragment.
 */
interface DialogConfig {
    fun height(): Int
    fun cornerRadius(): Float
    fun maxHeight(): Int
}
