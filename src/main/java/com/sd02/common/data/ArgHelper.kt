/*
 * Fills the fields of an Activity or Fragment from its launch Bundle by reflection. Each declared
 * field that carries ArgName is read under the key the annotation gives, or under the field's own
 * name when the annotation holds "default_value". process picks a Bundle getter from the field's
 * class and hands List and array fields to processList and processArray, which choose by element
 * type. Fields whose type matches no branch keep their value, so call initArgs before the fields
 * are read.
 */
package com.sd02.common.data

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.sd02.common.extension.ifTrue
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.WildcardType

object ArgHelper {

    @JvmStatic
    fun initArgs(activity: Activity) {
        val b = activity.intent.extras
        // When there are no extras, an empty Bundle is used, so each matched field still gets its
        // getter's default, such as null, 0 or false.
        initArgsInternal(activity, b ?: Bundle())
    }

    @JvmStatic
    fun initArgs(fragment: Fragment) {
        // A Fragment created without arguments is treated the same way, with an empty Bundle.
        val b = fragment.arguments
        initArgsInternal(fragment, b ?: Bundle())
    }

    private fun initArgsInternal(targetObj: Any, b: Bundle) {
        // declaredFields lists only the fields the class itself declares, so annotated fields
        // inherited from a superclass are not filled.
        val declaredFields = targetObj.javaClass.declaredFields
        for (field in declaredFields) {
            // Access is opened on every field before the annotation check, so that private
            // annotated fields can be written.
            field.isAccessible = true
            val annotation = field.getAnnotation(ArgName::class.java) ?: continue
            // For example, a field named userId whose annotation holds "default_value" is read
            // under "userId"; any other annotation value is used as the key exactly as written.
            val key =
                if (TextUtils.equals("default_value", annotation.value)) field.name else annotation.value
            process(targetObj, field, field.type, b, key)
        }
    }

    private fun process(
        targetObj: Any,
        field: Field,
        clazz: Class<*>,
        b: Bundle,
        key: String
    ) {
        when (clazz.kotlin) {
            String::class -> field[targetObj] = b.getString(key)
            // An absent key yields the Bundle default, so the field's initializer is overwritten
            // with false or 0.
            Boolean::class -> field[targetObj] = b.getBoolean(key)
            Byte::class -> field[targetObj] = b.getByte(key)
            Char::class -> field[targetObj] = b.getChar(key)
            Double::class -> field[targetObj] = b.getDouble(key)
            Float::class -> field[targetObj] = b.getFloat(key)
            Int::class -> field[targetObj] = b.getInt(key)
            Long::class -> field[targetObj] = b.getLong(key)
            Short::class -> field[targetObj] = b.getShort(key)
            CharSequence::class -> field[targetObj] = b.getCharSequence(key)
            Bundle::class -> field[targetObj] = b.getBundle(key)
            // For List<String>, the first type argument String selects getStringArrayList; for
            // List<? extends Foo>, the first upper bound Foo is used.
            List::class -> {
                field.genericType.apply {
                    if (this is ParameterizedType) {
                        actualTypeArguments.apply {
                            ifTrue(this.isNotEmpty()) {
                                // The element type is either a plain class or a wildcard such as "? extends T"
                                val type = this[0]
                                if (type is Class<*>) {
                                    processList(targetObj, field, type, b, key)
                                }
                                if (type is WildcardType) {
                                    type.upperBounds.apply {
                                        ifTrue(this.isNotEmpty()) {
                                            val b0 = this[0]
                                            if (b0 is Class<*>) {
                                                processList(targetObj, field, b0, b, key)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The element class is taken from the first type argument of the field's generic type,
            // and only when that type is parameterized.
            Array<Any>::class -> {
                field.genericType.apply {
                    if (this is ParameterizedType) {
                        actualTypeArguments.apply {
                            ifTrue(this.isNotEmpty()) {
                                this[0].apply {
                                    if (this is Class<*>) {
                                        processArray(targetObj, field, this, b, key)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // A non-null Serializable is stored and the method returns. A null result falls
                // through, so a type that is both Serializable and Parcelable is tried again with
                // getParcelable.
                if (Serializable::class.java.isAssignableFrom(clazz)) {
                    val ret =
                        b.getSerializable(key)
                    ret?.let {
                        field[targetObj] = ret
                        return
                    }
                }
                if (Parcelable::class.java.isAssignableFrom(clazz)) {
                    field[targetObj] = b.getParcelable<Parcelable>(key)
                }
            }
        }
    }

    private fun processList(
        targetObj: Any,
        field: Field,
        clazz: Class<*>,
        b: Bundle,
        key: String
    ) {
        // Element types other than String, Int, CharSequence and Parcelable subtypes leave the
        // field unchanged.
        when (clazz.kotlin) {
            String::class -> field[targetObj] = b.getStringArrayList(key)
            Int::class -> field[targetObj] = b.getIntegerArrayList(key)
            CharSequence::class -> field[targetObj] = b.getCharSequenceArrayList(key)
            else -> if (Parcelable::class.java.isAssignableFrom(clazz)) {
                field[targetObj] = b.getParcelableArrayList<Parcelable>(key)
            }
        }
    }

    private fun processArray(
        targetObj: Any,
        field: Field,
        clazz: Class<*>,
        b: Bundle,
        key: String
    ) {
        when (clazz.kotlin) {
            String::class -> field[targetObj] = b.getStringArray(key)
            Boolean::class -> field[targetObj] = b.getBooleanArray(key)
            Byte::class -> field[targetObj] = b.getByteArray(key)
            Char::class -> field[targetObj] = b.getCharArray(key)
            Double::class -> field[targetObj] = b.getDoubleArray(key)
            Float::class -> field[targetObj] = b.getFloatArray(key)
            Int::class -> field[targetObj] = b.getIntArray(key)
            Long::class -> field[targetObj] = b.getLongArray(key)
            Short::class -> field[targetObj] = b.getShortArray(key)
            CharSequence::class -> field[targetObj] = b.getCharSequenceArray(key)
            else -> if (Parcelable::class.java.isAssignableFrom(clazz)) {
                field[targetObj] = b.getParcelableArray(key)
            }
        }
    }

}
