/*
 * Exposes release notes as live data read from the database, and starts one refresh from the
 * loader when the view model is created. The constructor subscribes to the route stop dao's getAll
 * stream on the io scheduler and delivers each list on the main thread. It then calls
 * syncReleaseNotes, which subscribes to the loader's completable and only logs failures. The
 * completion action does nothing, so the published list changes only through the database stream.
 * Both subscriptions share a composite disposable that onCleared clears.
 */
package com.galdanor.eld.ui.settings.releasenote;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.ui.common.architecture.BaseViewModel;

import database.AppDatabase;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.eld.model.ReleaseNote;

import release.notes.ReleaseNoteLoader;

public final class ReleaseNoteViewModel extends BaseViewModel {
    private final AppDatabase dataStorage;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    private final ReleaseNoteLoader releaseNoteRepository;
    /**
     * Has no value until the first database emission; load errors are only logged, so it can stay
     * empty.
     */
    private final MutableLiveData<List<ReleaseNote>> releaseNotes = new MutableLiveData<>();

    public ReleaseNoteViewModel() {
        AppComponents.Companion companion = AppComponents.Companion;
        this.releaseNoteRepository = companion.getInstance().getTripRecorder();
        this.dataStorage = companion.getInstance().getDatabase();
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = compositeDisposable;
        // Results are observed on the main thread, which lets the callback use setValue instead of
        // postValue.
        io.reactivex.Observable<List<ReleaseNote>> notesObservable = this.dataStorage.routeStopDao().getAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        final Function1<List<ReleaseNote>, Unit> onReleaseNotes = new Function1<List<ReleaseNote>, Unit>() {
            @Override
            public Unit invoke(List<ReleaseNote> it) {
                ReleaseNoteViewModel.this.releaseNotes.setValue(it);
                return Unit.INSTANCE;
            }
        };
        io.reactivex.functions.Consumer<List<ReleaseNote>> consumer = obj -> onReleaseNotes.invoke(obj);
        final Function1<Throwable, Unit> onLoadError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable th) {
                Log.d("ReleaseNoteViewModel", "Could not get release note. " + th);
                return Unit.INSTANCE;
            }
        };
        compositeDisposable.add(notesObservable.subscribe(consumer, obj -> onLoadError.invoke(obj)));
        // The sync runs once, at construction; a failure is logged and not retried.
        syncReleaseNotes();
    }

    public final LiveData<List<ReleaseNote>> getReleaseNotes() {
        return this.releaseNotes;
    }

    private final void syncReleaseNotes() {
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
        // Completion and errors are observed on the io scheduler, which is enough because neither
        // callback touches live data.
        io.reactivex.Completable completable = this.releaseNoteRepository.loadReleaseNotes().observeOn(io.reactivex.schedulers.Schedulers.io());
        io.reactivex.functions.Action action = () -> syncReleaseNotes$lambda$2();
        final Function1<Throwable, Unit> onSyncError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable th) {
                Log.d("ReleaseNoteViewModel", "Could not sync release note from server. " + th);
                return Unit.INSTANCE;
            }
        };
        compositeDisposable.add(completable.subscribe(action, obj -> onSyncError.invoke(obj)));
    }

    // nothing to do once the sync completes
    private static void syncReleaseNotes$lambda$2() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels the database stream and any sync still in flight.
        this.disposables.clear();
    }
}
