/*
 * Checked exception that carries no message, cause or extra state.
 */
package app.bridge;

public class CanceledException extends Exception {}
