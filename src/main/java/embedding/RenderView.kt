/*
 * Plain View whose own setPointerIcon satisfies the PointerIconView interface.
 */
package embedding

import android.content.Context
import android.view.View
import pointer.PointerIconView

class RenderView(context: Context) : View(context), PointerIconView
