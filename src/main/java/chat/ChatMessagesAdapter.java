/*
 * Keeps a RecyclerView list of chat items in sync with new data and refreshes rows when their time
 * labels are due to change. setMessages replaces the list, applies a precomputed DiffUtil result,
 * then computes each message's label delay on the io scheduler. For each positive delay it starts
 * a main-thread timer that calls notifyItemChanged for that position. All pending timers share one
 * CompositeDisposable, which is cleared on every new list and disposed when the adapter is
 * detached.
 */
package chat;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter;
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.ui.chat.adapter.MessageTimeUtils;

import app.eld.model.ChatMessage;
import logging.Logger;
import lornedex.TimelineSplitRules;
import chatitems.ChatItem;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChatMessagesAdapter extends ModularAdapter<RecyclerView.ViewHolder, ChatItem> {

    /**
     * Holds the refresh timers started by updateTimeLabels; clearing it stops timers that belong
     * to a list that has since been replaced.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final EldState eldState = AppComponents.getInstance().getEldState();

    public ChatMessagesAdapter(ModularAdapterBuilder<RecyclerView.ViewHolder, ChatItem> itemHandler) {
        super(itemHandler);
    }

    /**
     * Computing the delays happens on the io scheduler, off the main thread; completion is ignored
     * and any error is passed to Logger.logError.
     */
    private void updateTimeLabelsAsync(final List<ChatItem> items) {
        Completable.fromAction(() -> ChatMessagesAdapter.this.updateTimeLabels(items))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        Functions.EMPTY_ACTION,
                        Logger::logError
                );
    }

    private void refreshItem(int index) {
        notifyItemChanged(index);
    }

    /**
     * For every item that has a message, MessageTimeUtils gives a delay in milliseconds from the
     * message time and the current company's TimelineSplitRules. Items with no message, and delays
     * of zero or less, get no timer.
     */
    private void updateTimeLabels(List<ChatItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ChatMessage message = items.get(i).getMessage();
            if (message != null) {
                long delayTime = MessageTimeUtils.getUpdateDelay(
                        message.getDate().getTime(),
                        new TimelineSplitRules(
                                null,
                                eldState.getCompany()));
                if (delayTime > 0) {
                    // Copies the loop index so the timer lambda captures a fixed position rather
                    // than the changing counter.
                    int index = i;
                    disposables.add(
                            Completable.timer(
                                    delayTime,
                                    TimeUnit.MILLISECONDS,
                                    AndroidSchedulers.mainThread()
                            ).subscribe(
                                    () -> this.refreshItem(index),
                                    e -> Logger.error("ChatMessagesAdapter", e)
                            )
                    );
                }
            }
        }
    }

    /**
     * Order matters: old timers are cleared first so they can't refresh positions in the new list.
     * The contents are swapped before the diff is dispatched so the adapter reports the new items.
     * The caller must have computed diffUtilResult between the old list and items.
     */
    public void setMessages(List<ChatItem> items, DiffUtil.DiffResult diffUtilResult){
        disposables.clear();

        getList().clear();
        getList().addAll(items);

        diffUtilResult.dispatchUpdatesTo(this);
        updateTimeLabelsAsync(items);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        disposables.dispose();
    }
}
