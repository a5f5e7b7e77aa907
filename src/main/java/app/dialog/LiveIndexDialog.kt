/*
 * Shows a centered popup with one weather-related index, an optional day condition and temperature
 * range, and a native ad container. All data comes through the constructor. onCreate inflates the
 * layout, requests the ad, styles the window, then bindViews fills in the text and icon. When both
 * forecast lists are given, the later forecastList branch overwrites the condition and temperature
 * set from dailyForecasts.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dramenia.model.LiveIndexBean
import com.dramenia.model.weather.ForecastResponse
import com.dramenia.model.weather.DailyForecast
import com.xd.callshow.crazyflash.R

import app.util.common.requestNativeAd

class LiveIndexDialog(private val activity: Activity, private val label: String? = null, private val weather: LiveIndexBean? = null, private val dailyForecasts: List<ForecastResponse.DailyForecastsBean>? = null, private val forecastList: List<DailyForecast>? = null,) : Dialog(activity, R.style.zehlqpg_ftjwao_oyvfty) {

    /**
     * These view references stay null until onCreate runs bindViews.
     */
    var titleView: TextView? = null
    var labelView: TextView? = null
    var conditionView: TextView? = null
    var iconView: ImageView? = null
    var infoView: TextView? = null
    var temperatureView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hc_dialog_live_index)

        setCanceledOnTouchOutside(true)
        requestNativeAd(activity, findViewById<FrameLayout>(R.id.ikmayif_rmejfn), 1)
        setCancelable(true)
        val window = window
        window!!.attributes.gravity = Gravity.CENTER
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bindViews()
    }

    private fun bindViews() {
        titleView = findViewById(R.id.zsnnlpn_qoyftcy_cqmdvj)
        conditionView = findViewById(R.id.gfzdb_brrz_qgatf)
        temperatureView = findViewById(R.id.mrhuls_zwtu_rxis)
        iconView = findViewById(R.id.gislxc_yhfwr)
        labelView = findViewById(R.id.lchokl_gjrzlj_vitit)
        infoView = findViewById(R.id.tdsea_wxwpb)
        findViewById<View>(R.id.erwbg_jkrsdm_jriyvd).setOnClickListener(DismissClickListener())
        if (weather != null) {
            titleView!!.text = String.format("${weather.name}：${weather.status}")
            iconView!!.setImageResource(weather.resource)
            infoView!!.text = weather.infro
        }
        labelView!!.text = label
        if (dailyForecasts != null) {
            // Uses only the first entry, so the list must be non-empty and its day phrase non-null
            // or this throws.
            val phrase = dailyForecasts[0].day!!.iconPhrase!!
            setCondition(phrase)
            // Fahrenheit to Celsius
            val minTemp = (dailyForecasts[0].temperature!!.minimum!!.value - 32) / 1.8
            // For example, 50 and 60 °F give 10.0 and 15.56, and toInt truncates, so the text
            // reads 10～15°.
            val maxTemp = (dailyForecasts[0].temperature!!.maximum!!.value - 32) / 1.8
            setTemperature("${minTemp.toInt()}～${maxTemp.toInt()}°")
        }
        if (forecastList != null){
            // Reads index 1, so the list needs at least two entries. The range shows the night
            // value then the day value, used as given without conversion.
            setCondition(forecastList[1].conditionDay!!)
            setTemperature("${forecastList[1].tempNight}～${forecastList[1].tempDay!!}°")
        }
    }

    private fun setCondition(condition: String) {
        conditionView!!.text = condition
    }

    private fun setTemperature(temperature: String) {
        temperatureView!!.text = temperature
    }

    inner class DismissClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The id check limits dismissal to the close view.
            if (v.id == R.id.erwbg_jkrsdm_jriyvd) {
                dismiss()
            }
        }
    }
}
