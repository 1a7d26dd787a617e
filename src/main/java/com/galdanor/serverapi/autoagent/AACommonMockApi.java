/*
 * Class named by AACommonApi's MockApi annotation, empty because the interface declares nothing.
 */
package com.galdanor.serverapi.autoagent;

public class AACommonMockApi implements AACommonApi {
}
