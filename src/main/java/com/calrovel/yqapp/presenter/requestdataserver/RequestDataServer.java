/*
 * Declares the app's account, login, content, sharing, profile and analytics HTTP calls as one
 * Retrofit service interface. Most methods emit the raw ResponseBody for the caller to parse. A
 * few declare ResultBean or ResultTwoBean<GetIdenBean>, and those need a converter such as Gson on
 * the Retrofit instance to build the object from the response. Every call is a cold RxJava 1
 * Observable: nothing is sent until subscription, and each new subscription sends the request
 * again.
 */
package com.calrovel.yqapp.presenter.requestdataserver;

import com.calrovel.yqapp.bean.GetIdenBean;
import com.calrovel.yqapp.bean.ResultBean;
import com.calrovel.yqapp.bean.ResultTwoBean;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RequestDataServer {

    //    按完整地址获取数据
    @GET
    Observable<ResponseBody> getUrlData(@Url String mtestJsonPath);

    //    首页网络图片配置接口
    @GET("yiqibnb/banner/index/list")
    Observable<ResponseBody> getHomeAdData();

    //    验证手机号存在
    @FormUrlEncoded
    @POST("/yiqibnb/auth/phone_existence")
    Observable<ResultBean> getPhoneData(@Field("phone") String phone);

    //    发送验证码
    @FormUrlEncoded
    @POST("/yiqibnb/common/send_phone_message")
    Observable<ResultTwoBean<GetIdenBean>> getPhoneIdenData(@Field("phone") String phone,
                                                            @Field("identity_type") String identity_type);

    //    校验验证码
    @FormUrlEncoded
    @POST("/yiqibnb/auth/phone_code")
    Observable<ResultBean> sendPhoneIdenData(@Field("type") String type,
                                             @Field("phone") String phone,
                                             @Field("code") String code);

    //    发送验证码
    @FormUrlEncoded
    @POST("/yiqibnb/common/send_login_message")
    Observable<ResultTwoBean<GetIdenBean>> getPhoneIdenLoginData(@Field("phone") String phone);


    //    登录请求
    @FormUrlEncoded
    @POST("/yiqibnb/auth/login")
    Observable<ResponseBody> getLoginRequestData(@Field("phone") String phone);

    //    验证码登录请求
    @FormUrlEncoded
    @POST("/yiqibnb/auth/login/sms")
    Observable<ResponseBody> SMSLoginData(@Field("phone") String phone,
                                          @Field("code") String code);


    //    微信登录
    @FormUrlEncoded
    @POST("/yiqibnb/auth/login/wechat")
    Observable<ResponseBody> weixinLogin(@Field("access_token") String access_token,
                                         @Field("refresh_token") String refresh_token,
                                         @Field("openid") String openid,
                                         @Field("phone") String phone,
                                         @Field("code") String code);


    //    注册请求
    @FormUrlEncoded
    @POST("/yiqibnb/auth/register")
    Observable<ResponseBody> getRegisterReData(@Field("phone") String phone,
                                               @Field("code") String code);


    //    获取省市区
    @GET("yiqibnb/common/area/v2")
    Observable<ResponseBody> getCityMsgArea();

    //    获取省市区Test
    @GET("yiqibnb/common/test")
    Observable<ResponseBody> getCityMsgTest();


    //    为需求提供分享
    @FormUrlEncoded
    @POST("/yiqibnb/share/need/offer/create")
    Observable<ResponseBody> needOfferShare(@Field("need_id") String need_id,
                                            @Field("supplier_ids") String supplier_ids);

    //    获取银行列表
    @GET("/yiqibnb/common/banks")
    Observable<ResponseBody> getBanksMsg();

    //    获取公司行业类型列表
    @GET("/yiqibnb/common/enterprise_tags/v2")
    Observable<ResponseBody> getCompanyType();


    //    重置密码请求
    @FormUrlEncoded
    @POST("/yiqibnb/auth/reset_password")
    Observable<ResponseBody> getClosePwdReData(@Field("phone") String phone,
                                               @Field("type") String type,
                                               @Field("code") String code);

    //    首页新闻接口
    @GET("yiqibnb/news/list")
    Observable<ResponseBody> getNewsData();

    //    按类型获取新闻
    @GET("yiqibnb/news/list")
    Observable<ResponseBody> getNewsSingeData(@Query("type_id") String type_id);

    //    首页新闻类型接口
    @GET("yiqibnb/news/module")
    Observable<ResponseBody> getNewsTypeData();

    //我的提供列表
    @GET("/yiqibnb/share/need/offer/my_offers")
    Observable<ResponseBody> getShareProvide();

    //创建需求
    @FormUrlEncoded
    @POST("/yiqibnb/share/need/create")
    Observable<ResponseBody> getCreateNeedReData(@Field("title") String title,
                                                 @Field("description") String description,
                                                 @Field("lat") String lat,
                                                 @Field("lng") String lng,
                                                 @Field("province_id") String province_id,
                                                 @Field("city_id") String city_id,
                                                 @Field("area_id") String area_id,
                                                 @Field("address") String address,
                                                 @Field("category_id") String category_id,
                                                 @Field("expected_unit_price") String expected_unit_price,
                                                 @Field("price_unit") String price_unit,
                                                 @Field("qty") String qty,
                                                 @Field("qty_unit") String qty_unit,
                                                 @Field("start_time") String start_time,
                                                 @Field("end_time") String end_time,
                                                 @Field("invoice_req_id") String invoice_req_id,
                                                 @Field("range_id") String range_id,
                                                 @Field("qualification_req") String qualification_req,
                                                 @Field("transaction_mode_id") String transaction_mode_id);

    //    需求列表
    @GET("yiqibnb/share/need/list")
    Observable<ResponseBody> getNeedData();

    //    个人信息获取
    @GET("yiqibnb/user/center")
    Observable<ResponseBody> getPersonalMsg();

    //    用户信息获取
    @FormUrlEncoded
    @POST("/yiqibnb/user/userinfo")
    Observable<ResponseBody> getUserInfo(@Field("") String param);

    //    我的关注获取
    @GET("yiqibnb/user/attention/user/list")
    Observable<ResponseBody> getMyFollowMsg(@Query("page") int page, @Query("per_page") int per_page);

    //    我的收藏列表获取
    @GET("yiqibnb/user/collection/list")
    Observable<ResponseBody> getMyCollectMsg();

    //    我的点赞列表获取
    @GET("yiqibnb/user/likes/list")
    Observable<ResponseBody> getMyUpvoteMsg();

    //    我的粉丝列表获取
    @GET("yiqibnb/user/attention/fans/list")
    Observable<ResponseBody> getMyFansMsg(@Query("page") int page, @Query("per_page") int per_page);

    //    个人性别修改
    @FormUrlEncoded
    @POST("/yiqibnb/user/info/sex/put")
    Observable<ResponseBody> updataUserSex(@Field("sex") String sex);

    //    发票信息设置获取
    @GET("/yiqibnb/user/invoice/list")
    Observable<ResponseBody> getInvoiceMsg();

    //    个人头像修改上传
    @FormUrlEncoded
    @POST("/yiqibnb/user/info/head_pic/put")
    Observable<ResponseBody> updataUserImg(@Field("image") String image);

    //    上传图片
    @Multipart
    @POST("/yiqibnb/share/image/create")
    Observable<ResponseBody> upImage(@Part("type") String type,
                                     @Part MultipartBody.Part file);

    //    上传日志信息
    @FormUrlEncoded
    @POST("/yiqibnb/common/report_log")
    Observable<ResultBean> upCrashMsg(@Field("device") String device,
                                      @Field("message") String message,
                                      @Field("trace") String trace);

    //    上传图片并创建认证
    @Multipart
    @POST("/yiqibnb/user/certificate/create")
    Observable<ResponseBody> upQuaCerData(@Part("certificate_name") String certificate_name,
                                          @Part("certificate_level") String certificate_level,
                                          @Part("invalid_time") String invalid_time,
                                          @Part MultipartBody.Part file);

    //    删除资质证书
    @FormUrlEncoded
    @POST("/yiqibnb/user/certificate/delete")
    Observable<ResponseBody> delectZS(@Field("certificate_id") String certificate_id);

    //    个人昵称更新
    @FormUrlEncoded
    @POST("/yiqibnb/user/info/nick_name/put")
    Observable<ResponseBody> updataUserNickName(@Field("nick_name") String nick_name);


    //    分享首页列表
    @GET("yiqibnb/share/share/list")
    Observable<ResponseBody> getShareData();

    //    分类菜单
    @GET("yiqibnb/share/category/menu")
    Observable<ResponseBody> getClassifyMenu();

    //分享范围
    @GET("yiqibnb/share/range/list")
    Observable<ResponseBody> getShareRange();

    //创建分享
    @FormUrlEncoded
    @POST("/yiqibnb/share/share/create")
    Observable<ResponseBody> getCreateShareReData(@Field("product_main_img_json") String product_main_img_json,
                                                  @Field("other_images") String other_images,
                                                  @Field("title") String title,
                                                  @Field("description") String description,
                                                  @Field("lat") String lat,
                                                  @Field("lng") String lng,
                                                  @Field("province_id") String province_id,
                                                  @Field("city_id") String city_id,
                                                  @Field("area_id") String area_id,
                                                  @Field("address") String address,
                                                  @Field("category_id") String category_id,
                                                  @Field("share_unit_price") String share_unit_price,
                                                  @Field("price_unit") String price_unit,
                                                  @Field("original_price") String original_price,
                                                  @Field("deposit") String deposit,
                                                  @Field("qty") String qty,
                                                  @Field("qty_unit") String qty_unit,
                                                  @Field("minimum_starting_time") String minimum_starting_time,
                                                  @Field("minimum_starting_time_unit") String minimum_starting_time_unit,
                                                  @Field("start_time") String start_time,
                                                  @Field("end_time") String end_time,
                                                  @Field("range_id") String range_id,
                                                  @Field("qualification_img_json") String qualification_img_json,
                                                  @Field("transaction_mode_id") String transaction_mode_id,
                                                  @Field("oss_media") String oss_media);


    //    更新批量取消收藏
    @FormUrlEncoded
    @POST("/yiqibnb/user/collection/delete")
    Observable<ResponseBody> detectMyCollect(@Field("ids") String ids);

    //    更新批量取消点赞
    @FormUrlEncoded
    @POST("/yiqibnb/user/likes/delete")
    Observable<ResponseBody> detectMyUpvote(@Field("ids") String ids);

    //    保存提交发票信息源
    @FormUrlEncoded
    @POST("/yiqibnb/user/invoice/create")
    Observable<ResponseBody> upInvoiceMsgData(@Field("company") String company,
                                              @Field("code") String code,
                                              @Field("reg_address") String reg_address,
                                              @Field("reg_phone") String reg_phone,
                                              @Field("bank") String bank,
                                              @Field("bank_accont") String bank_accont);

    //    更新提交发票信息源
    @FormUrlEncoded
    @POST("/yiqibnb/user/invoice/put")
    Observable<ResponseBody> upDataInvoiceMsgData(@Field("id") String id,
                                                  @Field("company") String company,
                                                  @Field("code") String code,
                                                  @Field("reg_address") String reg_address,
                                                  @Field("reg_phone") String reg_phone,
                                                  @Field("bank") String bank,
                                                  @Field("bank_accont") String bank_accont);

    //    保存提交寄送地址信息源
    @FormUrlEncoded
    @POST("/yiqibnb/user/invoice/receipt_address/put")
    Observable<ResponseBody> upInvoicePlaceData(@Field("id") String id,
                                                @Field("accept_name") String accept_name,
                                                @Field("accept_phone") String accept_phone,
                                                @Field("province_id") String province_id,
                                                @Field("city_id") String city_id,
                                                @Field("area_id") String area_id,
                                                @Field("address") String address);

    //    更新个人信息"签名档"
    @FormUrlEncoded
    @POST("/yiqibnb/user/info/sign_tips/put")
    Observable<ResponseBody> updataUserAut(@Field("sign_tips") String sign_tips);

    //用户签到
    @FormUrlEncoded
    @POST(" /yiqibnb/user/sign/create")
    Observable<ResponseBody> userSign(@Field("") String param);

    //    更新手机短信验证码
    @FormUrlEncoded
    @POST("/yiqibnb/common/send_modify_phone_message")
    Observable<ResponseBody> updatePhoneCode(@Field("phone") String phone);

    //    更新手机号码
    @FormUrlEncoded
    @POST("/yiqibnb/auth/modify_phone")
    Observable<ResponseBody> updatePhone(@Field("phone") String phone,
                                         @Field("code") String code);

    //版本信息获取
    @FormUrlEncoded
    @POST("/yiqibnb/common/android_version")
    Observable<ResponseBody> versionMsg(@Field("") String param);

    //意见反馈
    @FormUrlEncoded
    @POST("/yiqibnb/helper/feedback/create")
    Observable<ResponseBody> opinionUpRe(@Field("content") String content);

    //    隐私设置
    @FormUrlEncoded
    @POST("/yiqibnb/user/info/privacy_setting")
    Observable<ResponseBody> privacySetRe(@Field("setting") String setting);

    //搜索热词
    @GET("yiqibnb/user/search/hot/list")
    Observable<ResponseBody> getSelect();

    //修改密码短信验证码
    @FormUrlEncoded
    @POST("/yiqibnb/common/send_reset_password_message")
    Observable<ResponseBody> modifyPwdCode(@Field("phone") String phone);

    //修改密码
    @FormUrlEncoded
    @POST("/yiqibnb/auth/reset_password")
    Observable<ResponseBody> modifyPwd(@Field("phone") String phone,
                                       @Field("type") String type,
                                       @Field("code") String code);

    //删除平台保存的搜索内容
    @FormUrlEncoded
    @POST("/yiqibnb/user/search/self/delete")
    Observable<ResponseBody> delectSelf(@Field("module") String module,
                                        @Field("type") String type,
                                        @Field("id") String id);

    //    关注列表增加
    @FormUrlEncoded
    @POST("/yiqibnb/user/attention/user/create")
    Observable<ResponseBody> addUserAttoin(@Field("uid") String uid);

    //    关注列表取消
    @FormUrlEncoded
    @POST("/yiqibnb/user/attention/user/cancel")
    Observable<ResponseBody> cancelUserAttoin(@Field("uid") String uid);

    //    点赞列表增加
    @FormUrlEncoded
    @POST("/yiqibnb/user/likes/need_pro/create")
    Observable<ResponseBody> creNeedUpvote(@Field("need_id") String need_id);

    //    点赞列表取消
    @FormUrlEncoded
    @POST("/yiqibnb/user/likes/need_pro/cancel")
    Observable<ResponseBody> cancelNeedUpvote(@Field("need_id") String need_id);


    //    点赞列表增加
    @FormUrlEncoded
    @POST("/yiqibnb/user/likes/share_pro/create")
    Observable<ResponseBody> creShareUpvote(@Field("supplier_id") String supplier_id);

    //    点赞列表取消
    @FormUrlEncoded
    @POST("/yiqibnb/user/likes/share_pro/cancel")
    Observable<ResponseBody> cancelShareUpvote(@Field("supplier_id") String supplier_id);

    //    收藏列表增加
    @FormUrlEncoded
    @POST("/yiqibnb/user/collection/need_pro/create")
    Observable<ResponseBody> crekeepNeed(@Field("need_id") String need_id);

    //    取消收藏列表
    @FormUrlEncoded
    @POST("/yiqibnb/user/collection/need_pro/cancel")
    Observable<ResponseBody> cancelkeepNeed(@Field("need_id") String need_id);

    //    收藏列表增加
    @FormUrlEncoded
    @POST("/yiqibnb/user/collection/share_pro/create")
    Observable<ResponseBody> crekeepShare(@Field("supplier_id") String supplier_id);

    //    取消收藏列表
    @FormUrlEncoded
    @POST("/yiqibnb/user/collection/share_pro/cancel")
    Observable<ResponseBody> cancelkeepShare(@Field("supplier_id") String supplier_id);

    //    App安装记录
    @FormUrlEncoded
    @POST("/dataanalysis/download/install")
    Observable<ResultBean> appInstallRecord(@Field("product_id") String product_id,
                                            @Field("platform") String platform,
                                            @Field("version_number") String version_number,
                                            @Field("channel") String channel);

    //    App日活记录
    @FormUrlEncoded
    @POST("/dataanalysis/active/record")
    Observable<ResultBean> recordAppDayUse(@Field("product_id") String product_id,
                                           @Field("platform") String platform,
                                           @Field("version_number") String version_number);

    //    百度地图数据表配置
    @GET("yiqibnb/baidu/map/geotable/config")
    Observable<ResponseBody> getBaiduGeoTableID();

    //    关闭需求
    @FormUrlEncoded
    @POST("/yiqibnb/share/need/close")
    Observable<ResponseBody> closeNeed(@Field("id") String id);

    //    开放需求
    @FormUrlEncoded
    @POST("/yiqibnb/share/need/open")
    Observable<ResponseBody> openNeed(@Field("id") String id);

    //    关闭分享
    @FormUrlEncoded
    @POST("/yiqibnb/share/share/close")
    Observable<ResponseBody> closeShare(@Field("id") String id);

    //    开放分享
    @FormUrlEncoded
    @POST("/yiqibnb/share/share/open")
    Observable<ResponseBody> openShare(@Field("id") String id);

    //    关闭我的提供
    @FormUrlEncoded
    @POST("/yiqibnb/share/need/offer/close")
    Observable<ResponseBody> closeShareProvide(@Field("id") String id);

}
