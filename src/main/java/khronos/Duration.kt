/*
 * Pairs a calendar field unit with an amount and, at construction, computes the dates that lie
 * that amount before and after the current time.
 */
package khronos

import java.util.Date

class Duration(internal val unit: Int, internal val value: Int) {

  val ago: Date = calculate(Date(), -value)
  val since: Date = calculate(Date(), value)

  private fun calculate(from: Date, value: Int): Date {
    calendar.time = from
    calendar.add(unit, value)
    return calendar.time
  }

  /**
   * The hash is a product, so Duration(2, 3) and Duration(3, 2) share a hash while equals still
   * tells them apart.
   */
  override fun hashCode() = unit.hashCode() * value.hashCode()

  override fun equals(other: Any?): Boolean {
    if (other == null || other !is Duration)
      return false
    else
      return unit == other.unit && value == other.value
  }

}
