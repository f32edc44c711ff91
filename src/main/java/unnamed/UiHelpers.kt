package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewParent

import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import com.juliencardoux.ratafuel.R

import java.io.Serializable
import java.lang.reflect.GenericArrayType
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.lang.reflect.Array as ReflectArray

import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.MapLibreMapOptions as MapOptions

/**
 * Subclasses supply the Intent to launch, the parsing of the returned Intent and result code, and
 * handlers for errors and events; every helper in the companion is static and needs no instance.
 */
abstract class UiHelpers {
    companion object {
        /**
         * Cache for getInfoIcon: null until the first call builds the vector, after which that
         * call's instance is returned every time.
         */
        @JvmField
        var infoIcon: IconVector? = null

        /**
         * Zero-length Type array; resolveType uses it as the lower bounds of a wildcard that keeps
         * only an upper bound.
         */
        @JvmField
        val EMPTY_TYPE_ARRAY: Array<Type> = arrayOf()

        /**
         * Shared zero-length result that collectionToArray returns for an empty collection, so
         * every empty result is this same instance.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        /**
         * EMPTY_INTS below is this same zero-length instance under a second name.
         */
        @JvmField
        val EMPTY_INT_ARRAY = IntArray(0)
        @JvmField val EMPTY_INTS = EMPTY_INT_ARRAY
        /**
         * Forwards unchanged to binarySearchInts and keeps its (size, value, array) argument
         * order, unlike binarySearchLongs, which takes the array first.
         */
        @JvmStatic fun binarySearchInt(size: Int, value: Int, array: IntArray) = binarySearchInts(size, value, array)

        @JvmField
        val EMPTY_LONG_ARRAY = LongArray(0)

        @JvmField
        val EMPTY_OBJECT_ARRAY: Array<Any?> = arrayOfNulls(0)

        /**
         * Sentinels built once through NamedSymbol with the same first argument and different
         * labels; each is a separate object created once for the process.
         */
        @JvmField
        val REMOVED_TASK = NamedSymbol(6, "REMOVED_TASK")

        @JvmField
        val CLOSED_EMPTY = NamedSymbol(6, "CLOSED_EMPTY")

        @JvmField
        val COMPLETING_ALREADY = NamedSymbol(6, "COMPLETING_ALREADY")

        @JvmField
        val COMPLETING_WAITING_CHILDREN = NamedSymbol(6, "COMPLETING_WAITING_CHILDREN")

        @JvmField
        val COMPLETING_RETRY = NamedSymbol(6, "COMPLETING_RETRY")

        @JvmField
        val TOO_LATE_TO_CANCEL = NamedSymbol(6, "TOO_LATE_TO_CANCEL")

        @JvmField
        val SEALED = NamedSymbol(6, "SEALED")

        /**
         * Two shared EmptyState instances that differ only in the boolean passed: false for
         * EMPTY_NEW, true for EMPTY_ACTIVE.
         */
        @JvmField
        val EMPTY_NEW = EmptyState(false)

        @JvmField
        val EMPTY_ACTIVE = EmptyState(true)

        @JvmField
        val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()

        @JvmField
        val EMPTY_LONG_BUFFER = LongArray(0)

        /**
         * Plain Object instances with no state; Object equality is identity, so each marker equals
         * only itself and can never collide with a real value.
         */
        @JvmField
        val MARKER = Any()

        @JvmField
        val EXTRA_MARKER = Any()

        @JvmField
        val SPARE_MARKER = Any()

        @JvmField
        val ALT_MARKER = Any()

        @JvmField
        val LAST_MARKER = Any()

        /** Returns the index of the next character that is (or, when [invert], is not) a date delimiter. */
        @JvmStatic
        fun dateCharacterOffset(input: String, pos: Int, limit: Int, invert: Boolean): Int {
            var i = pos
            while (i < limit) {
                val c = input[i]
                // Control characters other than tab, everything from DEL upward, ASCII digits and
                // letters, and ':' count as date characters; space, tab and punctuation such as
                // ',', '-' or '/' are delimiters. && binds tighter than ||, so the tab exclusion
                // applies only to the control-character test.
                val dateCharacter = c < ' ' && c != '\t' || c >= '\u007f' || c in '0'..'9' ||
                    c in 'a'..'z' || c in 'A'..'Z' || c == ':'
                // With invert false this stops at the first date character, and with invert true
                // at the first delimiter. For "Wed, 09", a call with invert false from 0 returns
                // 0, and a call with invert true from 1 returns 3, the comma.
                if (dateCharacter == !invert) {
                    return i
                }
                i++
            }
            // When nothing matches before limit, limit itself is returned; parseHttpDate treats
            // that as the end of the input.
            return limit
        }

        /** Dot product of row [row] of [left] with column [column] of [right], both 4x4 matrices. */
        @JvmStatic
        fun dotRowColumn(left: FloatArray, row: Int, right: FloatArray, column: Int): Float {
            // Row-major layout: element (r, c) sits at r * 4 + c, so row 1 of left is indices 4 to
            // 7 and column 2 of right is indices 2, 6, 10 and 14.
            val start = row * 4
            // The four products are accumulated in column order starting from the first, so the
            // float rounding follows that fixed order.
            val f1 = left[start] * right[column]
            val f2 = left[start + 1] * right[4 + column] + f1
            val f3 = left[start + 2] * right[8 + column] + f2
            return left[start + 3] * right[12 + column] + f3
        }

        @JvmStatic
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            // Identical characters match at once; ignoreCase only matters for characters that
            // differ.
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // 'a' and 'A' match after upper-casing. The extra lower-casing of the upper-cased
            // values catches characters whose upper-case forms differ but whose lower-case forms
            // agree.
            val upper = Character.toUpperCase(first)
            val upper1 = Character.toUpperCase(second)
            return upper == upper1 || Character.toLowerCase(upper) == Character.toLowerCase(upper1)
        }

        /**
         * Structural equality for reflection types across implementations. An identity check comes
         * first, so two nulls are equal; a null a with a non-null b, or any Type kind not listed,
         * gives false. ParameterizedType and WildcardType compare their parts with Arrays.equals,
         * which relies on each element's own equals rather than recursing through typesEqual; only
         * generic array components recurse.
         */
        @JvmStatic
        fun typesEqual(a: Type?, b: Type?): Boolean {
            if (a === b) {
                return true
            }
            // A Class equals only an equal Class, so a Class never matches a ParameterizedType
            // with the same raw type.
            if (a is Class<*>) {
                return a == b
            }
            if (a is ParameterizedType) {
                if (b !is ParameterizedType) {
                    return false
                }
                return a.ownerType == b.ownerType && a.rawType == b.rawType &&
                    Arrays.equals(a.actualTypeArguments, b.actualTypeArguments)
            }
            if (a is GenericArrayType) {
                if (b !is GenericArrayType) {
                    return false
                }
                return typesEqual(a.genericComponentType, b.genericComponentType)
            }
            if (a is WildcardType) {
                if (b !is WildcardType) {
                    return false
                }
                return Arrays.equals(a.upperBounds, b.upperBounds) && Arrays.equals(a.lowerBounds, b.lowerBounds)
            }
            if (a is TypeVariable<*>) {
                if (b !is TypeVariable<*>) {
                    return false
                }
                // Two type variables match when they are declared by the same method or class,
                // compared by reference, and have the same name; bounds are not compared.
                if (a.genericDeclaration === b.genericDeclaration && a.name == b.name) {
                    return true
                }
            }
            return false
        }

        /**
         * Finds how supertype appears, with its type arguments, in the hierarchy of rawType, whose
         * own parameterized form is context. When rawType is supertype itself, context is returned
         * as is. Interfaces are searched first among rawType's direct interfaces, then the
         * superclass chain is walked up to Object. When no path is found, the raw supertype class
         * itself is returned. For ArrayList and List, List is ArrayList's first direct interface,
         * so genericInterfaces[0], List<E>, comes back.
         */
        @JvmStatic
        fun getGenericSupertype(context: Type?, rawType: Class<*>, supertype: Class<*>): Type? {
            var raw = rawType
            if (supertype == raw) {
                return context
            }
            // Only direct interfaces are checked at this level; the first one that extends
            // supertype is followed recursively, and later candidates are never looked at.
            if (supertype.isInterface) {
                val interfaces = raw.interfaces
                for (i in interfaces.indices) {
                    val candidate = interfaces[i]
                    if (candidate == supertype) {
                        // genericInterfaces lines up index for index with interfaces, which is why
                        // the same i selects the parameterized form.
                        return raw.genericInterfaces[i]
                    }
                    if (supertype.isAssignableFrom(candidate)) {
                        return getGenericSupertype(raw.genericInterfaces[i], interfaces[i], supertype)
                    }
                }
            }
            // Interfaces have no superclass chain to walk, so an interface rawType that was not
            // resolved above falls through to returning the raw supertype.
            if (!raw.isInterface) {
                while (raw != Any::class.java) {
                    val superclass = raw.superclass
                    if (superclass == supertype) {
                        return raw.genericSuperclass
                    }
                    // The first superclass that extends supertype is descended into, with its
                    // generic form as the new context.
                    if (supertype.isAssignableFrom(superclass)) {
                        return getGenericSupertype(raw.genericSuperclass, superclass, supertype)
                    }
                    raw = superclass
                }
            }
            return supertype
        }

