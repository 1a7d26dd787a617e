/*
 * Empty DatalogsApi implementation that ApiProvider returns when the mode is MOCK.
 */
package com.galdanor.serverapi;

class DatalogsMockApi implements DatalogsApi {
}
