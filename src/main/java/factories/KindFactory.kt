/*
 * Makes a new TypedHandler of its fixed kind on each evaluate call.
 */
package factories

import app.dispatch.TypedHandler
import io.sentry.util.LazyEvaluator

class KindFactory(private val kind: Int) : LazyEvaluator.Evaluator<TypedHandler> {
    override fun evaluate() = TypedHandler(kind)
}
