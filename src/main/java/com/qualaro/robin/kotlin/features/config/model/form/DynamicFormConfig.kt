package com.qualaro.robin.kotlin.features.config.model.form

import com.google.gson.JsonObject

/** The custom form settings of the add-on config, as Gson maps them. */
class DynamicFormConfig {
    /**
     * The field name must match the JSON key, because Gson fills fields by name.
     */
    var custom_form_config: JsonObject? = null
}
