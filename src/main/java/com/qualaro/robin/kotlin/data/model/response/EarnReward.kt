package com.qualaro.robin.kotlin.data.model.response

/** A way to earn loyalty points (birthday, referral, or a link to share or follow). */
data class EarnReward(
    val title: String,
    val description: String = "",
    val points: String? = null,
    val imageUrl: String? = null,
    val completed: Int? = null,
    val ruleType: String? = null,
    val referalLink: String = "",
    val senderVal: String = "",
    val receiverVal: String = "",
    val shareUrl: ShareUrl? = null
) {
    /** Where the reward's link leads: a product (type "product_handle") or another deep link. */
    data class ShareUrl(val type: String?, val value: String?, val name: String?)
}
