/*
 * Mock VehiclesApi implementation with no members, as the interface declares none.
 */
package com.galdanor.serverapi;

class VehiclesMockApi implements VehiclesApi {
}
