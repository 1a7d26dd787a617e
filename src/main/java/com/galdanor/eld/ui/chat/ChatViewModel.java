/*
 * Backs a chat screen for the current driver by turning repository, manager and server streams
 * into LiveData the UI observes. The constructor watches the driver state, and the first company
 * row that reaches onDriverChanged starts loadDriverChat. The first chat row found in onChatLoaded
 * fixes chatId and starts loadMessages. Message rows go into a ChatMessageList on the
 * single-thread messagesExecutor, and what it publishes reaches onMessagesLoaded on the main
 * thread, which sets the view state and the message list. Sending and paging back use chatId, and
 * every subscription added to disposables is cleared in onCleared.
 */
package com.galdanor.eld.ui.chat;

import app.alerts.AlertManager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.backpress.AppLogger;
import livedata.SingleLiveEvent;

import com.galdanor.appcomponents.chat.ChatNotInitializedException;
import com.galdanor.common.utils.OptionalValue;
import com.galdanor.common.utils.ThreadFactories;
import com.galdanor.eld.network.EldServer;
import com.galdanor.eld.repository.chat.ChatMessageReadState;
import com.galdanor.eld.repository.chat.ChatMessageSendState;
import com.galdanor.eld.repository.entity.Chat;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.chat.ChatManager;
import com.galdanor.eld.ui.common.architecture.BaseViewModel;
import com.galdanor.eld.ui.utils.MeasurementFormatter;
import com.galdanor.serverapi.exceptions.MaintenanceException;
import com.galdanor.serverapi.exceptions.NetworkException;

import diagnostics.ChatRequestService;

import alerts.Alert;
import events.ChatAlert;

import io.reactivex.Completable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import app.eld.model.ChatMessage;
import app.eld.model.Company2;
import app.eld.model.DriverInCompanyWithInfo;

import app.repository.ChatDao2;
import app.repository.DriverDao;

/**
 * All state below is per instance except the two static schedulers.
 */
public final class ChatViewModel extends BaseViewModel {

    private static final String TAG = "ChatViewModel";

    private final DriverManager driverManager = AppComponents.getInstance().getDriverManager();
    private final ChatDao2 chatDao = AppComponents.getInstance().getDatabase().getChatDao();
    /**
     * DriverDao whose observeDriver(companyId) supplies the Company2 rows that reach
     * onDriverChanged.
     */
    private final DriverDao chatApi = AppComponents.getInstance().getDatabase().driverDao();
    private final ChatManager chatManager = AppComponents.getInstance().getChatManager();
    private final EldServer eldServer = AppComponents.getInstance().getEldServer();
    /**
     * Alert store; acceptEvent and onChatLoaded remove the chat alerts that belong to the open
     * chat.
     */
    private final AlertManager chatEventSink = AppComponents.getInstance().getStatusLogger();
    /**
     * Taken from getChatManager and used through its ChatRequestService type for loadChat and the
     * processing flag.
     */
    private final ChatRequestService chatRequestService = AppComponents.getInstance().getChatManager();
    @NonNull private final CompositeDisposable disposables = new CompositeDisposable();

    @NonNull private final MutableLiveData<String> driverNameLive = new MutableLiveData<>();
    @NonNull private final MutableLiveData<AvatarData> titleLive = new MutableLiveData<>();
    /**
     * Mirrors chatManager's loading state.
     */
    @NonNull private final MutableLiveData<Boolean> sendingLive = new MutableLiveData<>();
    @NonNull private final MutableLiveData<ChatMessageList.MessageListUpdate> messagesLive = new MutableLiveData<>();

    @NonNull private final MutableLiveData<ChatViewState> viewStateLive = new MutableLiveData<>();

    /**
     * One-shot value: the stored draft text, posted when the chat is first opened.
     */
    @NonNull private final SingleLiveEvent<String> draftTextEvent = new SingleLiveEvent<>();
    /**
     * One-shot value: the local id of an own message to offer for resending.
     */
    @NonNull private final SingleLiveEvent<String> resendEvent = new SingleLiveEvent<>();
    @NonNull private final MutableLiveData<Boolean> processingLive = new MutableLiveData<>();

