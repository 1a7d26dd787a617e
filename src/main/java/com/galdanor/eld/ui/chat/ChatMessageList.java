package com.galdanor.eld.ui.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import chatitems.ChatItem;
import chatitems.DriverMessage;
import chatitems.HeaderItem;
import chatitems.MessageItems;
import chatitems.PeerMessage;
import chatitems.UnreadMarkerItem;

import com.galdanor.eld.repository.chat.ChatMessageReadState;

import app.ui.diff.ListDiffCallback;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.eld.model.ChatMessage;

/**
 * Builds adapter items from chat messages and publishes each rebuild with its DiffUtil result. It
 * is meant to be driven from one thread. The synchronized lists cover readers such as
 * findIncomingMessage.
 */
public final class ChatMessageList {

    @NonNull private final List<ChatItem> items = Collections.synchronizedList(new ArrayList<>());
    @NonNull private final List<ChatMessage> messages = Collections.synchronizedList(new ArrayList<>());
    private int previousCount = 0;
    private String driverInitials;
    private String fleetInitials;
    private String driverTitle;
    private String fleetTitle;
    @Nullable private Completable timeline;
    private boolean loading = false;
    @NonNull private PublishSubject<MessageListUpdate> updates = PublishSubject.create();
    @NonNull private ScrollPosition position = new ScrollPosition(-1);

    ChatMessageList() {
    }

    /**
     * Rebuilds the items from the last message list, for example after the header or marker
     * changes. With no messages it does nothing.
     */
    private void refresh() {
        if (!messages.isEmpty()) {
            setMessages(new ArrayList<>(messages));
        }
    }

    /**
     * Walks back from index, clamped to the last item, and returns the nearest incoming message.
     * An index past the end starts at the last item.
     */
    @Nullable
    ChatMessage findIncomingMessage(int index) {
        synchronized (items) {
            for (int i = Math.min(index, items.size() - 1); i >= 0; i--) {
                ChatMessage chatMessage = items.get(i).getMessage();
                if (chatMessage != null && chatMessage.isToCustomer()) {
                    return chatMessage;
                }
            }
            return null;
        }
    }

    int getUnreadMarkerPosition() {
        return ScrollPosition.getMarkerIndex(position);
    }

    @NonNull
    public Observable<MessageListUpdate> observeUpdates() {
        return updates;
    }

    public void setParticipants(@NonNull AvatarData driver, @Nullable AvatarData fleet, @NonNull Completable timeline) {
        driverInitials = driver.getInitials();
        driverTitle = driver.getTitle();
        fleetInitials = fleet.getInitials();
        fleetTitle = fleet.getTitle();
        this.timeline = timeline;
    }

    void setLoadingPrevious(boolean loading) {
        this.loading = loading;
        refresh();
    }

    void setUnreadMarker(int value) {
        ScrollPosition.setMarkerIndex(position, value);
        refresh();
    }

