package com.galdanor.eld.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder;
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog;
import com.galdanor.eld.R;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.ui.BaseMenuActivity;
import com.galdanor.eld.ui.chat.adapter.MessageTimeUtils;
import com.galdanor.eld.ui.common.architecture.ArchitectureUtilsKtKt;
import com.galdanor.eld.ui.menu.MenuItem;

import java.util.ArrayList;

import alerts.Alert;
import chat.ChatMessagesAdapter;
import chatitems.DriverMessage;
import chatitems.HeaderItem;
import chatitems.PeerMessage;
import chatitems.UnreadMarkerItem;

/**
 * The driver's chat with the dispatcher: the messages, newest at the bottom, and the field to
 * write a new one. Older messages load when the list is scrolled to its top.
 */
public final class ChatActivity extends BaseMenuActivity {

    private static final String TAG_RESEND_DIALOG = "TAG_RESEND_DIALOG";
    private static final String TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG";

    private ChatViewModel viewModel;
    private LinearLayoutManager layoutManager;
    private EditText inputView;

    public static void startMe(@NonNull Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    protected MenuItem getRelatedMenuItem() {
        return MenuItem.MESSAGES;
    }

    /**
     * Alerts about the chat on screen are not shown; the view model clears them.
     */
    @Override
    protected boolean canShowAlert(@NonNull Alert alert) {
        return viewModel == null || viewModel.acceptEvent(alert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setToolbarView((Toolbar) findViewById(R.id.chat_toolbar));
        setTitle(R.string.u9_chat_title);

        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        RecyclerView listView = findViewById(R.id.chat_list);
        View progressView = findViewById(R.id.chat_progress);
        View errorView = findViewById(R.id.chat_error);
        View placeholderView = findViewById(R.id.chat_placeholder);
        View sendView = findViewById(R.id.chat_send);
        inputView = findViewById(R.id.chat_input);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        ChatMessagesAdapter adapter = new ChatMessagesAdapter(new ModularAdapterBuilder<>(listView, new ArrayList<>()));
        MessageTimeUtils.MessageTimeFormatter timeFormatter =
                new MessageTimeUtils.MessageTimeFormatter(this, AppComponents.getInstance().getEldState());
        new PeerMessage.Module(timeFormatter, viewModel::onMessageSendFailed).attachTo(adapter);
        new DriverMessage.Module(timeFormatter, viewModel::onMessageSendFailed).attachTo(adapter);
        new UnreadMarkerItem.Module().attachTo(adapter);
        new HeaderItem.Module().attachTo(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findFirstVisibleItemPosition() == 0 && viewModel.canLoadPreviousMessages()) {
                    viewModel.loadPreviousMessages();
                }
                viewModel.markMessageRead(layoutManager.findLastVisibleItemPosition());
            }
        });

        sendView.setOnClickListener(v -> {
            viewModel.sendTrimmedMessage(inputView.getText().toString());
            inputView.setText("");
        });

        viewModel.getDriverName().observe(this, name -> {
            if (name != null) {
                setTitle(name);
            }
        });
        viewModel.getSending().observe(this, sending -> sendView.setEnabled(!Boolean.TRUE.equals(sending)));
        viewModel.getProcessing().observe(this, processing ->
                progressView.setVisibility(Boolean.TRUE.equals(processing) ? View.VISIBLE : View.GONE));
        viewModel.getViewState().observe(this, state -> {
            progressView.setVisibility(state == ChatViewState.LOADING ? View.VISIBLE : View.GONE);
            errorView.setVisibility(state == ChatViewState.ERROR ? View.VISIBLE : View.GONE);
            placeholderView.setVisibility(state == ChatViewState.EMPTY_PLACEHOLDER ? View.VISIBLE : View.GONE);
            listView.setVisibility(state == ChatViewState.NORMAL ? View.VISIBLE : View.GONE);
        });
        viewModel.getMessages().observe(this, update -> {
            adapter.setMessages(update.getItems(), update.getDiff());
            if (update.isAppended() || update.hasUnreadMessages()) {
                listView.scrollToPosition(update.getItems().size() - 1);
            }
        });
        viewModel.getDraftText().observe(this, draft -> inputView.setText(draft));
        viewModel.getResendEvents().observe(this, messageId -> new ConfirmDialog.Builder()
                .setTitleId(R.string.u9_message_not_sent_title)
                .setMessageId(R.string.u9_message_not_sent_message)
                .setPositiveButtonTitleId(R.string.u9_resend, (dialog, which) -> viewModel.resendMessage(messageId))
                .setNegativeButtonTitleId(R.string.u9_delete, (dialog, which) -> viewModel.deleteMessage(messageId))
                .build()
                .show(getSupportFragmentManager(), TAG_RESEND_DIALOG));
        ArchitectureUtilsKtKt.showActivityErrorDialog(viewModel, this, null, false, TAG_ERROR_DIALOG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onNetworkStateCheck();
    }

    /**
     * What the driver has typed is kept as the chat's draft.
     */
    @Override
    protected void onPause() {
        super.onPause();
        viewModel.sendChatMessage(inputView.getText().toString());
    }
}
