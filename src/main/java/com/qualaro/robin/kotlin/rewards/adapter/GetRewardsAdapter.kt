/*
 * Shows redeemable rewards as rows and runs a redeem flow inside each row. The caller supplies the
 * list through updateRewards and the user's point balance through setPoints. The balance is
 * compared with each reward's cost only at bind time, so it has to be set before the rows bind.
 * Each row's main button carries one of three labels: copy when a discount code exists, redeem
 * when the reward is affordable, and earn otherwise. Its click handler picks an action by
 * comparing the label text. Redeem opens a confirm panel, and approve hands the reward to
 * onRedeemReward. The caller can then mark that position with setSelectedPosition, which rebinds
 * the row with the panel hidden and a copy label.
 */
package com.qualaro.robin.kotlin.rewards.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.millionhairsbyven.R
import com.qualaro.robin.kotlin.data.model.response.GetReward
import com.qualaro.robin.kotlin.constants.TranslationKeys
import com.qualaro.robin.kotlin.utils.ImageLoader
import com.qualaro.utils.AppUtils
import com.qualaro.utils.TranslationUtils
import com.qualaro.widget.other.FontButton
import com.qualaro.widget.other.FontTextView
import app.store.model.AppConfig
import kotlinx.android.synthetic.main.item_get_reward.view.*

