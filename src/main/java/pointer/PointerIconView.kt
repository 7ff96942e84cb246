/*
 * Contract for a view whose pointer icon can be set, or cleared with null.
 */
package pointer

import android.view.PointerIcon

interface PointerIconView {
    fun setPointerIcon(icon: PointerIcon?)
}
