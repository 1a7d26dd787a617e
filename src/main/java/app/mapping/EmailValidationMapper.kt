/*
 * Converts a server email-validation entity into the local EmailValidationResult, copying its
 * correctness flag and error message and wrapping any failure in ObjectMappingException.
 */
package app.mapping

import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.entities.EmailValidationInfo

object EmailValidationMapper {

  @Throws(ObjectMappingException::class)
  fun toLocalEmailValidation(info: EmailValidationInfo): EmailValidationResult = try {
    // Any Throwable raised while reading the server entity is rethrown as ObjectMappingException.
    EmailValidationResult(info.isCorrect, info.errorMessage)
  } catch (ex: Throwable) {
    throw ObjectMappingException(ex)
  }

}
