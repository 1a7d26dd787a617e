/*
 * Package-private empty interface annotated with its mock and real implementation classes.
 */
package com.galdanor.serverapi.autoagent;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(AALegalDocumentMockApi.class)
@RealApi(AALegalDocumentRealApi.class)
interface AALegalDocumentApi {
}
