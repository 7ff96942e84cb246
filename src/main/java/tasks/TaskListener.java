/*
 * Empty marker interface; implementing it adds no methods to a type.
 */
package tasks;

public interface TaskListener {}
