/*
 * A compound LinearLayout for a debug screen that edits the main server host, the chat server host
 * and the API version, each in its own row of the inflated dropdown layout. Callers hide the rows
 * they don't need and call the matching init method with the current value. The host init methods
 * fill the input, offer every ApiConfig.ApiHost url as a suggestion, and route the Done key, a
 * suggestion pick and the Apply button to one validation method per field. Validation trims the
 * text, skips empty input and shows a toast when the URL is invalid.
 */
package com.galdanor.appcomponents.ui.debug

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast
import binding.DropdownLayoutBinding
import com.galdanor.serverapi.ApiConfig

class DebugServerSettingsView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

  // Inflated with attachToParent true, so the layout's views become children of this LinearLayout
  // and the binding is ready as soon as the constructor returns.
  val binding: DropdownLayoutBinding =
      DropdownLayoutBinding.inflate(LayoutInflater.from(context), this, true)

  interface ServerSettingsListener {
  }

  // The listener is never stored.
  var listener: ServerSettingsListener?
    get() = null
    set(value) {}

  fun hideApiVersion() {
    binding.apiVersionContainer.visibility = View.GONE
  }

  fun hideChatServer() {
    binding.chatServerContainer.visibility = View.GONE
  }

  fun initChatServerView(chatHost: String) {
    binding.chatServerInput.setText(chatHost)
    // Puts the cursor after the prefilled host so typing appends to it.
    binding.chatServerInput.setSelection(binding.chatServerInput.text.length)

    // The suggestion list follows the declaration order of the ApiConfig.ApiHost enum.
    val chatApiLinkList =
        ApiConfig.ApiHost.values().map { host -> host.url }
    binding.chatServerInput.setAdapter(
        ArrayAdapter(context, android.R.layout.simple_list_item_1, chatApiLinkList))

    binding.chatServerInput.setOnItemClickListener { parent, view, position, id -> changeChatServer() }

    binding.chatServerInput.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        changeChatServer()
      }
      // Returning false leaves the event unconsumed, so the framework's default Done handling
      // still runs after validation.
      false
    }

    binding.chatServerApplyButton.setOnClickListener { changeChatServer() }
  }

  fun initServerApiVersionView(apiVersion: String) {
    binding.apiVersionInputLayout.editText?.setText(apiVersion)

    binding.apiVersionApplyButton.setOnClickListener {
      val apiVersionNew = binding.apiVersionInputLayout.editText?.text?.toString()
    }
  }

  fun initServerView(addMode: Boolean, host: String) {
    binding.serverInput.setText(host)
    // Outside add mode the field and button are disabled and no suggestions or listeners are
    // attached, so the host is read-only.
    binding.serverInput.isEnabled = addMode
    binding.serverApplyButton.isEnabled = addMode

    if (addMode) {
      val serverApiLinkList =
          ApiConfig.ApiHost.values().map { host -> host.url }

      binding.serverInput.setSelection(binding.serverInput.text.length)
      binding.serverInput.setAdapter(
          ArrayAdapter(context, android.R.layout.simple_list_item_1, serverApiLinkList))

      binding.serverInput.setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          changeServer()
        }
        false
      }

      binding.serverInput.setOnItemClickListener { parent, view, position, id -> changeServer() }

      binding.serverApplyButton.setOnClickListener { changeServer() }
    }
  }

  private fun changeServer() {
    val str = binding.serverInput.text.toString().trim()
    // Empty or blank input is not validated and shows no toast.
    if (str.isNotEmpty()) {
      if (!URLUtil.isValidUrl(str)) {
        Toast.makeText(context, "URL isn't valid!", Toast.LENGTH_SHORT).show()
        return
      }
    }
  }

  // Follows the same rules as changeServer, applied to the chat server input.
  private fun changeChatServer() {
    val str = binding.chatServerInput.text.toString().trim()
    if (str.isNotEmpty()) {
      if (!URLUtil.isValidUrl(str)) {
        Toast.makeText(context, "URL isn't valid!", Toast.LENGTH_SHORT).show()
        return
      }
    }

  }
}
