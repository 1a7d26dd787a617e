/*
 * Final mock WebResourcesApi implementation with no members, as the interface declares none.
 */
package com.galdanor.serverapi;

final class WebResourcesMockApi implements WebResourcesApi {
}
