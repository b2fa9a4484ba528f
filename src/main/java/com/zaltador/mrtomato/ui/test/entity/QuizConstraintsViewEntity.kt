/*
 * Holds quiz constraints in a form that can be written to a Parcel and mapped to and from the
 * API's QuizConstraints. The outer Mapper converts the list element by element with the nested
 * ConstraintViewEntity.Mapper. Getters sort constraints by whether minCoveragePercent is set: the
 * first active constraint decides activeType, while the percent and period getters pick the first
 * match whether it is active or not. Writing and reading a Parcel must keep the same field order,
 * because each nullable value is preceded by a 1 or 0 flag.
 */
package com.zaltador.mrtomato.ui.test.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.quiz.QuizConstraints
import com.zaltador.mrtomato.common.BaseEntityMapper

data class QuizConstraintsViewEntity(
	val constraints: List<ConstraintViewEntity>?,
) : Parcelable {
	companion object {
		const val DEFAULT_MIN_COVERAGE_PERCENT = 80
		const val DEFAULT_NUMBER_OF_DAYS = 6
		const val DEFAULT_FROM_DAY_IN_MONTH = 25

		@JvmField
		val CREATOR = Creator()
	}

	// A constraint with a coverage percent is a percent constraint, any other is a period constraint.
	val activeType: QuizConstraints.ConstraintType?
		get() {
			// Returns from the getter as soon as an active constraint is found; when none is
			// active or the list is null, the chain ends in null and the trailing let returns
			// null.
			constraints?.firstOrNull { it.isActive }?.let {
				return if (it.minCoveragePercent != null) {
					QuizConstraints.ConstraintType.PERCENT
				} else {
					QuizConstraints.ConstraintType.PERIOD
				}
			}.let { return null }
		}

	val percentConstraint: ConstraintViewEntity?
		get() {
			// Picks the first constraint that has a coverage percent, active or not; a null list
			// gives null.
			return constraints?.filter { it.minCoveragePercent != null }?.let { it.firstOrNull() }
		}

	val periodConstraint: ConstraintViewEntity?
		get() {
			// With a period constraint followed by a percent one, this returns index 0 and
			// percentConstraint returns index 1.
			return constraints?.filter { it.minCoveragePercent == null }?.let { it.firstOrNull() }
		}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The layout is a presence flag, then the size, then each element in order; a null list
		// writes only the flag 0, which Creator reads back as null rather than as an empty list.
		constraints?.run {
			parcel.writeInt(1)
			parcel.writeInt(this.size)
			this.forEach {
				it.writeToParcel(parcel, 0)
			}
		} ?: parcel.writeInt(0)
	}

	class Creator : Parcelable.Creator<QuizConstraintsViewEntity> {
		override fun createFromParcel(parcel: Parcel): QuizConstraintsViewEntity {
			return QuizConstraintsViewEntity(
				constraints = if (parcel.readInt() != 0) {
					buildList {
						// The range reads the size once, then each pass consumes one element's
						// fields in the order ConstraintViewEntity.writeToParcel wrote them.
						for (i in 0 until parcel.readInt()) {
							this.add(ConstraintViewEntity.CREATOR.createFromParcel(parcel))
						}
					}
				} else {
					null
				}
			)
		}

		override fun newArray(size: Int): Array<QuizConstraintsViewEntity?> {
			return arrayOfNulls(size)
		}
	}

	data class ConstraintViewEntity(
		var isActive: Boolean,
		var minCoveragePercent: Int?,
		var numberOfDays: Int?,
		var fromDayInMonth: Int?,
		var startDateUnixTimestampMs: Long?,
		var endDateUnixTimestampMs: Long?,
	) : Parcelable {
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<ConstraintViewEntity> = Creator()
		}

		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeInt(if (isActive) 1 else 0)
			// Each nullable field is written as a flag (1 present, 0 absent), followed by its
			// value only when present; for example, minCoveragePercent 80 writes 1 then 80, while
			// null writes just 0.
			minCoveragePercent?.run {
				parcel.writeInt(1)
				parcel.writeInt(this)
			} ?: parcel.writeInt(0)
			numberOfDays?.run {
				parcel.writeInt(1)
				parcel.writeInt(this)
			} ?: parcel.writeInt(0)
			fromDayInMonth?.run {
				parcel.writeInt(1)
				parcel.writeInt(this)
			} ?: parcel.writeInt(0)
			startDateUnixTimestampMs?.run {
				parcel.writeInt(1)
				parcel.writeLong(this)
			} ?: parcel.writeInt(0)
			endDateUnixTimestampMs?.run {
				parcel.writeInt(1)
				parcel.writeLong(this)
			} ?: parcel.writeInt(0)
		}

		class Creator : Parcelable.Creator<ConstraintViewEntity> {
			override fun createFromParcel(parcel: Parcel): ConstraintViewEntity {
				return ConstraintViewEntity(
					isActive = parcel.readInt() != 0,
					minCoveragePercent = (parcel.readInt() != 0).let { it.takeIf { it }?.let { parcel.readInt() } },
					numberOfDays = (parcel.readInt() != 0).let { it.takeIf { it }?.let { parcel.readInt() } },
					fromDayInMonth = (parcel.readInt() != 0).let { it.takeIf { it }?.let { parcel.readInt() } },
					startDateUnixTimestampMs = (parcel.readInt() != 0).let { it.takeIf { it }?.let { parcel.readLong() } },
					endDateUnixTimestampMs = (parcel.readInt() != 0).let { it.takeIf { it }?.let { parcel.readLong() } },
				)
			}

			override fun newArray(size: Int): Array<ConstraintViewEntity?> {
				return arrayOfNulls(size)
			}

		}

		class Mapper : BaseEntityMapper<QuizConstraints.Constraint, ConstraintViewEntity> {
			override fun fromEntity(type: QuizConstraints.Constraint): ConstraintViewEntity {
				return ConstraintViewEntity(
					isActive = type.isActive,
					minCoveragePercent = type.minCoveragePercent,
					numberOfDays = type.numberOfDays,
					fromDayInMonth = type.fromDayInMonth,
					startDateUnixTimestampMs = type.startDateUnixTimestampMs,
					endDateUnixTimestampMs = type.endDateUnixTimestampMs,
				)
			}

			override fun toEntity(type: ConstraintViewEntity): QuizConstraints.Constraint {
				return QuizConstraints.Constraint(
					isActive = type.isActive,
					minCoveragePercent = type.minCoveragePercent,
					numberOfDays = type.numberOfDays,
					fromDayInMonth = type.fromDayInMonth,
					startDateUnixTimestampMs = type.startDateUnixTimestampMs,
					endDateUnixTimestampMs = type.endDateUnixTimestampMs,
				)
			}
		}
	}

	class Mapper : BaseEntityMapper<QuizConstraints, QuizConstraintsViewEntity> {
		override fun fromEntity(type: QuizConstraints): QuizConstraintsViewEntity {
			return QuizConstraintsViewEntity(
				constraints = type.constraints?.map {
					// Maps each element with a new nested Mapper; a null constraints list stays
					// null instead of becoming empty.
					ConstraintViewEntity.Mapper().fromEntity(it)
				}
			)
		}

		override fun toEntity(type: QuizConstraintsViewEntity): QuizConstraints {
			return QuizConstraints(
				constraints = type.constraints?.map {
					ConstraintViewEntity.Mapper().toEntity(it)
				}
			)
		}
	}
}
