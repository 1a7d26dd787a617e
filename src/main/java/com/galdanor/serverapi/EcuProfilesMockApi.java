/*
 * Mock EcuProfilesApi implementation with no members, as the interface declares none.
 */
package com.galdanor.serverapi;

class EcuProfilesMockApi implements EcuProfilesApi {
}
