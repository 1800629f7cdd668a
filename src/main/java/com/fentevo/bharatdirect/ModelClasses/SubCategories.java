/*
 * Sub-category record that Android can pass between components as a Parcelable. writeToParcel
 * writes the name and then three doubles, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two methods must always change together.
 */
package com.fentevo.bharatdirect.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCategories implements Parcelable {
    public String SubCategoryName;
    public double SubCategoryID,CategoryID,SortNo;

    public SubCategories(Parcel in) {
        SubCategoryName = in.readString();
        SubCategoryID = in.readDouble();
        CategoryID = in.readDouble();
        SortNo = in.readDouble();
    }
    /**
     * No-argument constructor leaves the name null and all three numbers at 0.0 for code that
     * fills the fields directly.
     */
    public SubCategories() {

    }

    public static final Creator<SubCategories> CREATOR = new Creator<SubCategories>() {
        @Override
        public SubCategories createFromParcel(Parcel in) {
            return new SubCategories(in);
        }

        @Override
        public SubCategories[] newArray(int size) {
            return new SubCategories[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SubCategoryName);
        dest.writeDouble(SubCategoryID);
        dest.writeDouble(CategoryID);
        dest.writeDouble(SortNo);
    }
}
