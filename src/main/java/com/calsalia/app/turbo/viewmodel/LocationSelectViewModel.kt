/*
 * Turns the province-to-cities response into a tree of LocationBean rows that reflects the current
 * selection, and posts it to provinceList. The caller sets selectedLists first; getProvinceData
 * then marks rows from it, writes per-province picks into selectedMaps and records in
 * lastSelectIndex the row holding the last selected name. selectedMaps is not emptied before a
 * build, so earlier entries stay unless overwritten or cleared by a nationwide pick.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.LocationBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

class LocationSelectViewModel : BaseViewModel() {
    var provinceList = MutableLiveData<List<LocationBean>>()
    private var selectedLists: MutableList<String> = arrayListOf() // 选中的城市
    private var selectedMaps = mutableMapOf<String, MutableList<String>>() //省对应的选中城市列表
    private var lastSelectIndex = 0  // 上次选中位置
    fun getSelectedLists() = selectedLists
    /**
     * Stores the given list itself, not a copy, so the caller's later changes show up in the next
     * build; null becomes a fresh empty list.
     */
    fun setSelectedLists(list: MutableList<String>?) { selectedLists = list ?: arrayListOf() }
    fun getSelectedMaps() = selectedMaps
    fun getLastSelectIndex() = lastSelectIndex
    fun setLastSelectIndex(index: Int) { lastSelectIndex = index }
    /**
     * After the per-province loop, index 0 of the built list is overwritten with a single
     * nationwide row whose last flag is true only when nothing is selected; an empty response
     * makes that write throw IndexOutOfBoundsException.
     */
    fun getProvinceData() {
        rxHttpRequest {
            onRequest = {
                val provinceCities = UserRepository.getProvinceData().await()
                val list = arrayListOf<LocationBean>()
                for (provinceEntry in provinceCities) {
                    val province = provinceEntry.key
                    val cities = provinceEntry.value
                    val cityList = arrayListOf<LocationBean>()
                    val provinceSelect = arrayListOf<String>()
                    var anyCitySelected = false
                    cities.forEach {
                        // After the loop it holds whether any city of the province was selected.
                        val citySelected = selectedLists.contains(it)
                        if (citySelected) {
                            anyCitySelected = true
                            provinceSelect.add(it)
                        }
                        cityList.add(LocationBean(it, citySelected, null, false))
                    }
                    // A province with no selected city leaves any earlier selectedMaps entry
                    // untouched.
                    if (provinceSelect.size > 0) {
                        selectedMaps[province] = provinceSelect
                    }
                    var provinceAllSelected = false
                    // Only provinces with two or more cities get a leading "全部" row; it is marked
                    // when the province name itself is selected and none of its cities is, and
                    // then the province alone replaces its selectedMaps entry.
                    if (cityList.size > 1) {
                        provinceAllSelected = if (selectedLists.contains(province) && !anyCitySelected) { // 地级市选中去掉与省相等的
                            selectedMaps[province]?.clear()
                            selectedMaps[province] = mutableListOf(province)
                            true
                        } else {
                            false
                        }
                        cityList.add(0, LocationBean("全部", provinceAllSelected, null, false))
                    }

                    // A province is flagged when it is, or its selected cities include, the last
                    // element of selectedLists; lastSelectIndex becomes list.size, the index this
                    // row is about to take, so with two rows built it is 2, and the last match
                    // wins. With nothing selected it keeps its earlier value.
                    var hasShownSelectedCity = false
                    var showSelected = false // 是否有该层选中city
                    if (selectedLists.size > 0) {
                        showSelected = if (province != selectedLists.last()) {
                            provinceSelect.contains(selectedLists.last())
                        } else {
                            true
                        }
                        if (showSelected && !hasShownSelectedCity) {
                            hasShownSelectedCity = true
                            lastSelectIndex = list.size
                        }
                    }
                    val provinceSelected = provinceAllSelected || anyCitySelected  // 省或者当前选中
                    list.add(
                        LocationBean(
                            province,
                            provinceSelected,
                            cityList,
                            hasShownSelectedCity
                        )
                    )
                }
                val allSelected = selectedLists.contains("全国") // 全国选中
                if (allSelected) {
                    // A nationwide pick discards every per-province entry built above.
                    selectedMaps.clear()
                    selectedMaps["全国"] = mutableListOf("全国")
                }
                list[0] = LocationBean(
                    "全国",
                    allSelected,
                    mutableListOf(LocationBean("全国", allSelected, null, false)),
                    selectedLists.isEmpty()
                )
                provinceList.value = list
            }

        }
    }
}