        /**
         * Builds the 24x24 filled info icon once and caches it in infoIcon. The path has three
         * closed subpaths: a circle of radius 10 centered at (12, 12) made from one cubic and
         * three reflected curves, the stem rectangle from x 11 to 13 and y 11 to 17, and the dot
         * rectangle from x 11 to 13 and y 7 to 9, all filled with the solid black brush.
         */
        @JvmStatic
        fun getInfoIcon(): IconVector {
            val current = infoIcon
            if (current != null) {
                return current
            }
            val builder = VectorBuilder("Filled.Info", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidFill(Colors.BLACK)
            val path = PathCommands(3, false)
            path.moveTo(12.0f, 2.0f)
            // The four curve segments run from the top (12, 2) through the left (2, 12), the
            // bottom (12, 22) and the right (22, 12), then back to the top; the reflected variants
            // reuse the previous control point mirrored, so only half the control points are
            // written out.
            path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
            path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
            path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
            path.close()
            path.moveTo(13.0f, 17.0f)
            path.horizontalLineToRelative(-2.0f)
            path.verticalLineToRelative(-6.0f)
            path.horizontalLineToRelative(2.0f)
            path.verticalLineToRelative(6.0f)
            path.close()
            path.moveTo(13.0f, 9.0f)
            path.horizontalLineToRelative(-2.0f)
            path.lineTo(11.0f, 7.0f)
            path.horizontalLineToRelative(2.0f)
            path.verticalLineToRelative(2.0f)
            path.close()
            // The nodes are attached to the builder together with the fill before build; paths
            // added after build would not be part of the icon.
            VectorBuilder.addPath(builder, path.nodes, fill)
            val icon = builder.build()
            infoIcon = icon
            return icon
        }

        /**
         * Returns -1 for an empty list, so loops of the form 0..lastIndex run zero times.
         */
        @JvmStatic
        fun lastIndex(list: List<*>): Int {
            return list.size - 1
        }

        /**
         * Reduces any reflection type to the Class that erases it. For example, List<String> gives
         * List, List<String>[] gives the List[] array class, T gives Object no matter its bounds,
         * and "? super Integer" gives Object through its first upper bound. A null or any other
         * Type kind raises IllegalArgumentException, with "null" as the class name for null.
         */
        @JvmStatic
        fun getRawType(type: Type?): Class<*> {
            if (type is Class<*>) {
                return type
            }
            if (type is ParameterizedType) {
                val rawType = type.rawType
                SharedUtils.checkArgument(rawType is Class<*>)
                return rawType as Class<*>
            }
            if (type is GenericArrayType) {
                // No Class object exists for a generic array, so a zero-length array of the
                // component's raw class is created only to read its runtime array class.
                return ReflectArray.newInstance(getRawType(type.genericComponentType), 0).javaClass
            }
            if (type is TypeVariable<*>) {
                return Any::class.java
            }
            if (type !is WildcardType) {
                val className = if (type == null) "null" else type.javaClass.name
                throw IllegalArgumentException(
                    "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type $className"
                )
            }
            return getRawType(type.upperBounds[0])
        }

        /**
         * Counts both Java whitespace and Unicode space characters. A no-break space is a space
         * character but not Java whitespace, so it counts here.
         */
        @JvmStatic
        fun isWhitespace(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        /**
         * Single-element immutable list; a null element is allowed and becomes the only entry.
         */
        @JvmStatic
        fun singletonListOf(element: Any?): List<*> {
            return Collections.singletonList(element)
        }

        /**
         * A non-empty vararg array is wrapped by asList, a fixed-size list backed by that array;
         * an empty call returns the shared EmptyList.INSTANCE.
         */
        @JvmStatic
        fun listOfElements(vararg elements: Any?): List<*> {
            if (elements.isNotEmpty()) {
                return elements.asList()
            }
            return EmptyList.INSTANCE
        }

        /** Other names of listOfElements in the Java callers. */
        @JvmStatic fun listOfVarargs(vararg elements: Any?) = listOfElements(*elements)
        @JvmStatic fun listOf(vararg elements: Any?) = listOfElements(*elements)

        /**
         * Empty input gets a fresh empty ArrayList; otherwise the elements are passed in order
         * through ArrayCollection into a new ArrayList, so the result can grow independently of
         * the vararg array.
         */
        @JvmStatic
        fun mutableListOfElements(vararg elements: Any?): ArrayList<Any?> {
            if (elements.isEmpty()) {
                return ArrayList()
            }
            return ArrayList(ArrayCollection(elements, true))
        }

        /**
         * Copies the five MapLibre camera fields into the app's MapCameraPosition; the constructor
         * order is target, bearing, tilt, zoom, padding, not the order in which the fields are
         * read.
         */
        @JvmStatic
        fun toCameraPositionState(position: CameraPosition): MapCameraPosition {
            val bearing = position.bearing
            val target = position.target
            val tilt = position.tilt
            val zoom = position.zoom
            val padding = position.padding
            return MapCameraPosition(target, bearing, tilt, zoom, padding)
        }

        /**
         * Parses a cookie-style date from input[0, end) into UTC epoch milliseconds. The text is
         * split into tokens of date characters, and each token fills the first unfilled role it
         * matches, tried in the order time, day of month, month, year. After all tokens, two-digit
         * years are widened and every field is range-checked before a strict calendar computes the
         * instant. Any missing field or out-of-range value goes to the failure call at the end.
         */
        @JvmStatic
        fun parseHttpDate(end: Int, input: String): Long {
            // Skips leading delimiters, so pos starts on the first date character or equals end.
            var pos = dateCharacterOffset(input, 0, end, false)
            // One Matcher is reused for every token; usePattern swaps the pattern while region
            // limits each match to the current token.
            val matcher: Matcher = CookieDates.TIME.matcher(input)
            // -1 marks a field not yet found; each role is filled at most once, and the first
            // token to match a role keeps it.
            var year = -1
            var hour = -1
            var dayOfMonth = -1
            var month = -1
            var minute = -1
            var second = -1
            while (pos < end) {
                // The search starts at pos + 1 because input[pos] is already known to be a date
                // character; tokenEnd is the first delimiter after it, or end.
                var tokenEnd = dateCharacterOffset(input, pos + 1, end, true)
                // matches() must then consume the whole token, so a partial match such as a time
                // embedded in a longer token is rejected.
                matcher.region(pos, tokenEnd)
                if (hour == -1 && matcher.usePattern(CookieDates.TIME).matches()) {
                    // Groups 1 to 3 of the TIME pattern are hour, minute and second; once hour is
                    // set, later time-shaped tokens are tried for the other roles instead.
                    hour = matcher.group(1).toInt()
                    minute = matcher.group(2).toInt()
                    second = matcher.group(3).toInt()
                } else if (dayOfMonth == -1 && matcher.usePattern(CookieDates.DAY_OF_MONTH).matches()) {
                    dayOfMonth = matcher.group(1).toInt()
                } else {
                    var matchedMonth = false
                    if (month == -1) {
                        val monthPattern: Pattern = CookieDates.MONTH
                        if (matcher.usePattern(monthPattern).matches()) {
                            // The token is lower-cased with Locale.US so the lookup against the
                            // pattern text does not depend on the device locale.
                            val monthString = matcher.group(1).lowercase(Locale.US)
                            val patternText = monthPattern.pattern()
                            // Each month occupies four characters of the pattern text.
                            month = TextSearch.indexOf(patternText, monthString, 0, false, 6) / 4
                            // Records that this token was used as the month, so the same token is
                            // not also taken as a year.
                            matchedMonth = true
                        }
                    }
                    // A year is looked for only when this token matched neither time, day nor
                    // month; a second year-shaped token is ignored once year is set.
                    if (!matchedMonth && year == -1 && matcher.usePattern(CookieDates.YEAR).matches()) {
                        year = matcher.group(1).toInt()
                    }
                }
                // Steps past the delimiter at tokenEnd and then to the next date character; at end
                // the scan returns end and the loop stops.
                tokenEnd++
                pos = dateCharacterOffset(input, tokenEnd, end, false)
            }
            // Two-digit years 70 to 99 fall in the 1900s: a token of 85 becomes 1985.
            if (70 <= year && year < 100) {
                year += 1900
            }
            // Years 0 to 69 fall in the 2000s: 5 becomes 2005. A three-digit year such as 123 is
            // left unchanged and is then rejected by the 1601 lower bound.
            if (year >= 0 && year < 70) {
                year += 2000
            }
            // The day check only bounds 1 to 31; day-for-month validity such as a 30th in February
            // is left to the strict calendar below.
            if (year >= 1601 && month != -1 && dayOfMonth in 1..31 && hour in 0..23 && minute in 0..59 &&
                second in 0..59
            ) {
                val calendar: Calendar = GregorianCalendar(TimeZones.UTC)
                // A non-lenient calendar raises IllegalArgumentException on fields that do not
                // form a real date, instead of rolling them over into the next month.
                calendar.isLenient = false
                calendar.set(Calendar.YEAR, year)
                // Calendar months are zero-based, so the 1-based month index from the month lookup
                // is lowered by one; a pattern offset of 8 gives month 2 and Calendar.MONTH 1.
                calendar.set(Calendar.MONTH, month - 1)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, second)
                calendar.set(Calendar.MILLISECOND, 0)
                return calendar.timeInMillis
            }
            // Failure is reported through Errors.illegalArgument; the 0 return is reached only if
            // that call returns.
            Errors.illegalArgument("Failed requirement.")
            return 0L
        }

        /** Replaces [target] with [left] x [target], both 4x4 matrices. */
        @JvmStatic
        fun multiplyInPlace(target: FloatArray, left: FloatArray) {
            // Results go into a scratch array because target is also the right-hand operand and is
            // read by every later dot product; writing into it in place would feed half-updated
            // values into the remaining cells.
            val result = FloatArray(16)
            for (row in 0 until 4) {
                for (column in 0 until 4) {
                    // Cell (row, column) of the product is row `row` of left dotted with column
                    // `column` of the old target, giving left x target.
                    result[row * 4 + column] = dotRowColumn(left, row, target, column)
                }
            }
            result.copyInto(target)
        }

        /**
         * Replaces the type variables in toResolve with what context, whose raw class is
         * contextRawType, binds them to. visitedTypeVariables both memoizes and breaks cycles: a
         * variable under resolution maps to Void.TYPE, and meeting it again returns the variable
         * unchanged. For class Sub extends Base<String>, resolving Base's List<T> against Sub
         * turns T into String and returns a new List<String>. Composite types are rebuilt only
         * when some part actually changed; otherwise the original instance is returned.
         */
        @JvmStatic
        fun resolveType(
            context: Type?,
            contextRawType: Class<*>,
            toResolve: Type?,
            visitedTypeVariables: HashMap<TypeVariable<*>, Type?>
        ): Type? {
            // resolving is the current candidate; it walks a chain of variables, such as T bound
            // to U bound to String, until it stops being a resolvable variable.
            var resolving = toResolve
            // firstVariable is the variable this call started from; only its memo entry receives
            // the final answer.
            var firstVariable: TypeVariable<*>? = null
            var variable: TypeVariable<*>? = null
            // In a do-while, continue@outer jumps to the loop condition, so after a variable is
            // replaced by its argument the loop runs again only when the new candidate is a
            // different object from the variable just handled.
            outer@ do {
                if (resolving !is TypeVariable<*>) {
                    // An array Class is handled by resolving its component type; arrays of plain
                    // classes come back unchanged, because a Class component resolves to itself.
                    if (resolving is Class<*> && resolving.isArray) {
                        val componentType = resolving.componentType
                        val newComponentType = resolveType(context, contextRawType, componentType, visitedTypeVariables)
                        if (componentType != newComponentType) {
                            resolving = GenericArrayTypeImpl(newComponentType)
                        }
                        // Array cases leave the loop at once, without recording anything in the
                        // memo for firstVariable.
                        break@outer
                    }
                    if (resolving is GenericArrayType) {
                        val componentType = resolving.genericComponentType
                        val newComponentType = resolveType(context, contextRawType, componentType, visitedTypeVariables)
                        if (componentType != newComponentType) {
                            resolving = GenericArrayTypeImpl(newComponentType)
                        }
                    } else if (resolving is ParameterizedType) {
                        val parameterized: ParameterizedType = resolving
                        val ownerType = parameterized.ownerType
                        val newOwnerType = resolveType(context, contextRawType, ownerType, visitedTypeVariables)
                        // changed starts true when the owner type resolved to something new, so
                        // the rebuilt type below carries the new owner even if no argument
                        // changed.
                        var changed = newOwnerType != ownerType
                        var args: Array<Type?> = parameterized.actualTypeArguments
                        for (index in args.indices) {
                            val resolvedArg = resolveType(context, contextRawType, args[index], visitedTypeVariables)
                            if (resolvedArg != args[index]) {
                                // While the owner is unchanged, the first differing argument
                                // clones args before anything is written, so later reads still
                                // compare against the original elements.
                                if (!changed) {
                                    args = args.clone()
                                    changed = true
                                }
                                args[index] = resolvedArg
                            }
                        }
                        // With no change anywhere, the same ParameterizedType instance is
                        // returned, which lets callers detect "nothing resolved" with a cheap
                        // comparison.
                        if (changed) {
                            resolving = ParameterizedTypeImpl(newOwnerType, parameterized.rawType, args)
                        }
                    } else if (resolving is WildcardType) {
                        val lowerBounds = resolving.lowerBounds
                        val upperBounds = resolving.upperBounds
                        // "? super X" is handled through its single lower bound, and the upper
                        // bound becomes Object. When X itself resolves to a wildcard, that
                        // wildcard's lower bounds are taken instead of nesting wildcards.
                        if (lowerBounds.size == 1) {
                            val lowerBound = resolveType(context, contextRawType, lowerBounds[0], visitedTypeVariables)
                            // The wildcard branches detect change by identity, unlike the !=
                            // comparisons used for arrays and parameterized types.
                            if (lowerBound !== lowerBounds[0]) {
                                val bounds: Array<out Type?> =
                                    if (lowerBound is WildcardType) lowerBound.lowerBounds else arrayOf(lowerBound)
                                resolving = WildcardTypeImpl(arrayOf<Type>(Any::class.java), bounds)
                            }
                        } else if (upperBounds.size == 1) {
                            // "? extends X" is resolved the same way through its single upper
                            // bound and gets no lower bounds; a wildcard with several bounds of
                            // either kind passes through untouched.
                            val upperBound = resolveType(context, contextRawType, upperBounds[0], visitedTypeVariables)
                            if (upperBound !== upperBounds[0]) {
                                val bounds: Array<out Type?> =
                                    if (upperBound is WildcardType) upperBound.upperBounds else arrayOf(upperBound)
                                resolving = WildcardTypeImpl(bounds, EMPTY_TYPE_ARRAY)
                            }
                        }
                    }
                    // Every non-variable case ends the loop here with its possibly rebuilt result.
                    break@outer
                }
                val current: TypeVariable<*> = resolving
                variable = current
                // A hit means this variable was already resolved or is being resolved higher up
                // the stack.
                val previous = visitedTypeVariables[current]
                if (previous != null) {
                    // Void marks a variable that is still being resolved.
                    return if (previous == Void.TYPE) resolving else previous
                }
                // The Void.TYPE mark is set before descending, so a cycle such as T extends
                // Comparable<T> finds the mark and stops instead of recursing forever.
                visitedTypeVariables[current] = Void.TYPE
                if (firstVariable == null) {
                    firstVariable = current
                }
                // Only variables declared by a class can be bound through the supertype chain;
                // variables of methods or constructors keep their own identity.
                val declaration: GenericDeclaration = current.genericDeclaration
                val declaringClass = if (declaration is Class<*>) declaration else null
                if (declaringClass != null) {
                    val supertype = getGenericSupertype(context, contextRawType, declaringClass)
                    // A raw or non-parameterized supertype offers no arguments, so the variable is
                    // left as it is.
                    if (supertype is ParameterizedType) {
                        val typeParameters = declaringClass.typeParameters
                        // The variable's position among the declaring class's type parameters
                        // selects the matching actual argument; for Base<K, V>, V takes
                        // actualTypeArguments[1].
                        for (index in typeParameters.indices) {
                            if (current == typeParameters[index]) {
                                resolving = supertype.actualTypeArguments[index]
                                continue@outer
                            }
                        }
                        // A variable missing from its own declaring class's parameters is reported
                        // through Errors.noSuchElement; null is returned only if that call
                        // returns.
                        Errors.noSuchElement()
                        return null
                    }
                }
                // Setting resolving back to the same variable object makes the loop condition
                // false and ends the loop with the variable unresolved.
                resolving = current
            } while (resolving !== variable)
            // Only the first variable's entry is overwritten with the final result; intermediate
            // variables in a chain keep their Void.TYPE mark, so a later lookup of one of them
            // returns that variable itself.
            val first = firstVariable
            if (first != null) {
                visitedTypeVariables[first] = resolving
            }
            return resolving
        }

        /**
         * NaN leaves the paint's alpha untouched. Other values are clamped to 0..1 and scaled to
         * 0..255 with rounding: 0.5 gives round(127.5) = 128, and -3 gives 0.
         */
        @JvmStatic
        fun setAlphaFraction(paint: TextPaint, alpha: Float) {
            var value = alpha
            if (!value.isNaN()) {
                if (value < 0.0f) {
                    value = 0.0f
                }
                paint.alpha = Math.round((if (value > 1.0f) 1.0f else value) * 255.0f)
            }
        }

        /**
         * Raised by index-counting loops when an Int counter would wrap past Int.MAX_VALUE.
         */
        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        /**
         * Copies a collection into a new Object array and tolerates a size that disagrees with
         * what the iterator yields. An empty collection or iterator returns the shared
         * EMPTY_ARRAY. When fewer elements arrive than size reported, the array is trimmed; when
         * more arrive, it grows by about half each time.
         */
        @JvmStatic
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            // size only sets the first allocation; the iterator decides how many elements end up
            // in the result.
            val size = collection.size
            val empty = EMPTY_ARRAY
            if (size == 0) {
                return empty
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                return empty
            }
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                // next is the count of elements stored after this step, and also the index of the
                // next free slot.
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Growth is next * 3 / 2 rounded up, so a full array of 4 with more to come
                    // becomes 6, and 6 becomes 9.
                    var newSize = (next * 3 + 1) ushr 1
                    // An overflowed product is at most next, so the size is capped near the
                    // largest array the VM allows; when next is already at that cap,
                    // OutOfMemoryError is thrown rather than wrapping.
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator ended early: a collection that reported 4 but yielded 2 returns
                    // a two-element copy.
                    return result.copyOf(next)
                }
                i = next
            }
        }

        /**
         * Fills array when the collection fits, otherwise a new array with array's component type.
         * When the given array is used and has room left, the slot after the last element is set
         * to null, so callers can find the end. An empty collection nulls array[0] when array has
         * one.
         */
        @JvmStatic
        fun collectionToArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var i = 0
            if (size == 0) {
                // A zero-length array with an empty collection is returned untouched, since there
                // is no slot to null.
                if (array.size > 0) {
                    array[0] = null
                    return array
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    var result: Array<Any?> = if (size <= array.size) {
                        // The caller's array is filled in place when size fits: a 5-slot array and
                        // 3 elements give elements at 0 to 2 and null at index 3.
                        array
                    } else {
                        // The new array is created reflectively from array's component type, so a
                        // String array passed in yields a String array back.
                        ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        // When the array is exactly full and the iterator is done, no null
                        // terminator is written, because there is no slot for one.
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // result is still the caller's array only when it never had to grow;
                            // in that case the tail is marked with null and not trimmed.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return result.copyOf(next)
                        }
                        i = next
                    }
                }
                // The collection reported elements but its iterator gave none, so it is treated as
                // empty.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        /** Attaches the composition stack trace to [error] unless one is already attached. */
        @JvmStatic
        fun attachComposeStackTrace(error: Throwable, stackTrace: Callback0): Boolean {
            // Throwable.getSuppressed exists only from API 19 on, so older platforms read it
            // through a reflectively looked-up method; a null sdkVersion takes the direct path.
            val sdkVersion = PlatformVersion.sdkVersion
            var suppressedError: Throwable? = null
            val list: List<*>
            if (sdkVersion != null && sdkVersion < 19) {
                // A missing method, or a null result from it, counts as no suppressed errors.
                val method: Method? = SuppressedAccess.getSuppressedMethod
                list = if (method != null) {
                    val suppressed = method.invoke(error)
                    if (suppressed != null) {
                        @Suppress("UNCHECKED_CAST")
                        (suppressed as Array<Throwable>).asList()
                    } else {
                        EmptyList.INSTANCE
                    }
                } else {
                    EmptyList.INSTANCE
                }
            } else {
                list = error.suppressed.asList()
            }
            // Returns false without invoking stackTrace when a ComposeStackTraceException is
            // already attached, so repeated passes over the same error attach at most one.
            for (i in 0 until list.size) {
                if (list[i] is ComposeStackTraceException) {
                    return false
                }
            }
            var attached = false
            try {
                // The trace is attached only when present, not truncated and non-empty; an empty
                // or truncated trace leaves attached false and adds nothing.
                val trace = stackTrace.invoke() as ComposeStackTrace?
                if (trace != null) {
                    if (!trace.isTruncated && !trace.frames.isEmpty()) {
                        attached = true
                    }
                }
                if (attached) {
                    // attached is set only inside the non-null branch, which makes the !! hold
                    // here.
                    suppressedError = ComposeStackTraceException(trace!!)
                }
            } catch (e: Throwable) {
                // An error thrown while building the trace is itself added as suppressed on error,
                // and the method then returns false.
                suppressedError = e
            }
            if (suppressedError != null) {
                SharedUtils.addSuppressed(error, suppressedError)
            }
            return attached
        }

        /**
         * Collapsible search field: a 56 dp circle that widens to the screen width minus 96 dp
         * when expanded, followed by an animated list of suggestions. Query text, suggestions and
         * a focus handle live in remembered slots. One effect runs searches whenever the query
         * text changes, and another reacts to expanded changing, using focus and keyboard.
         * onSelect receives picks from the suggestion list, and onToggle is handed to both the bar
         * content and the suggestion block.
         */
        @JvmStatic
        fun searchBar(
            expanded: Boolean,
            onToggle: Callback1,
            modifier: UiModifier?,
            onSelect: Callback2,
            composer: AppComposer,
            changed: Int
        ) {
            composer.startRestartGroup(-1625040297)
            // Each parameter owns a bit field in changed. Here 4 or 2 marks expanded as changed or
            // same, 256 or 128 the modifier, and 2048 or 1024 onSelect; onToggle's field at 0x30
            // comes only from the caller's changed.
            val dirty = changed or (if (composer.changedBoolean(expanded)) 4 else 2) or
                (if (composer.changed(modifier)) 256 else 128) or
                (if (composer.changedInstance(onSelect)) 2048 else 1024)
            // Masked with 0x493, the bits equal 1170 only when bit 1 is clear and every parameter
            // field reads "same" (2, 16, 128, 1024); any other pattern asks shouldExecute to run
            // the body.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                val empty = ComposerConstants.EMPTY
                // Slot order in the body: query, suggestions, focus handle, search effect block,
                // toggle effect block. The first three are created once and survive recomposition.
                var o = composer.rememberedValue()
                if (o === empty) {
                    o = StateFactory.mutableStateOf("")
                    composer.updateRememberedValue(o)
                }
                val query = o as MutableValueState
                var o1 = composer.rememberedValue()
                if (o1 === empty) {
                    o1 = StateFactory.mutableStateOf(EmptyList.INSTANCE)
                    composer.updateRememberedValue(o1)
                }
                val suggestions = o1 as MutableValueState
                // Reads the configuration's screen width in dp; a 411 dp screen gives an expanded
                // target of 411 - 88 - 8 = 315 dp.
                val screenWidth = (composer.consume(LocalConfiguration) as Configuration).screenWidthDp.toFloat()
                // The animated width feeds Sizing.width below, so each spring frame recomposes the
                // bar with the current width rather than jumping to the target.
                val width = Animations.animateDpAsState(
                    if (expanded) screenWidth - 88.0f - 8.0f else 56.0f,
                    UiKit.spring(0.5f, 300.0f, null, 4),
                    "SearchWidthAnimation",
                    composer
                )
                var o2 = composer.rememberedValue()
                if (o2 === empty) {
                    o2 = FocusHandle()
                    composer.updateRememberedValue(o2)
                }
                val focus = o2 as FocusHandle
                // The keyboard controller can be null when none is provided in the composition;
                // the toggle effect receives it as is.
                val keyboard = composer.consume(CompositionLocals.localKeyboardController) as KeyboardController?
                val queryText = query.getValue() as String
                var o3 = composer.rememberedValue()
                if (o3 === empty) {
                    o3 = SuspendBlock(query, suggestions, null, 22)
                    composer.updateRememberedValue(o3)
                }
                // Keyed on the current query text, so each edit cancels the running search block
                // and starts a new one with the same remembered query and suggestions states.
                Effects.launchedEffect(o3 as Callback2, composer, queryText)
                // The toggle effect block is rebuilt when expanded itself changed (its dirty field
                // equals 4) or the keyboard controller is a different object, so the block always
                // holds the current pair.
                val invalid = ((dirty and 0xe) == 4) or composer.changed(keyboard)
                var o4 = composer.rememberedValue()
                if (invalid || o4 === empty) {
                    o4 = ToggleEffect(expanded, focus, keyboard, query, suggestions, null)
                    composer.updateRememberedValue(o4)
                }
                // Keyed on expanded, so the effect runs again on each open or close with the new
                // value.
                Effects.launchedEffect(o4 as Callback2, composer, expanded)
                val sized = Sizing.width(modifier, (width.getValue() as DpValue).value)
                val horizontal = Alignments.centerHorizontally
                val policy = ColumnPolicy.measurePolicy(UiKit.arrangementTop, horizontal, composer, 48)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val materialized = ComposeRuntime.materializeModifier(composer, sized)
                val factory = NodeSetters.CONSTRUCTOR
                // startReusableNode opens the column node: a new node is created while inserting,
                // otherwise the existing one is reused and only the setters below apply their
                // values.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(NodeSetters.SET_MEASURE_POLICY, composer, policy)
                NodeUpdates.set(NodeSetters.SET_LOCAL_MAP, composer, locals)
                NodeUpdates.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                NodeUpdates.applyDeferred(composer, NodeSetters.SET_DEFERRED_UPDATE)
                NodeUpdates.set(NodeSetters.SET_MODIFIER, composer, materialized)
                // The bar fills the animated column width at a fixed height of 56 dp, matching the
                // collapsed circle.
                val barModifier = Sizing.height(Sizing.fillMaxWidth(EmptyModifier.INSTANCE, 1.0f), 56.0f)
                // Expanded bars get 28 dp corners, half the 56 dp height, so the ends stay round
                // while the middle stretches.
                val shape = if (expanded) Shapes.rounded(28.0f) else Shapes.CIRCLE
                val colorScheme = ThemeColors.LOCAL_COLOR_SCHEME
                Surfaces.surface(
                    barModifier,
                    shape,
                    (composer.consume(colorScheme) as AppColorScheme).primaryContainer,
                    (composer.consume(colorScheme) as AppColorScheme).onPrimaryContainer,
                    0.0f,
                    4.0f,
                    ComposableLambdas.rememberLambda(
                        1592902184,
                        ScreenLambda(expanded, onToggle, focus, keyboard, query),
                        composer
                    ),
                    composer,
                    12779526,
                    80
                )
                // Suggestions show only while expanded and non-empty, expanding down with a fade
                // in and shrinking up with a fade out.
                SharedUtils.animatedVisibility(
                    expanded && !(suggestions.getValue() as List<*>).isEmpty(),
                    null,
                    Transitions.expandVertically().plus(Transitions.fadeIn(null, 3)),
                    Transitions.shrinkVertically().plus(Transitions.fadeOut(null, 3)),
                    null,
                    ComposableLambdas.rememberLambda(-143089883, ComposeBlock(onSelect, onToggle, suggestions), composer),
                    composer,
                    1600518,
                    18
                )
                // Closes the column node opened by startReusableNode.
                composer.end(true)
            } else {
                // Skipping keeps every remembered slot and child as it was.
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda re-invokes this function with the same arguments when state
                // read inside it changes; it runs whether or not the body was skipped.
                scope.updateBlock = SearchBarRestart(expanded, onToggle, modifier, onSelect, changed)
            }
        }

        @JvmStatic
        fun typeToString(type: Type): String {
            if (type is Class<*>) {
                return type.name
            }
            return type.toString()
        }

        /** Shows [text] letter by letter, each letter fading and sliding in. */
        @JvmStatic
        fun animatedTitle(text: String, modifier: UiModifier?, composer: AppComposer, changed: Int) {
            composer.startRestartGroup(-1913015941)
            // Both bits of the modifier field (0x30) are forced on, so the modifier is never
            // compared; the skip test then depends only on the caller's bits for text.
            val dirty = changed or 0x30
            // The row always lays out on EmptyModifier; the modifier argument is only forwarded to
            // the restart lambda when the body is skipped.
            val restartModifier: UiModifier?
            if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                // Letters sit side by side in a Row aligned at the top, one Text node per
                // character.
                val policy = RowPolicy.measurePolicy(UiKit.arrangementStart, Alignments.alignTop, composer, 0)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val base = EmptyModifier.INSTANCE
                val materialized = ComposeRuntime.materializeModifier(composer, base)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(NodeSetters.SET_MEASURE_POLICY, composer, policy)
                NodeUpdates.set(NodeSetters.SET_LOCAL_MAP, composer, locals)
                NodeUpdates.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                NodeUpdates.applyDeferred(composer, NodeSetters.SET_DEFERRED_UPDATE)
                NodeUpdates.set(NodeSetters.SET_MODIFIER, composer, materialized)
                // The replace group wraps the loop, so the whole group of per-letter slots is
                // replaced as a unit when the loop's slot layout changes.
                composer.startReplaceGroup(-1360364415)
                for ((position, letter) in text.withIndex()) {
                    val empty = ComposerConstants.EMPTY
                    // Each letter owns two animatables: alpha starting at 0 and a vertical offset
                    // starting at -35, both remembered across recompositions.
                    var o = composer.rememberedValue()
                    if (o === empty) {
                        o = Effects.animatable(0.0f)
                        composer.updateRememberedValue(o)
                    }
                    val alpha = o as AnimatedFloat
                    var o1 = composer.rememberedValue()
                    if (o1 === empty) {
                        o1 = Effects.animatable(-35.0f)
                        composer.updateRememberedValue(o1)
                    }
                    val offset = o1 as AnimatedFloat
                    // The animation block is rebuilt when the letter's position or either
                    // animatable instance changes; the position gives each letter its own place in
                    // the sequence.
                    val invalid = composer.changedInt(position) or composer.changedInstance(alpha) or
                        composer.changedInstance(offset)
                    var o2 = composer.rememberedValue()
                    if (invalid || o2 === empty) {
                        o2 = LetterAnimation(position, alpha, offset, null)
                        composer.updateRememberedValue(o2)
                    }
                    // Keyed on Unit, so each letter's animation starts once on entry and is not
                    // restarted by recomposition.
                    Effects.launchedEffect(o2 as Callback2, composer, UnitValue.INSTANCE)
                    val letterText = letter.toString()
                    val style = (composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY) as TypeScale).displayLarge
                    val color = (composer.consume(ThemeColors.LOCAL_COLOR_SCHEME) as AppColorScheme).primary
                    // The graphics-layer block that reads alpha and offset is recreated only when
                    // the animatable instances change, which keeps the draw-phase reads steady.
                    val invalidLayer = composer.changedInstance(alpha) or composer.changedInstance(offset)
                    var o3 = composer.rememberedValue()
                    if (invalidLayer || o3 === empty) {
                        o3 = OffsetBlock(alpha, offset, 1)
                        composer.updateRememberedValue(o3)
                    }
                    // Each letter uses the displayLarge style and the primary color of the current
                    // theme.
                    Texts.text(
                        letterText, DrawingKit.graphicsLayer(base, o3 as Callback1), color, 0L, null, 0L, null, 0L,
                        0, false, 0, 0, style, composer, 0, 0, 131064
                    )
                }
                // end(false) closes the replace group, then end(true) closes the row node.
                composer.end(false)
                composer.end(true)
                restartModifier = base
            } else {
                composer.skipToGroupEnd()
                restartModifier = modifier
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda carries the modifier chosen above: EmptyModifier after a run,
                // or the caller's modifier after a skip.
                scope.updateBlock = TitleRestart(changed, 1, restartModifier, text)
            }
        }

        /**
         * A WrappedValue with a non-null inner gives that inner value; anything else, including a
         * WrappedValue whose inner is null, is returned unchanged.
         */
        @JvmStatic
        fun unwrap(value: Any?): Any? {
            val holder = if (value is WrappedValue) value else null
            if (holder != null) {
                val inner = holder.inner
                if (inner != null) {
                    return inner
                }
            }
            return value
        }

        /**
         * Density comes from display metrics and font scale from the configuration; when
         * FontScaleConverters has no converter for the scale, a linear one with the same factor is
         * used.
         */
        @JvmStatic
        fun createDensity(context: Context): ScreenDensity {
            val fontScale = context.resources.configuration.fontScale
            val density = context.resources.displayMetrics.density
            val converter = FontScaleConverters.forScale(fontScale)
            return ScreenDensity(density, fontScale, converter ?: LinearFontScaleConverter(fontScale))
        }

        /** Stores [value] clamped to 0..1, or NaN when it lies clearly outside; returns 1 when stored. */
        @JvmStatic
        fun writeClampedComponent(value: Float, target: FloatArray, index: Int): Int {
            // Clamping is written as !(value < 0) so NaN passes through untouched: NaN is then
            // neither above 1 nor measurably off, is stored as NaN, and counts as not stored.
            var clamped = 0.0f
            if (!(value < 0.0f)) {
                clamped = value
            }
            if (clamped > 1.0f) {
                clamped = 1.0f
            }
            // Values within 1.05e-6 of the range are accepted as rounding noise: 1.0000005 stores
            // 1.0 and returns 1, while 1.1 stores NaN and returns 0.
            if (Math.abs(clamped - value) > 1.05e-06f) {
                clamped = Float.NaN
            }
            target[index] = clamped
            return if (!clamped.isNaN()) 1 else 0
        }

        /**
         * Packs a float with two flags into one Long: the raw float bits go in the high 32 bits,
         * first in bit 0 and second in bit 1. For example, 1.0f with both flags set gives
         * 0x3F80000000000003.
         */
        @JvmStatic
        fun packFloatWithFlags(value: Float, first: Boolean, second: Boolean): Long {
            // shl 32 drops the sign extension from the Int-to-Long conversion, so negative floats
            // pack correctly into the high half.
            return (((if (first) 1L else 0L) or (if (second) 2L else 0L)) and 0xffffffffL) or
                (value.toRawBits().toLong() shl 32)
        }

        /**
         * Horizontal line that draws a canvas rectangle the full width of the modifier and
         * thickness tall, in the given color. defaults marks which arguments the caller omitted;
         * those get EmptyModifier, DividerDefaults.THICKNESS or the theme's divider color before
         * drawing.
         */
        @JvmStatic
        fun divider(modifier: UiModifier?, thickness: Float, color: Long, composer: AppComposer, changed: Int, defaults: Int) {
            var thicknessValue = thickness
            var colorValue = color
            composer.startRestartGroup(75144485)
            // Bit 1 of defaults means modifier was not passed, bit 2 thickness, bit 4 color.
            val modifierDefault = defaults and 1
            val dirty: Int
            // currentModifier starts as the argument and is replaced by EmptyModifier only in the
            // defaults branch below.
            var currentModifier: UiModifier?
            if (modifierDefault != 0) {
                // An omitted modifier is marked static (6) instead of being compared.
                dirty = changed or 6
                currentModifier = modifier
            } else if ((changed and 6) == 0) {
                currentModifier = modifier
                // The modifier is compared only when the caller left its field undetermined (0).
                dirty = changed or (if (composer.changed(modifier)) 4 else 2)
            } else {
                currentModifier = modifier
                dirty = changed
            }
            // Thickness bits are forced to 0x30 and never compared; color is compared only when
            // the caller passed one, giving 256 when it changed and 128 otherwise.
            var dirty2 = dirty or 0x30 or (if ((defaults and 4) == 0 && composer.changedLong(colorValue)) 256 else 128)
            if (composer.shouldExecute(dirty2 and 1, (dirty2 and 0x93) != 146)) {
                // Default values are computed between startDefaults and endDefaults, so the
                // composer can skip that computation when the defaults are still valid.
                composer.startDefaults()
                // Bit 1 of changed with valid defaults means the caller's arguments are already
                // resolved, so the default expressions are skipped and the passed values are used.
                if ((changed and 1) != 0 && !composer.getDefaultsInvalid()) {
                    composer.skipToGroupEnd()
                    // When the color came from defaults, its dirty bits are cleared so the
                    // invalidation test below compares the color instead of trusting stale bits.
                    if ((defaults and 4) != 0) {
                        dirty2 = dirty2 and 0x380.inv()
                    }
                } else {
                    if (modifierDefault != 0) {
                        currentModifier = EmptyModifier.INSTANCE
                    }
                    if ((defaults and 2) != 0) {
                        thicknessValue = DividerDefaults.THICKNESS
                    }
                    if ((defaults and 4) != 0) {
                        colorValue = ThemeColors.fromToken(DividerTokens.COLOR, composer)
                        // Clearing 0x380 makes the color "uncertain", which sends the remember
                        // check below to changedLong.
                        dirty2 = dirty2 and 0x380.inv()
                    }
                }
                composer.endDefaults()
                // The modifier is first widened to full width and then given the thickness as its
                // height.
                val lineModifier = Sizing.height(Sizing.fillMaxWidth(currentModifier, 1.0f), thicknessValue)
                // With color bits 256 (changed) the draw block is rebuilt; with 128 (same), 128
                // xor 384 = 256 is not above 256, so it is kept; with 0 (uncertain), 0 xor 384 =
                // 384 passes and changedLong decides. Thickness is not part of this test.
                val invalid = (((dirty2 and 0x380) xor 0x180) > 256 && composer.changedLong(colorValue)) ||
                    (dirty2 and 0x180) == 256
                var o = composer.rememberedValue()
                if (invalid || o === ComposerConstants.EMPTY) {
                    o = DividerDraw(thicknessValue, colorValue)
                    composer.updateRememberedValue(o)
                }
                // The remembered DividerDraw keeps the thickness and color it was built with and
                // draws on a canvas sized by lineModifier.
                Canvases.canvas(0, o as Callback1, composer, lineModifier)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda stores the resolved modifier, thickness and color along with
                // the original defaults mask.
                scope.updateBlock = DividerRestart(currentModifier, thicknessValue, colorValue, changed, defaults)
            }
        }

        /**
         * Hosts the MapLibre MapView in Compose and wires it to the view model. One MapView is
         * built and remembered, with options read from styled attributes, and is bound to the
         * lifecycle owner through a disposable effect. Several keyed effects then react to camera,
         * style, location permission, user location and station data. Shared mutable states carry
         * the map instance, style readiness, camera flags, marker list and selection between the
         * view factory, the effects and the marker overlay drawn above the map.
         */
        @JvmStatic
        fun mapView(
            viewModel: MapViewModel,
            center: LatLng,
            locationGranted: Boolean,
            onMapClick: Callback1,
            onCameraMove: Callback0,
            composer: AppComposer,
            changed: Int
        ) {
            composer.startRestartGroup(2145728725)
            // Fields: viewModel 4 or 2, center 32 or 16, locationGranted 256 or 128; the two
            // callbacks' fields come only from the caller, which passes them as static.
            val dirty = changed or (if (composer.changedInstance(viewModel)) 4 else 2) or
                (if (composer.changedInstance(center)) 32 else 16) or
                (if (composer.changedBoolean(locationGranted)) 256 else 128)
            // The 0x2493 mask covers bit 1 and the low bit of every parameter field; 9362 is the
            // all-"same" pattern.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
                val context = composer.consume(LocalContext) as Context
                val lifecycleOwner = composer.consume(LifecycleLocals.LOCAL_OWNER) as LifecycleHolder
                val darkTheme = composer.consume(AppWidgets.LOCAL_DARK_MAP) as Boolean
                val windowInfo = composer.consume(CompositionLocals.localWindowInfo) as WindowState
                // containerSize packs width in the high 32 bits and height in the low 32 bits,
                // both integer pixels converted to Float.
                val width = (windowInfo.containerSize() shr 32).toInt().toFloat()
                val height = (windowInfo.containerSize() and 0xffffffffL).toInt().toFloat()
                val empty = ComposerConstants.EMPTY
                // Slot order: dragging, camera idle, camera ready, style loaded, selected marker
                // id, map instance, MapView, markers, camera tick, then the effect blocks. Every
                // one of the first five states starts false or null.
                var o = composer.rememberedValue()
                if (o === empty) {
                    o = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(o)
                }
                val isDragging = o as MutableValueState
                var o1 = composer.rememberedValue()
                if (o1 === empty) {
                    o1 = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(o1)
                }
                val isCameraIdle = o1 as MutableValueState
                var o2 = composer.rememberedValue()
                if (o2 === empty) {
                    o2 = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(o2)
                }
                val cameraReady = o2 as MutableValueState
                var o3 = composer.rememberedValue()
                if (o3 === empty) {
                    o3 = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(o3)
                }
                val styleLoaded = o3 as MutableValueState
                var o4 = composer.rememberedValue()
                if (o4 === empty) {
                    o4 = StateFactory.mutableStateOf(null)
                    composer.updateRememberedValue(o4)
                }
                val selectedMarkerId = o4 as MutableValueState
                val altTheme = viewModel.isGoldTheme()
                // Picks one of four bundled style assets from the dark-theme local and
                // viewModel.isGoldTheme(). styleUrl is a key of the style effect below, so
                // switching either flag reloads the style.
                val styleUrl = if (darkTheme && altTheme) {
                    "asset://ratafuel_custom_dark_theme_alt.json"
                } else if (darkTheme) {
                    "asset://ratafuel_custom_dark_theme.json"
                } else if (altTheme) {
                    "asset://ratafuel_custom_light_theme_alt.json"
                } else {
                    "asset://ratafuel_custom_light_theme.json"
                }
                var o5 = composer.rememberedValue()
                if (o5 === empty) {
                    o5 = StateFactory.mutableStateOf(null)
                    composer.updateRememberedValue(o5)
                }
                // Holds the map object once the view delivers it; null until then, and the effects
                // and overlay below wait on it.
                val map = o5 as MutableValueState
                var o6 = composer.rememberedValue()
                // The MapView is built only on first composition and kept for the life of this
                // call site; later option changes do not rebuild it.
                if (o6 === empty) {
                    // The MapLibre singleton is initialized with the context before any MapView is
                    // constructed.
                    MapLibre.getInstance(context)
                    // No AttributeSet is passed, so every value comes from the theme or from the
                    // default given to each getter.
                    val array: TypedArray = context.obtainStyledAttributes(null, StyleableIds.MAPLIBRE_MAP, 0, 0)
                    // The options are first set to the same values that serve as getter defaults
                    // below, so they hold sensible values even before the attributes are read.
                    val options = MapOptions()
                    options.compassEnabled = true
                    options.compassFadeFacingNorth = true
                    options.compassGravity = 8388661
                    options.logoEnabled = true
                    options.logoGravity = 8388691
                    options.attributionTintColor = -1
                    options.attributionEnabled = true
                    options.attributionGravity = 8388691
                    options.minZoom = 0.0
                    options.maxZoom = 25.5
                    options.minPitch = 0.0
                    options.maxPitch = 60.0
                    options.rotateGesturesEnabled = true
                    options.scrollGesturesEnabled = true
                    options.horizontalScrollGesturesEnabled = true
                    options.tiltGesturesEnabled = true
                    options.zoomGesturesEnabled = true
                    options.doubleTapGesturesEnabled = true
                    options.quickZoomGesturesEnabled = true
                    options.prefetchesTiles = true
                    options.prefetchZoomDelta = 4
                    options.zMediaOverlay = false
                    options.localIdeographFontFamilyEnabled = true
                    options.crossSourceCollisions = true
                    val density = context.resources.displayMetrics.density
                    try {
                        val camera = CameraAttributes(array)
                        options.camera = CameraPosition(camera.target, camera.zoom, camera.tilt, camera.bearing, null)
                        // The value at index 0, when non-empty, overrides the one read from index
                        // 1.
                        options.apiBaseUri = array.getString(1)
                        val baseUri = array.getString(0)
                        if (!TextUtils.isEmpty(baseUri)) {
                            options.apiBaseUri = baseUri
                        }
                        options.zoomGesturesEnabled = array.getBoolean(49, true)
                        options.scrollGesturesEnabled = array.getBoolean(47, true)
                        options.horizontalScrollGesturesEnabled = array.getBoolean(38, true)
                        options.rotateGesturesEnabled = array.getBoolean(46, true)
                        options.tiltGesturesEnabled = array.getBoolean(48, true)
                        options.doubleTapGesturesEnabled = array.getBoolean(37, true)
                        options.quickZoomGesturesEnabled = array.getBoolean(45, true)
                        options.maxZoom = array.getFloat(9, 25.5f).toDouble()
                        options.minZoom = array.getFloat(10, 0.0f).toDouble()
                        options.maxPitch = array.getFloat(3, 60.0f).toDouble()
                        options.minPitch = array.getFloat(4, 0.0f).toDouble()
                        options.compassEnabled = array.getBoolean(29, true)
                        options.compassGravity = array.getInt(32, 8388661)
                        val compassMargins = IntArray(4)
                        // Margins default to 4 dp converted to pixels with the display density; at
                        // a density of 2.75 that is 11 px.
                        val margin = 4.0f * density
                        compassMargins[0] = array.getDimension(34, margin).toInt()
                        compassMargins[1] = array.getDimension(36, margin).toInt()
                        compassMargins[2] = array.getDimension(35, margin).toInt()
                        compassMargins[3] = array.getDimension(33, margin).toInt()
                        options.compassMargins = compassMargins
                        options.compassFadeFacingNorth = array.getBoolean(31, true)
                        var drawable: Drawable? = array.getDrawable(30)
                        // Without a themed compass drawable, the library's bundled compass icon is
                        // loaded.
                        if (drawable == null) {
                            val resources: Resources = context.resources
                            drawable = resources.getDrawable(R.drawable.maplibre_compass_icon, null)
                        }
                        options.compassImage = drawable
                        options.logoEnabled = array.getBoolean(39, true)
                        options.logoGravity = array.getInt(40, 8388691)
                        options.logoMargins = intArrayOf(
                            array.getDimension(42, margin).toInt(),
                            array.getDimension(44, margin).toInt(),
                            array.getDimension(43, margin).toInt(),
                            array.getDimension(41, margin).toInt()
                        )
                        options.attributionTintColor = array.getColor(28, -1)
                        options.attributionEnabled = array.getBoolean(22, true)
                        options.attributionGravity = array.getInt(23, 8388691)
                        // The attribution's first margin defaults to 92 dp, pushing it clear of
                        // the logo that shares the same corner default.
                        options.attributionMargins = intArrayOf(
                            array.getDimension(25, 92.0f * density).toInt(),
                            array.getDimension(27, margin).toInt(),
                            array.getDimension(26, margin).toInt(),
                            array.getDimension(24, margin).toInt()
                        )
                        options.textureMode = array.getBoolean(20, false)
                        options.translucentTextureSurface = array.getBoolean(21, false)
                        options.prefetchesTiles = array.getBoolean(12, true)
                        options.prefetchZoomDelta = array.getInt(19, 4)
                        options.zMediaOverlay = array.getBoolean(13, false)
                        options.localIdeographFontFamilyEnabled = array.getBoolean(15, true)
                        // A string-array resource of font families takes precedence; otherwise a
                        // single family name is used, falling back to "sans-serif" when none is
                        // set.
                        val resourceId = array.getResourceId(16, 0)
                        if (resourceId != 0) {
                            options.localIdeographFontFamily =
                                FontFamilies.fromNames(context.resources.getStringArray(resourceId))
                        } else {
                            val fontFamily = array.getString(17)
                            options.localIdeographFontFamily = FontFamilies.fromName(fontFamily ?: "sans-serif")
                        }
                        options.pixelRatio = array.getFloat(18, 0.0f)
                        options.foregroundLoadColor = array.getInt(14, -988703)
                        options.crossSourceCollisions = array.getBoolean(11, true)
                    } finally {
                        // The TypedArray is recycled in finally, so it goes back to the pool even
                        // when a getter throws.
                        array.recycle()
                    }
                    // Texture mode is forced on after the attributes are read, so no theme value
                    // can turn it off.
                    options.textureMode = true
                    o6 = MapView(context, options)
                    composer.updateRememberedValue(o6)
                }
                val mapView = o6 as MapView
                var o7 = composer.rememberedValue()
                if (o7 === empty) {
                    o7 = StateFactory.mutableStateOf(EmptyList.INSTANCE)
                    composer.updateRememberedValue(o7)
                }
                val markers = o7 as MutableValueState
                var o8 = composer.rememberedValue()
                if (o8 === empty) {
                    o8 = IntStateHolder(0)
                    composer.updateRememberedValue(o8)
                }
                // Integer counter handed to the view factory and read through the remembered
                // ValueBlock; bumping it is what makes the marker overlay read a fresh projection.
                val cameraTick = o8 as IntStateHolder
                // The marker loading block is rebuilt for a new view model and launched with the
                // view model as its key, so it restarts when the view model instance changes.
                val viewModelChanged = composer.changedInstance(viewModel)
                var o9 = composer.rememberedValue()
                if (viewModelChanged || o9 === empty) {
                    o9 = LaunchedBlock(viewModel, markers, null, 28)
                    composer.updateRememberedValue(o9)
                }
                Effects.launchedEffect(o9 as Callback2, composer, viewModel)
                // The camera effect restarts when readiness, center, the recenter counter or the
                // map instance changes; bumping recenterCount recenters even when center is
                // unchanged.
                val cameraKeys = arrayOf<Any?>(
                    cameraReady.getValue() as Boolean,
                    center,
                    viewModel.recenterCount.current(),
                    map.getValue() as org.maplibre.android.maps.MapLibreMap?
                )
                val invalidCamera = composer.changedInstance(viewModel) or composer.changedInstance(context) or
                    composer.changedInstance(center)
                var o10 = composer.rememberedValue()
                if (invalidCamera || o10 === empty) {
                    o10 = MapCameraEffect(viewModel, context, center, map, cameraReady, null)
                    composer.updateRememberedValue(o10)
                }
                Effects.launchedEffectKeys(cameraKeys, o10 as Callback2, composer)
                val currentMap = map.getValue() as org.maplibre.android.maps.MapLibreMap?
                val grantedBits = dirty and 0x380
                // Bits 0x380 equal 256 when the caller reported locationGranted as changed; that,
                // a new style URL, a new context or a new view model rebuilds the style block.
                val invalidStyle = composer.changed(styleUrl) or (grantedBits == 256) or
                    composer.changedInstance(context) or composer.changedInstance(viewModel)
                var o11 = composer.rememberedValue()
                if (invalidStyle || o11 === empty) {
                    o11 = MapStyleEffect(map, styleUrl, styleLoaded, locationGranted, context, viewModel, null)
                    composer.updateRememberedValue(o11)
                }
                // Keyed on the URL and the current map, so the style loads once the map exists and
                // again on any theme switch.
                Effects.launchedEffect2(styleUrl, currentMap, o11 as Callback2, composer)
                val loaded = styleLoaded.getValue() as Boolean
                val loadedMap = map.getValue() as org.maplibre.android.maps.MapLibreMap?
                val invalidLocation = composer.changedInstance(context) or (grantedBits == 256) or
                    composer.changedInstance(viewModel)
                var o12 = composer.rememberedValue()
                if (invalidLocation || o12 === empty) {
                    o12 = MapLocationEffect(locationGranted, context, viewModel, map, styleLoaded, null, 0)
                    composer.updateRememberedValue(o12)
                }
                // The block built with selector 0 goes into an EffectRunner with the parent
                // coroutine context; the runner is remembered again whenever permission,
                // style-loaded state or the map changes.
                val locationTask = o12 as Callback2
                val parentContext = composer.applyCoroutineContext
                val invalidRunner = composer.changed(locationGranted) or composer.changed(loaded) or
                    composer.changed(loadedMap)
                var o13 = composer.rememberedValue()
                if (invalidRunner || o13 === empty) {
                    o13 = EffectRunner(parentContext, locationTask)
                    composer.updateRememberedValue(o13)
                }
                // The selector-1 location block restarts when permission, the user's location,
                // style readiness or the map changes.
                val locationKeys = arrayOf<Any?>(
                    locationGranted,
                    viewModel.userLocation.getValue() as LatLng?,
                    styleLoaded.getValue() as Boolean,
                    map.getValue() as org.maplibre.android.maps.MapLibreMap?
                )
                val invalidUserLocation = composer.changedInstance(context) or (grantedBits == 256) or
                    composer.changedInstance(viewModel)
                var o14 = composer.rememberedValue()
                if (invalidUserLocation || o14 === empty) {
                    o14 = MapLocationEffect(locationGranted, context, viewModel, map, styleLoaded, null, 1)
                    composer.updateRememberedValue(o14)
                }
                Effects.launchedEffectKeys(locationKeys, o14 as Callback2, composer)
                // The marker rebuild block reruns when stations, fuel type, filter, map or style
                // readiness changes.
                val markerKeys = arrayOf<Any?>(
                    viewModel.govStations.getValue() as Map<*, *>?,
                    viewModel.currentFuelType(),
                    viewModel.filter.getValue() as StationFilter?,
                    map.getValue() as org.maplibre.android.maps.MapLibreMap?,
                    styleLoaded.getValue() as Boolean
                )
                val invalidMarkers = composer.changedInstance(viewModel) or composer.changedInstance(context)
                var o15 = composer.rememberedValue()
                if (invalidMarkers || o15 === empty) {
                    o15 = MarkerUpdateEffect(viewModel, map, styleLoaded, context, markers, null)
                    composer.updateRememberedValue(o15)
                }
                Effects.launchedEffectKeys(markerKeys, o15 as Callback2, composer)
                // The disposable effect ties mapView to lifecycleOwner and is disposed and set up
                // again when either changes.
                val invalidLifecycle = composer.changedInstance(mapView) or composer.changedInstance(lifecycleOwner)
                var o16 = composer.rememberedValue()
                if (invalidLifecycle || o16 === empty) {
                    o16 = DisposableBlock(19, lifecycleOwner, mapView)
                    composer.updateRememberedValue(o16)
                }
                Effects.disposableEffect(lifecycleOwner, o16 as Callback1, composer)
                // The map fills the box, and later children of the box draw above it in
                // declaration order.
                val fillMaxSize = Sizing.FILL_MAX_SIZE
                val policy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val materialized = ComposeRuntime.materializeModifier(composer, fillMaxSize)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(NodeSetters.SET_MEASURE_POLICY, composer, policy)
                NodeUpdates.set(NodeSetters.SET_LOCAL_MAP, composer, locals)
                NodeUpdates.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                NodeUpdates.applyDeferred(composer, NodeSetters.SET_DEFERRED_UPDATE)
                NodeUpdates.set(NodeSetters.SET_MODIFIER, composer, materialized)
                val boxScope = Alignments.boxScope
                // The view factory is rebuilt when the view, view model, context or the
                // container's width or height changes, because those are captured by value.
                val invalidFactory = composer.changedInstance(mapView) or composer.changedInstance(viewModel) or
                    composer.changedInstance(context) or composer.changedFloat(height) or composer.changedFloat(width)
                var o17 = composer.rememberedValue()
                if (invalidFactory || o17 === empty) {
                    o17 = MapViewFactory(
                        mapView, viewModel, context, map, isCameraIdle, cameraReady, cameraTick, isDragging,
                        onMapClick, onCameraMove, markers, selectedMarkerId, height, width
                    )
                    composer.updateRememberedValue(o17)
                }
                // The remembered MapView instance is what the factory hands to AndroidView, so
                // recomposition reuses the same native view.
                ModifierKit.androidView(o17 as Callback1, fillMaxSize, null, composer, 48)
                val shownMap = map.getValue() as org.maplibre.android.maps.MapLibreMap?
                var o18 = composer.rememberedValue()
                if (o18 === empty) {
                    // The ValueBlock is remembered once and holds cameraTick, so markers receives
                    // a fresh read of the tick on each camera move without its own arguments
                    // changing.
                    o18 = ValueBlock(12, cameraTick)
                    composer.updateRememberedValue(o18)
                }
                // changed 48 marks readCameraTick, which is remembered once, as static in markers.
                markers(
                    shownMap, o18 as Callback0, markers.getValue() as List<*>, selectedMarkerId.getValue() as String?,
                    composer, 48
                )
                val fontSize = Units.sp(12)
                val weight = FontWeights.MEDIUM
                // The attribution text color follows the dark-theme flag.
                val textColor = if (darkTheme) Colors.LIGHT_GRAY else Colors.DARK_GRAY
                val bottomCenter = Alignments.bottomCenter
                // Attribution text aligned bottom center, 20 dp above the bottom edge, drawn over
                // the map.
                Texts.text(
                    "\u00a9 OpenStreetMap contributors",
                    ModifierKit.padding(boxScope.align(EmptyModifier.INSTANCE, bottomCenter), 0.0f, 0.0f, 0.0f, 20.0f, 7),
                    textColor, fontSize, weight, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262056
                )
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ScreenLambda(viewModel, center, locationGranted, onMapClick, onCameraMove, changed)
            }
        }

        /**
         * Main map screen: a full-size Box layering the map, a menu button, the search bar, a
         * network banner, a loading status, filter and locate buttons, a station sheet, and a
         * sliding menu with a scrim. It gathers connectivity, stored preferences and
         * location-permission state, then hands callbacks and remembered states to the children.
         * Child call order sets both the drawing order and the slot layout, so moving a call
         * changes both.
         */
        @JvmStatic
        fun mapScreen(viewModel: MapViewModel, onNavigate: Callback0, composer: AppComposer, changed: Int) {
            composer.startRestartGroup(311964057)
            val dirty = changed or (if (composer.changedInstance(viewModel)) 4 else 2) or
                (if (composer.changedInstance(onNavigate)) 32 else 16)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                val context = composer.consume(LocalContext) as Context
                // The center is read once per composition and passed to mapView, whose camera
                // effect is keyed on it.
                val center = viewModel.mapCenter.getValue() as LatLng
                // "connectivity" is the connectivity service name; the cast assumes the platform
                // returns a ConnectivityManager for it.
                val manager = context.getSystemService("connectivity") as ConnectivityManager
                val empty = ComposerConstants.EMPTY
                var o = composer.rememberedValue()
                // The initial online value is computed once from the active network: online only
                // when it exists and reports the internet capability.
                if (o === empty) {
                    val activeNetwork: Network? = manager.activeNetwork
                    val capabilities: NetworkCapabilities? =
                        if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                    val online = capabilities != null &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    o = StateFactory.mutableStateOf(online)
                    composer.updateRememberedValue(o)
                }
                val isOnline = o as ValueState
                // The disposable block receives the manager and the online state and is set up
                // again if the manager instance changes.
                val managerChanged = composer.changedInstance(manager)
                var o1 = composer.rememberedValue()
                if (managerChanged || o1 === empty) {
                    o1 = DisposableBlock(18, manager, isOnline)
                    composer.updateRememberedValue(o1)
                }
                Effects.disposableEffect(manager, o1 as Callback1, composer)
                var o2 = composer.rememberedValue()
                if (o2 === empty) {
                    o2 = StateFactory.mutableStateOf(null)
                    composer.updateRememberedValue(o2)
                }
                val selectedStation = o2 as MutableValueState
                var o3 = composer.rememberedValue()
                if (o3 === empty) {
                    o3 = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(o3)
                }
                val menuOpen = o3 as MutableValueState
                var o4 = composer.rememberedValue()
                if (o4 === empty) {
                    o4 = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(o4)
                }
                val searchExpanded = o4 as MutableValueState
                var o5 = composer.rememberedValue()
                // The preference flow is built and remembered once: the store's data is mapped to
                // a flag and started with true as its initial value, so the first frames see true
                // until the store emits.
                if (o5 === empty) {
                    val strategy = AppPlatform.SHARING_STRATEGY
                    val initial = true
                    val data = (Preferences.of(context).store as PrefsStore).data()
                    val mapped = MappedFlow(data, MapFlag(3, null), 1)
                    val flow = FlowWithInitial(mapped, strategy, initial)
                    composer.updateRememberedValue(flow)
                    o5 = flow
                }
                val forceRefreshFlag = StateFactory.collectAsState(o5 as DataFlow, true, null, composer, 48, 2)
                // checkSelfPermission returns 0 for granted; either fine or coarse location is
                // enough for hasLocation.
                val fineGranted = AppPlatform.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                val coarseGranted =
                    AppPlatform.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
                var hasLocation = fineGranted || coarseGranted
                // The single-permission launcher's callback holds the view model and context; the
                // multiple-permission launcher's callback also holds the single launcher, so it
                // can fall back to a single request.
                val singleContract = PermissionContract(1)
                val invalidSingle = composer.changedInstance(viewModel) or composer.changedInstance(context)
                var o6 = composer.rememberedValue()
                if (invalidSingle || o6 === empty) {
                    o6 = DisposableBlock(16, viewModel, context)
                    composer.updateRememberedValue(o6)
                }
                val singleLauncher = ComposeRuntime.rememberLauncher(singleContract, o6 as Callback1, composer)
                val multipleContract = PermissionContract(0)
                val invalidMultiple = composer.changedInstance(viewModel) or composer.changedInstance(context) or
                    composer.changedInstance(singleLauncher)
                var o7 = composer.rememberedValue()
                if (invalidMultiple || o7 === empty) {
                    o7 = PermissionCallback(viewModel, context, singleLauncher, 12)
                    composer.updateRememberedValue(o7)
                }
                val multipleLauncher = ComposeRuntime.rememberLauncher(multipleContract, o7 as Callback1, composer)
                val invalidLocate = composer.changedInstance(viewModel) or composer.changedBoolean(fineGranted) or
                    composer.changedInstance(context) or composer.changedInstance(singleLauncher) or
                    composer.changedBoolean(coarseGranted) or composer.changedInstance(multipleLauncher)
                var o8 = composer.rememberedValue()
                if (invalidLocate || o8 === empty) {
                    // The locate action captures both grant flags and both launchers and is
                    // rebuilt whenever any of them changes, so a tap always sees current
                    // permission state.
                    o8 = LocateAction(viewModel, fineGranted, context, coarseGranted, singleLauncher, multipleLauncher)
                    composer.updateRememberedValue(o8)
                }
                val locate = o8 as Callback0
                // The string resource can contain literal backslash-n pairs; they are turned into
                // real line breaks before being handed to the warning effect.
                val warning = StringsKit.replace(Units.stringResource(R.string.retailers_warn_none, composer), "\\n", "\n")
                // The station hierarchy is loaded for the current filter; the warning effect
                // receives it along with the view model and the text.
                val selection = MapHelpers.loadStationHierarchy(
                    context, viewModel.filter.getValue() as StationFilter?, composer
                )
                val retailersEmpty = viewModel.retailersEmpty.getValue() as Boolean
                val invalidWarning = composer.changedInstance(viewModel) or composer.changedInstance(selection) or
                    composer.changed(warning)
                var o9 = composer.rememberedValue()
                if (invalidWarning || o9 === empty) {
                    o9 = WarningEffect(viewModel, selection, warning, null, 5)
                    composer.updateRememberedValue(o9)
                }
                // Keyed on retailersEmpty, so the warning check runs again each time that flag
                // flips.
                Effects.launchedEffect(o9 as Callback2, composer, retailersEmpty)
                val invalidPermission = composer.changedBoolean(hasLocation) or composer.changedInstance(viewModel) or
                    composer.changedInstance(context) or composer.changedInstance(singleLauncher)
                var o10 = composer.rememberedValue()
                if (invalidPermission || o10 === empty) {
                    o10 = PermissionEffect(hasLocation, viewModel, context, singleLauncher, null)
                    composer.updateRememberedValue(o10)
                }
                val unit = UnitValue.INSTANCE
                // The permission effect is keyed on Unit; the refresh below on the flag's value (true until the store emits), which its task gets.
                Effects.launchedEffect(o10 as Callback2, composer, unit)
                // The refresh block is rebuilt with a fresh state holding the flag's current value
                // whenever the flag, context or view model changes, and the launch is keyed on the
                // flag value.
                val invalidRefresh = composer.changed(forceRefreshFlag.value) or composer.changedInstance(context) or
                    composer.changedInstance(viewModel)
                var o11 = composer.rememberedValue()
                if (invalidRefresh || o11 === empty) {
                    o11 = SuspendBlock(StateFactory.mutableStateOf(forceRefreshFlag.value), context, viewModel, null, 23)
                    composer.updateRememberedValue(o11)
                }
                Effects.launchedEffect(o11 as Callback2, composer, forceRefreshFlag.value)
                val fillMaxSize = Sizing.FILL_MAX_SIZE
                val topStart = Alignments.topStart
                val boxPolicy = BoxPolicies.measurePolicy(topStart, false)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val materialized = ComposeRuntime.materializeModifier(composer, fillMaxSize)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdates.set(setMeasurePolicy, composer, boxPolicy)
                val setLocalMap = NodeSetters.SET_LOCAL_MAP
                NodeUpdates.set(setLocalMap, composer, locals)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                NodeUpdates.setKeyHash(composer, keyHash, setKeyHash)
                val deferredUpdate = NodeSetters.SET_DEFERRED_UPDATE
                NodeUpdates.applyDeferred(composer, deferredUpdate)
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdates.set(setModifier, composer, materialized)
                val boxScope = Alignments.boxScope
                var o12 = composer.rememberedValue()
                if (o12 === empty) {
                    o12 = DisposableBlock(17, selectedStation, searchExpanded)
                    composer.updateRememberedValue(o12)
                }
                // Remembered once with the selected-station and search-expanded states, so the map
                // always receives the same click handler instance.
                val onMapClick = o12 as Callback1
                var o13 = composer.rememberedValue()
                if (o13 === empty) {
                    o13 = DismissBlock(selectedStation, searchExpanded, 0)
                    composer.updateRememberedValue(o13)
                }
                // viewModel's bits pass through unchanged; 0x6c00 marks both remembered-once
                // callbacks as static in mapView's fields, the same way as 48 in the markers call.
                mapView(viewModel, center, hasLocation, onMapClick, o13 as Callback0, composer, (dirty and 0xe) or 0x6c00)
                var o14 = composer.rememberedValue()
                if (o14 === empty) {
                    o14 = DismissBlock(menuOpen, searchExpanded, 1)
                    composer.updateRememberedValue(o14)
                }
                val onMenuClick = o14 as Callback0
                val base = EmptyModifier.INSTANCE
                // The menu button sits at the top start, 16 dp from the side and 48 dp from the
                // top.
                val menuButtonModifier = ModifierKit.padding(boxScope.align(base, topStart), 16.0f, 48.0f, 0.0f, 0.0f, 12)
                val circle = Shapes.CIRCLE
                val colorScheme = ThemeColors.LOCAL_COLOR_SCHEME
                Buttons.floatingActionButton(
                    onMenuClick, menuButtonModifier, circle,
                    (composer.consume(colorScheme) as AppColorScheme).primaryContainer,
                    (composer.consume(colorScheme) as AppColorScheme).onPrimaryContainer,
                    null, SharedUtils.MENU_BUTTON_CONTENT, composer, 12582918, 96
                )
                val expanded = searchExpanded.getValue() as Boolean
                var o15 = composer.rememberedValue()
                if (o15 === empty) {
                    o15 = ToggleBlock(searchExpanded, 5)
                    composer.updateRememberedValue(o15)
                }
                val onToggle = o15 as Callback1
                val topEnd = Alignments.topEnd
                // The search bar sits at the top end, 48 dp down and 16 dp in from the side; its
                // changed value 48 marks the remembered onToggle as static.
                val searchModifier = ModifierKit.padding(boxScope.align(base, topEnd), 0.0f, 48.0f, 16.0f, 0.0f, 9)
                val invalidSearch = composer.changedInstance(viewModel)
                var o16 = composer.rememberedValue()
                if (invalidSearch || o16 === empty) {
                    o16 = SearchCallback(viewModel)
                    composer.updateRememberedValue(o16)
                }
                searchBar(expanded, onToggle, searchModifier, o16 as Callback2, composer, 48)
                val online = isOnline.getValue() as Boolean
                // The retry block is rebuilt only when the locate action instance changes.
                val invalidRetry = composer.changed(locate)
                var o17 = composer.rememberedValue()
                if (invalidRetry || o17 === empty) {
                    o17 = ActionBlock(locate, 1)
                    composer.updateRememberedValue(o17)
                }
                // The banner sits 116 dp from the top, below the search bar, with z-index 10.
                // (dirty shl 3) and 0x70 moves viewModel's bits from field 0 to field 1, its place
                // in networkBanner: a changed value of 4 becomes 32.
                networkBanner(
                    online, viewModel, o17 as Callback0,
                    ModifierKit.padding(boxScope.align(base, topEnd), 0.0f, 116.0f, 16.0f, 0.0f, 9).then(ZIndexModifier(10.0f)),
                    composer, (dirty shl 3) and 0x70
                )
                val status = viewModel.loadingStatus.getValue() as LoadingStatus?
                val centerAlignment = Alignments.center
                // The status overlay and the loading indicator use z-index 25, which puts them
                // above the banner and the menu panel.
                Canvases.statusOverlay(status, boxScope.align(base, centerAlignment).then(ZIndexModifier(25.0f)), composer, 0)
                val isLoading = viewModel.isLoading.getValue() as Boolean
                // The loading indicator fades in over 150 ms and out over 300 ms.
                val enter = Transitions.fadeIn(UiKit.tween(150, 0, null, 6), 2)
                val exit = Transitions.fadeOut(UiKit.tween(300, 0, null, 6), 2)
                SharedUtils.animatedVisibilityIn(
                    isLoading,
                    boxScope.align(Sizing.fillMaxWidth(base, 1.0f), centerAlignment).then(ZIndexModifier(25.0f)),
                    enter, exit, null, SharedUtils.LOADING_CONTENT, composer, 200064
                )
                var o18 = composer.rememberedValue()
                if (o18 === empty) {
                    o18 = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(o18)
                }
                val filtersOpen = o18 as MutableValueState
                // Button column anchored at the bottom end, 16 dp from the side and 48 dp from the
                // bottom, with 16 dp between children; the filter menu opens above the filter
                // button.
                val columnModifier = ModifierKit.padding(
                    boxScope.align(base, Alignments.bottomEnd), 0.0f, 0.0f, 16.0f, 48.0f, 3
                )
                val horizontal = Alignments.centerHorizontally
                val columnPolicy = ColumnPolicy.measurePolicy(
                    SpacedArrangement(16.0f, SpacingAlignment(0)), horizontal, composer, 54
                )
                val columnKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val columnLocals = composer.currentCompositionLocalMap()
                val columnMaterialized = ComposeRuntime.materializeModifier(composer, columnModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, columnPolicy)
                NodeUpdates.set(setLocalMap, composer, columnLocals)
                // The helper applies the key hash and the deferred update for the column, in place
                // of the two separate calls used for the outer box.
                ComposeHelpers.updateKeyHash(columnKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, columnMaterialized)
                SharedUtils.animatedVisibility(
                    filtersOpen.getValue() as Boolean, null, EnterAnim.NONE, ExitAnim.NONE, null,
                    ComposableLambdas.rememberLambda(366910317, FilterMenuContent(1, viewModel, filtersOpen), composer),
                    composer, 1572870, 18
                )
                var o19 = composer.rememberedValue()
                if (o19 === empty) {
                    o19 = FlagBlock(filtersOpen, 6)
                    composer.updateRememberedValue(o19)
                }
                // The filter button takes its container and content colors from the current fuel
                // type, at least 56 dp wide and exactly 56 dp tall.
                Buttons.floatingActionButton(
                    o19 as Callback0,
                    Sizing.widthIn(Sizing.height(base, 56.0f), 56.0f, Float.NaN),
                    circle,
                    viewModel.currentFuelType().containerColor,
                    viewModel.currentFuelType().contentColor,
                    null,
                    ComposableLambdas.rememberLambda(-1324372457, FilterButtonContent(12, filtersOpen, viewModel), composer),
                    composer, 12582966, 96
                )
                val invalidLocateButton = composer.changed(locate)
                var o20 = composer.rememberedValue()
                if (invalidLocateButton || o20 === empty) {
                    o20 = ActionBlock(locate, 0)
                    composer.updateRememberedValue(o20)
                }
                Buttons.floatingActionButton(
                    o20 as Callback0, null, circle,
                    (composer.consume(colorScheme) as AppColorScheme).primaryContainer,
                    (composer.consume(colorScheme) as AppColorScheme).onPrimaryContainer,
                    null,
                    ComposableLambdas.rememberLambda(155475662, LocateButtonContent(viewModel, hasLocation), composer),
                    composer, 12582912, 98
                )
                // Closes the button column; the children that follow are placed directly in the
                // outer box again.
                composer.end(true)
                val station = selectedStation.getValue() as StationPrices?
                val fuelType = viewModel.currentFuelType()
                val userLocation = viewModel.userLocation.getValue() as LatLng?
                var o21 = composer.rememberedValue()
                if (o21 === empty) {
                    o21 = FlagBlock(selectedStation, 7)
                    composer.updateRememberedValue(o21)
                }
                // The station sheet gets the selected station, or null when none is selected, plus
                // a remembered block built from the selected-station state.
                MapHelpers.StationSheet(
                    station, fuelType, userLocation, o21 as ValueSupplier,
                    ModifierKit.padding(
                        ModifierKit.paddingAll(boxScope.align(base, Alignments.bottomCenter), 16.0f),
                        0.0f, 0.0f, 0.0f, 32.0f, 7
                    ),
                    composer, 3072
                )
                val menuVisible = menuOpen.getValue() as Boolean
                // The scrim and the panel both follow menuOpen; the scrim fades at z-index 9, just
                // under the panel's 10.
                SharedUtils.animatedVisibilityIn(
                    menuVisible, ZIndexModifier(9.0f), Transitions.fadeIn(null, 3), Transitions.fadeOut(null, 3), null,
                    ComposableLambdas.rememberLambda(1235493550, MenuScrim(menuOpen, 0), composer),
                    composer, 200112
                )
                val panelVisible = menuOpen.getValue() as Boolean
                // The panel slides in on a softer, slower spring (0.75, 200) and out on a stiffer
                // one (1.0, 1500), so closing is quicker than opening.
                val enterSpring = UiKit.spring(0.75f, 200.0f, null, 4)
                var o22 = composer.rememberedValue()
                if (o22 === empty) {
                    o22 = OffsetFunction(1)
                    composer.updateRememberedValue(o22)
                }
                // The offset functions are remembered once so the slide specs get stable function
                // instances across recompositions.
                val enterOffset = SlideOffset(o22 as Callback1, 0)
                val slideIn = EnterAnim(TransitionData(null, SlideSpec(enterOffset, enterSpring), null, null, null, 125))
                val exitSpring = UiKit.spring(1.0f, 1500.0f, null, 4)
                var o23 = composer.rememberedValue()
                if (o23 === empty) {
                    o23 = OffsetFunction(2)
                    composer.updateRememberedValue(o23)
                }
                val exitOffset = SlideOffset(o23 as Callback1, 2)
                val slideOut = ExitAnim(TransitionData(null, SlideSpec(exitOffset, exitSpring), null, null, null, 125))
                SharedUtils.animatedVisibilityIn(
                    panelVisible, ZIndexModifier(10.0f), slideIn, slideOut, null,
                    ComposableLambdas.rememberLambda(
                        341558639,
                        MenuPanel(viewModel, hasLocation, multipleLauncher, onNavigate, menuOpen),
                        composer
                    ),
                    composer, 196656
                )
                // Closes the outer box opened at the start of the body.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ScreenRestart(viewModel, onNavigate, changed, 2)
            }
        }

        /**
         * Draws one price pin for each station marker over the map, positioned through the map's
         * current projection. Nothing is drawn until a map exists. Markers are sorted, and each
         * one is keyed by station id, so a pin keeps its animations when the list is reordered.
         */
        @JvmStatic
        fun markers(
            map: org.maplibre.android.maps.MapLibreMap?,
            readCameraTick: Callback0,
            markers: List<*>,
            selectedId: String?,
            composer: AppComposer,
            changed: Int
        ) {
            composer.startRestartGroup(373451599)
            // Fields: map 4 or 2, markers 256 or 128, selectedId 2048 or 1024; readCameraTick's
            // field comes from the caller, which marks it static.
            val dirty = (if (composer.changedInstance(map)) 4 else 2) or changed or
                (if (composer.changedInstance(markers)) 256 else 128) or
                (if (composer.changed(selectedId)) 2048 else 1024)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                // With no map there is no projection, so the restart group is closed here with its
                // restart lambda and the function returns before emitting any node.
                if (map == null) {
                    val scope = composer.endRestartGroup()
                    if (scope != null) {
                        scope.updateBlock = MarkersRestart(map, readCameraTick, markers, selectedId, changed, 0)
                        return
                    }
                    return
                }
                val fillMaxSize = Sizing.FILL_MAX_SIZE
                val policy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val materialized = ComposeRuntime.materializeModifier(composer, fillMaxSize)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(NodeSetters.SET_MEASURE_POLICY, composer, policy)
                NodeUpdates.set(NodeSetters.SET_LOCAL_MAP, composer, locals)
                NodeUpdates.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                NodeUpdates.applyDeferred(composer, NodeSetters.SET_DEFERRED_UPDATE)
                NodeUpdates.set(NodeSetters.SET_MODIFIER, composer, materialized)
                // The projection is read once per composition; each pin's placement block is
                // rebuilt when it becomes a different instance.
                val projection = map.projection
                composer.startReplaceGroup(-907253319)
                // Markers are sorted by MarkerComparator before drawing, so later entries draw on
                // top of earlier ones.
                @Suppress("UNCHECKED_CAST")
                for (marker in CollectionsKit.sortedWith(markers, MarkerComparator(11)) as List<StationMarker>) {
                    // A movable group keyed by station id lets the composer match each pin's slots
                    // to the same station when the sorted order changes.
                    composer.startMovableGroup(177981006, marker.station.id)
                    // A pin counts as selected when its station id equals selectedId; a null
                    // selectedId matches no pin.
                    val selected = SharedUtils.areEqual(marker.station.id, selectedId)
                    val invalid = composer.changedInstance(projection) or composer.changedInstance(marker)
                    var o1 = composer.rememberedValue()
                    if (invalid || o1 === ComposerConstants.EMPTY) {
                        // The placement block holds the camera-tick reader, so camera moves
                        // reposition pins without rebuilding the marker list.
                        o1 = ComposeBlock(readCameraTick, projection, marker, 1)
                        composer.updateRememberedValue(o1)
                    }
                    val pinPlacement = o1 as Callback3
                    // Each pin gets a composed modifier built from its placement block; pricePin
                    // applies its own animation layer on top.
                    pricePin(marker, selected, SharedUtils.composedModifier(EmptyModifier.INSTANCE, pinPlacement), composer, 0)
                    composer.end(false)
                }
                composer.end(false)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = MarkersRestart(map, readCameraTick, markers, selectedId, changed, 1)
            }
        }

        /**
         * Banner that slides and fades in while offline and offers a retry. A transition state
         * starts at !online, and a keyed effect moves it as online changes. The same effect also
         * receives the retry action, onRetry and a remembered job slot. The retry content also
         * gets a remembered timestamp of the last retry.
         */
        @JvmStatic
        fun networkBanner(
            online: Boolean,
            viewModel: MapViewModel?,
            onRetry: Callback0,
            modifier: UiModifier?,
            composer: AppComposer,
            changed: Int
        ) {
            composer.startRestartGroup(894549038)
            // Each field is compared only when the caller left it undetermined (0); a caller that
            // already knows sets the field itself and no comparison runs.
            var dirty = if ((changed and 6) == 0) {
                (if (composer.changedBoolean(online)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(viewModel)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onRetry)) 256 else 128)
            }
            val dirty2 = if ((changed and 0xc00) == 0) dirty or (if (composer.changed(modifier)) 2048 else 1024) else dirty
            if (composer.shouldExecute(dirty2 and 1, (dirty2 and 0x493) != 1170)) {
                val empty = ComposerConstants.EMPTY
                var o = composer.rememberedValue()
                if (o === empty) {
                    o = LongStateHolder(0L)
                    composer.updateRememberedValue(o)
                }
                // Long state initialized to 0, passed to the banner content with the retry action.
                val lastRetry = o as LongStateHolder
                var o1 = composer.rememberedValue()
                if (o1 === empty) {
                    o1 = StateFactory.mutableStateOf(null)
                    composer.updateRememberedValue(o1)
                }
                // Holds the retry job, null until the effect stores one, so the effect can inspect
                // it on later runs.
                val retryJob = o1 as MutableValueState
                // Resource strings may hold literal backslash-n pairs, which are turned into real
                // line breaks.
                val title = StringsKit.replace(Units.stringResource(R.string.scr_map_network_error, composer), "\\n", "\n")
                val description =
                    StringsKit.replace(Units.stringResource(R.string.scr_map_network_error_desc, composer), "\\n", "\n")
                // The transition state is created once with initial and target both !online, so an
                // offline first frame shows the banner without an entry animation.
                var o2 = composer.rememberedValue()
                if (o2 === empty) {
                    val visible = !online
                    val state = TransitionStateHolder(visible)
                    o2 = state
                    state.setTarget(visible)
                    composer.updateRememberedValue(o2)
                }
                val visibility = o2 as TransitionStateHolder
                val invalidRetry = composer.changedInstance(viewModel) or composer.changed(title)
                var o3 = composer.rememberedValue()
                if (invalidRetry || o3 === empty) {
                    // The retry action is rebuilt when the view model or title changes, since it
                    // captures both.
                    o3 = RetryAction(13, viewModel, title)
                    composer.updateRememberedValue(o3)
                }
                val retry = o3 as Callback0
                // The effect block is rebuilt when online changed (field 0 equals 4), when
                // visibility or retry are new instances, or when onRetry changed (field 2 equals
                // 256).
                val invalid = ((dirty2 and 0xe) == 4) or composer.changedInstance(visibility) or
                    composer.changed(retry) or ((dirty2 and 0x380) == 256)
                var o4 = composer.rememberedValue()
                if (invalid || o4 === empty) {
                    o4 = ToggleEffect(visibility, online, retry, onRetry, retryJob, null)
                    composer.updateRememberedValue(o4)
                }
                // Keyed on online, so each connectivity change restarts the effect with the new
                // value.
                Effects.launchedEffect(o4 as Callback2, composer, online)
                // Enter combines a 250 ms fade with a spring slide; exit mirrors it with a 250 ms
                // fade and the same spring.
                val fadeInAnim = Transitions.fadeIn(UiKit.tween(250, 0, null, 6), 2)
                val enterSpring = UiKit.spring(0.5f, 200.0f, null, 4)
                var o5 = composer.rememberedValue()
                if (o5 === empty) {
                    o5 = OffsetFunction(3)
                    composer.updateRememberedValue(o5)
                }
                val enterOffset = SlideOffset(o5 as Callback1, 0)
                val enter = fadeInAnim.plus(
                    EnterAnim(TransitionData(null, SlideSpec(enterOffset, enterSpring), null, null, null, 125))
                )
                val fadeOutAnim = Transitions.fadeOut(UiKit.tween(250, 0, null, 6), 2)
                val exitSpring = UiKit.spring(0.5f, 200.0f, null, 4)
                var o6 = composer.rememberedValue()
                if (o6 === empty) {
                    o6 = OffsetFunction(4)
                    composer.updateRememberedValue(o6)
                }
                val exitOffset = SlideOffset(o6 as Callback1, 2)
                // (dirty2 shr 6) and 0x70 moves the modifier field from 0x1c00 down to 0x70, its
                // place in animatedVisibilityState; 0x30000 is passed as fixed bits.
                SharedUtils.animatedVisibilityState(
                    visibility,
                    modifier,
                    enter,
                    fadeOutAnim.plus(
                        ExitAnim(TransitionData(null, SlideSpec(exitOffset, exitSpring), null, null, null, 125))
                    ),
                    null,
                    ComposableLambdas.rememberLambda(-1350736634, ComposeBlock(retry, lastRetry, description, 2), composer),
                    composer,
                    0x30000 or ((dirty2 shr 6) and 0x70)
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = NetworkBannerRestart(online, viewModel, onRetry, modifier, changed)
            }
        }

        /**
         * First-run screen for choosing retailers. A gradient background sits under a padded
         * column holding a title, two headlines, a count row with a select-all button, and a grid
         * of retailers with a custom scrollbar. A bottom-centered continue button is enabled once
         * anything is selected. Selection state comes from loadStationHierarchy for the view
         * model's filter; the expanded state of brand groups lives in a remembered map.
         */
        @JvmStatic
        fun retailerSelectionScreen(viewModel: MapViewModel, onContinue: Callback0, composer: AppComposer, changed: Int) {
            // The box scope is read before the group opens; it is only used for align calls inside
            // the body.
            val boxScope = Alignments.boxScope
            val topStart = Alignments.topStart
            composer.startRestartGroup(1998229265)
            val dirty = changed or (if (composer.changedInstance(viewModel)) 4 else 2) or
                (if (composer.changedInstance(onContinue)) 32 else 16)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                val context = composer.consume(LocalContext) as Context
                val gridState = GridStates.rememberGridState(composer)
                // The selection reflects the view model's current filter and drives the count, the
                // grid, select-all and the continue button.
                val selection = MapHelpers.loadStationHierarchy(
                    context, viewModel.filter.getValue() as StationFilter?, composer
                )
                val empty = ComposerConstants.EMPTY
                var o = composer.rememberedValue()
                // The expanded-groups map is built only on first composition: each retailer with
                // more than one brand starts collapsed (false). Retailers added to selection later
                // get no entry.
                if (o === empty) {
                    val groups = StateMap()
                    o = groups
                    @Suppress("UNCHECKED_CAST")
                    for (retailer in selection.retailers as List<Retailer>) {
                        if (retailer.brands.size > 1) {
                            groups.put(retailer.id, false)
                        }
                    }
                    composer.updateRememberedValue(o)
                }
                val expandedGroups = o as StateMap
                val fillMaxSize = Sizing.FILL_MAX_SIZE
                val boxPolicy = BoxPolicies.measurePolicy(topStart, false)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val materialized = ComposeRuntime.materializeModifier(composer, fillMaxSize)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdates.set(setMeasurePolicy, composer, boxPolicy)
                val setLocalMap = NodeSetters.SET_LOCAL_MAP
                NodeUpdates.set(setLocalMap, composer, locals)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                NodeUpdates.setKeyHash(composer, keyHash, setKeyHash)
                val deferredUpdate = NodeSetters.SET_DEFERRED_UPDATE
                NodeUpdates.applyDeferred(composer, deferredUpdate)
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdates.set(setModifier, composer, materialized)
                // Same gradient background call as the welcome screen, drawn first so it stays
                // behind all content.
                ComposableLambdas.gradientBackground(fillMaxSize, 1.5f, 80.0f, 0.5f, 90, composer, 28086)
                val paddedModifier = ModifierKit.paddingAll(fillMaxSize, 24.0f)
                val arrangementTop = UiKit.arrangementTop
                val alignStart = Alignments.alignStart
                val outerPolicy = ColumnPolicy.measurePolicy(arrangementTop, alignStart, composer, 0)
                val outerKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val outerLocals = composer.currentCompositionLocalMap()
                val outerMaterialized = ComposeRuntime.materializeModifier(composer, paddedModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, outerPolicy)
                NodeUpdates.set(setLocalMap, composer, outerLocals)
                ComposeHelpers.updateKeyHash(outerKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, outerMaterialized)
                // The inner column takes the remaining height through weight 1 and centers its
                // content vertically.
                val weightedModifier = Sizing.fillMaxWidth(WeightModifier(1.0f, true), 1.0f)
                val innerPolicy = ColumnPolicy.measurePolicy(UiKit.arrangementCenter, alignStart, composer, 6)
                val innerKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val innerLocals = composer.currentCompositionLocalMap()
                val innerMaterialized = ComposeRuntime.materializeModifier(composer, weightedModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, innerPolicy)
                NodeUpdates.set(setLocalMap, composer, innerLocals)
                ComposeHelpers.updateKeyHash(innerKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, innerMaterialized)
                // The title gets its own box aligned center-start.
                val titlePolicy = BoxPolicies.measurePolicy(Alignments.centerStart, false)
                val titleKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val titleLocals = composer.currentCompositionLocalMap()
                val base = EmptyModifier.INSTANCE
                val titleMaterialized = ComposeRuntime.materializeModifier(composer, base)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, titlePolicy)
                NodeUpdates.set(setLocalMap, composer, titleLocals)
                ComposeHelpers.updateKeyHash(titleKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, titleMaterialized)
                val title = Units.stringResource(R.string.scr_retailers_title, composer)
                val typography = TypographyLocals.LOCAL_TYPOGRAPHY
                val titleStyle = (composer.consume(typography) as TypeScale).displayMedium
                val colorScheme = ThemeColors.LOCAL_COLOR_SCHEME
                Texts.text(
                    title, null, (composer.consume(colorScheme) as AppColorScheme).primary, 0L, null, 0L, null, 0L,
                    0, false, 0, 0, titleStyle, composer, 0, 0, 131066
                )
                composer.end(true)
                // 40 dp below the title, then the two headlines separated by 12 dp.
                LayoutKit.spacer(composer, Sizing.height(base, 40.0f))
                Texts.text(
                    Units.stringResource(R.string.scr_retailers_headline_1, composer), null, 0L, 0L, null, 0L, null, 0L,
                    0, false, 0, 0, (composer.consume(typography) as TypeScale).bodyLarge, composer, 0, 0, 131070
                )
                LayoutKit.spacer(composer, Sizing.height(base, 12.0f))
                val headline2 = Units.stringResource(R.string.scr_retailers_headline_2, composer)
                val bodyStyle = (composer.consume(typography) as TypeScale).bodyMedium
                Texts.text(
                    headline2, null, (composer.consume(colorScheme) as AppColorScheme).onSurfaceVariant, 0L, null, 0L,
                    null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066
                )
                LayoutKit.spacer(composer, Sizing.height(base, 40.0f))
                // The count row has 8 dp side and bottom padding; space-between pushes the count
                // and the button to opposite ends.
                val headerModifier = ModifierKit.padding(Sizing.fillMaxWidth(base, 1.0f), 8.0f, 0.0f, 8.0f, 8.0f, 2)
                val centerVertically = Alignments.centerVertically
                val headerPolicy = RowPolicy.measurePolicy(UiKit.arrangementSpaceBetween, centerVertically, composer, 54)
                val headerKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val headerLocals = composer.currentCompositionLocalMap()
                val headerMaterialized = ComposeRuntime.materializeModifier(composer, headerModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, headerPolicy)
                NodeUpdates.set(setLocalMap, composer, headerLocals)
                ComposeHelpers.updateKeyHash(headerKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, headerMaterialized)
                // Figure spaces keep the count width stable.
                val count = selection.selectedCount().toString().padStart(2, '\u2007')
                val countText = count + " / " + selection.totalCount + " " +
                    Units.stringResource(R.string.scr_retailers_selected, composer)
                val countStyle = (composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY) as TypeScale).labelMedium
                Texts.text(
                    countText, null,
                    (composer.consume(ThemeColors.LOCAL_COLOR_SCHEME) as AppColorScheme).onSurfaceVariant,
                    0L, null, 0L, null, 0L, 0, false, 0, 0, countStyle, composer, 0, 0, 131066
                )
                // A compact 30 dp text button with 8 dp horizontal padding; its click block is
                // rebuilt when selection changes.
                val buttonPadding = Paddings(8.0f, 0.0f, 8.0f, 0.0f)
                val buttonModifier = Sizing.height(base, 30.0f)
                val selectionChanged = composer.changedInstance(selection)
                var o1 = composer.rememberedValue()
                if (selectionChanged || o1 === empty) {
                    o1 = ValueBlock(16, selection)
                    composer.updateRememberedValue(o1)
                }
                Effects.textButton(
                    o1 as Callback0, buttonModifier, false, null, null, buttonPadding,
                    ComposableLambdas.rememberLambda(-768059484, SelectAllLabel(selection, 0), composer),
                    composer, 817889328, 380
                )
                composer.end(true)
                // The grid row takes half of the remaining height at full width.
                val listRowModifier = Sizing.fillMaxHeight(Sizing.fillMaxWidth(base, 1.0f), 0.5f)
                val listRowPolicy = RowPolicy.measurePolicy(UiKit.arrangementStart, Alignments.alignTop, composer, 0)
                val listRowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val listRowLocals = composer.currentCompositionLocalMap()
                val listRowMaterialized = ComposeRuntime.materializeModifier(composer, listRowModifier)
                val rowFactory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowFactory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(NodeSetters.SET_MEASURE_POLICY, composer, listRowPolicy)
                NodeUpdates.set(NodeSetters.SET_LOCAL_MAP, composer, listRowLocals)
                NodeUpdates.setKeyHash(composer, listRowKeyHash, NodeSetters.SET_KEY_HASH)
                NodeUpdates.applyDeferred(composer, NodeSetters.SET_DEFERRED_UPDATE)
                NodeUpdates.set(NodeSetters.SET_MODIFIER, composer, listRowMaterialized)
                // The grid takes all the row width left after the scrollbar track through weight
                // 1.
                val gridBase = Sizing.fillMaxHeight(WeightModifier(1.0f, true), 1.0f)
                var o2 = composer.rememberedValue()
                if (o2 === empty) {
                    o2 = OffsetFunction(18)
                    composer.updateRememberedValue(o2)
                }
                // The remembered layer and draw-with-content blocks are created once and apply the
                // grid's fixed graphics-layer and drawing treatment.
                val gridLayer = DrawingKit.graphicsLayer(gridBase, o2 as Callback1)
                var o3 = composer.rememberedValue()
                if (o3 === empty) {
                    o3 = OffsetFunction(19)
                    composer.updateRememberedValue(o3)
                }
                val gridModifier = Buttons.drawWithContent(gridLayer, o3 as Callback1)
                val spacing = SpacedArrangement(10.0f, SpacingAlignment(0))
                val gridPadding = ModifierKit.defaultPaddings(1)
                // The grid content block captures selection and the expanded-groups map and is
                // rebuilt when selection changes.
                val invalidGrid = composer.changedInstance(selection)
                var o4 = composer.rememberedValue()
                if (invalidGrid || o4 === empty) {
                    o4 = DisposableBlock(28, selection, expandedGroups)
                    composer.updateRememberedValue(o4)
                }
                LayoutKit.lazyGrid(
                    24960, 488, null, spacing, null, null, o4 as Callback1, composer, gridState, gridModifier,
                    gridPadding, false
                )
                // Layout info from the grid state drives the scrollbar thumb estimate below.
                val layoutInfo = gridState.layoutInfo()
                val totalItems = layoutInfo.totalItemsCount
                val visibleItems = layoutInfo.visibleItems
                // The viewport extent comes from the low 32 bits of the packed viewport size.
                val viewport = (layoutInfo.viewportSize() and 0xffffffffL).toInt()
                // The scroll fraction is recomputed only when the layout info object changes and
                // is cached in its slot otherwise.
                val infoChanged = composer.changed(layoutInfo)
                var o5 = composer.rememberedValue()
                if (infoChanged || o5 === empty) {
                    val fraction: Float
                    // With 20 items, visible sizes averaging 100 and a viewport of 480, content is
                    // estimated at 2000 and the scrollable span at 1520. A first visible item at
                    // index 4 with offset -30 gives 430 and a fraction of about 0.28.
                    if (totalItems > 0 && !visibleItems.isEmpty()) {
                        val iterator = visibleItems.iterator()
                        var sum = 0
                        while (iterator.hasNext()) {
                            sum += (iterator.next() as GridItemInfo).size
                        }
                        val size = visibleItems.size
                        // Integer division with a divisor of at least 1, so the average truncates:
                        // sizes 100 and 101 give 100.
                        val averageSize = sum / (if (size < 1) 1 else size)
                        val contentSize = (averageSize * totalItems).toFloat()
                        val first = CollectionsKit.firstOrNull(visibleItems) as GridItemInfo?
                        val scrolled = if (first != null) (first.index * averageSize).toFloat() - first.offset else 0.0f
                        // scrollable below 1, such as content shorter than the viewport, is
                        // treated as 1, which avoids division by zero.
                        val scrollable = contentSize - viewport
                        fraction = RangesKit.coerceIn(scrolled / (if (scrollable < 1.0f) 1.0f else scrollable), 0.0f, 1.0f)
                    } else {
                        fraction = 0.0f
                    }
                    o5 = fraction
                    composer.updateRememberedValue(o5)
                }
                // The thumb follows the fraction through a spring instead of jumping.
                val scrollFraction = Animations.animateFloatAsState(
                    (o5 as Number).toFloat(), UiKit.spring(0.75f, 400.0f, null, 4), "scrollFraction", composer, 3120, 20
                )
                // The track and thumb appear only when some items are off screen; each branch
                // opens its own replace group, so switching between them swaps the group.
                if (totalItems > visibleItems.size) {
                    composer.startReplaceGroup(-94388363)
                    // The track is 4 dp wide with 6 dp start padding and full height, clipped to a
                    // pill and tinted with the on-surface color at 10% alpha.
                    val trackBase = Sizing.fillMaxHeight(
                        Sizing.width(ModifierKit.padding(base, 6.0f, 0.0f, 0.0f, 0.0f, 14), 4.0f), 1.0f
                    )
                    val circle = Shapes.CIRCLE
                    val clippedTrack = UiKit.clip(trackBase, circle)
                    val schemeLocal = ThemeColors.LOCAL_COLOR_SCHEME
                    val trackColor = Colors.withAlpha(0.1f, (composer.consume(schemeLocal) as AppColorScheme).onSurface)
                    val rectangle = Effects.rectangleShape
                    val trackModifier = DrawingKit.background(clippedTrack, trackColor, rectangle)
                    val trackPolicy = BoxPolicies.measurePolicy(topStart, false)
                    val trackKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val trackLocals = composer.currentCompositionLocalMap()
                    val trackMaterialized = ComposeRuntime.materializeModifier(composer, trackModifier)
                    val trackFactory = NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(trackFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.set(NodeSetters.SET_MEASURE_POLICY, composer, trackPolicy)
                    NodeUpdates.set(NodeSetters.SET_LOCAL_MAP, composer, trackLocals)
                    NodeUpdates.setKeyHash(composer, trackKeyHash, NodeSetters.SET_KEY_HASH)
                    NodeUpdates.applyDeferred(composer, NodeSetters.SET_DEFERRED_UPDATE)
                    NodeUpdates.set(NodeSetters.SET_MODIFIER, composer, trackMaterialized)
                    // The thumb is 20% of the track's height. The vertical bias fraction * 2 - 1
                    // maps 0 to the top (-1), 0.5 to the middle (0) and 1 to the bottom (+1).
                    val thumbModifier = DrawingKit.background(
                        UiKit.clip(
                            boxScope.align(
                                Sizing.fillMaxHeight(Sizing.fillMaxWidth(base, 1.0f), 0.2f),
                                Alignment2D(0.0f, (scrollFraction.getValue() as Number).toFloat() * 2.0f - 1.0f)
                            ),
                            circle
                        ),
                        Colors.withAlpha(0.6f, (composer.consume(schemeLocal) as AppColorScheme).primary),
                        rectangle
                    )
                    BoxPolicies.box(thumbModifier, composer, 0)
                    composer.end(true)
                } else {
                    // The empty replace group keeps the slot structure balanced with the branch
                    // above, so end(false) below closes either one.
                    composer.startReplaceGroup(-103985436)
                }
                composer.end(false)
                composer.end(true)
                composer.end(true)
                LayoutKit.spacer(composer, Sizing.height(base, 40.0f))
                composer.end(true)
                // The continue button is centered at the bottom of the outer box, outside the
                // padded column.
                val continueModifier = boxScope.align(base, Alignments.bottomCenter)
                val continueLabel = Units.stringResource(R.string.scr_welcome_btn, composer)
                // The button is enabled only with at least one retailer selected.
                val enabled = selection.selectedCount() > 0
                // The action is rebuilt when the view model or selection instance changes, or when
                // onContinue changed (field 1 equals 32).
                val invalidContinue = composer.changedInstance(viewModel) or composer.changedInstance(selection) or
                    ((dirty and 0x70) == 32)
                var o6 = composer.rememberedValue()
                if (invalidContinue || o6 === empty) {
                    val action = ContinueAction(viewModel, selection, onContinue, 11, false)
                    composer.updateRememberedValue(action)
                    o6 = action
                }
                AppWidgets.primaryButton(continueModifier, continueLabel, enabled, o6 as Callback0, composer, 0, 0)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ScreenRestart(viewModel, onContinue, changed, 3)
            }
        }

        /**
         * One map pin: a drop-shaped background and tinted stroke, a brand icon or short name
         * inside, and the price in euros. A drop animation runs once on entry, and a selection
         * animation follows `selected`; both feed one graphics layer over the whole pin. Pin
         * dimensions come from the background drawable's intrinsic size.
         */
        @JvmStatic
        fun pricePin(marker: StationMarker, selected: Boolean, modifier: UiModifier?, composer: AppComposer, changed: Int) {
            // Marker fields are read before the group opens and used only inside the body.
            val price: String = marker.priceLabel
            val iconRes = marker.iconRes
            composer.startRestartGroup(-2109288729)
            val dirty = changed or (if (composer.changedInstance(marker)) 4 else 2) or
                (if (composer.changedBoolean(selected)) 32 else 16) or (if (composer.changed(modifier)) 256 else 128)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                val empty = ComposerConstants.EMPTY
                // The drop offset starts at 300 and is animated once by PinDropEffect, keyed on
                // Unit so recomposition never restarts it.
                var o = composer.rememberedValue()
                if (o === empty) {
                    o = Effects.animatable(300.0f)
                    composer.updateRememberedValue(o)
                }
                val dropOffset = o as AnimatedFloat
                var o1 = composer.rememberedValue()
                if (o1 === empty) {
                    o1 = Effects.animatable(0.0f)
                    composer.updateRememberedValue(o1)
                }
                // Selection progress starts at 0; PinSelectEffect is keyed on selected, so each
                // toggle restarts the animation toward the new state.
                val selection = o1 as AnimatedFloat
                val dropChanged = composer.changedInstance(dropOffset)
                var o2 = composer.rememberedValue()
                if (dropChanged || o2 === empty) {
                    o2 = PinDropEffect(dropOffset, null, 0)
                    composer.updateRememberedValue(o2)
                }
                Effects.launchedEffect(o2 as Callback2, composer, UnitValue.INSTANCE)
                // The select block is rebuilt when selected changed (field 1 equals 32) or the
                // animatable is a new instance.
                val invalidSelect = ((dirty and 0x70) == 32) or composer.changedInstance(selection)
                var o3 = composer.rememberedValue()
                if (invalidSelect || o3 === empty) {
                    o3 = PinSelectEffect(selected, selection, null)
                    composer.updateRememberedValue(o3)
                }
                Effects.launchedEffect(o3 as Callback2, composer, selected)
                val background = PainterKit.painterResource(R.drawable.ic_pin_drop_bg, composer)
                val stroke = PainterKit.painterResource(R.drawable.ic_pin_drop_stroke, composer)
                // Painter sizes are in pixels; the density converts them to dp below.
                val density = composer.consume(CompositionLocals.localDensity) as DensityScale
                // The intrinsic size packs width float bits in the high 32 bits and height in the
                // low 32, and each is scaled to 60%. A 100 x 120 background becomes 60 x 72 before
                // conversion to dp.
                val pinWidth = density.toDp(Float.fromBits((background.intrinsicSize() shr 32).toInt()) * 0.6f)
                val pinHeight = density.toDp(Float.fromBits((background.intrinsicSize() and 0xffffffffL).toInt()) * 0.6f)
                // The icon box is 70% of the pin width and 35% of its height, pushed down 30% of
                // the pin height: 42 x 25.2 with a 21.6 offset for that 60 x 72 pin.
                val iconWidth = 0.7f * pinWidth
                val iconHeight = 0.35f * pinHeight
                val iconOffset = pinHeight * 0.3f
                val invalidLayer = composer.changedInstance(dropOffset) or composer.changedInstance(selection)
                var o4 = composer.rememberedValue()
                if (invalidLayer || o4 === empty) {
                    o4 = OffsetBlock(dropOffset, selection, 0)
                    composer.updateRememberedValue(o4)
                }
                // The drop and selection animatables are read inside the layer block, so animation
                // frames update drawing without recomposing the pin.
                val layered = DrawingKit.graphicsLayer(modifier, o4 as Callback1)
                val outerPolicy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val materialized = ComposeRuntime.materializeModifier(composer, layered)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdates.set(setMeasurePolicy, composer, outerPolicy)
                val setLocalMap = NodeSetters.SET_LOCAL_MAP
                NodeUpdates.set(setLocalMap, composer, locals)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                NodeUpdates.setKeyHash(composer, keyHash, setKeyHash)
                val deferredUpdate = NodeSetters.SET_DEFERRED_UPDATE
                NodeUpdates.applyDeferred(composer, deferredUpdate)
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdates.set(setModifier, composer, materialized)
                val boxScope = Alignments.boxScope
                val base = EmptyModifier.INSTANCE
                val pinModifier = Sizing.size(base, pinWidth, pinHeight)
                val centerAlignment = Alignments.center
                val pinPolicy = BoxPolicies.measurePolicy(centerAlignment, false)
                val pinKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val pinLocals = composer.currentCompositionLocalMap()
                val pinMaterialized = ComposeRuntime.materializeModifier(composer, pinModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, pinPolicy)
                NodeUpdates.set(setLocalMap, composer, pinLocals)
                ComposeHelpers.updateKeyHash(pinKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, pinMaterialized)
                val white = Colors.WHITE
                val fillMaxSize = Sizing.FILL_MAX_SIZE
                // The background is tinted white and the stroke with the marker's color, both
                // filling the pin box.
                Icons.icon(background, null, fillMaxSize, white, composer, 3512)
                Icons.icon(stroke, null, fillMaxSize, marker.color, composer, 440)
                val iconModifier = Sizing.size(UiKit.offset(base, 0.0f, iconOffset), iconWidth, iconHeight)
                val iconPolicy = BoxPolicies.measurePolicy(Alignments.topCenter, false)
                val iconKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val iconLocals = composer.currentCompositionLocalMap()
                val iconMaterialized = ComposeRuntime.materializeModifier(composer, iconModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, iconPolicy)
                NodeUpdates.set(setLocalMap, composer, iconLocals)
                ComposeHelpers.updateKeyHash(iconKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, iconMaterialized)
                // A brand icon resource takes precedence; otherwise a short name of up to 2 lines
                // is shown, centered in bold 10 sp black; with neither, an empty group keeps the
                // slot layout balanced.
                if (iconRes != null) {
                    composer.startReplaceGroup(-398224235)
                    DrawingKit.image(
                        PainterKit.painterResource(iconRes, composer), null, fillMaxSize, null, ScaleModes.FIT, 0.0f,
                        composer, 25016, 104
                    )
                    composer.end(false)
                } else {
                    val shortName = marker.shortName
                    if (shortName != null) {
                        composer.startReplaceGroup(-397868789)
                        val black = Colors.BLACK
                        val bold = FontWeights.BOLD
                        val fontSize = Units.sp(10)
                        val lineHeight = Units.sp(12)
                        Texts.text(
                            shortName, Sizing.fillMaxWidth(base, 1.0f), black, fontSize, bold, 0L, TextAlignment(3),
                            lineHeight, 2, false, 2, 0, null, composer, 1597872, 25008, 238504
                        )
                    } else {
                        composer.startReplaceGroup(-445472947)
                    }
                    composer.end(false)
                }
                composer.end(true)
                composer.startReplaceGroup(44320559)
                // The price label is the marker's price followed by a space and the euro sign, in
                // bold 13 sp white, centered with 2 dp extra top padding.
                val priceText = price + " \u20ac"
                val bold = FontWeights.BOLD
                val priceSize = Units.sp(13)
                Texts.text(
                    priceText,
                    ModifierKit.padding(boxScope.align(base, centerAlignment), 0.0f, 2.0f, 0.0f, 0.0f, 13),
                    white, priceSize, bold, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597824, 0, 262056
                )
                composer.end(false)
                composer.end(true)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = PinRestart(marker, selected, modifier, changed)
            }
        }

        /**
         * Welcome page: a gradient background, a padded column with a title, an animated wordmark,
         * two headlines and a 64 dp blank box, plus a start button at the bottom. onStart is the
         * only input; its click block is rebuilt when onStart changes.
         */
        @JvmStatic
        fun welcomeScreen(onStart: Callback0, composer: AppComposer, changed: Int) {
            composer.startRestartGroup(-1162740262)
            val dirty = changed or (if (composer.changedInstance(onStart)) 4 else 2)
            // With one parameter, (dirty and 3) != 2 asks shouldExecute to run unless bit 1 is
            // clear and onStart reads as same.
            if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                val fillMaxSize = Sizing.FILL_MAX_SIZE
                val boxPolicy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val locals = composer.currentCompositionLocalMap()
                val materialized = ComposeRuntime.materializeModifier(composer, fillMaxSize)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdates.set(setMeasurePolicy, composer, boxPolicy)
                val setLocalMap = NodeSetters.SET_LOCAL_MAP
                NodeUpdates.set(setLocalMap, composer, locals)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                NodeUpdates.setKeyHash(composer, keyHash, setKeyHash)
                val deferredUpdate = NodeSetters.SET_DEFERRED_UPDATE
                NodeUpdates.applyDeferred(composer, deferredUpdate)
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdates.set(setModifier, composer, materialized)
                val boxScope = Alignments.boxScope
                ComposableLambdas.gradientBackground(fillMaxSize, 1.5f, 80.0f, 0.5f, 90, composer, 28086)
                val paddedModifier = ModifierKit.paddingAll(fillMaxSize, 24.0f)
                val arrangementTop = UiKit.arrangementTop
                val alignStart = Alignments.alignStart
                val outerPolicy = ColumnPolicy.measurePolicy(arrangementTop, alignStart, composer, 0)
                val outerKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val outerLocals = composer.currentCompositionLocalMap()
                val outerMaterialized = ComposeRuntime.materializeModifier(composer, paddedModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, outerPolicy)
                NodeUpdates.set(setLocalMap, composer, outerLocals)
                ComposeHelpers.updateKeyHash(outerKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, outerMaterialized)
                val weightedModifier = Sizing.fillMaxWidth(WeightModifier(1.0f, true), 1.0f)
                val innerPolicy = ColumnPolicy.measurePolicy(UiKit.arrangementCenter, alignStart, composer, 6)
                val innerKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val innerLocals = composer.currentCompositionLocalMap()
                val innerMaterialized = ComposeRuntime.materializeModifier(composer, weightedModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.set(setMeasurePolicy, composer, innerPolicy)
                NodeUpdates.set(setLocalMap, composer, innerLocals)
                ComposeHelpers.updateKeyHash(innerKeyHash, composer, setKeyHash, composer, deferredUpdate)
                NodeUpdates.set(setModifier, composer, innerMaterialized)
                val title = Units.stringResource(R.string.scr_welcome_title, composer)
                val typography = TypographyLocals.LOCAL_TYPOGRAPHY
                val titleStyle = (composer.consume(typography) as TypeScale).headlineMedium
                val colorScheme = ThemeColors.LOCAL_COLOR_SCHEME
                Texts.text(
                    title, null, (composer.consume(colorScheme) as AppColorScheme).onBackground, 0L, null, 0L, null, 0L,
                    0, false, 0, 0, titleStyle, composer, 0, 0, 131066
                )
                // 6 marks the fixed wordmark text as static in animatedTitle's first field, so its
                // animation is never restarted by comparisons.
                animatedTitle("RataFuel", null, composer, 6)
                val base = EmptyModifier.INSTANCE
                LayoutKit.spacer(composer, Sizing.height(base, 40.0f))
                Texts.text(
                    Units.stringResource(R.string.scr_welcome_headline_1, composer), null, 0L, 0L, null, 0L, null, 0L,
                    0, false, 0, 0, (composer.consume(typography) as TypeScale).bodyLarge, composer, 0, 0, 131070
                )
                LayoutKit.spacer(composer, Sizing.height(base, 12.0f))
                val headline2 = Units.stringResource(R.string.scr_welcome_headline_2, composer)
                val bodyStyle = (composer.consume(typography) as TypeScale).bodyMedium
                Texts.text(
                    headline2, null, (composer.consume(colorScheme) as AppColorScheme).onSurfaceVariant, 0L, null, 0L,
                    null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066
                )
                LayoutKit.spacer(composer, Sizing.height(base, 40.0f))
                // A 64 dp blank box that only reserves vertical space below the headlines.
                BoxPolicies.box(Sizing.height(Sizing.fillMaxWidth(base, 1.0f), 64.0f), composer, 6)
                composer.end(true)
                composer.end(true)
                val buttonModifier = boxScope.align(base, Alignments.bottomCenter)
                val buttonLabel = Units.stringResource(R.string.scr_welcome_btn, composer)
                // Field 0 equal to 4 means onStart changed, so the click block is rebuilt around
                // the new callback.
                val invalid = (dirty and 0xe) == 4
                var o = composer.rememberedValue()
                if (invalid || o === ComposerConstants.EMPTY) {
                    o = ActionBlock(onStart, 7)
                    composer.updateRememberedValue(o)
                }
                AppWidgets.primaryButton(buttonModifier, buttonLabel, false, o as Callback0, composer, 0, 4)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = WelcomeRestart(changed, 1, onStart)
            }
        }

        /**
         * True only when ancestor is a strict ancestor of view: a view equal to ancestor is not
         * its own ancestor. The parent chain is walked by identity until a null parent ends it.
         */
        @JvmStatic
        fun isAncestor(ancestor: View, view: View): Boolean {
            if (view != ancestor) {
                var parent: ViewParent? = view.parent
                while (parent != null) {
                    if (parent === ancestor) {
                        return true
                    }
                    parent = parent.parent
                }
            }
            return false
        }

        /** Collects the tasks through [runner], runs each one and rethrows the first failure with the rest suppressed. */
        @JvmStatic
        suspend fun runAll(tasks: List<*>, runner: TaskRunner) {
            // Tasks are first gathered into collected by running CollectTasks through runner; only
            // then are they invoked, one after another, in collected order.
            val collected = ArrayList<Any?>()
            runner.run(CollectTasks(tasks, collected, null))
            var failure: Throwable? = null
            for (task in collected) {
                @Suppress("UNCHECKED_CAST")
                val block = task as suspend () -> Unit
                try {
                    // Every task runs even after an earlier one failed; the catch takes any
                    // Throwable, cancellation included.
                    block()
                } catch (e: Throwable) {
                    val first = failure
                    if (first == null) {
                        failure = e
                    } else {
                        // Later failures are attached to the first as suppressed, so the rethrown
                        // error carries all of them.
                        SharedUtils.addSuppressed(first, e)
                    }
                }
            }
            val error = failure
            if (error != null) {
                throw error
            }
        }

        @JvmStatic
        fun animateContentSize(modifier: UiModifier): UiModifier {
            // A zero first argument and a stiffness of 400 describe the spring used for size
            // changes.
            val spec = UiKit.spring(0.0f, 400.0f, IntSizeValue(4294967297L), 1)
            // Clipping comes before the size animation, so content is cut to the animated bounds
            // while the size changes.
            return UiKit.clipToBounds(modifier).then(SizeAnimationElement(spec))
        }

        /**
         * Same construction as mutableListOfElements: a fresh empty ArrayList for no arguments,
         * otherwise one filled in order from the arguments.
         */
        @JvmStatic
        fun arrayListOfElements(vararg elements: Any?): ArrayList<Any?> {
            if (elements.isEmpty()) {
                return ArrayList()
            }
            return ArrayList(ArrayCollection(elements, true))
        }

        /**
         * A non-null composition is returned as is; null is reported through
         * ComposeErrors.runtimeError with "Inconsistent composition", and the trailing calls run
         * only if that returns.
         */
        @JvmStatic
        fun requireComposition(composition: CompositionRef?): CompositionRef? {
            if (composition != null) {
                return composition
            }
            ComposeErrors.runtimeError("Inconsistent composition")
            Errors.nothingValue()
            return null
        }

        /**
         * Searches the first size elements of an ascending array. It returns a matching index, any
         * one of several equal values, or the inverse of the insertion point. In [1, 3, 5] with
         * value 4, the low bound ends at 2 and the result is -3; the caller recovers the insertion
         * point with inv().
         */
        @JvmStatic
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                // ushr 1 halves the unsigned sum, so low + high can't go negative even near
                // Int.MAX_VALUE.
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        /**
         * Same search over longs, with the array first in the argument list.
         */
        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        /**
         * Searches the whole list with the comparison from DrawingKit.compareValues and returns
         * -(insertion point + 1) when the value is absent, the same encoding as the array
         * searches.
         */
        @JvmStatic
        fun binarySearchComparable(list: ArrayList<*>, value: Comparable<*>?): Int {
            // high starts at the list size, so the range checks below reduce to the usual search
            // over indices 0 to size - 1.
            var high = list.size
            val size = list.size
            var low = 0
            if (high < 0) {
                throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($high).")
            }
            if (high <= size) {
                high--
                while (low <= high) {
                    val mid = (low + high) ushr 1
                    val comparison = DrawingKit.compareValues(list[mid] as Comparable<*>?, value)
                    if (comparison < 0) {
                        low = mid + 1
                        continue
                    }
                    if (comparison <= 0) {
                        return mid
                    }
                    high = mid - 1
                }
                // low++ then negation gives -(low + 1), which equals low.inv().
                low++
                return -low
            }
            RangeErrors.outOfRange(high, size, ") is greater than size (", "toIndex (")
            return 0
        }

        /**
         * Freezes the builder: it is checked as still mutable and then marked read-only. A builder
         * with entries is returned itself; an empty one gives way to the shared
         * HashMapBuilder.EMPTY, so every empty result is one instance.
         */
        @JvmStatic
        fun build(builder: HashMapBuilder): HashMapBuilder {
            builder.checkIsMutable()
            builder.isReadOnly = true
            if (builder.entryCount > 0) {
                return builder
            }
            return HashMapBuilder.EMPTY
        }

        /**
         * Converts reflection types to the Impl classes so they compare and hash consistently. An
         * array Class becomes a generic array of its canonicalized component, for example String[]
         * to GenericArrayTypeImpl(String), while plain classes and type variables pass through
         * unchanged. Only the outer type is converted here; nested parts go to the Impl
         * constructors as they are.
         */
        @JvmStatic
        fun canonicalize(type: Type): Type {
            if (type is Class<*>) {
                if (type.isArray) {
                    return GenericArrayTypeImpl(canonicalize(type.componentType))
                }
                return type
            }
            if (type is ParameterizedType) {
                return ParameterizedTypeImpl(type.ownerType, type.rawType, type.actualTypeArguments)
            }
            if (type is GenericArrayType) {
                return GenericArrayTypeImpl(type.genericComponentType)
            }
            if (type is WildcardType) {
                return WildcardTypeImpl(type.upperBounds, type.lowerBounds)
            }
            return type
        }

        @JvmStatic
        fun checkNotPrimitive(type: Type?) {
            // Primitive classes such as int fail the check; boxed classes and every non-Class type
            // pass.
            SharedUtils.checkArgument(type !is Class<*> || !type.isPrimitive)
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Valid radixes run from 2 to 36; 37 or 1 raises IllegalArgumentException, with a
            // message naming the value and the valid range.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException(
                    ComposeHelpers.buildMessage(radix, "radix ", " was not in valid range ")
                        .append(IntSpan(2, 36, 1))
                        .toString()
                )
            }
        }

        @JvmStatic
        fun bufferedFlow(context: TaskContext, capacity: Int): BufferedFlow {
            val defaultSize = ChannelDefaults.BUFFERED_SIZE
            // size is the larger of capacity and the default buffered size.
            val size = if (capacity >= defaultSize) capacity else defaultSize
            // The first argument is the room left below the default: zero when capacity meets or
            // exceeds it, and 54 for a capacity of 10 under a default of 64.
            return BufferedFlow(size - capacity, OverflowPolicy.SUSPEND, EmptyContext.INSTANCE, context)
        }

        @JvmStatic
        fun checkRangeEnd(index: Int, size: Int) {
            // An end index equal to size is allowed, since ranges end before it; anything larger
            // is reported through RangeErrors.outOfRange.
            if (index <= size) {
                return
            }
            RangeErrors.outOfRange(index, size, ") is greater than size (", "toIndex (")
        }
    }

    /**
     * Returns null unless a subclass overrides it, meaning the base contract has no immediate
     * result to offer without launching.
     */
    open fun getSynchronousResult(context: Context, input: Serializable?): SyncResult? {
        return null
    }

    /**
     * Builds the Intent that a caller launches for the given input.
     */
    abstract fun createIntent(context: Context, input: Serializable?): Intent

    abstract fun onError(error: Throwable)

    abstract fun onEvent(event: ActionEvent)

    /**
     * Converts the returned Intent, which may be null, and the result code into the caller's
     * value.
     */
    abstract fun parseResult(intent: Intent?, resultCode: Int): Any?
}
