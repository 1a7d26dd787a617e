package loginfo

import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.log.info.view.LogInfoData
import com.galdanor.eld.ui.log.info.view.LogInfoView
import items.ListItem

/**
 * The log's info row of the info tab, shown in a log info view.
 */
class DotLogInfoModel : AdapterModule<TypedViewHolder<LogInfoView>, DotLogInfoModel.DotLogInfoItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<LogInfoView> =
        TypedViewHolder(LogInfoView(parent.context))

    override fun bind(viewHolder: TypedViewHolder<LogInfoView>, item: DotLogInfoItem) {
        viewHolder.getItemView().showData(item.data)
    }

    /**
     * The info of one log.
     */
    class DotLogInfoItem(val data: LogInfoData) : ListItem
}
