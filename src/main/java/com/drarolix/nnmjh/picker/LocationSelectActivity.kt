/*
 * Shows a fast-scrolling list of locations from CityRepository below an inflated header row, and
 * returns the tapped entry to the caller. All setup happens in initView. Tapping a row puts the
 * entry under "MDHFJEJOC" in the result intent, sets RESULT_OK and closes the screen. The back
 * icon closes the screen without setting a result.
 */
package com.drarolix.nnmjh.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import common.region.util.city.list.CityRepository
import common.region.util.city.list.LocationAdapter
import app.util.common.StatusBarHelper

/**
 * 所在地选择页面
 */
class LocationSelectActivity : BaseActivity() {

    /**
     * Holds the list given to the adapter. It is filled once in initView from
     * CityRepository.locations().
     */
    var contactList: List<LocationItem>?=null

    /**
     * Nothing is loaded here; the list is built in initView.
     */
    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        var rl_base = findViewById<RelativeLayout>(R.id.cqnruyp_vlmf)
        StatusBarHelper.setPadding(this, rl_base)
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).setText("所在地")
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener { finish() }
        // The header is added before the adapter is set. From then on it takes adapter position 0
        // and pushes every data row down by one.
        var headerView = LayoutInflater.from(this).inflate(R.layout.uvtrb_yuvtzwa, null)
        findViewById<FastScrollListView>(R.id.vupkh_aorydb).addHeaderView(headerView)
        contactList = CityRepository.locations()
        val adapter = LocationAdapter(this, R.layout.sdfgbh_epnnnq_aunwitb, contactList)
        findViewById<FastScrollListView>(R.id.vupkh_aorydb).isFastScrollEnabled = true
        findViewById<FastScrollListView>(R.id.vupkh_aorydb).adapter = adapter
        findViewById<FastScrollListView>(R.id.vupkh_aorydb)
            .onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->

                // position 0 is the header view
                if(i==0){
                    return@OnItemClickListener
                }
                var data = Intent()
                // Positions include the header, so tapped position i reads index i-1 of
                // CityRepository.cities(). For example, tapping position 3 returns element 2.
                data.putExtra("MDHFJEJOC", CityRepository.cities().get(i-1))
                setResult(Activity.RESULT_OK, data)
                finish()
            }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_select_city
    }
}
