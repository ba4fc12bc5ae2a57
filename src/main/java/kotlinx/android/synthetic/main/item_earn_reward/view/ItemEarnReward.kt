// Hand-written replacement for the accessors that the removed Kotlin Android Extensions plugin
// generated for layout item_earn_reward, so that its synthetic import keeps compiling.
package kotlinx.android.synthetic.main.item_earn_reward.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.millionhairsbyven.R
import com.qualaro.widget.other.FontTextView

/**
 * Each read runs findViewById again with nothing cached. An id missing from the view's layout
 * throws NullPointerException, because the type is non-null.
 */
val View.ivRewardImage: AppCompatImageView get() = findViewById(R.id.ivRewardImage)
val View.tvRewardTitle: FontTextView get() = findViewById(R.id.tvRewardTitle)
val View.tvRewardDiscountCode: FontTextView get() = findViewById(R.id.tvRewardDiscountCode)
val View.ivDoneImage: AppCompatImageView get() = findViewById(R.id.ivDoneImage)
