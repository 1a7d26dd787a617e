/*
 * Mock UsersApi implementation with no members, as the interface declares none.
 */
package com.galdanor.serverapi;

class UsersMockApi implements UsersApi {
}
