package com.zaltador.mrtomato.api.dao.scheduling

import com.google.gson.annotations.SerializedName

data class SchedulingUserShifts(
  @SerializedName("usersShifts")
  var usersSchedules: List<UserSchedule>? = null
) {
  /**
   * Returns [UserSchedule] for the specified user id
   *
   * @param userId user id which schedule you want to get
   * @return Returns the first [UserSchedule] for the specified user id. null otherwise
   */
  fun getScheduleForUser(userId: Int): UserSchedule? {
    // Only the first schedule with a matching id is kept, and later duplicates are ignored. A null
    // list yields null.
    var user: UserSchedule? = null
    usersSchedules?.forEach { schedule ->
      if (user == null && schedule.id == userId)
        user = schedule
    }
    return user
  }
}
