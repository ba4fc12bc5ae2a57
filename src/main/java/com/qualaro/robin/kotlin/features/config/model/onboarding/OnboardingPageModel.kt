package com.qualaro.robin.kotlin.features.config.model.onboarding

import com.google.gson.JsonObject

/** The onboarding pages of the add-on config, as Gson maps them. */
class OnboardingPageModel {
    /**
     * The field name must match the JSON key, because Gson fills fields by name.
     */
    var onboarding_config: JsonObject? = null
}
