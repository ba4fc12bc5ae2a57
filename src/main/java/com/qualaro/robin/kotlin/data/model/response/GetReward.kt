package com.qualaro.robin.kotlin.data.model.response

/** A reward to spend points on, or one already redeemed (with its discount code). */
data class GetReward(
    val title: String?,
    val points: Int,
    val discountCode: String? = null,
    val image: String? = null,
    val rewardAmount: String? = null,
    val type: String? = null,
    val ruleId: Int? = null
)
