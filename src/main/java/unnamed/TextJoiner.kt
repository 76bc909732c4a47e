/*
 * Gathers small helpers: a null check for three Compose runtime arguments, fixed-order string
 * joining, a base-10 unsigned-int parser, a map insert of a fresh list, a Compose error raiser and
 * a linear float remap. The file-wide suppression is what lets the code name Compose runtime
 * members that are not public, such as SlotWriter and composeRuntimeError. The String extensions
 * copy the receiver into a new builder and leave it unchanged, whereas the StringBuilder
 * extensions append to the receiver itself and return its whole text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.net.Uri
import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import kotlin.KotlinNothingValueException
import kotlin.jvm.internal.Intrinsics

fun checkComposeArgs(
    applier: Applier<*>?,
    applierName: String,
    writer: SlotWriter?,
    writerName: String,
    manager: RememberManager?,
    managerName: String,
) {
    // Checks run in order, so when several arguments are null the applier's name is the one
    // reported in the thrown exception.
    Intrinsics.checkNotNullParameter(applier, applierName)
    Intrinsics.checkNotNullParameter(writer, writerName)
    Intrinsics.checkNotNullParameter(manager, managerName)
}

// concat
fun concatTwo(first: String, second: String): String {
    return StringBuilder(first).append(second).toString()
}

fun concatThree(first: String, second: String, third: String): String {
    return StringBuilder(first).append(second).append(third).toString()
}

/**
 * Parses text from start up to end, exclusive, and returns the low 32 bits, so results above
 * Int.MAX_VALUE come back negative; "4294967295" returns -1.
 */
fun parseUnsignedInt(text: String, start: Int, end: Int): Int {
    var digits = text.subSequence(start, end).toString()
    // A lone "+" is kept, so toLong rejects it.
    if (digits.length > 1 && digits[0] == '+') {
        digits = digits.substring(1)
    }
    val value = digits.toLong(10)
    // The mask keeps the low 32 bits, so any negative value or one above 4294967295 changes and is
    // rejected, for example "-1" or "4294967296".
    if ((value and 0xffffffffL) != value) {
        throw NumberFormatException(
            concatThree(
                "Input ",
                digits,
                " in base 10 is not in the range of an unsigned integer"
            )
        )
    }
    return value.toInt()
}

fun String.appendInt(value: Int): String {
    return StringBuilder(this).append(value).toString()
}

fun String.appendIntAndString(value: Int, suffix: String): String {
    return StringBuilder(this).append(value).append(suffix).toString()
}

fun String.appendIntStringInt(value: Int, middle: String, tail: Int): String {
    return StringBuilder(this).append(value).append(middle).append(tail).toString()
}

fun String.appendIntStringIntString(value: Int, middle: String, tail: Int, suffix: String): String {
    return StringBuilder(this).append(value).append(middle).append(tail).append(suffix).toString()
}

/**
 * A null uri appends the text "null".
 */
fun String.appendUri(uri: Uri?): String {
    return StringBuilder(this).append(uri).toString()
}

fun concatPair(first: String, second: String): String {
    return first + second
}

fun concatTriple(first: String, second: String, third: String): String {
    return first + second + third
}

fun concatFour(first: String, second: String, third: String, fourth: String): String {
    return StringBuilder(first).append(second).append(third).append(fourth).toString()
}

fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
}

/**
 * Text added here stays in the receiver, so a second call on the same builder returns both results
 * joined.
 */
fun StringBuilder.appendIntAndChar(value: Int, ch: Char): String {
    append(value)
    append(ch)
    return toString()
}

fun StringBuilder.appendIntAndStringTo(value: Int, suffix: String): String {
    append(value)
    append(suffix)
    return toString()
}

fun StringBuilder.appendLongAndString(value: Long, suffix: String): String {
    append(value)
    append(suffix)
    return toString()
}

fun StringBuilder.appendObjectAndString(value: Any?, suffix: String): String {
    append(value)
    append(suffix)
    return toString()
}

fun StringBuilder.appendStringAndChar(value: String, ch: Char): String {
    append(value)
    append(ch)
    return toString()
}

fun StringBuilder.appendTwoStrings(first: String, second: String): String {
    append(first)
    append(second)
    return toString()
}

fun StringBuilder.appendThreeStrings(first: String, second: String, third: String): String {
    append(first)
    append(second)
    append(third)
    return toString()
}

fun newBuilder(value: String): StringBuilder {
    return StringBuilder().append(value)
}

fun newBuilderWithInt(prefix: String, value: Int, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

fun newBuilderWithTwoInts(prefix: String, first: Int, middle: String, second: Int, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
}

fun newBuilderPair(first: String, second: String): StringBuilder {
    return StringBuilder().append(first).append(second)
}

fun newBuilderTriple(first: String, second: String, third: String): StringBuilder {
    return StringBuilder(first).append(second).append(third)
}

fun newBuilderFive(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
}

/**
 * Any list already under key is replaced, and the returned list is the one held by the map, so
 * later adds show there too.
 */
fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map.put(key, list)
    return list
}

/**
 * Declared with a throwable return type so a caller can write throw raiseComposeRuntimeError(msg)
 * and the compiler sees that branch end.
 */
fun raiseComposeRuntimeError(message: String): KotlinNothingValueException {
    androidx.compose.runtime.composeRuntimeError(message.toString())
    // the call above always throws; this only satisfies the return type
    return KotlinNothingValueException()
}

fun noOp() { }

/**
 * With start 10, scale 2 and offset 5, the value 13 gives (13 - 10) * 2 + 5 = 11.
 */
fun Float.scaleOffset(start: Float, scale: Float, offset: Float): Float {
    return (this - start) * scale + offset
}
