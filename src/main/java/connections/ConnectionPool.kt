/*
 * Holds the TaskRunner given at construction as a read-only property.
 */
package connections

import scheduling.TaskRunner

class ConnectionPool(val taskRunner: TaskRunner)
