/*
 * Empty CanCommandsApi implementation that ApiProvider returns in MOCK mode.
 */
package com.galdanor.serverapi;

class CanCommandsMockApi implements CanCommandsApi {
}
