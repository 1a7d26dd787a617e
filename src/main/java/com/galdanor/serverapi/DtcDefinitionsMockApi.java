/*
 * Mock DtcDefinitionsApi implementation, empty because the interface declares no methods.
 */
package com.galdanor.serverapi;

class DtcDefinitionsMockApi implements DtcDefinitionsApi {
}
