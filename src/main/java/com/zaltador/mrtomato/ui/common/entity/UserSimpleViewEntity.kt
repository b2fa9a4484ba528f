/*
 * Carries a user's id, display name and optional role in the UI layer, and can be passed between
 * Android components as a Parcelable. The write and read paths mirror each other field by field,
 * with an int flag marking whether a role follows. Mapper converts between this class and the
 * API-side UserSimple, delegating the nested role to RoleViewEntity.Mapper.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.UserSimple
import com.zaltador.mrtomato.common.BaseEntityMapper

data class UserSimpleViewEntity(
        val id: Int = 0,
        val name: String? = null,
        val role:RoleViewEntity?=null
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        // The 1/0 flag tells createFromParcel whether role data follows; without it a null role
        // could not be told apart on reading.
        if (role!=null) {
            dest.writeInt(1)
            role.writeToParcel(dest, 0)
        }else{
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<UserSimpleViewEntity> {
        override fun createFromParcel(source: Parcel): UserSimpleViewEntity {
            // Fields are read in the same order writeToParcel wrote them: id, then name, then the
            // role flag and any role.
            return UserSimpleViewEntity(
                    source.readInt(),
                    source.readString(),
                    if (source.readInt()!=0) RoleViewEntity.CREATOR.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<UserSimpleViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSimpleViewEntity> = Creator()
    }

    class Mapper : BaseEntityMapper<UserSimple,UserSimpleViewEntity>{
        override fun toEntity(type: UserSimpleViewEntity): UserSimple {
            return UserSimple(type.id,type.name,type.role?.let { RoleViewEntity.Mapper().toEntity(it) })
        }

        override fun fromEntity(type: UserSimple): UserSimpleViewEntity {
            return UserSimpleViewEntity(type.id,type.name,type.role?.let { RoleViewEntity.Mapper().fromEntity(it) })
        }

    }
}
