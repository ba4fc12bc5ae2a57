// Hand-written replacement for the accessors that the removed Kotlin Android Extensions plugin
// generated for layout item_get_reward, so that its synthetic import keeps compiling.
package kotlinx.android.synthetic.main.item_get_reward.view

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.millionhairsbyven.R
import com.qualaro.widget.other.FontButton
import com.qualaro.widget.other.FontTextView

/**
 * These names repeat the item_earn_reward accessors, so a file that imports both packages gets
 * ambiguous calls.
 */
val View.ivRewardImage: AppCompatImageView get() = findViewById(R.id.ivRewardImage)
val View.tvRewardTitle: FontTextView get() = findViewById(R.id.tvRewardTitle)
val View.tvRewardDiscountCode: FontTextView get() = findViewById(R.id.tvRewardDiscountCode)
/**
 * Each read runs findViewById again with nothing cached, and a missing id throws
 * NullPointerException.
 */
val View.tvRedeemMsg: FontTextView get() = findViewById(R.id.tvRedeemMsg)
val View.btnReward: FontButton get() = findViewById(R.id.btnReward)
val View.imgRejectButton: AppCompatImageView get() = findViewById(R.id.imgRejectButton)
val View.imgApproveButton: AppCompatImageView get() = findViewById(R.id.imgApproveButton)
val View.rlRedeemLayout: RelativeLayout get() = findViewById(R.id.rlRedeemLayout)
val View.redeemLoader: ProgressBar get() = findViewById(R.id.redeemLoader)
