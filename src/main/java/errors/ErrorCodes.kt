/*
 * Error codes for FusedLocationClient error callbacks; only locationServicesDisabled is defined.
 */
package errors

enum class ErrorCodes {
    locationServicesDisabled
}
