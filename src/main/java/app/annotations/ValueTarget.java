/*
 * Marker with no members for parameters, methods and fields; its default class retention keeps it
 * from reflection.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface ValueTarget {
}
