/*
 * Shows the notification list: the activity inflates a toolbar-plus-list layout, observes three
 * LiveData streams from NotificationsViewModel, and hands each non-empty list to a private
 * RecyclerView adapter. Taps on items that carry a NotificationProducer travel from the adapter
 * through NotificationClickListener back to viewModel.processingNotification. An empty list hides
 * the RecyclerView and shows the title view as a placeholder instead. The loading stream toggles a
 * ProgressDialog, and each value on viewModel.notifications is performed against this activity.
 */
package com.galdanor.eld.ui.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationProducer
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.notification.item.NotificationItemView

class NotificationsActivity : BaseActivity() {
  companion object {
    /**
     * Static alias of launch so Java callers can start the screen; it only delegates.
     */
    @JvmStatic
    fun startMe(context: Context) {
      launch(context)
    }

    fun launch(context: Context) {
      val intent = Intent(context, NotificationsActivity::class.java)
      context.startActivity(intent)
    }
  }

  /**
   * Created lazily on first access and scoped to this activity, so it survives configuration
   * changes and its init-time subscription and sync run once per screen instance rather than once
   * per rotation.
   */
  private val viewModel: NotificationsViewModel by viewModels()
  private lateinit var adapter: NotificationAdapter
  private lateinit var binding: RecyclerBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = RecyclerBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setToolbarView(binding.toolbar)
    InsetHelper.applyInsets(this, binding.toolbar, binding.root)

    // The cast requires that the layout already assigned a LinearLayoutManager to listView; its
    // orientation is reused so the dividers run between rows.
    val layoutManager = binding.listView.layoutManager as LinearLayoutManager
    val decoration =
      DividerItemDecoration(
        this,
        layoutManager.orientation,
      )
    binding.listView.addItemDecoration(decoration)

    // Clicks are routed back to the view model here, keeping the adapter unaware of the view
    // model.
    adapter =
      NotificationAdapter(this, object : NotificationClickListener {
        override fun onNotificationClick(notificationProducer: NotificationProducer) {
          viewModel.processingNotification(notificationProducer)
        }
      })
    binding.listView.adapter = adapter

    // An empty emission leaves the adapter's old items in place but hides the list behind the
    // placeholder, so stale rows are never visible.
    viewModel.notifications2.observe(this, { notifications ->
      if (notifications.isEmpty()) {
        showPlaceholder()
      } else {
        setNotifications(notifications)
        hidePlaceholder()
      }
    })

    // Each value emitted here is acted on at once via perform, with the activity passed in.
    viewModel.notifications
      .observe(this, {
        it.perform(this)
      })

    // Show and hide both go through supportFragmentManager, so the dialog follows the activity's
    // fragment lifecycle.
    viewModel.loading.observe(this, { isLoading: Boolean ->
      if (isLoading) {
        ProgressDialog.show(supportFragmentManager)
      } else {
        ProgressDialog.hide(supportFragmentManager)
      }
    })
  }

  private fun hidePlaceholder() {
    binding.titleView.visibility = View.GONE
    binding.listView.visibility = View.VISIBLE
  }

  private fun showPlaceholder() {
    binding.listView.visibility = View.GONE
    binding.titleView.visibility = View.VISIBLE
  }

  private fun setNotifications(notifications: List<Notification>) {
    adapter.setItems(notifications)
  }

  interface NotificationClickListener {
    fun onNotificationClick(notificationProducer: NotificationProducer)
  }

  private class NotificationAdapter internal constructor(
    private val context: Context,
    private val listener: NotificationClickListener
  ) : RecyclerView.Adapter<TypedViewHolder<NotificationItemView>>() {
    /**
     * The adapter's own copy of the last list; setItems replaces it wholesale so positions always
     * match getItemCount.
     */
    private val items = ArrayList<Notification>()

    private fun onItemClicked(notificationProducer: NotificationProducer, view: View) {
      listener.onNotificationClick(notificationProducer)
    }

    override fun onBindViewHolder(holder: TypedViewHolder<NotificationItemView>, position: Int) {
      val view = holder.getItemView()
      val notification = items[position]
      view.title = notification.getTitle(context)
      view.description = notification.getMessage(context)
      // The value of getCode() is used as the line limit; when it is null setMaxLine is skipped
      // and a recycled view keeps whatever limit it already had.
      val maxLines = notification.getCode()
      if (maxLines != null) {
        view.setMaxLine(maxLines)
      }
      val notificationProducer: NotificationProducer? = notification.getCategory()
      // Only notifications with a category get a click listener; a category-less item has any
      // earlier listener cleared.
      if (notificationProducer != null) {
        view.setClickListener { it: View ->
          onItemClicked(
            notificationProducer,
            it,
          )
        }
      } else {
        view.setOnClickListener(null)
      }
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int,
    ): TypedViewHolder<NotificationItemView> {
      // Rows are built in code rather than inflated; full-width, content-height params keep each
      // row spanning the list.
      val view = NotificationItemView(parent.context)
      val layoutParams =
        RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
        )
      view.layoutParams = layoutParams
      return TypedViewHolder(view)
    }

    fun setItems(notifications: List<Notification>) {
      items.clear()
      items.addAll(notifications)
      // Rebinds every visible row, which reapplies titles, line limits and click listeners after a
      // replacement.
      notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
      return items.size
    }
  }
}
