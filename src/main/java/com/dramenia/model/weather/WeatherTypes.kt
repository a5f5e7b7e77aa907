/*
 * Weather model types; only DailyForecast carries fields, its day condition and its day and night
 * temperatures as text, while the rest are empty.
 */
package com.dramenia.model.weather

/** Current weather; no caller reads its fields yet. */
class WeatherCondition

/** One day of the forecast list, as LiveIndexDialog reads it. */
class DailyForecast(
    val conditionDay: String? = null,
    val tempDay: String? = null,
    val tempNight: String? = null
)

// Sections of WeatherResponse that no caller reads.
class AqiInfo
class LiveIndexItem
class AqiForecastItem
class LimitInfo
class HourlyForecast
class WeatherAlert
