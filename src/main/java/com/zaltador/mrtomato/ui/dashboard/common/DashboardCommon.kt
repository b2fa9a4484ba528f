/*
 * String constants used as keys for a combined chart value type and a period.
 */
package com.zaltador.mrtomato.ui.dashboard.common

object DashboardCommon {

    const val KEY_COMBINED_CHART_VALUE_TYPE = "KEY_COMBINED_CHART_VALUE_TYPE"

    const val KEY_PERIOD = "KEY_PERIOD"

}
