/*
 * Shows a list of regions fetched from AccountRepository and returns the code of the region the
 * user picks. The "regionCode" extra marks the current region, whose row gets a light grey
 * background. Each successful load rebuilds the list behind the adapter. A response decides which
 * of three views is visible: the list, the empty view or the network-error view, and both refresh
 * buttons load again. Tapping a row saves its code in AppConfig.regionCode and returns it as the
 * "regionCode" extra with RESULT_OK. The page then closes with a slide-down animation.
 */
package cn.com.cyvonex.fm.vkloginui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.fm.vkloginui.view.EmptyDataView
import cn.com.cyvonex.fm.vkloginui.view.NetErrorView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import config.AppConfig
import model.RegionItem

import util.StatusBarHelper

/**
 * 地区选择页面
 */
class RegionSelectActivity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    private var emptyDataView: EmptyDataView? = null
    private var networkErrorView: NetErrorView? = null
    private var adapter: RegionListAdapter? = null
    /**
     * The adapter reads this property by position, so replacing the whole list here is enough for
     * the adapter to see new data.
     */
    private var regions: ArrayList<RegionItem>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * 国家区号
     */
    var regionCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vklogin_activity_region_select)
        window.setNavigationBarColor(Color.WHITE)

        // let runs even when the extra is null, and the elvis turns null into "".
        intent?.getStringExtra("regionCode").let {
            regionCode = it ?: ""
        }
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        StatusBarHelper.setLightStatusBar(this, true)

        // The order matters: setupRecyclerView dereferences recyclerView with !!, so the views
        // must be found first, and the adapter must exist before loadRegions can deliver data.
        initViews()
        setupRecyclerView()
        loadRegions()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.rv_region)
        emptyDataView = findViewById(R.id.emptyDataView)
        networkErrorView = findViewById(R.id.networkErrorView)
        emptyDataView?.setOnRefreshClickListener(refreshClickListener)
        emptyDataView?.setEmptyText("地区加载失败")
        emptyDataView?.setGravityCenter()
        networkErrorView?.setOnRefreshClickListener(refreshClickListener)
        networkErrorView?.setGravityCenter()
    }

    fun setupRecyclerView() {
        regions = arrayListOf()
        adapter = RegionListAdapter()
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Throws if the layout has no rv_region view.
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
    }

    private fun loadRegions() {
        val accountRepository = AccountRepository.get(this)
        accountRepository.getRegionList().observe(this) { netResult ->
            when {
                netResult.isSuccess -> {
                    val result = netResult.data
                    // A successful but null or empty response shows the empty view, not the error
                    // view.
                    if (result == null || result.isEmpty()) {
                        showEmptyState()
                    } else {
                        recyclerView?.visibility = View.VISIBLE
                        emptyDataView?.visibility = View.GONE
                        networkErrorView?.visibility = View.GONE
                        // A fresh list is built on every successful load, so reloading replaces
                        // rows instead of appending to them.
                        regions = arrayListOf()
                        for (regionBean in result) {
                            // Every field may be null, because the response entries are nullable.
                            val regionItem = RegionItem(
                                regionBean?.id,
                                regionBean?.country,
                                regionBean?.countryCnName,
                                regionBean?.enCode,
                                regionBean?.countryCode
                            )
                            // Only an exact string match is highlighted: regionCode "12" tints the
                            // item whose code is "12". Other items keep RegionItem's default
                            // backgroundColor. With no extra, regionCode is "", so an item whose
                            // code is also "" would be tinted.
                            if (TextUtils.equals(regionCode, regionItem.code)) {
                                regionItem.backgroundColor = Color.parseColor("#f8f9fa")
                            }
                            regions?.add(regionItem)
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
                else -> {
                    // Any failure shows the network-error view, whatever its cause.
                    showErrorState()
                }
            }
        }
    }

    fun showEmptyState() {
        recyclerView?.visibility = View.GONE
        emptyDataView?.visibility = View.VISIBLE
        networkErrorView?.visibility = View.GONE
    }

    fun showErrorState() {
        recyclerView?.visibility = View.GONE
        emptyDataView?.visibility = View.GONE
        networkErrorView?.visibility = View.VISIBLE
    }

    /**
     * This is a property initializer, so it runs at construction, before onCreate and initViews
     * use it.
     */
    private val refreshClickListener = View.OnClickListener {
        onRefreshClick(it)
    }

    /**
     * Every finish call gets the slide-down exit, including the one after a row tap.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.vklogin_activity_int_out_without_anim,
            R.anim.vklogin_activity_out_to_bottom
        )
    }

    fun onBack(view: View?) {
        finish()
        overridePendingTransition(
            R.anim.vklogin_activity_int_out_without_anim,
            R.anim.vklogin_activity_out_to_bottom
        )
    }

    /**
     * An inner class, so it reads the activity's current regions list instead of holding its own
     * copy.
     */
    inner class RegionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@RegionSelectActivity)
                .inflate(R.layout.vklogin_layout_region_item, parent, false)
            // The holder keeps no view references, so the views are looked up on each bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // regions is non-null from setupRecyclerView onward, and the index comes from
            // getItemCount.
            val regionItem = regions!![i]
            val textView = holder.itemView.findViewById<TextView>(R.id.tv_region_name)
            textView?.text = regionItem.name
            val codeTextView = holder.itemView.findViewById<TextView>(R.id.tv_region_code)
            codeTextView?.text = getString(R.string.vklogin_region_code, regionItem.code)
            // The background is set on every bind, so a recycled row does not keep a previous
            // row's tint.
            holder.itemView.setBackgroundColor(regionItem.backgroundColor)
            holder.itemView.setOnClickListener {
                onRegionClick(i, it)
            }
        }

        @SensorsDataInstrumented
        private fun onRegionClick(position: Int, view: View) {
            // Changes the global AppConfig value before the result is delivered to the caller.
            AppConfig.regionCode = regions!![position].code
            val intent = Intent()
            intent.putExtra("regionCode", regions!![position].code)
            setResult(RESULT_OK, intent)
            finish()
            // Runs after finish, which only schedules the close and does not stop this method.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        override fun getItemCount(): Int {
            // Reports 0 rows while regions is null.
            return regions?.size ?: 0
        }
    }

    @SensorsDataInstrumented
    private fun onRefreshClick(view: View) {
        loadRegions()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
