package com.galdanor.eld.ui.log.events.details

import app.binding.LogEventDetailsBinding

// The event details layout numbers its rows; these are the rows the screen fills, in the layout's order.

internal val LogEventDetailsBinding.eventType: DetailItemView get() = detailOne
internal val LogEventDetailsBinding.startTime: DetailItemView get() = detailTwo
internal val LogEventDetailsBinding.endTime: DetailItemView get() = detailThree
internal val LogEventDetailsBinding.startLocation: DetailItemView get() = detailFour
internal val LogEventDetailsBinding.endLocation: DetailItemView get() = detailFive
internal val LogEventDetailsBinding.time: DetailItemView get() = detailSix
internal val LogEventDetailsBinding.location: DetailItemView get() = detailSeven
internal val LogEventDetailsBinding.latitude: DetailItemView get() = detailEight
internal val LogEventDetailsBinding.longitude: DetailItemView get() = detailNine
internal val LogEventDetailsBinding.vin: DetailItemView get() = detailTen
internal val LogEventDetailsBinding.truckTractorId: DetailItemView get() = detailEleven
internal val LogEventDetailsBinding.trailerId: DetailItemView get() = detailTwelve
internal val LogEventDetailsBinding.shippingId: DetailItemView get() = detailThirteen
internal val LogEventDetailsBinding.odometer: DetailItemView get() = detailFourteen
internal val LogEventDetailsBinding.engineHours: DetailItemView get() = detailFifteen
internal val LogEventDetailsBinding.origin: DetailItemView get() = detailSixteen
internal val LogEventDetailsBinding.comment: DetailItemView get() = detailSeventeen
internal val LogEventDetailsBinding.cycle: DetailItemView get() = detailEighteen
internal val LogEventDetailsBinding.operatingZone: DetailItemView get() = detailNineteen
internal val LogEventDetailsBinding.offDutyDeferral: DetailItemView get() = detailTwenty
internal val LogEventDetailsBinding.offDutyDeferredTime: DetailItemView get() = detailTwentyOne
internal val LogEventDetailsBinding.additionalHoursDate: DetailItemView get() = detailTwentyTwo
internal val LogEventDetailsBinding.additionalHoursFirstThreshold: DetailItemView get() = detailTwentyThree
internal val LogEventDetailsBinding.additionalHoursSecondThreshold: DetailItemView get() = detailTwentyFour
internal val LogEventDetailsBinding.hoursUsed: DetailItemView get() = detailTwentyFive
internal val LogEventDetailsBinding.hoursRemaining: DetailItemView get() = detailTwentySix
