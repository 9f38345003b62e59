/*
 * Retrofit declarations for the app's server calls; each method returns an unexecuted Call that
 * the caller must execute or enqueue. All methods except the last one POST form-encoded fields to
 * one absolute functionapi.php URL, which overrides any base URL, and the "action" field tells the
 * server which operation to run. Result types range from raw ResponseBody and loose Object to
 * String, List<ResponseData<String>> and model classes, so the Retrofit instance needs converters
 * able to produce each of them. The last method instead sends a JSON body with an Authorization
 * header to an external mailing-list members endpoint.
 */
package com.quaterex.appSpecificUtils.retrofit;

import com.lorvonix.fragments.EliteFragment;
import com.lorvonix.model.AppData;
import com.lorvonix.utils.ValueBetResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

 public interface MyRetrofitApiInterface {
     /**
      * Returns the raw ResponseBody, so the caller parses the sign-in reply itself.
      */
     @FormUrlEncoded
     @POST("https://api.tips-server.example/functionapi.php/")
     Call<ResponseBody> signInUser(
             @Field("email") String email,
             @Field("password") String password,
             @Field("action") String action

     );

     @FormUrlEncoded
     @POST("https://api.tips-server.example/functionapi.php/")
     Call<ResponseBody> signUpUser(
             @Field("action") String action,
             @Field("email") String email,
             @Field("password") String password,
             @Field("name") String name


     );

     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<Object> forgotPassword(
             @Field("action") String action,
             @Field("email") String email
     );


     /**
      * Every ticket call identifies the user by userid; the server's reply arrives as a list of
      * ResponseData wrappers holding strings.
      */
     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<List<ResponseData<String >>> fetchTickets(@Field("action") String action,
                                                    @Field("userid") String userid);


     /**
      * The ticket travels as one string in the "data" field; the reply is read as a plain String.
      */
     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<String > saveTicket(@Field("action") String action,
                                                    @Field("userid") String userid,
                                                    @Field("data") String data);


     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<Object> getMatchData(
             @Field("action") String action,
             @Field("date") String date);

     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<AppData> getAppData(
             @Field("action") String action);


     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<String> getDateTime(
             @Field("action") String action);


     /**
      * id selects which of the user's tickets to delete or, below, to edit.
      */
     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<String> deleteTicket(@Field("action") String action,
                                                    @Field("userid") String userid,
                                                    @Field("id") String id);

     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<String> editTicket(@Field("action") String action,
                                                    @Field("userid") String userid,
                                                    @Field("id") String id,
                                                    @Field("data") String data);


     /**
      * flag is an int but is sent as its text form, like every other form field.
      */
     @FormUrlEncoded
     @POST("http://api.tips-server.example/functionapi.php/")
     Call<ValueBetResponse> getValueBet(@Field("action") String action,
                                        @Field("flag") int flag);


     @Headers({"Content-Type:application/json"})
     @POST("https://us12.api.mailchimp.com/3.0/lists/YOUR_LIST_ID/members")
     Call<Object> subscribeEmail(@Header("Authorization") String auth, @Body EliteFragment.SubscribeData data);



}
