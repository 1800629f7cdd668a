/*
 * Item record with many public fields, of which only eight travel through the Parcelable path:
 * ItemID, ItemCount, OfferPrice, Price, ItemImage, BharatValue, BharatMiles and ItemName.
 * writeToParcel writes them in that order and the Parcel constructor, reached via CREATOR, reads
 * them back in the same order. Every other field, such as Quantity, TotalPrice or FeatureDesc,
 * comes back at its default (null, 0 or false) after a round trip.
 */
package com.fentevo.bharatdirect.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

public class SubHeadingRecords implements Parcelable {
    public String FeatureDesc;
    public String ReturnPolicy;
    public String IsShippingFree;
    public double Weight;
    public String weightType;
    public int RowNumber;
    public String SortDesc;
    public double ItemID;
    public String Keyword;
    public double ItemSectionID;
    public String BV;
    public int ItemCount;
    public double OfferPrice;
    public String ItemDesc;
    public double Price;
    public boolean OutofStock;
    public boolean IsNew;
    public int PerOff;
    public String ItemImage;
    public double SectionID;
    public String FeatureName;
    public int Discount;
    public double BharatValue;
    public double BharatMiles;
    public double Quantity,TotalPrice;
    public String ItemName;

    /**
     * Each read must match writeToParcel in type and position; reading an int where a double was
     * written would shift every later value, so ItemName would no longer line up.
     */
    public SubHeadingRecords(Parcel in) {
        ItemID = in.readDouble();
        ItemCount = in.readInt();
        OfferPrice = in.readDouble();
        Price = in.readDouble();
        ItemImage = in.readString();
        BharatValue = in.readDouble();
        BharatMiles = in.readDouble();
        ItemName = in.readString();
    }

    public SubHeadingRecords() {

    }

    public static final Creator<SubHeadingRecords> CREATOR = new Creator<SubHeadingRecords>() {
        @Override
        public SubHeadingRecords createFromParcel(Parcel in) {
            return new SubHeadingRecords(in);
        }

        @Override
        public SubHeadingRecords[] newArray(int size) {
            return new SubHeadingRecords[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(ItemID);
        dest.writeInt(ItemCount);
        dest.writeDouble(OfferPrice);
        dest.writeDouble(Price);
        dest.writeString(ItemImage);
        dest.writeDouble(BharatValue);
        dest.writeDouble(BharatMiles);
        dest.writeString(ItemName);
    }
}
