package com.cytaria.wifi.functional.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the result page: type 1 is the ad row, type 2 a recommended tool (item id 1-4).
 */
class SYFinishBean(override val itemType: Int) : MultiItemEntity {
    private var itemId = 0
    var pos: String? = null

    fun getItemId() = itemId

    fun setItemId(id: Int) {
        itemId = id
    }
}
