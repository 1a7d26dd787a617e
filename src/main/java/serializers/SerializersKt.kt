/*
 * Exposes the kotlinx.serialization built-in serializers for primitives, String, unsigned numbers,
 * Duration, Uuid, Unit, Nothing and primitive arrays through public functions. Each function
 * returns the library's internal serializer object directly, so every call yields the same
 * instance. Scalar types get extension functions on their companion objects. Array types and
 * Nothing use top-level functions, and Unit gets an extension on the Unit object itself.
 */
package serializers

import kotlin.time.Duration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.BooleanArraySerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.ByteSerializer
import kotlinx.serialization.internal.CharArraySerializer
import kotlinx.serialization.internal.CharSerializer
import kotlinx.serialization.internal.DoubleArraySerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.DurationSerializer
import kotlinx.serialization.internal.FloatArraySerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.IntArraySerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongArraySerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.NothingSerializer
import kotlinx.serialization.internal.ShortArraySerializer
import kotlinx.serialization.internal.ShortSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.UByteArraySerializer
import kotlinx.serialization.internal.UByteSerializer
import kotlinx.serialization.internal.UIntArraySerializer
import kotlinx.serialization.internal.UIntSerializer
import kotlinx.serialization.internal.ULongArraySerializer
import kotlinx.serialization.internal.ULongSerializer
import kotlinx.serialization.internal.UShortArraySerializer
import kotlinx.serialization.internal.UShortSerializer
import kotlinx.serialization.internal.UnitSerializer
import kotlinx.serialization.internal.UuidSerializer

/**
 * Signed primitives and String use type-specific names such as booleanSerializer(), while
 * Duration, Uuid and the unsigned types use the name serializer().
 */
public fun Boolean.Companion.booleanSerializer(): KSerializer<Boolean> = BooleanSerializer

public fun Byte.Companion.byteSerializer(): KSerializer<Byte> = ByteSerializer

public fun Char.Companion.charSerializer(): KSerializer<Char> = CharSerializer

public fun Double.Companion.doubleSerializer(): KSerializer<Double> = DoubleSerializer

public fun Duration.Companion.serializer(): KSerializer<Duration> = DurationSerializer

public fun Float.Companion.floatSerializer(): KSerializer<Float> = FloatSerializer

public fun Int.Companion.intSerializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.longSerializer(): KSerializer<Long> = LongSerializer

public fun Short.Companion.shortSerializer(): KSerializer<Short> = ShortSerializer

public fun String.Companion.stringSerializer(): KSerializer<String> = StringSerializer

/**
 * The opt-in is required because kotlin.uuid.Uuid is marked experimental, and this declaration
 * would not compile without it.
 */
@OptIn(ExperimentalUuidApi::class)
public fun Uuid.Companion.serializer(): KSerializer<Uuid> = UuidSerializer

/**
 * Array types have no companion object to extend, so their serializers are plain top-level
 * functions named after the array type.
 */
public fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer

public fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer

public fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer

public fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer

public fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer

public fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer

public fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer

/**
 * Nothing has no instances, so no value can ever reach this serializer to be encoded.
 */
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer

public fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

public fun uByteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer

public fun uIntArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer

public fun uLongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer

public fun uShortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer

/**
 * Unsigned scalars have companion objects, so they get serializer() extensions in the same style
 * as Duration.
 */
public fun UByte.Companion.serializer(): KSerializer<UByte> = UByteSerializer

public fun UInt.Companion.serializer(): KSerializer<UInt> = UIntSerializer

public fun ULong.Companion.serializer(): KSerializer<ULong> = ULongSerializer

public fun UShort.Companion.serializer(): KSerializer<UShort> = UShortSerializer

/**
 * Unit is an object rather than a class with a companion, so this extension is declared on Unit
 * itself and is called as Unit.serializer().
 */
public fun Unit.serializer(): KSerializer<Unit> = UnitSerializer
