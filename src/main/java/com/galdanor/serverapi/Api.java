/*
 * Empty marker interface extended by CommonApi; it declares no methods.
 */
package com.galdanor.serverapi;

interface Api {
}
