/*
 * Takes the file name from a path, e.g. a/b/photo.jpg?x=1 gives photo.jpg.
 */
@file:JvmName("SMAttackmentKt")

package oneweek.home.workout.document01.views.feedback

fun String.lastComponent() = substringAfterLast("/").substringBeforeLast("?").let {
    it.substringBeforeLast(".") + "." + it.substringAfterLast(".")
}