    /**
     * Null until the first chat row is found; after that it stays fixed, because onChatLoaded
     * assigns it only while hasChat() is false.
     */
    @Nullable private Long chatId = null;
    /**
     * Null until the first company emission; onDriverChanged uses that null to detect its first
     * call, and updateTitle reads it afterwards.
     */
    @Nullable private ChatDriverInfo chatKey = null;
    @Nullable private AvatarData driverTitle = null;
    /**
     * Last title posted, kept so updateTitle skips posting an equal one.
     */
    @Nullable private AvatarData currentTitle = null;
    /**
     * Whether the latest chat row emission held a chat; onMessagesLoaded sets view states only
     * while it is true.
     */
    private boolean chatFound = false;
    /**
     * Set from the chat row's isFullyPreloaded when its loading did not fail; gates
     * loadPreviousMessages.
     */
    private boolean canLoadPrevious = false;

    /**
     * Static single-thread scheduler shared by all instances, so message list changes, paging and
     * the unread marker reset run one at a time, in order.
     */
    private static final Scheduler messagesExecutor = Schedulers.from(Executors.newSingleThreadExecutor(
            ThreadFactories.createThreadFactory("ChatViewModel-messages")));

    /**
     * Single thread for the chat row stream, so onChatLoaded calls never overlap.
     */
    private static final Scheduler chatExecutor = Schedulers.from(Executors.newSingleThreadExecutor(ThreadFactories.createThreadFactory("ChatViewModel-chat")));
    /**
     * Pending unread marker reset, checked so that at most one reset timer runs at a time.
     */
    @Nullable private Disposable scrollTimer = null;
    @NonNull private final ChatMessageList messageList = new ChatMessageList();

    public ChatViewModel() {
        // Each driver state that has a driver and a company id switches to observing that
        // company's row; switchMap drops the previous company stream, so only the latest driver's
        // row reaches onDriverChanged.
        disposables.add(driverManager.observeDriverState().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .filter(driverState -> driverState.getDriver() != null && driverState.getDriver().getCompanyId() != null)
                .switchMap(driverState -> loadChatForDriver(driverState))
                .subscribe(this::onDriverChanged, Logger::logError));
        // postValue is used because these values arrive on background threads.
        disposables.add(chatManager.getLoadingState()
                .observeOn(Schedulers.io()).subscribe(sendingLive::postValue, Logger::logError));

        disposables.add(chatRequestService.observeProcessing().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(processingLive::postValue, Logger::logError));


        // Starts a chat load for the driver present at construction; completion is ignored and
        // errors are only logged.
        DriverInCompanyWithInfo driver = driverManager.getCurrentDriver();
        if (driver != null && driver.getCompanyId() != null) {
            disposables.add(chatRequestService.loadChat(driver.getInfoId(), driver.getCompanyId())
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe((Functions.EMPTY_ACTION), Logger::logError));
        }
    }

    /**
     * Returns false after removing the alert from the alert store when it is a chat alert for the
     * open chat; any other alert, or any alert before chatId is set, returns true.
     */
    boolean acceptEvent(@NonNull Alert event) {
        if (event instanceof ChatAlert && hasChat()) {
            ChatAlert chatEvent = (ChatAlert) event;
            if (chatEvent.getChatId() == chatId) {
                chatEventSink.removeAlert(event);
                return false;
            }
        }
        return true;
    }

    @NonNull
    LiveData<AvatarData> getTitle() {
        return titleLive;
    }

    @NonNull
    LiveData<String> getDriverName() {
        return driverNameLive;
    }

    @NonNull
    MutableLiveData<Boolean> getSending() {
        return sendingLive;
    }

    @NonNull
    MutableLiveData<ChatViewState> getViewState() {
        return viewStateLive;
    }

