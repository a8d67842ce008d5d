/*
 * Declares the REST calls the app makes as a Retrofit interface: each method maps to one HTTP
 * request and returns a Call that the caller must run with execute or enqueue to get the parsed
 * result. Request objects, JsonObject and HashMap bodies are written by the converter that the
 * Retrofit instance is built with, and the typed response is parsed the same way. Most calls add
 * the x-api-key header through @Headers. The brand, model, feature, SMS, banner, FAQ and showroom
 * calls send no such header. All paths are relative, so they resolve against that instance's base
 * URL.
 */
package in.alvolix.royaldrive.code.utils;

import com.google.gson.JsonObject;

import in.alvolix.royaldrive.code.model.Banner.BannerList;
import in.alvolix.royaldrive.code.model.Brands;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.model.Cars;
import in.alvolix.royaldrive.code.model.Chat;
import in.alvolix.royaldrive.code.model.ChatRooms;
import in.alvolix.royaldrive.code.model.ChatSend;
import in.alvolix.royaldrive.code.model.FAQModel.FaqList;
import in.alvolix.royaldrive.code.model.Features;
import in.alvolix.royaldrive.code.model.Filter;
import in.alvolix.royaldrive.code.model.FilterFeature;
import in.alvolix.royaldrive.code.model.ForceUpdate;
import in.alvolix.royaldrive.code.model.ForgotResponse;
import in.alvolix.royaldrive.code.model.Model;
import in.alvolix.royaldrive.code.model.OtpResponse;
import in.alvolix.royaldrive.code.model.PostVariant;
import in.alvolix.royaldrive.code.model.SellCarModels.OtpRequest;
import in.alvolix.royaldrive.code.model.SellCarModels.SellCarOne;
import in.alvolix.royaldrive.code.model.SellCarResponse;
import in.alvolix.royaldrive.code.model.SignupResponse;
import in.alvolix.royaldrive.code.model.UserRequest;
import in.alvolix.royaldrive.code.model.ValidateUser;
import in.alvolix.royaldrive.code.model.Variant;
import in.alvolix.royaldrive.code.ui.BookAppoinment.Booking;
import in.alvolix.royaldrive.code.ui.BookAppoinment.BookingResponse;
import in.alvolix.royaldrive.code.ui.BookAppoinment.PostSlot;
import in.alvolix.royaldrive.code.ui.BookAppoinment.Slot;
import in.alvolix.royaldrive.code.ui.ConnectSeller.Showrooms;
import in.alvolix.royaldrive.code.ui.Feedback.FeedbackText;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface APIService {

    /*================USER===================*/

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/validate")
    Call<ValidateUser> validateUser(@Body UserRequest data);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/user/login")
    Call<OtpResponse> getOtp(@Body OtpRequest data);

    /**
     * Takes a raw JsonObject, so the caller decides the field names and nothing here checks them.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/user/resendloginotp")
    Call<OtpResponse> resendOtp(@Body JsonObject mobile);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/slots")
    Call<Slot> getSlots(@Body PostSlot postSlot);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/search")
    Call<List<Car>> getFilteredItems(@Body Filter filter);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/getvariant")
    Call<List<Variant>> getVariant(@Body PostVariant postVariant);


    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/newuser")
    Call<SignupResponse> createNewUser(@Body UserRequest userRequest);


    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/forgot")
    Call<ForgotResponse> forgotPassword(@Body UserRequest userRequest);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/user/verifymobile")
    Call<OtpResponse> verifyOtp(@Body JsonObject data);

    /**
     * Uses the v2 user path while the other user calls use v1, and the reply is parsed as an
     * OtpResponse.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v2/user/updateuser")
    Call<OtpResponse> updateProfile(@Body JsonObject data);

    /**
     * Returns the raw ResponseBody unparsed, which the caller has to read or close itself.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/secure/updatepassword")
    Call<ResponseBody> updatePassword(@Body UserRequest password);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("v1/user/productdetails")
    Call<SellCarResponse> postSellCar(@Body SellCarOne sellCarOne);

    /**
     * Sends a multipart request: image_upload_id goes as a named part, and each element of
     * filePart is added as its own part with the name and filename it was built with. An empty
     * list sends only the id.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @Multipart
    @POST("v1/user/productimage")
    Call<SellCarResponse> postImages(@Part("image_upload_id") RequestBody id,
                                     @Part List<MultipartBody.Part> filePart);

    @GET("v2/getcars")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<Cars> getCars();


    @GET("v1/getbrands")
    Call<Brands> getBrands();

    /**
     * Retrofit substitutes the string for {id} and URL-encodes it because encoded is not set; for
     * example, id "12" requests v1/getmodel/12.
     */
    @GET("v1/getmodel/{id}")
    Call<List<Model>> getModels(@Path("id") String id);


    @GET("v1/getfeature/{id}")
    Call<Features> getFeaturesForProduct(@Path("id") String id);


    /**
     * Fills both {phone} and {otp} as path segments, so phone "900" and otp "12" end in
     * /SMS/900/12. The raw ResponseBody is returned.
     */
    @GET("V1/YOUR_SMS_API_KEY/SMS/{phone}/{otp}")
    Call<ResponseBody> sendOtp(@Path("phone") String phone, @Path("otp") String otp);


    @GET("v1/getfeature")
    Call<List<FilterFeature>> getAllFeatures();

    @POST("v1/feedback")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<BookingResponse> postfeedbak(@Body FeedbackText feedbackText);

    @POST("v1/booking")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<BookingResponse> BookSlot(@Body Booking body);


    /**
     * Uses the same v2 path as getCars with one id appended, but parses a single Car rather than
     * the Cars wrapper.
     */
    @GET("v2/getcars/{id}")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<Car> getCar(@Path("id") String id);

/*================Admin===================*/

    @POST("v1/sendtoken")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ResponseBody> postFirebaseTokenToServer(@Body HashMap<String, String> token);

    @POST("v1/sendnotification")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ResponseBody> postNotification(@Body HashMap<String, String> message);

    /**
     * approvePost and unApprovePost both post a HashMap of string keys to string values, which the
     * converter writes as the request body.
     */
    @POST("v1/admin/approve")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ResponseBody> approvePost(@Body HashMap<String, String> id);

    @POST("v1/admin/unapprove")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ResponseBody> unApprovePost(@Body HashMap<String, String> id);

    /**
     * Both admin listings reuse the Cars wrapper that getCars parses.
     */
    @GET("v1/admin/unapproved")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<Cars> getUnApprovedPosts();

    @GET("v1/admin/approved")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<Cars> getApprovedPosts();

    @GET("v1/chatrooms")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ChatRooms> getChatRooms();

    /**
     * Posts the room id as a map and gets the messages back as a list.
     */
    @POST("v1/chatrooms/chat")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<List<Chat>> getChat(@Body HashMap<String, String> id);

    @POST("v1/sendmessage")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ResponseBody> sendChat(@Body ChatSend chatSend);


    @GET("v2/appversions")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ForceUpdate> forceUpdate();

    @Multipart
    @POST("v1/user/imageandroid")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<SellCarResponse> postSellCarImages(
            @Part("image_upload_id") RequestBody id,
            @Part MultipartBody.Part noPlateFileUpload,
            @Part MultipartBody.Part sideFileUpload,
            @Part MultipartBody.Part frontFileUpload,
            @Part MultipartBody.Part backFileUpload);


    /**
     * getBanner and getBanner2 request the same getBanner path and both parse into BannerList.
     * These last four paths carry no version prefix.
     */
    @GET("getBanner")
    Call<BannerList> getBanner();

    @GET("getBanner")
    Call<BannerList> getBanner2();

    @GET("getQuestions")
    Call<FaqList> getFaq();

    @GET("getShowrooms")
    Call<Showrooms> getShowrooms();

}
