/*
 * Names the platform ArrayMap with untyped, nullable keys and values.
 */
package collection

typealias ArrayMap = android.util.ArrayMap<Any?, Any?>
