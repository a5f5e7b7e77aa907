package com.dramenia.model.weather

/** Current weather, as the replacement server's weather answer sends it. */
class WeatherCondition(
    val temp: String? = null,
    val condition: String? = null,
    val humidity: String? = null,
    val windDir: String? = null,
    val windLevel: String? = null,
    val updatetime: String? = null
)

/** One day of the forecast list. */
class DailyForecast(
    val predictDate: String? = null,
    val conditionDay: String? = null,
    val conditionNight: String? = null,
    val tempDay: String? = null,
    val tempNight: String? = null
)

// Sections of WeatherResponse that no caller reads and the replacement server does not send.
class AqiInfo
class LiveIndexItem
class AqiForecastItem
class LimitInfo
class HourlyForecast
class WeatherAlert
