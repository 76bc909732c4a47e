/*
 * Converts a duration from one wrapped unit to another by delegating to the target adapter's
 * unit.convert.
 */
package app.time

open class TimeConverter {
    companion object {
        @JvmStatic
        fun convertDuration(
            duration: Long,
            sourceUnit: TimeUnitAdapter,
            targetUnit: TimeUnitAdapter
        ): Long {
            return targetUnit.unit.convert(duration, sourceUnit.unit)
        }
    }
}
