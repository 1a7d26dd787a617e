/*
 * Runtime-retained type annotation holding one Class, so the real implementation class can be read
 * by reflection.
 */
package com.galdanor.serverapi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealApi {
    Class value();
}