    /**
     * On the first non-empty load, the marker goes before the first unread incoming message. The
     * marker item is inserted before the loading header, so the header's index 0 shifts the marker
     * down by one.
     */
    void setMessages(@NonNull List<ChatMessage> list) {
        list = Collections.unmodifiableList(list);
        final List<ChatItem> newItems = new ArrayList<>();
        boolean firstUpdate = previousCount == 0;
        for (ChatMessage message : list) {
            MessageItems.Base item = message.isToCustomer() ?
                    new PeerMessage.Item(message, fleetInitials, fleetTitle, timeline) :
                    new DriverMessage.Item(message, driverInitials, driverTitle, timeline);
            int lastIndex = newItems.size();
            if (firstUpdate && ScrollPosition.getMarkerIndex(position) == -1 && message.isToCustomer()
                    && message.getReadState() == ChatMessageReadState.NOT_READ) {
                ScrollPosition.setMarkerIndex(position, lastIndex);
            }
            newItems.add(item);
        }
        if (ScrollPosition.getMarkerIndex(position) != -1) {
            newItems.add(ScrollPosition.getMarkerIndex(position), new UnreadMarkerItem.Item());
        }
        if (loading) {
            newItems.add(0, new HeaderItem.Item());
        }

        // The diff runs against a copy of the old items, taken before they are replaced below.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ListDiffCallback(new ArrayList<>(items), newItems));

        // Looks for an own message among the newly appended ones that are not older than the last known message.
        boolean containsNewNotifications = false;
        // Only messages beyond previousCount are checked, and the check stops at the first one
        // older than the previous last message. Example: with 10 known and 12 new, indices 10 and
        // 11 are checked.
        if (previousCount > 0 && list.size() > previousCount) {
            List<ChatMessage> old = messages;
            ChatMessage latest = old.get(old.size() - 1);
            for (int i = previousCount; i < list.size(); i++) {
                ChatMessage newMessage = list.get(i);
                if (newMessage.getDate().getTime() < latest.getDate().getTime()) {
                    break;
                }
                if (!newMessage.isToCustomer()) {
                    containsNewNotifications = true;
                    break;
                }
            }
        }

        updateTrailingUnread(newItems);

        MessageListUpdate update = new MessageListUpdate(diff, newItems, previousCount, list.size(), position,
                containsNewNotifications);
        synchronized (items) {
            items.clear();
            items.addAll(newItems);
        }
        messages.clear();
        messages.addAll(list);

        // Zero again after an empty list, so the next load counts as a first update.
        previousCount = messages.size();

        updates.onNext(update);
    }

    // Finds where the trailing run of unread incoming messages starts, or -1 if there is none.
    private void updateTrailingUnread(@NonNull List<ChatItem> items) {
        int index = -1;
        // i stops above 0, so index 0 is never taken as the start. The result is -1 when the last
        // item is not an unread incoming message.
        for (int i = items.size() - 1; i > 0; i--) {
            ChatMessage chatMessage = items.get(i).getMessage();
            if (chatMessage != null && chatMessage.isToCustomer() && chatMessage.getReadState() == ChatMessageReadState.NOT_READ) {
                index = i;
            } else {
                break;
            }
        }
        ScrollPosition.setUnreadStartIndex(this.position, index);
    }

    static final class MessageListUpdate {
        @NonNull private final DiffUtil.DiffResult diff;
        @NonNull private final List<ChatItem> items;
        private final int previousCount;
        private final int currentCount;
        @NonNull private final ScrollPosition position;
        private final boolean unreadMessages;

        private MessageListUpdate(@NonNull DiffUtil.DiffResult diff, @NonNull List<ChatItem> items,
                                  int previousCount, int currentCount, @NonNull ScrollPosition position, boolean unreadMessages) {
            this.diff = diff;
            this.items = items;
            this.previousCount = previousCount;
            this.currentCount = currentCount;
            this.position = position;
            this.unreadMessages = unreadMessages;
        }

        @NonNull
        DiffUtil.DiffResult getDiff() {
            return diff;
        }

        @NonNull
        List<ChatItem> getItems() {
            return items;
        }

        int getUnreadMarkerPosition() {
            return ScrollPosition.getMarkerIndex(position);
        }

        @NonNull
        ScrollPosition getPosition() {
            return position;
        }

        /**
         * True only when messages were added to an already non-empty list.
         */
        boolean isAppended() {
            return previousCount > 0 && previousCount < currentCount;
        }

        boolean hasUnreadMessages() {
            return unreadMessages;
        }
    }

    /**
     * Mutable holder shared with each published update, so later marker changes are seen through
     * older updates too. -1 means no marker.
     */
    public static final class ScrollPosition {

        private int markerIndex;
        private int unreadStartIndex;

        ScrollPosition(int initialPosition) {
            this.markerIndex = initialPosition;
        }

        static int getMarkerIndex(@NonNull ScrollPosition self) {
            return self.markerIndex;
        }

        static void setUnreadStartIndex(@NonNull ScrollPosition self, int value) {
            self.unreadStartIndex = value;
        }

        static void setMarkerIndex(@NonNull ScrollPosition self, int value) {
            self.markerIndex = value;
        }

        int getUnreadStartIndex() {
            return unreadStartIndex;
        }
    }
}
