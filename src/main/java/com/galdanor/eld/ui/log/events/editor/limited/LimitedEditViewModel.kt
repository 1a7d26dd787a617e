/*
 * Holds the state of the restricted editor. It waits for the event with the given uuid in the base
 * class's event stream, then fills the location field, decides whether it is editable, shows the
 * time only for special-status events and posts the initial event info. updateEventTime folds hour
 * and minute picks into an epoch-millisecond time. hasNote reports a changed time or location, and
 * createEventBuilder keeps the loaded event's uuid, type and code while taking the new time and
 * location text. All times are read in the company terminal time zone captured when the view model
 * is built.
 */
package com.galdanor.eld.ui.log.events.editor.limited

import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.log.events.editor.EditViewModel
import com.galdanor.eld.ui.log.events.editor.EventValueComparator
import com.galdanor.eld.ui.log.events.editor.InitialEventInfo
import com.galdanor.eld.ui.log.events.editor.ResultAction
import eventdata.EventPrototype
import app.eventmodel.EventForDisplay
import io.reactivex.Maybe
import com.galdanor.eld.ui.log.events.editor.validation.LocationValidator
import logging.Logger
import org.threeten.bp.ZonedDateTime
import validation.EventValidator
import time.Clock
import validation.PrintableCharsValidator

class LimitedEditViewModel(
    logId: LogId,
    private val eventUuid: String,
) : EditViewModel(logId, eventUuid) {
    /**
     * validateEditData runs this field's validation alongside the base validation.
     */
    val locationField: FormField = FormField(listOf(PrintableCharsValidator(), LocationValidator()))

    /**
     * Read once at construction and shared with the picker and with every conversion below.
     */
    private var timezoneId: Long = AppComponents.instance.eldState.company.terminalTimeZoneId

    // Hidden until a special status shows its time.
    val timeVisible = MutableLiveData(false)
    val locationVisible = MutableLiveData<Boolean>()
    val initialEventInfo = MutableLiveData<InitialEventInfo>()
    val dateTimePicker =
        DateTimePickerData(
            timezoneId,
            listOf(PrintableCharsValidator()),
            listOf(PrintableCharsValidator()),
        )

    /**
     * Stays true until an event arrives and EventValidator decides.
     */
    private var editable = true
    private var eventEntry: EventForDisplay? = null
    private var eventDateTime: Long? = null
    /**
     * Starts at the log segment's start in the terminal zone. updateEventTime only swaps the hour
     * and minute, so this value supplies the date.
     */
    private var eventTime: ZonedDateTime =
        Clock.companyTimeWithZone(
            logId.segmentStart,
            timezoneId,
        )

    /**
     * The subscription starts at construction. The LiveData fields keep their last values for
     * observers that attach later.
     */
    init {
        observeEvents()
    }

    private fun observeEvents() {
        val disposable =
            eventsSubject
                .flatMapMaybe {
                    // An emission without the uuid becomes empty, so the subscriber sees only the
                    // matching event, once for each emission that holds it.
                    it.findEvent(eventUuid)?.let { entry ->
                        Maybe.just(entry)
                    } ?: Maybe.empty()
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        eventEntry = event
                        eventDateTime = event.dateTime
                        locationField.setValue(event.locationDescription)
                        // Location editing depends on the event type, the coordinate status and
                        // the current description.
                        editable =
                            EventValidator
                                .instance
                                .isEditable(event.type, event.latitudeLongitudeStatus, event.locationDescription)
                        locationVisible.setValue(editable)
                        locationField.editableState.setValue(editable)
                        initialEventInfo.setValue(
                            InitialEventInfo(
                                event.dateTime,
                                event.terminalTimeZoneId,
                                event.type,
                                event.code,
                            ),
                        )

                        // Only special-status events reveal the picker, and it is set to the
                        // event's own time.
                        if (event.type == EventType.SPECIAL_STATUS) {
                            timeVisible.setValue(true)
                            eventDateTime?.let { time ->
                                dateTimePicker.setSelectedTime(time)
                            }
                        }
                    },
                    {
                        // On error the failure is logged and ResultAction.NOTHING is posted to
                        // resultActions.
                        Logger.d("LimitedEditViewModel", it)
                        resultActions.setValue(ResultAction.NOTHING)
                    },
                    {},
                )
        disposables.add(disposable)
    }

    fun onLocationIconClick() {
        applyLocation(locationField)
    }

    fun updateEventTime(
        hours: Int,
        minutes: Int,
    ) {
        // For example, eventTime 08:00 with a pick of 14 and 5 gives 14:05 on the same date before
        // any adjustment.
        var time =
            eventTime
                .withHour(hours)
                .withMinute(minutes)
        // When the event already has a time, Clock.adjustTime gets the new time, the old time in
        // the zone and the segment date to settle the final value.
        eventDateTime?.let {
            time =
                Clock.adjustTime(
                    time,
                    Clock.companyTimeWithZone(it, timezoneId),
                    timezoneId,
                    eventTime.toLocalDate(),
                )
        }
        // Posts to the picker only on a change. The activity's selected-time observer calls back
        // into this method, so an update every time would loop.
        if (eventDateTime == null || eventDateTime != time.toInstant().toEpochMilli()) {
            eventDateTime = time.toInstant().toEpochMilli()
            dateTimePicker.setSelectedTime(eventDateTime!!)
        }
    }

    /**
     * True when the base reports a note, or when the time or the location text differs from the
     * loaded event.
     */
    override fun hasNote(): Boolean {
        return super.hasNote() ||
            EventValueComparator.areLongsDifferent(eventEntry?.dateTime, eventDateTime) ||
            EventValueComparator.areStringsDifferent(eventEntry?.locationDescription, locationField.value)
    }

    override fun validateEditData(): Boolean {
        // Validating into a local first means both validations run even when one of them fails.
        val locEdit = locationField.validate()
        return super.validateEditData() and locEdit
    }

    /**
     * Returns null until the event has loaded, or when the base builder is null.
     */
    override fun createEventBuilder(): EventPrototype.Builder? {
        val builder = super.createEventBuilder()
        eventEntry?.let {
            return builder?.setUuid(it.uuid)
                ?.setType(it.type)
                ?.setCode(it.code)
                ?.setDateTime(eventDateTime)
                ?.setComment(locationField.value)
        }
        return null
    }
}
