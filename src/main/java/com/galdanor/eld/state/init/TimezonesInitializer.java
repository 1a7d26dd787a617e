/*
 * Blocking init task that downloads the server timezone file, maps it with TimezoneMapper, appends
 * one fallback USA timezone with id 0 and UNKNOWN names, and saves timezones and rules through
 * TimezoneStorage in one Completable. needsUpdate passes on whatever stateDao().isEmpty() emits.
 */
package com.galdanor.eld.state.init;

import logging.Logger;

import com.galdanor.eld.network.EldServer;
import com.galdanor.eld.repository.Country;

import database.AppDatabase;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.mapping.TimezoneMapper;

import app.eld.model.EldTimezone;

import timezone.TimezoneNames;
import timezone.TimezoneStorage;

public final class TimezonesInitializer implements InitTask {
    private final AppDatabase services;
    private final EldServer eldServer;

    TimezonesInitializer(AppDatabase services, EldServer eldServer) {
        this.services = services;
        this.eldServer = eldServer;
    }

    /**
     * Adds to the mapper's list in place, so that list must be mutable; the fallback ends up as
     * its last entry.
     */
    private TimezoneMapper.TimezoneResult addDefaultTimezone(TimezoneMapper.TimezoneResult result) {
        EldTimezone defaultTimezone = new EldTimezone(0L, TimezoneNames.UNKNOWN, TimezoneNames.UNKNOWN, Country.USA);
        result.getTimezones().add(defaultTimezone);
        return result;
    }

    private CompletableSource saveTimezones(TimezoneMapper.TimezoneResult timezoneResult) {
        return TimezoneStorage.INSTANCE.saveTimezones(
                services,
                timezoneResult.getTimezones(),
                timezoneResult.getRules()
        );
    }

    @Override
    public Completable run() {
        // observeOn moves mapping and saving onto the io scheduler once the download emits; any
        // error along the way ends the returned Completable with that error.
        return eldServer
                .getFileApi()
                .getTimezones()
                .observeOn(Schedulers.io())
                .map(file -> TimezoneMapper.fromServer(file.getTimeZones()))
                .map(this::addDefaultTimezone)
                .flatMapCompletable(this::saveTimezones)
                .doOnSubscribe((disposable -> Logger.debug(TAG, "Downloading timezones")));
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public Single<Boolean> needsUpdate() {
        return services.stateDao().isEmpty();
    }

    private static final String TAG = "TimezonesDownloader";
}
