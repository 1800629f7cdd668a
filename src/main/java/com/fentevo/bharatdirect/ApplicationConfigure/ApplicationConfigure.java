/*
 * Holds each request address as a constant built once, when the class loads, by joining the shared
 * base address with the endpoint's name. Callers pick a constant and post to it, so changing a
 * string here changes the path of every request that uses that constant.
 */
package com.fentevo.bharatdirect.ApplicationConfigure;

/**
 * The server's address and the key sent as "AccessKey" with each request. Every URL is a POST of
 * form fields that answers with a JSON body.
 */
public class ApplicationConfigure {
    public static final String Token = "BD-ANDROID-ACCESS-KEY";

    /**
     * Private, so other code reaches the server only through the constants below. It ends with a
     * slash, so each name is appended straight after it: Home is BaseUrl plus "Home".
     */
    private static final String BaseUrl = "http://api.shop.example/api/";

    public static final String Home = BaseUrl + "Home";
    public static final String Login = BaseUrl + "Login";
    public static final String Logout = BaseUrl + "Logout";
    public static final String Cart = BaseUrl + "Cart";
    public static final String BharatDetail = BaseUrl + "BharatDetail";
    public static final String ApplyPromoCode = BaseUrl + "ApplyPromoCode";
    public static final String AutoCompleteProductSearch = BaseUrl + "AutoCompleteProductSearch";
    public static final String CreateAc = BaseUrl + "CreateAc";
    public static final String FinalOrderDetail = BaseUrl + "FinalOrderDetail";
    public static final String ForgotPassword = BaseUrl + "ForgotPassword";
    public static final String GetLocalUserAddress = BaseUrl + "GetLocalUserAddress";
    public static final String GetOrderItemID = BaseUrl + "GetOrderItemID";
    public static final String GetSetProfileImage = BaseUrl + "GetSetProfileImage";
    public static final String GetSponsor = BaseUrl + "GetSponsor";
    /**
     * The path text matches the constant name exactly, so renaming the string changes what the
     * server is asked for.
     */
    public static final String MenberRegister = BaseUrl + "MenberRegister";
    public static final String NatureOfBusiness = BaseUrl + "NatureOfBusiness";
    public static final String Order = BaseUrl + "Order";
    public static final String OrderCancel = BaseUrl + "OrderCancel";
    public static final String OrderDetail = BaseUrl + "OrderDetail";
    public static final String PaymentGetCheckSum = BaseUrl + "PaymentGetCheckSum";
    /**
     * The constant name ends in Url but the path does not; the same holds for SubCategoriesUrl.
     */
    public static final String ProductDetailsUrl = BaseUrl + "ProductDetails";
    public static final String SaveOrder = BaseUrl + "SaveOrder";
    public static final String ShippingService = BaseUrl + "ShippingService";
    public static final String SubCategoriesUrl = BaseUrl + "SubCategories";
    public static final String VerifyPaytmCheckSum = BaseUrl + "VerifyPaytmCheckSum";
}
