/*
 * Holds one role's read, write, execute, practice, test and checklist-approval flags for an
 * object, mapped to JSON by Gson and passable between Android components as Parcelable or
 * Serializable. A permission can be built from a TypePermission, and changePermission edits one
 * flag while adjusting the flags that depend on it. writeToParcel and Creator.createFromParcel
 * share a fixed field order, so they must change together.
 */
package com.zaltador.mrtomato.api.dao.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ObjectPermission(
    @SerializedName("id") val id : Int,
    @SerializedName("permissionType") val permissionType : Int,
    @SerializedName("roleId") val roleId : Int,
    @SerializedName("objectId") val objectId : Int,
    @SerializedName("canRead") var canRead : Boolean = false,
    @SerializedName("canWrite") var canWrite : Boolean = false,
    @SerializedName("canExecute") var canExecute : Boolean = false,
    @SerializedName("canExecutePractice") var canExecutePractice : Boolean = false,
    @SerializedName("canExecuteTest") var canExecuteTest : Boolean = false,
    @SerializedName("canApproveChecklist") var canApproveChecklist : Boolean = false
) : Serializable, Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ObjectPermission> = Creator()

        /**
         * Copies permissionType, roleId and all six flags, while id and objectId are set to 0
         * rather than copied.
         */
        fun fromTypePermission (typePermission: TypePermission) = ObjectPermission(
            id = 0,
            permissionType = typePermission.permissionType,
            roleId = typePermission.roleId,
            objectId = 0,
            canRead = typePermission.canRead,
            canWrite = typePermission.canWrite,
            canExecutePractice = typePermission.canExecutePractice,
            canExecuteTest = typePermission.canExecuteTest,
            canExecute = typePermission.canExecute,
            canApproveChecklist = typePermission.canApproveChecklist
        )
    }

    class Creator : Parcelable.Creator<ObjectPermission> {

        override fun createFromParcel(parcel: Parcel): ObjectPermission {
            // Reads ints in the same order writeToParcel writes them and passes them by position,
            // so the six nonzero checks fill canRead through canApproveChecklist in constructor
            // order.
            return ObjectPermission(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0

            )
        }

        override fun newArray(size: Int): Array<ObjectPermission?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns four flags in the order read, write, practice, test, leaving out canExecute and
     * canApproveChecklist, as a read-only List copy.
     */
    fun getAccessLevels() : List<Boolean> {
        val accesses = mutableListOf<Boolean>()
        accesses.add(canRead)
        accesses.add(canWrite)
        accesses.add(canExecutePractice)
        accesses.add(canExecuteTest)
        return accesses.toList()
    }

    // 0 - read, 1 - write, 2 - execute practice, 3 - execute test
    fun changePermission (permissionAccessType: Int, value: Boolean) {
        // Each branch sets one flag and then adjusts the flags tied to it. Enabling test on an
        // all-false permission also turns on read and practice, and clearing read afterwards turns
        // write, practice and test off. Clearing test or write changes nothing else, and an
        // unmatched type leaves the object unchanged.
        when (permissionAccessType) {
            Permissions.PermissionAccessType.canRead -> {
                canRead = value
                if (!value) {
                    canWrite = false
                    canExecutePractice = false
                    canExecuteTest = false
                }
            }
            Permissions.PermissionAccessType.canExecuteTest -> {
                canExecuteTest = value
                if (value) {
                    canRead = true
                    canExecutePractice = true
                }
            }
            Permissions.PermissionAccessType.canExecutePractice -> {
                canExecutePractice = value
                if (value) {
                    canRead = true
                } else {
                    canExecuteTest = false
                }

            }
            Permissions.PermissionAccessType.canWrite -> {
                canWrite = value
                if (value) {
                    canRead = true
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 after the four ids.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(permissionType)
        parcel.writeInt(roleId)
        parcel.writeInt(objectId)
        parcel.writeInt(if (canRead) 1 else 0)
        parcel.writeInt(if (canWrite) 1 else 0)
        parcel.writeInt(if (canExecute) 1 else 0)
        parcel.writeInt(if (canExecutePractice) 1 else 0)
        parcel.writeInt(if (canExecuteTest) 1 else 0)
        parcel.writeInt(if (canApproveChecklist) 1 else 0)
    }
}
