/*
 * Builds a BindingRule from a JSON object by reading change_value, bind_property, bind_OnlyFirst,
 * append_AbTest and conditional_Values in that order. A missing key or a JSON null gives null for
 * the nullable fields and false for the flags. conditional_Values is flattened into (filter,
 * value) string pairs. Apart from errors inside the conditional-value loops, any exception stops
 * parsing and returns the fields read so far.
 */
package config.parse

import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor is internal, so code outside the module gets instances only through parse.
 */
class BindingRule internal constructor(
    val changeValue: Boolean?,
    val bindProperty: String?,
    val bindOnlyFirst: Boolean,
    val appendAbTest: Boolean,
    val conditionalValues: ArrayList<Pair<String, String>>?,
) {

    companion object Parser {
        /**
         * An entry adds nothing unless it has both value and filters. A filters array gives one
         * pair per filter: {"value":3,"filters":["a","b"]} adds ("a","3") and ("b","3"). A string
         * filter gives one pair: {"value":"x","filters":"c"} adds ("c","x"). Any other filters
         * type adds nothing.
         */
        private fun addConditionalValue(conditionalValue: JSONObject, result: ArrayList<Pair<String, String>>) {
            val value = conditionalValue.opt("value") ?: return
            val filters = conditionalValue.opt("filters") ?: return

            when (filters) {
                is JSONArray -> {
                    for (j in 0 until filters.length()) {
                        val filter: String = filters.getString(j) ?: continue
                        result.add(filter to value.toString())
                    }
                }
                is String -> result.add(filters to value.toString())
            }
        }

        // A failing step keeps the values read so far and leaves the rest at their defaults.
        fun parse(jsonObject: JSONObject): BindingRule {
            var changeValue: Boolean? = null
            var bindProperty: String? = null
            var bindOnlyFirst = false
            var appendAbTest = false

            try {
                // isNull is true both for a missing key and for JSON null. Both cases give null
                // rather than false, so callers can tell "unset" apart from an explicit false.
                changeValue = if (!jsonObject.isNull("change_value")) {
                    jsonObject.optBoolean("change_value", false)
                } else {
                    null
                }
            } catch (ignored: Exception) {
                return BindingRule(changeValue, bindProperty, bindOnlyFirst, appendAbTest, null)
            }

            try {
                bindProperty = if (!jsonObject.isNull("bind_property")) {
                    jsonObject.optString("bind_property")
                } else {
                    null
                }
                // The isNull check comes first, so a missing or null bind_OnlyFirst leaves the
                // flag false.
                bindOnlyFirst = !jsonObject.isNull("bind_OnlyFirst") && jsonObject.optBoolean("bind_OnlyFirst")
            } catch (ignored: Exception) {
                return BindingRule(changeValue, bindProperty, bindOnlyFirst, appendAbTest, null)
            }

            try {
                appendAbTest = !jsonObject.isNull("append_AbTest") && jsonObject.optBoolean("append_AbTest")
            } catch (ignored: Exception) {
                return BindingRule(changeValue, bindProperty, bindOnlyFirst, appendAbTest, null)
            }

            // The key is matched with this exact casing. A differently cased key is treated as
            // missing and gives null conditionalValues.
            val conditionalValuesObj = try {
                jsonObject.opt("conditional_Values")
            } catch (ignored: Exception) {
                return BindingRule(changeValue, bindProperty, bindOnlyFirst, appendAbTest, null)
            }

            // For an array, each element that is an object adds its pairs, and other elements are
            // skipped. A single object adds its own pairs. Any other type, or a missing key, gives
            // null. An exception inside either loop is swallowed and keeps the pairs collected up
            // to that point.
            val conditionalValues: ArrayList<Pair<String, String>>? = when (conditionalValuesObj) {
                is JSONArray -> {
                    ArrayList<Pair<String, String>>(2).also { result ->
                        try {
                            for (i in 0 until conditionalValuesObj.length()) {
                                val conditionalValue = conditionalValuesObj.optJSONObject(i) ?: continue
                                addConditionalValue(conditionalValue, result)
                            }
                        } catch (ignored: Exception) {}
                    }
                }
                is JSONObject -> {
                    ArrayList<Pair<String, String>>(1).also { result ->
                        try {
                            addConditionalValue(conditionalValuesObj, result)
                        } catch (ignored: Exception) {}
                    }
                }
                else -> null
            }

            return BindingRule(changeValue, bindProperty, bindOnlyFirst, appendAbTest, conditionalValues)
        }
    }
}
