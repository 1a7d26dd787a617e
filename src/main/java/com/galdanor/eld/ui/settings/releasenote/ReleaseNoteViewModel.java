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

import model.ReleaseNote;

import release.notes.ReleaseNoteLoader;

/**
 * Shows the stored release notes, and on creation asks the loader to refresh them from the server.
 */
public final class ReleaseNoteViewModel extends BaseViewModel {
    private final AppDatabase dataStorage;
    private final n5.a_2 disposables;
    private final ReleaseNoteLoader releaseNoteRepository;
    private final MutableLiveData<List<ReleaseNote>> releaseNotes = new MutableLiveData<>();

    public ReleaseNoteViewModel() {
        AppComponents.Companion companion = AppComponents.companion;
        this.releaseNoteRepository = companion.getInstance().getTripRecorder();
        this.dataStorage = companion.getInstance().getDatabase();
        n5.a_2 compositeDisposable = new n5.a_2();
        this.disposables = compositeDisposable;
        // The query runs on a background scheduler and its results are posted on the main thread.
        // This assumes the DAO stream emits again when the table changes, so a completed sync
        // shows up here.
        k5.n_2<List<ReleaseNote>> notesObservable = this.dataStorage.releaseNoteDao().getAll().F0(G5.a_2.c()).l0(m5.a_2.a());
        final Function1<List<ReleaseNote>, Unit> onReleaseNotes = new Function1<List<ReleaseNote>, Unit>() {
            @Override
            public Unit invoke(List<ReleaseNote> it) {
                ReleaseNoteViewModel.this.releaseNotes.o(it);
                return Unit.INSTANCE;
            }
        };
        p5.e_2<List<ReleaseNote>> consumer = obj -> onReleaseNotes.invoke(obj);
        final Function1<Throwable, Unit> onLoadError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable th) {
                // Load errors are only logged, and the list keeps its last value.
                Log.d("ReleaseNoteViewModel", "Could not get release note. " + th);
                return Unit.INSTANCE;
            }
        };
        compositeDisposable.c(notesObservable.B0(consumer, obj -> onLoadError.invoke(obj)));
        // This is called after the subscription is in place, so notes loaded by the sync reach the
        // observer.
        syncReleaseNotes();
    }

    public final LiveData<List<ReleaseNote>> getReleaseNotes() {
        return this.releaseNotes;
    }

    private final void syncReleaseNotes() {
        n5.a_2 compositeDisposable = this.disposables;
        // The completion action is empty because the DAO stream above already carries the result,
        // and sync errors are only logged.
        k5.a_2 completable = this.releaseNoteRepository.loadReleaseNotes().z(G5.a_2.c());
        p5.a_2 action = () -> syncReleaseNotes$lambda$2();
        final Function1<Throwable, Unit> onSyncError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable th) {
                Log.d("ReleaseNoteViewModel", "Could not sync release note from server. " + th);
                return Unit.INSTANCE;
            }
        };
        compositeDisposable.c(completable.H(action, obj -> onSyncError.invoke(obj)));
    }

    // nothing to do once the sync completes
    private static void syncReleaseNotes$lambda$2() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing both the query and any sync still running.
        this.disposables.e();
    }
}
