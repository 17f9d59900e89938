/*
 * Glide transformation that blurs an image cheaply: it shrinks the source by samplingFactor, runs
 * three separable box-blur passes on the small copy, and scales the result back to the source's
 * size. transform calls blurInternal, which runs boxBlur once per pass and recycles each
 * intermediate bitmap once the next one exists. equals, hashCode and the disk cache key all depend
 * on both parameters, so each configuration is cached on its own. Any failure yields a
 * solid-colour bitmap.
 */
package tw.com.lanvotix.android.animad.tv.compose.util

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation @JvmOverloads constructor(
    private val samplingFactor: Int = 8,
    private val blurRadius: Int = 3
) : BitmapTransformation() {
    
    companion object {
        /**
         * Fill colour of the fallback bitmap used when blurring throws.
         */
        private const val SOLID_COLOR = 0xFF1C1410.toInt()
    }
    
    private fun createSolidColorBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(SOLID_COLOR)
        return bitmap
    }
    
    override fun equals(other: Any?): Boolean {
        return (other is BlurTransformation
                && other.samplingFactor == samplingFactor
                && other.blurRadius == blurRadius)
    }
    
    override fun hashCode(): Int {
        return samplingFactor * 31 + blurRadius
    }
    
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur_box_s${samplingFactor}_r$blurRadius".toByteArray(Charsets.UTF_8))
    }
    
    private fun blurInternal(toTransform: Bitmap): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Integer division floored at 1 pixel: a 1920x1080 source with factor 8 becomes 240x135,
        // and a 5-pixel-wide source becomes 1 wide.
        val scaledWidth  = maxOf(1, width  / samplingFactor)
        val scaledHeight = maxOf(1, height / samplingFactor)
        
        return Bitmap.createScaledBitmap(toTransform, scaledWidth, scaledHeight, true).let { downscaled ->
            var blurred = downscaled
            // Three box passes in a row approximate a Gaussian blur; each pass allocates a new
            // bitmap and recycles the one it read.
            repeat(3) {
                blurred = boxBlur(blurred, radius = blurRadius)
                    .also { blurred.recycle() }
            }
            // The result takes the source's size, not outWidth and outHeight.
            Bitmap.createScaledBitmap(blurred, width, height, true)
                .also { blurred.recycle() }
        }
    }
    
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // OutOfMemoryError and any Exception both return a solid bitmap of the source's size.
        return try {
            blurInternal(toTransform)
        } catch (e: OutOfMemoryError) {
            createSolidColorBitmap(toTransform.width, toTransform.height)
        } catch (e: Exception) {
            createSolidColorBitmap(toTransform.width, toTransform.height)
        }
    }
    
    // 快速的Box Blur實現
    private fun boxBlur(src: Bitmap, radius: Int): Bitmap {
        val w = src.width
        val h = src.height
        val pixels = IntArray(w * h)
        src.getPixels(pixels, 0, w, 0, 0, w, h)
        val output = IntArray(pixels.size)
        
        // 水平模糊（按行獨立）
        var rowIdx = 0
        repeat(h) {
            var rSum = 0
            var gSum = 0
            var bSum = 0
            // Prime the window for x = 0; indices clamp to the edge, so with radius 3 pixel 0 is
            // counted four times.
            for (x in -radius..radius) {
                val px = pixels[rowIdx + x.coerceIn(0, w - 1)]
                rSum += Color.red(px)
                gSum += Color.green(px)
                bSum += Color.blue(px)
            }
            val div = radius * 2 + 1
            for (x in 0 until w) {
                // Color.rgb drops the source alpha, so every output pixel is opaque.
                output[rowIdx + x] = Color.rgb(rSum/div, gSum/div, bSum/div)
                val xNext = (x + radius + 1).coerceAtMost(w - 1)
                val xPrev = (x - radius    ).coerceAtLeast(0)
                // Slide the window: add the clamped pixel entering at x + radius + 1 and remove
                // the one leaving at x - radius, so the sums match the window for x + 1.
                pixels[rowIdx + xNext].let { rSum += Color.red(it);   gSum += Color.green(it); bSum += Color.blue(it) }
                pixels[rowIdx + xPrev].let { rSum -= Color.red(it);   gSum -= Color.green(it); bSum -= Color.blue(it) }
            }
            rowIdx += w
        }
        
        // 垂直模糊（按欄獨立）
        val result = IntArray(pixels.size)
        // The same clamped sliding window runs down each column of the horizontal result and
        // writes into a separate array.
        for (x in 0 until w) {
            var rSum = 0
            var gSum = 0
            var bSum = 0
            for (y in -radius..radius) {
                val px = output[(y.coerceIn(0, h - 1)) * w + x]
                rSum += Color.red(px)
                gSum += Color.green(px)
                bSum += Color.blue(px)
            }
            val div = radius * 2 + 1
            for (y in 0 until h) {
                result[y * w + x] = Color.rgb(rSum/div, gSum/div, bSum/div)
                val yNext = (y + radius + 1).coerceAtMost(h - 1)
                val yPrev = (y - radius    ).coerceAtLeast(0)
                output[yNext * w + x].let { rSum += Color.red(it);   gSum += Color.green(it); bSum += Color.blue(it) }
                output[yPrev * w + x].let { rSum -= Color.red(it);   gSum -= Color.green(it); bSum -= Color.blue(it) }
            }
        }
        
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            it.setPixels(result, 0, w, 0, 0, w, h)
        }
    }
}
