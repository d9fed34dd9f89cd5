/*
 * Lets the user pick up to five locations from a province list and its city list and returns the
 * picks as an activity result. The caller's earlier picks arrive in the start extras; initData
 * loads them into the view model and requests province data, which the observer feeds to the
 * province and city adapters. City and selected-item clicks edit the view model's selected map
 * (province value to chosen entries) and the city check flags, then rebuild the flat selected
 * list, whose first row is a count hint. Confirm strips that hint and returns a string list and a
 * ProvinceCityBean list.
 */
package com.calsalia.app.turbo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.toast.IconToastUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.ProvinceCityBean
import com.calsalia.app.turbo.ui.adapter.CityAdapter
import com.calsalia.app.turbo.ui.adapter.ProvinceAdapter
import com.calsalia.app.turbo.ui.adapter.SelectedCityAdapter
import com.calsalia.app.turbo.viewmodel.LocationSelectViewModel
import com.calsalia.common.utils.LogUtils
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.getCurrentActivity
import com.calsalia.library.baselib.ext.toStartActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import kotlinx.android.synthetic.main.activity_location.*

@NBSInstrumented
class LocationSelectActivity(private val layoutId: Int = R.layout.activity_location) :
    BaseVmActivity<LocationSelectViewModel>(),
    View.OnClickListener {

    companion object {
        /**
         * Puts the earlier picks in a bundle, starts this screen with REQUEST_CODE_LOCATION, and
         * gives the current activity the same bottom slide animations that exitAnimation uses.
         */
        fun start(context: Context, selectList: ArrayList<String>?) {
            val bundle = Bundle()
            bundle.putStringArrayList(SELECT_LOCATIONS, selectList)
            context.toStartActivity(LocationSelectActivity::class.java, REQUEST_CODE_LOCATION, bundle)
            getCurrentActivity()?.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
        }
        const val SELECT_LOCATIONS = "SELECT_LOCATIONS"
        /**
         * Key for the ProvinceCityBean list returned on confirm; SELECT_LOCATIONS carries both the
         * incoming picks and the returned string list.
         */
        const val SELECT_CITY_LIST = "SELECT_LOCATIONS_MAPS"
        const val REQUEST_CODE_LOCATION = 123
        /**
         * checkMaxSize compares the total entry count across all map values against this limit.
         */
        const val MAX_SELECT = 5
    }

    // The adapters start with no data and get their rows later through setList.
    private val provinceAdapter: ProvinceAdapter by lazy {
        ProvinceAdapter(R.layout.item_province, null)
    }

    private val cityAdapter: CityAdapter by lazy {
        CityAdapter(R.layout.item_city, null)
    }

    private val selectedAdapter: SelectedCityAdapter by lazy {
        SelectedCityAdapter(R.layout.item_selected_city, null)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initObserver() {
        // Each emission hands the adapter the map so provinces with picks can be marked, then
        // shows the cities of the remembered province; the bounds check skips this when that index
        // is past the new list, e.g. index 3 with only 2 provinces.
        mViewModel.provinceList.observe(this, Observer {
            provinceAdapter.selectedMaps = mViewModel.getSelectedMaps()
            provinceAdapter.setList(it)
            //显示当前选中地区的城市列表
            if (mViewModel.getLastSelectIndex() < it.size) {
                cityAdapter.setList(it[mViewModel.getLastSelectIndex()].cityList)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        //省列表
        rv_province.layoutManager = LinearLayoutManager(mContext)
        rv_province.adapter = provinceAdapter

        //城市列表
        rv_city.layoutManager = LinearLayoutManager(mContext)
        rv_city.adapter = cityAdapter

        //已选城市列表
        rv_select.layoutManager = GridLayoutManager(mContext, 4)
        rv_select.adapter = selectedAdapter
        // This shows whatever the view model holds before initData replaces the list from the
        // intent.
        selectedAdapter.setList(mViewModel.getSelectedLists())

        initData()
        initListener()
    }

    private fun initData() {
        mViewModel.setSelectedLists(intent.getStringArrayListExtra(SELECT_LOCATIONS))
        if (!mViewModel.getSelectedLists().isEmpty()) {
            // The hint is formatted with the count taken before it is inserted, e.g. 3 incoming
            // picks give a hint saying 3 and a list of size 4; with no incoming picks no hint row
            // is added.
            mViewModel.getSelectedLists().add(0, String.format(getString(R.string.choose_hint), mViewModel.getSelectedLists().size))
        }
        selectedAdapter.setList(mViewModel.getSelectedLists())

        // Results come back through the provinceList observer in initObserver.
        mViewModel.getProvinceData()
    }

    private fun initListener() {
        cancel.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
        // bgSelect only highlights the open province; the select flags on province and city beans
        // mark picks. Clicking the already open province does nothing.
        provinceAdapter.setOnItemClickListener { _, _, position ->
            if (mViewModel.getLastSelectIndex() != position) {
                mViewModel.provinceList.value?.let {
                    if (it.isNotEmpty()) {
                        //取消之前的选中
                        it[mViewModel.getLastSelectIndex()].bgSelect = false
                        //显示点击地区的城市列表
                        cityAdapter.setList(it[position].cityList)
                    }
                    mViewModel.setLastSelectIndex(position)
                    it[position].bgSelect = true
                    provinceAdapter.notifyDataSetChanged()
                }
            }
        }
        // In every city list position 0 is the whole-province entry, and province index 0 holds
        // the nationwide group; the map stores either the province value itself for a
        // whole-province pick or individual city values.
        cityAdapter.setOnItemClickListener { _, _, position ->
            mViewModel.provinceList.value?.let { provinces ->
                if (provinces.size > mViewModel.getLastSelectIndex()) {
                    //记录点击状态及 “全选” 逻辑判断
                    val cityBeans = provinces[mViewModel.getLastSelectIndex()].cityList
                    cityBeans?.let {
                        val selectState = it[position].select
                        //决策item选中状态
                        if (!selectState) { //没有选中
                            //选中之后，其他地区去掉可能存在的全国
                            if (mViewModel.getLastSelectIndex() != 0) {
                                // Picking anything outside province index 0 drops the nationwide
                                // entry and its check, so "全国" never coexists with other picks.
                                mViewModel.getSelectedMaps().remove("全国")
                                // Clears the check flags of the nationwide group's cities so its
                                // entry no longer shows as picked.
                                provinces[0].cityList?.forEach { city -> city.select = false }
                            }
                            if (position == 0) {    //点击全选，所有的都取消，添加全选
                                if (mViewModel.getLastSelectIndex() == 0) {//点击了全国
                                    // Choosing nationwide wipes every pick, so afterwards the map
                                    // holds only 全国 mapped to a one-item list; this path does not
                                    // call checkMaxSize.
                                    mViewModel.getSelectedMaps().clear()
                                    // Every city check goes with the map; the 全国 item is checked below.
                                    provinces.forEach { province -> province.cityList?.forEach { city -> city.select = false } }
                                    mViewModel.getSelectedMaps().put("全国", mutableListOf("全国"))
                                } else {
                                    // A province that already has picks gets its list replaced by
                                    // one entry, so no limit check is needed here.
                                    if (mViewModel.getSelectedMaps().containsKey(provinces[mViewModel.getLastSelectIndex()].value)) {
                                        // With several items the stored entry is the province
                                        // value; a province whose list has only one item stores
                                        // that item's value instead.
                                        if (cityBeans.size > 1)
                                            mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value] = mutableListOf(provinces[mViewModel.getLastSelectIndex()].value)
                                        else
                                            mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value] = mutableListOf(cityBeans[position].value)
                                    } else {
                                        // A new province key adds one entry, so the limit is
                                        // checked first; returning here skips the flag flip at the
                                        // end, leaving nothing changed.
                                        if (!checkMaxSize()) {
                                            return@setOnItemClickListener
                                        }
                                        if (cityBeans.size > 1)
                                            mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value] = mutableListOf(provinces[mViewModel.getLastSelectIndex()].value)
                                        else
                                            mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value] = mutableListOf(cityBeans[position].value)
                                    }
                                }
                            } else {    //点击单个站点
                                if (cityBeans.size > 1)
                                    cityBeans[0].select = false
                                // The list comes straight from the map, so removing the province
                                // value below also lowers the count checkMaxSize sees: with 5
                                // entries, one of them this province's whole pick, the count drops
                                // to 4 and the new city is allowed.
                                var selectedCities = mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value]
                                if (selectedCities == null) {
                                    selectedCities = ArrayList()
                                }
                                selectedCities.remove(provinces[mViewModel.getLastSelectIndex()].value)
                                if (!checkMaxSize()) {
                                    return@setOnItemClickListener
                                }
                                selectedCities.add(cityBeans[position].value)
                                // Writing back is what stores a list that was created just above.
                                mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value] = selectedCities
                            }

                        } else {    //已选中
                            if (position == 0) {    //取消全选
                                // Unchecking the whole-province item drops the province key and
                                // everything listed under it.
                                mViewModel.getSelectedMaps().remove(provinces[mViewModel.getLastSelectIndex()].value)
                            } else {
                                // The non-null assertion relies on a checked individual city
                                // always having its province key in the map.
                                val selectedCities = mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value]!!
                                selectedCities.remove(cityBeans[position].value)
                                // An emptied list is removed so the province adapter no longer
                                // sees picks for that province.
                                if (selectedCities.size > 0)
                                    mViewModel.getSelectedMaps()[provinces[mViewModel.getLastSelectIndex()].value] = selectedCities
                                else
                                    mViewModel.getSelectedMaps().remove(provinces[mViewModel.getLastSelectIndex()].value)
                            }
                        }
                        // The flag flips only after the map is updated; the early returns above
                        // leave it unchanged.
                        cityBeans[position].select = !selectState

                        //更新已选中列表及地区选中状态
                        LogUtils.d(mViewModel.getSelectedLists().run { toString() })
                        LogUtils.d(mViewModel.getSelectedMaps().run { toString() })
                        provinceAdapter.selectedMaps = (mViewModel.getSelectedMaps())
                        provinceAdapter.notifyDataSetChanged()
                        cityAdapter.notifyDataSetChanged()
                        // The list is rebuilt from scratch: a placeholder hint, then every map
                        // value in map iteration order, then the hint is reformatted; for example
                        // {A:[a1, a2], B:[B]} gives four rows and a hint counting 3.
                        mViewModel.getSelectedLists().clear()
                        mViewModel.getSelectedLists().add(String.format(getString(R.string.choose_hint), 0))
                        for (cities in mViewModel.getSelectedMaps().values) {
                            mViewModel.getSelectedLists().addAll(cities)
                        }

                        mViewModel.getSelectedLists()[0] = String.format(getString(R.string.choose_hint), mViewModel.getSelectedLists().size - 1)
                        selectedAdapter.setList(mViewModel.getSelectedLists())
                    }
                }

            }
        }

        // Row 0 is the hint text and is ignored.
        selectedAdapter.setOnItemClickListener { _, _, position ->
            if (position != 0) {    //第一项为提示文字，不响应
                val selectCity = mViewModel.getSelectedLists()[position]
                // Drops a key equal to the removed text, which covers a whole-province pick stored
                // under its own name.
                mViewModel.getSelectedMaps().remove(selectCity)
                //移除地区数据中可能存在的已选中数据
                var selectProvince = ""
                // Finds the province whose list contains the removed text; if several match, the
                // last one visited wins.
                mViewModel.getSelectedMaps().forEach { (key, u) ->
                    u?.forEach {
                        if (selectCity == it) {
                            selectProvince = key
                        }
                    }
                }
                //移除已选数据中选中列表中的
                val cities = mViewModel.getSelectedMaps()[selectProvince]
                cities?.remove(selectCity)
                // A province whose list becomes empty is removed rather than kept with no entries.
                cities?.run {
                    if (this.size > 0)
                        mViewModel.getSelectedMaps().put(selectProvince, this)
                    else
                        mViewModel.getSelectedMaps().remove(selectProvince)
                } ?: { mViewModel.getSelectedMaps().remove(selectProvince) }

                //更新地区列表中的选中状态
                mViewModel.provinceList.value?.let {
                    it.forEach {
                        // The removed text was a province name, so the province and all its items
                        // are reset.
                        if (selectCity == it.value) {   //是地区列表中的
                            // The removed text was a province name, so the province and all of its
                            // city flags are reset.
                            it.select = false
                            //同时更新当前城市列表
                            it.cityList?.forEach { city -> city.select = false }
                        } else {    //不是地区列表中的，查询城市列表中是否存在选中的
                            var selected = false
                            it.cityList?.forEach {
                                if (selectCity == it.value) {   //是城市列表中的
                                    it.select = false
                                } else {    //不是城市列表中的
                                    //查询是否选择
                                    if (it.select)
                                        selected = true
                                }
                            }
                            // A province stays marked only while another of its cities is still
                            // checked.
                            it.select = selected
                        }
                    }
                }


                //更新已选中列表及地区选中状态
                mViewModel.getSelectedLists().remove(selectCity)
                LogUtils.d(mViewModel.getSelectedMaps().run { toString() })
                provinceAdapter.selectedMaps = (mViewModel.getSelectedMaps())
                provinceAdapter.notifyDataSetChanged()

                mViewModel.getSelectedLists()[0] = String.format(getString(R.string.choose_hint), mViewModel.getSelectedLists().size - 1)
                selectedAdapter.setList(mViewModel.getSelectedLists())
                // Refreshes the city list because city flags may have been cleared above.
                cityAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View) {
        // The instrumentation enter and exit calls wrap the whole click handling.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            R.id.cancel -> {
                onBackPressed()
            }
            R.id.btn_confirm -> {
                val intent = Intent()
                val selectList = ArrayList<String>()
                // Index 0 is the hint row and is left out of the result.
                mViewModel.getSelectedLists().forEachIndexed { index, s ->
                    if (index > 0)
                        selectList.add(s)   //跳过第一项提示文字
                }
                intent.putStringArrayListExtra(SELECT_LOCATIONS, selectList)
                intent.putParcelableArrayListExtra(SELECT_CITY_LIST, getSelectProvinceCity())
                setResult(Activity.RESULT_OK, intent)
                // Only confirm sets a result; cancel and back finish without one, so the caller
                // sees Activity.RESULT_CANCELED.
                exitAnimation()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    // Flattens the map into one ProvinceCityBean per entry, built as (entry, province key); for
    // example {A:[a1, a2]} gives two beans and an empty list gives none.
    private fun getSelectProvinceCity(): java.util.ArrayList<ProvinceCityBean> {
        val provinceCityList = java.util.ArrayList<ProvinceCityBean>()
        mViewModel.getSelectedMaps().forEach { (provinceName, cityList) ->
            if (cityList.size > 0) {
                for (city in cityList) {
                    provinceCityList.add(ProvinceCityBean(city, provinceName))
                }
            }
        }
        return provinceCityList
    }

    // Sums the sizes of all map lists; 4 entries pass, while 5 show the limit toast and return
    // false.
    private fun checkMaxSize(): Boolean {
        var size = 0
        mViewModel.getSelectedMaps().values.forEach {
            size += it.size
        }
        if (size < MAX_SELECT) {
            return true
        } else {
            IconToastUtils.showPlainToast(getString(R.string.select_tips))
        }
        return false
    }

    override fun onBackPressed() {
        exitAnimation()
    }

    // Calling overridePendingTransition right after finish makes the bottom animations apply to
    // this screen's exit.
    private fun exitAnimation() {
        finish()
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
    }

    // Holds the trace unit for the NBS instrumentation; the lifecycle overrides below only wrap
    // the super calls with its start and end hooks.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(bundle)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
