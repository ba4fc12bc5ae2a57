package com.qualaro.robin.kotlin.utils

/** The rule types of earn rewards that get their own screen. */
object RewardRuleTypes {
    object RuleType {
        /**
         * These are the exact ruleType texts that EarnReward carries.
         */
        const val birthday = "birthday"
        const val referral_program = "referral_program"
    }
}
