/*
 * Non-blocking init task that downloads the HOS rule set from the file API, turns its seven rule
 * groups into seven DAO Completables, and merges them so they all run on the io scheduler.
 * needsUpdate reads the stored zone ids and asks for a run when any of them is 0.
 */
package com.galdanor.eld.state.init;

import logging.Logger;

import com.galdanor.eld.network.EldServer;

import app.repository.OperatingZoneDao;
import database.AppDatabase;
import app.serverapi.tasks.DownloadHosRulesTask;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HosRulesInitializer implements InitTask {
    private final AppDatabase services;
    private final EldServer eldServer;

    HosRulesInitializer(AppDatabase services, EldServer eldServer) {
        this.services = services;
        this.eldServer = eldServer;
    }

    /**
     * The list goes to Completable.merge, which subscribes to all entries at once, so the order
     * here does not order the writes, and the first failing write fails the whole task.
     */
    private List<Completable> buildRules(DownloadHosRulesTask.HOSRules rules) {
        List<Completable> completables = new ArrayList<>();
        OperatingZoneDao operatingZoneDao = services.ruleDao();

        completables.add(operatingZoneDao.saveZoneRules(rules.getUsaCargoTypes()));
        completables.add(operatingZoneDao.deleteZones(rules.getUsaCycleRules()));
        completables.add(operatingZoneDao.saveZoneConfigs(rules.getUsaRestartRules()));
        completables.add(operatingZoneDao.deleteZoneRules(rules.getUsaHosRules()));

        completables.add(operatingZoneDao.updateZoneRules(rules.getCanadaCycleRules()));
        completables.add(operatingZoneDao.updateZones(rules.getCanadaRestartRules()));
        completables.add(operatingZoneDao.saveZones(rules.getCanadaHosRules()));

        return completables;
    }

    @Override
    public Completable run() {
        // A download error skips buildRules and reaches the caller as the task's error; the debug
        // log fires on each subscription.
        return eldServer.getFileApi().getHosRules()
                .map(this::buildRules)
                .flatMapCompletable(list -> Completable.merge(list)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                ).doOnSubscribe((disposable -> Logger.debug(TAG, "Download hos rules")));
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public Single<Boolean> needsUpdate() {
        return services.ruleDao().observeZoneIds().map(zoneIds -> {
            // Stops at the first id equal to 0; an empty id list gives false.
            for (Long id : zoneIds) {
                if (id == 0L) {
                    return true;
                }
            }
            return false;
        });
    }

    private static final String TAG = "HOSRulesDownloader";
}
