package chat;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter;
import com.cuttingedge.adapter2recycler.Adapter.c_2;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.ui.chat.adapter.MessageTimeUtils;

import app.eld.model.ChatMessage;
import logging.Logger;
import lornedex.TimelineSplitRules;
import messages.MessageItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Chat list adapter that redraws each message when its displayed time label is due to change.
 */
public final class ChatMessagesAdapter extends ModularAdapter<RecyclerView.C_2, MessageItem> {

    /**
     * Holds the pending per-item refresh timers; cleared on every new list and disposed on detach.
     */
    private n5.a_2 disposables = new n5.a_2();
    private final EldState eldState = AppComponents.getInstance2().getEldState();

    public ChatMessagesAdapter(c_2<MessageItem> itemHandler) {
        super(itemHandler);
    }

    private void updateTimeLabelsAsync(final List<MessageItem> items) {
        k5.a_2.t(() -> ChatMessagesAdapter.this.updateTimeLabels(items))
                .J(G5.a_2.c())
                .H(
                        r5.a_2.c,
                        Logger::logThrowable
                );
    }

    private void refreshItem(int index) {
        m(index);
    }

    private void updateTimeLabels(List<MessageItem> items) {
        // Schedules one delayed refresh per message whose delay is positive; items with no message
        // are skipped.
        for (int i = 0; i < items.size(); i++) {
            ChatMessage message = items.get(i).getMessage();
            if (message != null) {
                long delayTime = MessageTimeUtils.getUpdateDelay(
                        message.getDate().getTime(),
                        new TimelineSplitRules(
                                null,
                                eldState.getCompany()));
                if (delayTime > 0) {
                    // Captures the position in a final local for the lambda; if the list is
                    // replaced before the timer fires, this position may point at another item.
                    int index = i;
                    disposables.c(
                            k5.a_2.L(
                                    delayTime,
                                    TimeUnit.MILLISECONDS,
                                    m5.a_2.a()
                            ).H(
                                    () -> this.refreshItem(index),
                                    e -> Logger.error("ChatMessagesAdapter", e)
                            )
                    );
                }
            }
        }
    }

    public void setMessages(List<MessageItem> items, f_2.e_2 diffUtilResult){
        // Cancels the timers for the previous list first, so stale positions are not refreshed.
        disposables.e();

        T().clear();
        T().addAll(items);

        // Applies the precomputed diff to this adapter only after the backing list already holds
        // the new items.
        diffUtilResult.c(this);
        updateTimeLabelsAsync(items);
    }

    @Override
    public void y(RecyclerView recyclerView) {
        super.y(recyclerView);
        // After disposal the container no longer accepts new timers, so this adapter should not be
        // given messages again.
        disposables.dispose();
    }
}
