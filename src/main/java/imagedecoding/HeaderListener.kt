/*
 * Forces the software allocator on each decoded header, so the resulting bitmap's pixels can be
 * read and changed, which a hardware bitmap does not allow.
 */
package imagedecoding

import android.graphics.ImageDecoder
import app.dispatch.TypedHandler

class HeaderListener(private val owner: TypedHandler) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}
