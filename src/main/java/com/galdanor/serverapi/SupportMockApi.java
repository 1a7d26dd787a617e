/*
 * Mock SupportApi implementation with no members, as the interface declares none.
 */
package com.galdanor.serverapi;

class SupportMockApi implements SupportApi {
}
