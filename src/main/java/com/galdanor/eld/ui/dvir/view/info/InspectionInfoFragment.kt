package com.galdanor.eld.ui.dvir.view.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.ui.dvir.view.BaseViewInspectionFragment
import dvir.info.GeneralInfoAdapter
import dvir.info.GeneralInfoHeaderAdapter
import dvir.info.GeneralInfoHeaderItem
import dvir.info.GeneralInfoItem
import dvir.info.GeneralNotificationAdapter
import dvir.info.GeneralNotificationItem
import dvir.info.InspectionNoteAdapter
import dvir.info.InspectionNoteItem
import inspection.InspectionGeneralInfoSource
import items.ListItem

/**
 * Info tab of an inspection: its general values, then its notes, newest first.
 */
class InspectionInfoFragment : BaseViewInspectionFragment<InspectionGeneralInfoSource>() {

    private val adapter = ModularAdapter<RecyclerView.ViewHolder, ListItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dvir_inspection_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        GeneralInfoHeaderAdapter().attachTo(adapter)
        GeneralInfoAdapter().attachTo(adapter)
        GeneralNotificationAdapter().attachTo(adapter)
        InspectionNoteAdapter().attachTo(adapter)
        adapter.attachTo(recyclerView)

        viewModel.generalInfo.observe(viewLifecycleOwner) { state ->
            val context = view.context
            val items = ArrayList<ListItem>()
            items.add(GeneralInfoHeaderItem(R.string.dvir_inspection_info_header))
            state.infoItems.forEach { items.add(GeneralInfoItem(it.label, it.value(context))) }
            items.add(GeneralInfoHeaderItem(R.string.dvir_inspection_notes_header))
            if (state.noteItems.isEmpty()) {
                items.add(GeneralNotificationItem(context.getString(R.string.dvir_inspection_no_notes)))
            }
            state.noteItems.forEach { items.add(InspectionNoteItem(it.id, it.author(context), it.time(context), it.text)) }
            adapter.swap(items)
        }
    }
}
