/*
 * Shows a full-screen notice from the ba_activity_sleep layout whose only wired control is a
 * rounded close view that ends the activity. Callers obtain the launching intent from
 * createIntent, which attaches an optional message under KEY_MESSAGE.
 */
package tw.com.lanvotix.android.account

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

class BahaSleepActivity : AppCompatActivity() {

    companion object {
        const val KEY_MESSAGE = "message"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen, and together with
         * FLAG_ACTIVITY_CLEAR_TASK it removes the existing task's activities so this one becomes
         * the task's root.
         */
        fun createIntent(context: Context, message: String?) = Intent(
            context,
            BahaSleepActivity::class.java
        ).apply {
            putExtra(KEY_MESSAGE, message)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ba_activity_sleep)

        val close = findViewById<View>(R.id.close)
        // setAllCornerSizes takes pixels, so the radius is 20 px on every density rather than 20
        // dp.
        val bg = MaterialShapeDrawable(ShapeAppearanceModel().toBuilder().apply { setAllCornerSizes(20f) }.build())
        bg.setFillColor(
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.ba_primary_button_color))
        )
        // The layout must contain a view with id close, otherwise the non-null assertion throws
        // during onCreate.
        close!!.background = bg
        close!!.setOnClickListener { finishAfterTransition() }
    }
}