class GetRewardsAdapter(
    val mContext: Context,
    val activity: Activity,
    private val viewPager: ViewPager2,
    private val onRedeemReward: (ruleId: Int, position: Int, reward: GetReward) -> Unit
) :
    RecyclerView.Adapter<GetRewardsAdapter.GetRewardViewHolder>() {

    var rewards: List<GetReward> = arrayListOf()
        private set

    // Replaces the list and rebinds all rows; selectedPosition is not reset, so an index marked
    // earlier stays marked for the new list.
    fun updateRewards(rewards: List<GetReward>) {
        this.rewards = rewards
        notifyDataSetChanged()
    }

    // -1 means no row is marked; only setSelectedPosition changes it.
    private var selectedPosition = -1

    // Until setPoints is called, the balance is 0, so only rewards that cost 0 points or fewer
    // count as affordable.
    private var points = 0

    // Does not notify the adapter; the new balance shows only when rows are next bound, for
    // example after updateRewards or setSelectedPosition.
    fun setPoints(points: Int) {
        this.points = points
    }

    @SuppressLint("SetTextI18n")
    fun setSelectedPosition(selectedPosition: Int) {
        // Rebinds every row so the marked row switches to its hidden-panel, copy-label state.
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: GetRewardViewHolder, position: Int) {
        val mSiteRewards = rewards[position]
        val rewardAmountVal = "{{rewardAmount}}"
        val pointsVal = "{{points}}"

        try {
            // The loader and both buttons are reset on every bind because the approve click hides
            // the buttons and shows the loader.
            holder.loader.visibility = View.GONE
            holder.approveButton.visibility = View.VISIBLE
            holder.rejectButton.visibility = View.VISIBLE
            holder.titleView.text = mSiteRewards.title
            // A reward that has a discount code always shows the code with a copy label, whatever
            // the balance.
            if (!mSiteRewards.discountCode.isNullOrEmpty()) {
                holder.discountCodeView.text = mSiteRewards.discountCode
                holder.redeemButton.text = TranslationUtils.fetchTranslation(TranslationKeys.erpCopy, mContext.resources.getString(R.string.copy_button_title))
            } else {
                // With a balance of 120, a reward costing 100 shows the redeem-for text with
                // {{points}} replaced by 100 and a Redeem label, while one costing 150 shows the
                // earn-more text and an Earn label; a cost equal to the balance counts as
                // affordable.
                if(mSiteRewards.points <= points) {
                    holder.discountCodeView.text = TranslationUtils.fetchTranslation(TranslationKeys.erpRedeemFor, mContext.resources.getString(R.string.growave_rewards_page_label_redeem_for)).replace(pointsVal, "${mSiteRewards.points}")
                    holder.redeemButton.text = TranslationUtils.fetchTranslation(TranslationKeys.erpRedeem, mContext.resources.getString(R.string.str_redeem))
                } else {
                    holder.discountCodeView.text = TranslationUtils.fetchTranslation(TranslationKeys.erpEarnMore, mContext.resources.getString(R.string.growave_rewards_page_label_earn_more)).replace(pointsVal, "${mSiteRewards.points}")
                    holder.redeemButton.text = TranslationUtils.fetchTranslation(TranslationKeys.erpEarn, mContext.resources.getString(R.string.str_earn))
                }
            }


            // Color.parseColor throws on a malformed color string; the catch below would then skip
            // the image and the selected-row step for this row.
            if (AppUtils.useAccentColor()) {
                holder.redeemButton.setBackgroundColor(Color.parseColor(AppConfig.ACCENT_COLOR))
            } else {
                holder.redeemButton.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR))
            }
            mSiteRewards.image?.let {
                ImageLoader.loadImage(
                    holder.imageView,
                    it,
                    mContext
                )
            }

            // The row the caller marked after a redeem hides its confirm panel and gets the copy
            // label, so the next tap copies instead of redeeming again.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.redeemLayout.visibility = View.GONE
                holder.redeemButton.text = TranslationUtils.fetchTranslation(TranslationKeys.erpCopy, mContext.resources.getString(R.string.copy_button_title))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each comparison fetches the translation again, so the match relies on fetchTranslation
        // returning the same text it gave during bind.
        holder.redeemButton.setOnClickListener {
            // The click action is chosen by the button's current label, the translated label set during bind.
            if (holder.redeemButton.text == TranslationUtils.fetchTranslation(TranslationKeys.erpCopy, mContext.resources.getString(R.string.copy_button_title))) {
                // Puts the reward's discountCode on the clipboard as plain text, labelled with the
                // resource id number converted to text.
                val myClipboard: ClipboardManager? =
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val myClip: ClipData = ClipData.newPlainText(android.R.attr.label.toString(), mSiteRewards.discountCode)
                myClipboard!!.setPrimaryClip(myClip)
                // The copied label matches none of the three branches, so further taps do nothing
                // until the row is rebound.
                holder.redeemButton.text = TranslationUtils.fetchTranslation(TranslationKeys.erpCopied, mContext.resources.getString(R.string.str_copied))
            } else if (holder.redeemButton.text == TranslationUtils.fetchTranslation(TranslationKeys.erpRedeem, mContext.resources.getString(R.string.str_redeem))) {
                val rewardAmount = mSiteRewards.rewardAmount
                // The reward type picks the confirm message: fixed_amount and percentage fill both
                // {{rewardAmount}} and {{points}}, free_shipping fills only the amount, and any
                // other type shows an alert instead of opening the panel.
                when (mSiteRewards.type) {
                    "fixed_amount" ->
                    {
                        holder.redeemLayout.visibility = View.VISIBLE
                        // rewardAmount must be non-null for these three types or the click throws.
                        val msg = TranslationUtils.fetchTranslation(TranslationKeys.erpGetRewardCurrency, mContext.resources.getString(R.string.growave_rewards_page_label_get_reward_currency)).replace(rewardAmountVal, rewardAmount!!).replace(pointsVal, "${mSiteRewards.points}")
                        holder.redeemMsgView.text = msg
                    }

                    "percentage" ->  {
                        holder.redeemLayout.visibility = View.VISIBLE
                        val msg = TranslationUtils.fetchTranslation(TranslationKeys.erpGetRewardPercentage, mContext.resources.getString(R.string.growave_rewards_page_label_get_reward_percentage)).replace(rewardAmountVal, rewardAmount!!).replace(pointsVal, "${mSiteRewards.points}")
                        holder.redeemMsgView.text = msg
                    }

                    "free_shipping" ->  {
                        holder.redeemLayout.visibility = View.VISIBLE
                        val msg = TranslationUtils.fetchTranslation(TranslationKeys.erpGetFreeShipping, mContext.resources.getString(R.string.growave_rewards_page_label_get_free_shipping)).replace(rewardAmountVal, rewardAmount!!)
                        holder.redeemMsgView.text = msg
                    }
                    else ->{
                        // Shows the erpRedeemInfo message with an OK button whose action is empty.
                        ImageLoader.showAlert(
                            activity,
                            TranslationUtils.fetchTranslation(TranslationKeys.erpRedeemInfo, mContext.resources.getString(R.string.reward_redeem_info)),
                            mContext.resources.getString(R.string.alert_positive_ok), { }
                        )
                    }
                }


            } else if (holder.redeemButton.text == TranslationUtils.fetchTranslation(TranslationKeys.erpEarn, mContext.resources.getString(R.string.str_earn))) {
                // An unaffordable reward switches the pager to page index 1.
                viewPager.currentItem = 1
            }
        }

        holder.rejectButton.setOnClickListener {
            // Rejecting only closes the confirm panel; nothing is sent to the caller.
            holder.redeemLayout.visibility = View.GONE
        }

        holder.approveButton.setOnClickListener {
            // Hides both buttons while the loader shows, so the same reward cannot be submitted
            // twice from this row; the next bind of the row restores them.
            holder.loader.visibility = View.VISIBLE
            holder.approveButton.visibility = View.GONE
            holder.rejectButton.visibility = View.GONE
            // ruleId must be non-null or the click throws; the position passed is the one captured
            // at bind time, so it can be stale if the list changed without a rebind.
            onRedeemReward(mSiteRewards.ruleId!!, position, mSiteRewards)

        }
    }

    override fun getItemCount(): Int = rewards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GetRewardViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_get_reward, parent, false)

        return GetRewardViewHolder(inflatedView)
    }

    // Using the position as the view type means a holder is only reused for the same position.
    override fun getItemViewType(position: Int): Int = position

    // Looks up the nine row views once per holder through the synthetic layout accessors.
    inner class GetRewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: FontTextView
        val discountCodeView: FontTextView
        val redeemMsgView: FontTextView
        val imageView: AppCompatImageView
        val redeemButton: FontButton
        val rejectButton: AppCompatImageView
        val approveButton: AppCompatImageView
        val redeemLayout: RelativeLayout
        val loader: ProgressBar

        init {
            imageView = itemView.ivRewardImage
            titleView = itemView.tvRewardTitle
            discountCodeView = itemView.tvRewardDiscountCode
            redeemMsgView = itemView.tvRedeemMsg
            redeemButton = itemView.btnReward
            rejectButton = itemView.imgRejectButton
            approveButton = itemView.imgApproveButton
            redeemLayout = itemView.rlRedeemLayout
            loader = itemView.redeemLoader
        }
    }

}
