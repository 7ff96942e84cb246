/*
 * Empty marker type with no fields or methods.
 */
package imagedecoding

class DecodeRequest
