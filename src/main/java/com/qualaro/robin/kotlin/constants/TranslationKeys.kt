/*
 * Constant keys for looking up the loyalty-points texts and the box-product text in the store's
 * language data; each value is the key string itself.
 */
package com.qualaro.robin.kotlin.constants

/** Keys of the texts that the store's language data can translate. */
object TranslationKeys {
    const val erpPoints = "erp_points"
    const val erpCopy = "erp_copy"
    const val erpCopied = "erp_copied"
    const val erpRedeemFor = "erp_redeem_for"
    const val erpRedeem = "erp_redeem"
    const val erpEarnMore = "erp_earn_more"
    const val erpEarn = "erp_earn"
    const val erpGetRewardPercentage = "erp_get_reward_percentage"
    const val erpGetRewardCurrency = "erp_get_reward_currency"
    const val erpGetFreeShipping = "erp_get_free_shipping"
    const val erpRedeemInfo = "erp_redeem_info"

    @JvmStatic
    val boxProductKey = "box_product"
}
