/*
 * Binds a list of earn-reward rules into RecyclerView rows and decides what a tap on each row
 * does. The caller replaces the data through updateItems, which redraws every row.
 * onBindViewHolder fills each row with a title, a points or description line, an image and a
 * completed tick, then attaches a click handler that branches on the rule type. Uncompleted
 * birthday and referral rules go back to the caller through the showBirthdayUI callback, tagged
 * "birthday" or "refer". Other rules that have a share URL open either the product details screen
 * or a deep link.
 */
package com.qualaro.robin.kotlin.rewards.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.millionhairsbyven.R
import com.qualaro.robin.activity.ProductDetailsActivity
import com.qualaro.robin.kotlin.data.model.response.EarnReward
import com.qualaro.robin.kotlin.constants.TranslationKeys
import com.qualaro.robin.kotlin.utils.ImageLoader
import com.qualaro.robin.kotlin.utils.RewardRuleTypes
import com.qualaro.utils.AppUtils
import com.qualaro.utils.ShareHelper
import com.qualaro.utils.TranslationUtils
import com.qualaro.widget.other.FontTextView
import app.store.model.DeepLinkMapping
import kotlinx.android.synthetic.main.item_earn_reward.view.*

class EarnRewardsAdapter(
    val mContext: Context,
    val activity: Activity,
    val showBirthdayUI: (
        points: String,
        socialLinkName: String,
        rewardName: String,
        description: String,
        referalLink: String,
        senderVal: String,
        receiverVal: String
    ) -> Unit )
    : RecyclerView.Adapter<EarnRewardsAdapter.EarnRewardViewHolder>() {

    // Replaced only from inside the adapter (updateItems); callers read it but cannot assign it.
    var items: List<EarnReward> = arrayListOf()
        private set

    // Keeps the given list rather than copying or diffing it; notifyDataSetChanged then rebinds
    // every visible row.
    fun updateItems(items: List<EarnReward>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarnRewardViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_earn_reward, parent, false)

        return EarnRewardViewHolder(inflatedView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EarnRewardViewHolder, position: Int) {
        // Read outside the try block so the click listener below can capture the same entry; an
        // index past the end of the list throws here and is not caught.
        val mSiteRewards = items[position]
        // Any exception while filling the views is printed and swallowed, which can leave the row
        // partly bound; the click listener is still attached afterwards.
        try {
            holder.titleView.text = mSiteRewards.title
            //Add condition for points
            var descriptionValue: String? = ""
            // The referral rule is matched on ruleType, as the birthday rule is in the click handler.
            if(mSiteRewards.ruleType.equals(RewardRuleTypes.RuleType.referral_program)){
                // For referral rules, points take priority over the description: points of 50 give
                // the erpPoints text with {{points}} replaced by 50, and null points fall back to
                // the rule's description.
                if(mSiteRewards.points != null){
                    descriptionValue = TranslationUtils.fetchTranslation(
                        TranslationKeys.erpPoints, mContext.resources.getString(R.string.points)
                    ).replace("{{points}}", "${mSiteRewards.points}")
                }else{
                    descriptionValue = mSiteRewards.description
                }
            }else{
                // Non-referral rules only ever show points; when points are null, the line is left
                // blank.
                if(mSiteRewards.points != null){
                    descriptionValue = TranslationUtils.fetchTranslation(
                        TranslationKeys.erpPoints, mContext.resources.getString(R.string.points)
                    ).replace("{{points}}", "${mSiteRewards.points}")
                }
            }
            holder.discountCodeView.text = descriptionValue
            // The image loads only when a URL is present; otherwise the image view keeps whatever
            // an earlier bind of this holder put there.
            mSiteRewards.imageUrl?.let { ImageLoader.loadImage(holder.imageView, it,mContext) }

            // Only completed == 1 shows the tick; null, 0 or any other value hides it.
            if(mSiteRewards.completed != null && mSiteRewards.completed == 1){
                holder.doneImageView.visibility = View.VISIBLE
            }else{
                holder.doneImageView.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set again on every bind, which replaces the previous listener so a tap always acts on
        // the entry currently bound.
        holder.itemView.setOnClickListener {
            if(mSiteRewards.ruleType == RewardRuleTypes.RuleType.birthday){
                //Earn Reward For Birthday
                if(mSiteRewards.completed == null || mSiteRewards.completed != 1){
                    // Sends only the points and the "birthday" tag; the remaining five arguments
                    // are left blank.
                    showBirthdayUI(mSiteRewards.points!!, "birthday", "", "", "", "", "")
                }
            }else if(mSiteRewards.ruleType == RewardRuleTypes.RuleType.referral_program){

                //Earn Reward by friend referal
                if(mSiteRewards.completed == null || mSiteRewards.completed != 1){
                    // Sends no points but the title, description, referral link and sender and
                    // receiver values, tagged "refer".
                    showBirthdayUI("", "refer", mSiteRewards.title,
                        mSiteRewards.description, mSiteRewards.referalLink, mSiteRewards.senderVal, mSiteRewards.receiverVal)
                }
            }else {
                //Earn Reward by Share For e.g. leave product review
                if (mSiteRewards.shareUrl != null) {
                    // A "product_handle" share opens ProductDetailsActivity, with the share value
                    // as the handle extra and the share name as the toolbar title.
                    if (mSiteRewards.shareUrl!!.type == "product_handle") {
                        val intent = Intent(mContext, ProductDetailsActivity::class.java)
                        intent.putExtra(
                            "product_handle",
                            mSiteRewards.shareUrl!!.value
                        )
                        intent.putExtra(
                            "toolbarTitle",
                            mSiteRewards.shareUrl!!.name
                        )
                        AppUtils.launchActivity(intent, mContext)
                    } else {
                        // Any other share type is copied field by field, together with the rule
                        // type, into a DeepLinkMapping for ShareHelper.openDeepLink.
                        val deepLinkMapping = DeepLinkMapping()
                        deepLinkMapping.name = mSiteRewards.shareUrl!!.name
                        deepLinkMapping.value = mSiteRewards.shareUrl!!.value
                        deepLinkMapping.type = mSiteRewards.shareUrl!!.type
                        deepLinkMapping.rule_type = mSiteRewards.ruleType
                        ShareHelper.openDeepLink(
                            activity,
                            mContext,
                            deepLinkMapping,
                            ""
                        )
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    // Using the position as the view type means a holder is only reused for the same position.
    override fun getItemViewType(position: Int): Int = position

    // Looks up the four row views once per holder, so bind calls do not search the layout again.
    inner class EarnRewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: FontTextView
        val discountCodeView: FontTextView
        val imageView: AppCompatImageView
        val doneImageView: AppCompatImageView

        init {
            imageView = itemView.ivRewardImage
            titleView = itemView.tvRewardTitle
            discountCodeView = itemView.tvRewardDiscountCode
            doneImageView = itemView.ivDoneImage
        }
    }

}
