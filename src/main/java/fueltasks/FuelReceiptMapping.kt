package fueltasks

import ifta.model.FuelReceipt

internal fun com.galdanor.serverapi.eld.entities.ifta.FuelReceipt.toLocal() = FuelReceipt(
    id = id ?: 0L,
    uuid = uuid,
    driverId = driverId,
    companyId = companyId,
    purchaseDateTime = purchaseDateTime,
    fuelVendor = fuelVendor,
    jurisdictionId = jurisdictionId,
    cmvNumber = cmvNumber,
    autoAgentId = autoAgentId,
    odometer = odometer,
    fuelType = fuelTypeId,
    quantity = quantity,
    volumeUnitId = volumeUnitId,
    totalCost = totalCost,
    currencyId = currencyId,
    notes = notes,
    photoUrl = image,
)

internal fun FuelReceipt.toServer() = com.galdanor.serverapi.eld.entities.ifta.FuelReceipt(
    id,
    uuid,
    driverId,
    companyId,
    purchaseDateTime,
    fuelVendor,
    jurisdictionId,
    fuelType,
    volumeUnitId,
    currencyId,
    cmvNumber,
    autoAgentId,
    odometer,
    quantity,
    totalCost,
    notes,
    photoUrl,
)