    /**
     * Deletes on the io scheduler; a failure goes to handleDeleteError, which passes it to
     * setError and logs it.
     */
    void deleteMessage(@NonNull String messageId) {
        disposables.add(chatManager.deleteMessage(messageId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(() -> Logger.info(TAG,
                "Message '%s' deleted successfully", messageId), this::handleDeleteError));
    }

    private void handleDeleteError(@NonNull Throwable error) {
        setError(error);
        AppLogger.getLogger().error(TAG, error);
    }

    @NonNull
    SingleLiveEvent<String> getResendEvents() {
        return resendEvent;
    }

    /**
     * Ignores whitespace-only drafts: "  hi \n" is sent as "hi", while "   " sends nothing.
     * sendChatMessage(null) writes null through chatDao.updateName for this chat before the send
     * starts, and send errors are only logged.
     */
    void sendTrimmedMessage(@NonNull String draft) {
        String trimmed = draft.trim();
        if (!TextUtils.isEmpty(trimmed) && hasChat()) {
            sendChatMessage(null);
            chatManager.sendMessage(chatId, trimmed).subscribe(Functions.EMPTY_ACTION,
                    error -> AppLogger.getLogger().error(TAG, error));
        }
    }

    /**
     * Returns at once unless the chat row said more history exists. Otherwise it waits one second,
     * then asks chatManager for older messages. The loading flag on messageList is raised at
     * subscribe and cleared in doFinally, whether the request succeeds, fails or is disposed, all
     * on messagesExecutor.
     */
    void loadPreviousMessages() {
        if (!canLoadPrevious) {
            return;
        }
        Logger.info(TAG, "Loading previous messages");
        disposables.add(
                Completable.timer(1, TimeUnit.SECONDS)
                        .andThen(chatManager.loadPreviousMessages(chatId))
                        .doOnSubscribe(this::onLoadPreviousStart)
                        .subscribeOn(messagesExecutor)
                        .observeOn(messagesExecutor)
                        .doFinally(this::onLoadPreviousEnd)
                        .subscribe(() -> Logger.info(TAG, "Loading previous messages - finished"), this::handlePreviousMessagesError));
    }

    private void onLoadPreviousStart(@NonNull Disposable disposable) {
        messageList.setLoadingPrevious(true);
    }

    private void onLoadPreviousEnd() {
        messageList.setLoadingPrevious(false);
    }

    /**
     * Reads the current operation state once. Maintenance becomes a MaintenanceException wrapping
     * a NetworkException, offline becomes a NetworkException, and any other state resumes chat
     * updates.
     */
    void onNetworkStateCheck() {
        switch ((EldServer.NetworkOperationState) eldServer.getOperationStateFlow().getValue()) {
            case MAINTENANCE:
                setError(new MaintenanceException(new NetworkException()));
                break;
            case OFFLINE:
                setError(new NetworkException());
                break;
            default:
                chatManager.resumeUpdates();
                break;
        }
    }

    /**
     * Writes the given draft for the current chat through chatDao.updateName on io; does nothing
     * before chatId is set, and errors are only logged.
     */
    void sendChatMessage(@Nullable String draft) {
        if (chatId != null) {
            chatDao.updateName(chatId, draft).subscribeOn(Schedulers.io())
                    .subscribe(Functions.EMPTY_ACTION, e -> Logger.logError(TAG, e));
        }
    }

    /**
     * Offers to resend an own message that was not sent.
     *
     * @param message the message whose sending failed
     */
    void onMessageSendFailed(@NonNull ChatMessage message) {
        // Only messages with isToCustomer false and a NOT_SENT state raise the event.
        if (!message.isToCustomer() && message.getSendState() == ChatMessageSendState.NOT_SENT) {
            resendEvent.setValue(message.getLocalId());
        }
    }

    /**
     * An index of -1 means no position. Otherwise the incoming message at that index is marked
     * read on the server unless it is already REMOTE_READ, and a failure only logs a warning.
     */
    void markMessageRead(int index) {
        if (index != -1) {
            ChatMessage message = messageList.findIncomingMessage(index);
            if (message != null && message.getReadState() != ChatMessageReadState.REMOTE_READ) {
                disposables.add(chatManager.markMessageRead(chatId, message.getRemoteId()).subscribeOn(Schedulers.io())
                        .subscribe(Functions.EMPTY_ACTION, e -> AppLogger.getLogger().warn(TAG,
                                "Unable to mark messages as read", e)));
            }
        }
    }

    /**
     * Looks up the stored message by messageId and resends it through
     * chatManager.sendLocalMessage; failures go to handleResendError.
     */
    void resendMessage(@NonNull String messageId) {
        chatDao.findByName(messageId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMapCompletable(chatManager::sendLocalMessage)
                .subscribe(() -> Logger.info(TAG, "resentMessage '%s' - finished", messageId), this::handleResendError);
    }

    private void handleResendError(@NonNull Throwable error) {
        setError(error);
        AppLogger.getLogger().error(TAG, error);
    }

    @NonNull
    SingleLiveEvent<String> getDraftText() {
        return draftTextEvent;
    }

    @NonNull
    MutableLiveData<ChatMessageList.MessageListUpdate> getMessages() {
        return messagesLive;
    }

    boolean canLoadPreviousMessages() {
        return canLoadPrevious;
    }

    /**
     * A Completable that reloads the current driver's data, or one that completes at once when
     * there is no current driver.
     */
    @NonNull
    Completable getDriverTimeline() {
        return driverManager.getCurrentDriver() != null ?
                driverManager.getDriverReloader(driverManager.getCurrentDriver().getInfoId()) :
                Completable.complete();
    }

    LiveData<Boolean> getProcessing() {
        return processingLive;
    }

    /**
     * Posts LOADING, then watches only the id, loading-failed and draft columns of this driver's
     * chat row; without a driver or company id it posts ERROR instead.
     */
    private void loadDriverChat() {
        DriverInCompanyWithInfo driver = driverManager.getCurrentDriver();
        if (driver != null && driver.getCompanyId() != null) {
            viewStateLive.postValue(ChatViewState.LOADING);

            // Only an emission equal to the previous one is skipped, so changes inside an existing
            // chat row are delivered as well.
            disposables.add(chatDao.observeChatColumns(driver.getInfoId(), driver.getCompanyId(), Chat.Column.ID, Chat.Column.IS_LOADING_FAILED, Chat.Column.DRAFT_TEXT)
                    .subscribeOn(chatExecutor).observeOn(chatExecutor)
                    .distinctUntilChanged()
                    .subscribe(this::onChatLoaded, this::onChatLoadError));
        } else {
            Logger.warn(TAG, "Incorrect driver data");
            viewStateLive.postValue(ChatViewState.ERROR);
        }
    }

    /**
     * Opens two streams. What messageList publishes is delivered to onMessagesLoaded on the main
     * thread, and the chat's stored rows are read on io and handed to messageList on
     * messagesExecutor. It is called once, when chatId is first set.
     */
    private void loadMessages() {
        Logger.debug(TAG, "Loading messages for chat %d", chatId);
        disposables.add(messageList.observeUpdates()
                .subscribeOn(messagesExecutor).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessagesLoaded, this::logMessagesLoadError));
        disposables.add(chatDao.listByParent(chatId)
                .subscribeOn(Schedulers.io()).observeOn(messagesExecutor)
                .subscribe(this::onMessageListReady, this::logMessagesLoadFailure));
    }

    private boolean hasChat() {
        return chatId != null;
    }

    /**
     * Maps the driver state to its company's row stream by company id; the constructor's filter
     * ensures that both are non-null here.
     */
    private ObservableSource<Company2> loadChatForDriver(@NonNull DriverManager.DriverState driverState) {
        return chatApi.observeDriver(driverState.getDriver().getCompanyId()).toObservable();
    }

    /**
     * Records the company's id, name and photo id as chatKey, posts the name, and builds the
     * driver's avatar from the current driver's photo URL and initials. Only the first call starts
     * loadDriverChat, so later company changes refresh the labels without opening a second chat
     * stream.
     */
    private void onDriverChanged(@NonNull Company2 newInfo) {
        boolean firstUpdate = chatKey == null;

        chatKey = new ChatDriverInfo(newInfo.getId(), newInfo.getName(), newInfo.getPhotoId());

        driverNameLive.postValue(newInfo.getName());

        DriverInCompanyWithInfo driver = driverManager.getCurrentDriver();
        if (driver != null) {
            String title = eldServer.getAuthApi().getPhotoUrl(driver.getInfoId(), driver.info.getPhotoId());
            String fleetManagerInitials = MeasurementFormatter.getInitial(driver.info.getFirstName(), driver.info.getLastName());
            driverTitle = new AvatarData(title, fleetManagerInitials);
        }

        if (firstUpdate) {
            loadDriverChat();
        }
    }

    /**
     * Builds the title from the server's chat title for chatKey and the initials passed in; the
     * title text stays null when chatKey has no owner id. Equal titles are not posted again, so
     * repeated chat row emissions don't refresh the title.
     */
    private void updateTitle(String fleetManagerEmail) {
        String driverTitle = null;
        Long driverId = ChatDriverInfo.getDriverId(chatKey);
        Long fleetId = ChatDriverInfo.getOwnerId(chatKey);
        if (fleetId != null) {
            driverTitle = eldServer.getAuthApi().buildChatTitle(driverId, fleetId);
        }
        AvatarData oldTitle = currentTitle;
        AvatarData newTitle = new AvatarData(driverTitle, fleetManagerEmail);
        if (!newTitle.equals(oldTitle)) {
            currentTitle = newTitle;
            titleLive.postValue(newTitle);
        }
    }

    /**
     * Handles each distinct chat row. A found chat updates the title; the first one also fixes
     * chatId, restores a non-empty draft, removes this chat's alerts and starts loadMessages. With
     * no chat, it posts ERROR and returns. A failed load posts ERROR; otherwise canLoadPrevious
     * follows isFullyPreloaded, so a row that is not fully preloaded enables paging.
     */
    private void onChatLoaded(@NonNull OptionalValue<Chat> chat) {
        Chat value = chat.getValue();
        chatFound = value != null;
        if (chatFound) {
            updateTitle(MeasurementFormatter.getInitial(ChatDriverInfo.getDriverName(chatKey), value.getFleetManagerEmail()));
        }
        if (chatFound && !hasChat()) {
            chatId = value.getId();
            String draftText = value.getDraftText();
            if (!TextUtils.isEmpty(draftText)) {
                draftTextEvent.postValue(draftText);
            }
            chatEventSink.removeAlerts(this::isCurrentChatEvent);

            loadMessages();
        } else if (!chatFound) {
            viewStateLive.postValue(ChatViewState.ERROR);
            return;
        }
        if (value.isLoadingFailed()) {
            viewStateLive.postValue(ChatViewState.ERROR);
        } else {
            canLoadPrevious = !value.isFullyPreloaded();
        }
        Logger.info(TAG, "Chat %s %s", chatId, hasChat() ? "exists" : "not exists");
    }

    private void onChatLoadError(@NonNull Throwable e) {
        Logger.logError(TAG, e);
        viewStateLive.postValue(ChatViewState.ERROR);
    }

    /**
     * Matches chat alerts whose chat id equals the open chat's; passed to removeAlerts once chatId
     * is set.
     */
    private boolean isCurrentChatEvent(@NonNull Alert event) {
        return event instanceof ChatAlert && ((ChatAlert) event).getChatId() == chatId;
    }

    /**
     * A ChatNotInitializedException is rewrapped, so setError receives a NetworkException that
     * carries it as the cause.
     */
    private void handlePreviousMessagesError(@NonNull Throwable error) {
        if (error instanceof ChatNotInitializedException) {
            error = new NetworkException(error);
        }
        setError(error);
        AppLogger.getLogger().error(TAG, error);
    }

    /**
     * Sets the marker to -1, the value onMessagesLoaded treats as no marker.
     */
    private void resetUnreadMarker() {
        messageList.setUnreadMarker(-1);
    }

    /**
     * Runs on the main thread, hence setValue. While a chat is found, an update with zero items
     * shows EMPTY_PLACEHOLDER and any other update shows NORMAL. When the list has an unread
     * marker and no reset timer is pending, a three-second timer on io resets it on
     * messagesExecutor. For example, a marker shown now clears after three seconds even if more
     * updates arrive meanwhile.
     */
    private void onMessagesLoaded(@NonNull ChatMessageList.MessageListUpdate update) {
        boolean loadedEmpty = update.getItems().size() == 0;
        if (chatFound) {
            if (loadedEmpty) {
                viewStateLive.setValue(ChatViewState.EMPTY_PLACEHOLDER);
            } else {
                viewStateLive.setValue(ChatViewState.NORMAL);
            }
        }
        messagesLive.setValue(update);
        if (messageList.getUnreadMarkerPosition() != -1 && (scrollTimer == null || scrollTimer.isDisposed())) {
            disposables.add(scrollTimer = Completable.timer(3, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(messagesExecutor).subscribe(this::resetUnreadMarker, e -> Logger.logError(TAG, e)));
        }
    }

    private void logMessagesLoadError(@NonNull Throwable error) {
        Logger.error(TAG, "Unable to load messages for chat %d", error, chatId);
    }

    /**
     * Sets the participants' avatars and the driver reload Completable before the messages, so the
     * list holds both titles when the rows arrive.
     */
    private void onMessageListReady(@NonNull List<ChatMessage> list) {
        messageList.setParticipants(driverTitle, currentTitle, getDriverTimeline());
        messageList.setMessages(list);
    }

    private void logMessagesLoadFailure(@NonNull Throwable error) {
        Logger.error(TAG, "Unable to load messages for chat %d", error, chatId);
    }

    /**
     * Disposes every subscription in disposables; calls not added there, such as sends, resends
     * and draft writes, are not cancelled here.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Immutable key built from a company row in onDriverChanged; the static getters take the
     * instance explicitly and need it to be non-null.
     */
    private static final class ChatDriverInfo {

        @Nullable private final Long driverId;
        @Nullable private final String driverName;
        @Nullable private final Long ownerId;

        ChatDriverInfo(@Nullable Long driverId, @Nullable String driverName, @Nullable Long ownerId) {
            this.driverId = driverId;
            this.driverName = driverName;
            this.ownerId = ownerId;
        }

        @Nullable
        static Long getDriverId(@NonNull ChatDriverInfo self) {
            return self.driverId;
        }

        @Nullable
        static String getDriverName(@NonNull ChatDriverInfo self) {
            return self.driverName;
        }

        @Nullable
        static Long getOwnerId(@NonNull ChatDriverInfo self) {
            return self.ownerId;
        }
    }
}
