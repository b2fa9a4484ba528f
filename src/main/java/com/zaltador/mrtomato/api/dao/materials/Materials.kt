/*
 * Models materials as a list of typed groups, each holding optional categories and optional items,
 * filled from JSON by Gson and carried between components as Parcelables. Each class's
 * writeToParcel and its CREATOR read the same fields in the same order, so a change to one needs
 * the same change to the other. Nested lists are written as a count followed by the entries. In
 * TypeCategory each nullable list is preceded by a 1/0 presence flag. The top-level items list is
 * non-null and is written as a bare count.
 */
package com.zaltador.mrtomato.api.dao.materials

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Materials(
        @SerializedName("items")
        val items: List<TypeCategory>) : Parcelable {

    /**
     * Groups categories, items or both under a type code from the Type constants. When built
     * without a type argument, type is TypeUnknown (0).
     */
    data class TypeCategory(
            @SerializedName("type")
            val type: Int = Type.TypeUnknown,
            @SerializedName("categories")
            val categories: List<Category>?,
            @SerializedName("items")
            val items: List<CategoryItem>?) : Parcelable {

        companion object Type {
            const val TypeUnknown          = 0
            const val TypeMenuCategory     = 1
            const val TypeStandardCategory = 2
            const val TypeCustomCategory   = 3
            const val TypeDailySpecial     = 4
            const val TypeChecklist        = 5
            const val TypeAlcoholCategory  = 6

            @JvmField
            val CREATOR: Parcelable.Creator<TypeCategory> = object : Parcelable.Creator<TypeCategory> {
                override fun createFromParcel(parcel: Parcel): TypeCategory {
                    val type = parcel.readInt()
                    var categories: List<Category>? = null
                    // Presence flag: a null categories list is written as 0 and read back as null.
                    // An empty list is written as 1, 0 and read back as an empty list.
                    if (parcel.readInt() != 0) {
                        var size = parcel.readInt()
                        categories = arrayListOf<Category>()
                        // Reads exactly size entries, each consuming the int and two strings that
                        // Category.writeToParcel wrote.
                        while (size != 0) {
                            categories.add(Category.CREATOR.createFromParcel(parcel))
                            size--
                        }
                    }
                    // The items block follows the categories block, in the same order
                    // writeToParcel uses.
                    var categorysItem: List<CategoryItem>? = null
                    if (parcel.readInt() != 0) {
                        var size = parcel.readInt()
                        categorysItem = arrayListOf()
                        while (size != 0) {
                            categorysItem.add(CategoryItem.CREATOR.createFromParcel(parcel))
                            size--
                        }
                    }
                    return TypeCategory(type, categories, categorysItem)
                }

                override fun newArray(size: Int): Array<TypeCategory?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            // Write order is type, then the categories block, then the items block, which
            // createFromParcel reads back in that sequence.
            if (categories != null) {
                parcel.writeInt(1)
                parcel.writeInt(categories!!.size)
                categories!!.forEach { it.writeToParcel(parcel, 0) }
            } else {
                parcel.writeInt(0)
            }

            if (items != null) {
                parcel.writeInt(1)
                parcel.writeInt(items!!.size)
                items!!.forEach { it.writeToParcel(parcel, 0) }
            } else {
                parcel.writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Materials> = object : Parcelable.Creator<Materials> {
            override fun createFromParcel(parcel: Parcel): Materials {
                // There is no presence flag here, because items is non-null and writeToParcel
                // writes only the count. For example, two groups are written as 2 followed by the
                // two TypeCategory records.
                var size = parcel.readInt()
                val items = arrayListOf<TypeCategory>()
                while (size != 0) {
                    items.add(TypeCategory.CREATOR.createFromParcel(parcel))
                    size--
                }
                return Materials(items)
            }

            override fun newArray(size: Int): Array<Materials?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A category written as id, name, image.
     */
    data class Category(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String?,
            @SerializedName("image")
            val image: String?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
                override fun createFromParcel(parcel: Parcel): Category {
                    // Arguments are evaluated left to right, so the reads follow the write order
                    // of int, string, string.
                    return Category(
                            parcel.readInt(), parcel.readString(), parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Category?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(image)
        }
    }

    /**
     * An item linked to its category by categoryId and categoryName.
     */
    data class CategoryItem(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String?,
            @SerializedName("image")
            val image: String?,
            @SerializedName("categoryId")
            val categoryId: Int = 0,
            @SerializedName("categoryName")
            val categoryName: String?,
            @SerializedName("description")
            val description: String?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CategoryItem> = object : Parcelable.Creator<CategoryItem> {
                override fun createFromParcel(parcel: Parcel): CategoryItem {
                    // The read order is id, name, image, categoryId, categoryName, description.
                    // The ints come first and fourth, matching writeToParcel.
                    return CategoryItem(
                            parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(),
                            parcel.readString(), parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<CategoryItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(image)
            parcel.writeInt(categoryId)
            parcel.writeString(categoryName)
            parcel.writeString(description)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the count and then each group. CREATOR reads these back with no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, 0) }
    }
}
