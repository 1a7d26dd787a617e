/*
 * Class named by AALegalDocumentApi's MockApi annotation, with no members of its own.
 */
package com.galdanor.serverapi.autoagent;

public class AALegalDocumentMockApi implements AALegalDocumentApi {
}
