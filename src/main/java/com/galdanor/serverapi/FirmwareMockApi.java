/*
 * Public, final, memberless mock implementation of the empty FirmwareApi interface.
 */
package com.galdanor.serverapi;

public final class FirmwareMockApi implements FirmwareApi {}
