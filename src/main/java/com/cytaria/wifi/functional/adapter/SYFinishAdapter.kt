/*
 * Binds result-page rows by item type. Type 1 rows load a native ad into the row's fl_ad frame,
 * and type 2 rows fill the title and description for tool ids 1 to 4. Taps on cl_root go to the
 * adapter's child-click listener.
 */
package com.cytaria.wifi.functional.adapter

import android.app.Activity
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.bean.SYFinishBean
import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource

/**
 * Result-page rows: type 1 holds a native ad, type 2 recommends one of the tools 1-4.
 */
class SYFinishAdapter(list: MutableList<SYFinishBean>) :
    BaseMultiItemQuickAdapter<SYFinishBean, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.item_finish_ad)
        addItemType(2, R.layout.item_finish_tool)
        // Registers cl_root so an item-child click listener set on this adapter receives row taps.
        addChildClickViewIds(R.id.cl_root)
    }

    override fun convert(holder: BaseViewHolder, item: SYFinishBean) {
        when (item.itemType) {
            // The adapter's context has to be an Activity or this cast throws; every bind starts a
            // new ad load into fl_ad.
            1 -> LuckSource.Builder(
                context as Activity,
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            ).setViewGroup(holder.getView<FrameLayout>(R.id.fl_ad)).builder().load()

            // Ids outside 1-4 set no text, so the row keeps whatever its recycled holder last
            // showed.
            2 -> when (item.getItemId()) {
                1 -> holder.setText(R.id.tv_item_title, "深度清理")
                    .setText(R.id.tv_item_desc, "清理垃圾文件，释放手机空间")
                2 -> holder.setText(R.id.tv_item_title, "手机降温")
                    .setText(R.id.tv_item_desc, "降低手机温度，运行更流畅")
                3 -> holder.setText(R.id.tv_item_title, "一键加速")
                    .setText(R.id.tv_item_desc, "优化网络连接，提升网速")
                4 -> holder.setText(R.id.tv_item_title, "一键省电")
                    .setText(R.id.tv_item_desc, "关闭耗电应用，延长续航")
            }
        }
    }
}
