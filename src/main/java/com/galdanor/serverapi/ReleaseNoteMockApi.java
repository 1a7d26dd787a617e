/*
 * Public mock ReleaseNoteApi implementation with no members, as the interface declares none.
 */
package com.galdanor.serverapi;

public class ReleaseNoteMockApi implements ReleaseNoteApi {
}
