/*
 * Holds one role with its role-level type and object permissions and its per-tab UI permissions,
 * and answers permission lookups against them. Lookups take the role id first, so a missing role
 * or rolePermissions short-circuits to null or false before any list is scanned. Parceling writes
 * the role, then rolePermissions, then the UI list, and CREATOR must read them back in that order,
 * with each nested type consuming its own slice.
 */
package com.zaltador.mrtomato.api.dao.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.utils.orFalse
import java.io.Serializable

data class PermissionItem(
    @SerializedName("role") val role: Role?,
    @SerializedName("rolePermissions") val rolePermissions: RolePermissions?,
    @SerializedName("tabsPermissions") val uiPermissions: List<UIPermission>
) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<PermissionItem> {
        override fun createFromParcel(parcel: Parcel): PermissionItem {
            // An int flag precedes each nullable part: non-zero means the object follows, and zero
            // means null with nothing else written for it.
            val role = if (parcel.readInt() != 0) Role.CREATOR.createFromParcel(parcel) else null
            val rolePermissions = if (parcel.readInt() != 0) RolePermissions.createFromParcel(parcel) else null
            val uiPermissionsSize = parcel.readInt()
            // For example, flags 1 and 0 followed by size 2 mean a role, no rolePermissions and
            // two UI entries.
            val uiPermissions = List(uiPermissionsSize) { UIPermission.createFromParcel(parcel) }

            return PermissionItem(role, rolePermissions, uiPermissions)
        }

        override fun newArray(size: Int): Array<PermissionItem?> {
            return arrayOfNulls(size)
        }
    }

    fun getTypePermission(permissionType: Int): TypePermission? {
        // Only entries with this role's id count, and the first one that also matches the type
        // wins.
        val roleId = role?.id ?: return null
        val typePermissions = rolePermissions?.typePermissions ?: return null
        val predicate: (TypePermission) -> Boolean = {
            it.roleId == roleId && it.permissionType == permissionType
        }
        return typePermissions.firstOrNull(predicate)
    }

    fun getObjectPermission(permissionType: Int, objectId: Int): ObjectPermission? {
        val roleId = role?.id ?: return null
        val objectPermissions = rolePermissions?.objectPermissions ?: return null
        val predicate: (ObjectPermission) -> Boolean = {
            it.roleId == roleId && it.permissionType == permissionType && it.objectId == objectId
        }
        return objectPermissions.firstOrNull(predicate)
    }

    fun isAnyObjectPermissionOfTypeContainsPractice(permissionType: Int): Boolean {
        val roleId = role?.id ?: return false
        val objectPermissions = rolePermissions?.objectPermissions ?: return false
        // True once any entry of this role and type has canExecutePractice set.
        val predicate: (ObjectPermission) -> Boolean = {
            it.roleId == roleId && it.permissionType == permissionType && it.canExecutePractice
        }
        return objectPermissions.any(predicate)
    }

    fun getUIPermission(permissionType: Int): UIPermission? {
        // The role is only checked for presence, and UI entries are matched by type alone.
        if (role == null) return null
        val predicate: (UIPermission) -> Boolean = { it.permissionType == permissionType }
        return uiPermissions.firstOrNull(predicate)
    }

    fun isStatisticsAccessible(): Boolean {
        // A null role, NotAvailable or any unlisted level yields false, while OnlyOwn defers to
        // canRead of the first Statistics UI entry.
        return when(role?.statAccessLevel) {
            Permissions.StatisticsAccessLevelType.UseSystemAccessLevelSettings -> true
            Permissions.StatisticsAccessLevelType.OnlyOwn -> uiPermissions.firstOrNull{ it.permissionType == Permissions.PermissionType.Statistics }?.canRead.orFalse()
            else -> false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(role != null) {
            parcel.writeInt(1)
            role.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if(rolePermissions != null) {
            parcel.writeInt(1)
            rolePermissions.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        val uiPermissionsSize = uiPermissions.size
        parcel.writeInt(uiPermissionsSize)
        for(item in uiPermissions) {
            item.writeToParcel(parcel, 0)
        }

    }
}
