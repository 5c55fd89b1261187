/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds the implementation at
 * runtime, and each method returns an unexecuted Call that a caller runs once, either with execute
 * or enqueue. Nearly every endpoint takes its input as one pre-serialized string named data, sent
 * either as a form field in a url-encoded body or as a raw query parameter. Every method except
 * downloadFile expects its response converted to BaseResponse. Relative paths resolve against the
 * Retrofit instance's base URL, while a few methods use an absolute URL, a root-relative path or a
 * URL supplied at call time.
 */
package app.api

import com.zentera.brirotro.framework.BaseResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    @POST("accounts/login_v2")
    @FormUrlEncoded
    fun loginV2(@Field(value = "data") data: String): Call<BaseResponse>

    @POST("accounts/login")
    @FormUrlEncoded
    fun login(@Field(value = "data") data: String): Call<BaseResponse>

    @POST("accounts/wechat_login")
    @FormUrlEncoded
    fun loginWechat(@Field(value = "data") data: String): Call<BaseResponse>

    /**
     * With encoded = true the data string goes into the query exactly as given, so the caller must
     * percent-encode it first; an unescaped & or # would split or cut off the value. There is no
     * form body here.
     */
    @POST("auths/sms_codes")
    fun sendSmsCode(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("accounts/login_by_password")
    fun loginByPassword(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * Sends no parameters from this interface, unlike the login calls above that carry a data
     * string.
     */
    @POST("accounts/login/validate_code")
    fun sendLoginValidateCode(): Call<BaseResponse>

    /**
     * Here ticketId is a literal path segment, not a placeholder, unlike the two endpoints that
     * follow, which substitute a caller's ticket value.
     */
    @GET("accounts/rpauth/ticketId")
    fun getRpAuthTicket(): Call<BaseResponse>

    /**
     * Retrofit percent-encodes the ticket before placing it in the path, a slash included, so any
     * value stays inside a single segment.
     */
    @GET("accounts/rpauth/{ticketId}/token")
    fun getAuthToken(@Path(value = "ticketId") ticketId: String): Call<BaseResponse>

    @GET("accounts/rpauth/{ticket}")
    fun getAuthResult(@Path(value = "ticket") ticket: String): Call<BaseResponse>

    /**
     * Both values fill separate segments, and status is written in decimal; for example, ticket
     * abc with status 2 gives accounts/rpauth/abc/test_status/2.
     */
    @POST("accounts/rpauth/{ticketId}/test_status/{status}")
    fun updateTestStatus(@Path(value = "ticketId") ticketId: String,@Path(value = "status") status:Int): Call<BaseResponse>

    @GET("authorize/identity/tips")
    fun getIdentityTips(): Call<BaseResponse>

    /**
     * An absolute URL in the annotation replaces the base URL entirely, so this call reaches a
     * separate mock host whatever base is configured; getBanks below is the base-relative
     * counterpart.
     */
    @GET("https://docs.example/mockjsdata/3/authorize/banks")
    fun getMockBanks(): Call<BaseResponse>

    @GET("authorize/banks")
    fun getBanks(): Call<BaseResponse>

    @GET("config/buttons")
    fun getButtons(): Call<BaseResponse>

    /**
     * The card number travels as a percent-encoded path segment, not in the query string or a
     * body.
     */
    @GET("authorize/banks/{bankCardNo}")
    fun getBankInfo(@Path(value = "bankCardNo") bankCardNo: String): Call<BaseResponse>

    @GET("index_page")
    fun getIndexPage(): Call<BaseResponse>

    @GET("accounts/me_v2")
    fun getMyInfoV2(): Call<BaseResponse>

    @PUT("accounts/profile")
    fun updateProfile(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("accounts/password")
    fun setPassword(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @PUT("accounts/password")
    fun modifyPassword(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("accounts/cancellation/msg_code")
    fun sendCancellationCode(): Call<BaseResponse>

    @GET("accounts/cancellation/preview")
    fun getCancellationPreview(): Call<BaseResponse>

    /**
     * Account cancellation with the data in the query; cancelWechatAccount further down sends its
     * data as a form field instead.
     */
    @POST("accounts/cancellation")
    fun cancelAccount(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("config/query")
    fun queryConfig(): Call<BaseResponse>

    @GET("buyout/{orderNo}/payment_preview")
    fun getBuyoutPaymentPreview(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    /**
     * Combines a path placeholder for the order with a raw, caller-encoded data query for the
     * payment details.
     */
    @POST("buyout/{orderNo}/payment")
    fun payBuyout(@Path(value = "orderNo") orderNo: String,@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("buyout/{buyoutOrderNo}/payment")
    fun getBuyoutPayment(@Path(value = "buyoutOrderNo") orderNo: String): Call<BaseResponse>

    /**
     * The whole target comes from url at call time: a full URL is used as given, and a relative
     * one is resolved against the base URL. The reply must still convert to BaseResponse.
     */
    @GET
    fun fetchUrl(@Url url:String): Call<BaseResponse>

    @GET("order_debts")
    fun getOrderDebts(): Call<BaseResponse>

    @GET("order_debts/{debtOrderNo}/payment")
    fun getDebtPayment(@Path(value = "debtOrderNo") debtOrderNo: String): Call<BaseResponse>

    @POST("order_debts/payment")
    fun payOrderDebt(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * Filters and paging for the order list ride in the caller-encoded data query, since a GET
     * here has no body.
     */
    @GET("orders")
    fun getOrders(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("orders/orders_tabs")
    fun getOrderTabs(): Call<BaseResponse>

    @GET("orders/{orderNo}")
    fun getOrderDetail(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @GET("products")
    fun getProductList(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * The leading slash makes this root-relative: it resolves against the host of the base URL and
     * drops any path the base URL carries, unlike the relative products endpoint above.
     */
    @GET("/api/v1/products_v2")
    fun getProductsV2(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * data is nullable; Retrofit leaves a null query parameter out entirely, so the request then
     * goes to products/{id}/order_shows with no query string.
     */
    @GET("products/{id}/order_shows")
    fun getProductOrderShows(@Path(value = "id") id: String,@Query(value = "data", encoded = true) data: String?): Call<BaseResponse>

    @GET("products/search")
    fun searchProducts(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * Mixes a path value and a form body: skuId is encoded into the path, and data into the
     * url-encoded body.
     */
    @POST("products/{skuId}/share")
    @FormUrlEncoded
    fun shareProduct(@Path(value = "skuId") skuId: String,@Field(value = "data") data: String): Call<BaseResponse>

    @POST("order_shows")
    @FormUrlEncoded
    fun submitOrderShow(@Field(value = "data") data: String): Call<BaseResponse>

    @GET("order_shows")
    fun getOrderShows(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("orders/canShow")
    fun getCanShowOrders(): Call<BaseResponse>

    @POST("orders/{orderNo}/payment")
    fun payOrder(@Path(value = "orderNo") orderNo: String,@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("orders/{orderNo}/payment")
    fun getOrderPayment(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @GET("orders/{orderNo}/logistics")
    fun getOrderLogistics(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @POST("orders/{orderNo}/confirm_signed")
    fun confirmSigned(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @POST("orders/{orderNo}/accountConfirmPackageFetched")
    fun confirmPackageFetched(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    /**
     * Cancelling takes both the order in the path and a caller-encoded data query, for example
     * carrying the reason the caller chose.
     */
    @POST("orders/{orderNo}/cancel")
    fun cancelOrder(@Path(value = "orderNo") orderNo: String,@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("orders/{orderNo}/speed_up")
    fun speedUpOrder(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    /**
     * Posts to orders/{orderNo}/confirm_send with no parameters beyond the order number;
     * orderConfirmSend further down issues this same request.
     */
    @POST("orders/{orderNo}/confirm_send")
    fun confirmSend(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @GET("orders/{orderNo}/renewal")
    fun getRenewal(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @POST("order_renewals")
    fun createRenewal(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("order_renewals/{renewalOrderNo}/payment")
    fun getRenewalPayment(@Path(value = "renewalOrderNo") renewalOrderNo: String): Call<BaseResponse>

    @GET("orders/{orderNo}/receiver_info")
    fun getOrderReceiverInfo(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @PUT("orders/{orderNo}/receiver_info")
    fun updateOrderReceiverInfo(@Path(value = "orderNo") orderNo: String,@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("orders/{orderNo}/return_appointment")
    fun getReturnAppointment(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @POST("orders/{orderNo}/return_appointment")
    fun createReturnAppointment(@Path(value = "orderNo") orderNo: String,@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * DELETE with only a path value: the appointment to cancel is identified solely by orderNo and
     * no body is sent.
     */
    @DELETE("orders/{orderNo}/return_appointment")
    fun cancelReturnAppointment(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @GET("orders/{orderNo}/my_return_appointment")
    fun getMyReturnAppointment(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @GET("orders/preview")
    fun previewOrder(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("orders/{orderNo}/paymentMethods")
    fun getPaymentMethods(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @GET("accounts/me/bills")
    fun getBills(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("orders/mtmz/archive")
    fun getMtmzArchive(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("orders/preview/calendar")
    fun getPreviewCalendar(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/me/pledgeJournalsV2")
    fun getPledgeJournals(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/me/bonus_point")
    fun getBonusPoint(): Call<BaseResponse>

    @GET("accounts/me/bonus_point/logs")
    fun getBonusPointLogs(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("system/version")
    fun getSystemVersion(): Call<BaseResponse>

    @GET("product_skus/{skuId}")
    fun getProductDetails(@Path(value = "skuId") skuId: String): Call<BaseResponse>

    @GET("products/{skuId}/share_rewards")
    fun getShareRewards(@Path(value = "skuId") skuId: String): Call<BaseResponse>

    @GET("text/invitation_codes")
    fun getInvitationCodeText(): Call<BaseResponse>

    @GET("products/{skuId}/share_invite_records")
    fun getShareInviteRecords(@Path(value = "skuId") skuId: String): Call<BaseResponse>

    @POST("accounts/invitation_codes")
    fun submitInvitationCode(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("accounts/invitation_codes/skip")
    fun skipInviteCode(): Call<BaseResponse>

    /**
     * Sends its data as a form field, unlike cancelAccount above, which puts it in the query
     * string.
     */
    @POST("accounts/cancellation_wechat")
    @FormUrlEncoded
    fun cancelWechatAccount(@Field(value = "data") data: String): Call<BaseResponse>

    @POST("accounts/me/pledge/withdraw")
    fun withdrawPledge(): Call<BaseResponse>

    @GET("accounts/me/pledge/withdraw/{refundId}")
    fun getPledgeWithdraw(@Path(value = "refundId") refundId: String): Call<BaseResponse>

    @GET("accounts/me/favs")
    fun getFavorites(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("products/{productId}/fav")
    fun addFavorite(@Path(value = "productId") productId: String): Call<BaseResponse>

    @DELETE("products/{productId}/fav")
    fun deleteFavorite(@Path(value = "productId") productId: String): Call<BaseResponse>

    @POST("accounts/me/receiverInfos")
    fun addReceiverInfo(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * addressId is a Long turned into its decimal text for the path, for example 42 gives
     * accounts/me/receiverInfos/42.
     */
    @PUT("accounts/me/receiverInfos/{addressId}")
    fun updateAddress(@Path(value = "addressId") addressId: Long,@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @DELETE("accounts/me/receiverInfos/{addressId}")
    fun deleteAddress(@Path(value = "addressId") addressId: Long): Call<BaseResponse>

    /**
     * A null data drops the query parameter, so the list is requested with no filters from this
     * side.
     */
    @GET("accounts/me/receiverInfos")
    fun queryReceiverInfos(@Query(value = "data", encoded = true) data: String?): Call<BaseResponse>

    @POST("xmpush/reg")
    fun registerPush(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("accounts/me/balance/withdraw/bank_cards/{cardId}")
    fun withdrawToBankCard(@Path(value = "cardId") cardId: String): Call<BaseResponse>

    @PUT("accounts/logout")
    fun logout(): Call<BaseResponse>

    @GET("accounts/free_deposit_amount/increase_guidance")
    fun getFreeDepositIncreaseGuidance(): Call<BaseResponse>

    @GET("accounts/free_deposit_amount")
    fun getFreeDepositAmount(): Call<BaseResponse>

    @GET("accounts/free_deposit_amount/logs")
    fun getFreeDepositLogs(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/free_deposit_amount/guidance")
    fun getFreeDepositGuidance(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/free_deposit_amount/ranks")
    fun getFreeDepositRanks(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @PUT("accounts/free_deposit_amount/ranks")
    fun updateFreeDepositRanks(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @PUT("accounts/free_deposit_amount/connection")
    fun connectFreeDeposit(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @PUT("accounts/free_deposit_amount/open")
    fun openFreeDeposit(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/coupons")
    fun getCoupons(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/free_deposit_amount/freeze_detail")
    fun getFreezeDetail(): Call<BaseResponse>

    @POST("accounts/coupons/activate")
    fun activateCoupon(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/alipay/pre_auth/freeze_info")
    fun getAlipayFreezeInfo(): Call<BaseResponse>

    @GET("accounts/alipay/pre_auth/freeze_result")
    fun getAlipayFreezeResult(): Call<BaseResponse>

    @POST("accounts/identity_cards")
    fun submitIdentityCards(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @Multipart
    @POST("authorize/identity/files")
    fun uploadIdentityFiles(@Part files: List<MultipartBody.Part>): Call<BaseResponse>

    /**
     * Nullable data: with null the query parameter is omitted and the bank card list is fetched
     * unfiltered.
     */
    @GET("accounts/me/bank_cards")
    fun getBankCards(@Query(value = "data", encoded = true) data: String?): Call<BaseResponse>

    @GET("orders/preview/tips")
    fun getOrderPreviewTips(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("share")
    fun getShareInfo(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("order_shows/{orderShowId}/share/return_bonus_point")
    fun returnBonusPoint(@Path(value = "orderShowId") orderShowId: String): Call<BaseResponse>

    @POST("orders/{orderNo}/payment_share")
    fun submitPaymentShare(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @GET("orders/{orderNo}/payment_share")
    fun getPaymentShare(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    @POST("authorize/bank_card/sms")
    fun sendBankCardSms(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("authorize/bank_card/info")
    fun queryBankCardInfo(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("authorize/bank_card/validate")
    fun validateBankCard(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @DELETE("accounts/me/bank_cards/{id}")
    fun deleteBankCard(@Path(value = "id") id: String): Call<BaseResponse>

    @GET("order_shows/bonus_point")
    fun getOrderShowBonusPoint(): Call<BaseResponse>

    @GET("notifications/unread")
    fun getUnreadNotifications(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("notifications")
    fun getNotifications(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    /**
     * msgId is a Long formatted as decimal into the path; no body or query accompanies it.
     */
    @POST("notifications/{msgId}/read")
    fun markMessageRead(@Path(value = "msgId") msgId: Long): Call<BaseResponse>

    /**
     * A null data omits the query, so the request carries only the path read_all.
     */
    @POST("notifications/read_all")
    fun markAllNotificationsRead(@Query(value = "data", encoded = true) data: String?): Call<BaseResponse>

    @GET("flower_products/header")
    fun getFlowerProductHeader(): Call<BaseResponse>

    @GET("flower_products")
    fun getFlowerProducts(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("accounts/portraits/head_portrait/img")
    @Multipart
    fun uploadAvatar(@Part file: MultipartBody.Part): Call<BaseResponse>

    @POST("index_page/fetch_flower")
    fun fetchFlower(): Call<BaseResponse>

    @GET("authorize/user_info")
    fun getAuthorizeUserInfo(): Call<BaseResponse>

    @GET("order_shows/{orderShowId}/comments")
    fun getOrderShowComments(@Path(value = "orderShowId") orderShowId: Long,@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("order_shows/{orderShowId}/like")
    fun likeOrderShow(@Path(value = "orderShowId") orderShowId: Long): Call<BaseResponse>

    @POST("order_shows/{orderShowId}/comments_v2")
    @FormUrlEncoded
    fun submitOrderShowComment(@Path(value = "orderShowId") orderShowId: Long,@Field(value = "data") data: String): Call<BaseResponse>

    /**
     * Like uploadAvatar, exactly one caller-built part is sent, to the order-show file endpoint.
     */
    @Multipart
    @POST("order_shows/files")
    fun uploadOrderShowFile(@Part file: MultipartBody.Part): Call<BaseResponse>

    @GET("accounts/privacy_agreement")
    fun getPrivacyAgreement(): Call<BaseResponse>

    @Streaming
    @GET
    @Headers("Connection: close")
    fun downloadFile(@Url url: String): Call<ResponseBody>

    @GET("config/flow_node")
    fun getFlowNode(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("products/filters")
    fun getProductFilters(): Call<BaseResponse>

    @GET("products/filters_v2")
    fun getProductFiltersV2(): Call<BaseResponse>

    /**
     * Order creation sends its data in a form body, while previewOrder above passes the same kind
     * of input in the query string.
     */
    @POST("orders")
    @FormUrlEncoded
    fun createOrder(@Field(value = "data") data: String): Call<BaseResponse>

    @POST("start_up")
    @FormUrlEncoded
    fun submitStartUp(@Field(value = "data") data: String): Call<BaseResponse>
    
    /**
     * Takes no input at all; any result comes back only through BaseResponse.
     */
    @POST("giftbox_startup")
    fun startGiftBox(): Call<BaseResponse>
    
    @POST("giftbox_floating")
    @FormUrlEncoded
    fun submitGiftBoxFloating(@Field(value = "data") data: String): Call<BaseResponse>
    
    @POST("giftbox_floating/config")
    @FormUrlEncoded
    fun submitGiftBoxFloatingConfig(@Field(value = "data") data: String): Call<BaseResponse>
    
    @POST("giftbox_floating/click_ad")
    @FormUrlEncoded
    fun clickGiftBoxAd(@Field(value = "data") data: String): Call<BaseResponse>
    
    @GET("broadcasts")
    fun getBroadcasts(): Call<BaseResponse>

    /**
     * Both contact endpoints use POST with a form body even when paging reads data, so the data
     * string is never exposed in the URL.
     */
    @POST("accounts/contacts/has_invited")
    @FormUrlEncoded
    fun markContactsInvited(@Field(value = "data") data: String): Call<BaseResponse>

    @POST("accounts/contacts/paging")
    @FormUrlEncoded
    fun getContactsPaging(@Field(value = "data") data: String): Call<BaseResponse>
    
    /**
     * Plain GET with no input, returning the server's notion of now inside BaseResponse.
     */
    @GET("now")
    fun getServerTime(): Call<BaseResponse>
    
    @GET("accounts/wish_list/{skuId}/preview")
    fun getWishPreview(@Path(value = "skuId") skuId: String): Call<BaseResponse>
    
    /**
     * Path selects the sku and the form body carries the wish details, matching the preview
     * endpoint just above that uses the same skuId.
     */
    @POST("accounts/wish_list/{skuId}")
    @FormUrlEncoded
    fun addWishList(@Path(value = "skuId") skuId: String, @Field(value = "data") data: String): Call<BaseResponse>
    
    /**
     * Account linking and merging all use form-encoded data, so callers pass unescaped serialized
     * strings and Retrofit does the encoding.
     */
    @POST("accounts/associate_wechat")
    @FormUrlEncoded
    fun associateWechat(@Field(value = "data") data: String): Call<BaseResponse>
    
    @POST("accounts/merge")
    @FormUrlEncoded
    fun mergeAccount(@Field(value = "data") data: String): Call<BaseResponse>
    
    @POST("accounts/associate_mobile")
    @FormUrlEncoded
    fun associateMobile(@Field(value = "data") data: String): Call<BaseResponse>
    
    // 手机号绑定 v2
    @POST("accounts/associate_mobile_v2")
    @FormUrlEncoded
    fun associateMobileV2(@Field(value = "data") data: String): Call<BaseResponse>

    /**
     * Same verb, path and parameters as confirmSend above, so both produce identical requests.
     */
    @POST("orders/{orderNo}/confirm_send")
    fun orderConfirmSend(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>

    /**
     * Popup lookup with a caller-encoded data query; the string must already be percent-encoded
     * because encoded = true bypasses Retrofit's escaping.
     */
    @GET("popupsV2")
    fun popupsV2(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    // Path inferred (ContactUtils.uploadContacts): the phone's contacts, {"contacts":[{"name","mobile"}]}.
    @POST("accounts/contacts")
    @FormUrlEncoded
    fun uploadContacts(@Field(value = "data") data: String): Call<BaseResponse>
}
