/*
 * API error that carries the list of items linked to the failing operation; each DependencyItem
 * can be written to an Android Parcel and rebuilt from it, field by field in a fixed order.
 */
package com.zaltador.mrtomato.api.errors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Ошибка со списком связанных элементов
 */
public class ItemLinkedError extends ApiError {

    public ArrayList<DependencyItem> dependencyItems;

    /**
     * The list is stored as given, without a copy, and may be null.
     */
    public ItemLinkedError(String message, ArrayList<DependencyItem> dependencyItems) {
        super(message);
        this.dependencyItems = dependencyItems;
    }

    public static class DependencyItem implements Parcelable {
        @SerializedName("id")
        public Integer id;

        @SerializedName("name")
        public String name;

        @SerializedName("materialType")
        public Integer materialType;

        @SerializedName("deleteEntityType")
        public Integer deleteEntityType = materialType = 0;

        /**
         * Reads in the same order writeToParcel writes: id, name, materialType, deleteEntityType;
         * changing either order corrupts the rebuilt item.
         */
        private DependencyItem(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.materialType = in.readInt();
            this.deleteEntityType = in.readInt();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Null Integer fields are written as 0, so a null id comes back as 0 after a round
            // trip; 0 is also Unknown in both constant sets below.
            parcel.writeInt(this.id != null ? this.id : 0);
            parcel.writeString(this.name);
            parcel.writeInt(this.materialType != null ? this.materialType : 0);
            parcel.writeInt(this.deleteEntityType != null ? this.deleteEntityType : 0);
        }

        /**
         * Android uses this to rebuild items from a Parcel through the private constructor.
         */
        public static final Parcelable.Creator<DependencyItem> CREATOR = new Parcelable.Creator<DependencyItem>() {
            @Override
            public DependencyItem createFromParcel(Parcel parcel) {
                return new DependencyItem(parcel);
            }

            @Override
            public DependencyItem[] newArray(int i) {
                return new DependencyItem[i];
            }
        };

        interface MaterialType {
            static final int Unknown = 0;
            static final int MenuItem  = 1;
            static final int Etiquette = 2;
            static final int DailySpecial = 3;
            static final int CustomQuestion = 4;
        }

        interface DeleteEntityType {
            static final int Unknown = 0;
            static final int MenuItem = 1;
            static final int MenuCategory = 2;
            static final int Etiquette = 3;
        }
    }

}
