package actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galdanor.eld.ui.chat.ChatActivity

/** The actions the links in the app's texts run. */
object UIActions {
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The support answers in the chat with the dispatcher. */
    @JvmStatic
    fun openSupportChat(context: Context) = ChatActivity.startMe(context)
}
