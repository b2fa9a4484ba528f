/*
 * Holds the quiz constraints that Gson deserializes through the SerializedName keys. A constraint
 * with minCoveragePercent set counts as a percent constraint, and any other counts as a period
 * constraint. When the list is null, all three lookups return null.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class QuizConstraints(
    var constraints: List<Constraint>? = null
) {

    class Constraint(
        @SerializedName("isActive")
        var isActive: Boolean,

        @SerializedName("minCoveragePercent")
        var minCoveragePercent: Int?,

        @SerializedName("numberOfDays")
        var numberOfDays: Int?,

        @SerializedName("fromDayInMonth")
        var fromDayInMonth: Int?,

        @SerializedName("startDateUnixTimestampMs")
        var startDateUnixTimestampMs: Long?,

        @SerializedName("endDateUnixTimestampMs")
        var endDateUnixTimestampMs: Long?
    )

    /** Type of the first active constraint; a set minimum coverage means a percent constraint. */
    fun getActiveType(): ConstraintType? {
        var type: ConstraintType? = null
        /**
         * For example, [inactive percent, active period] gives PERIOD, and a list with no active
         * entry gives null.
         */
        constraints?.firstOrNull { constraint -> constraint.isActive }?.let { constraint ->
            type = if (constraint.minCoveragePercent != null) {
                ConstraintType.PERCENT
            } else {
                ConstraintType.PERIOD
            }
        }
        return type
    }

    fun getPercentConstraint(): Constraint? {
        // isActive is not checked, so this can return an inactive percent constraint even when
        // getActiveType reports PERIOD.
        val constraint: Constraint? = constraints?.firstOrNull { constraintItem ->
            constraintItem.minCoveragePercent != null
        }
        return constraint
    }

    fun getPeriodConstraint(): Constraint? {
        // Any entry with a null percent matches, even if all its period fields are also null.
        val constraint: Constraint? = constraints?.firstOrNull { constraintItem ->
            constraintItem.minCoveragePercent == null
        }
        return constraint
    }

    enum class ConstraintType {
        PERCENT,
        PERIOD
    }
}
