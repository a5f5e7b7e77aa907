/*
 * Nests the forecast fields; every level is nullable or has a default, so readers must null-check
 * down to Value.
 */
package com.dramenia.model.weather

/** Daily forecast in Fahrenheit; LiveIndexDialog reads the day's phrase and the min/max. */
class ForecastResponse {
    class DailyForecastsBean(val day: Day? = null, val temperature: Temperature? = null)
    class Day(val iconPhrase: String? = null)
    class Temperature(val minimum: Value? = null, val maximum: Value? = null)
    class Value(val value: Double = 0.0)
}
