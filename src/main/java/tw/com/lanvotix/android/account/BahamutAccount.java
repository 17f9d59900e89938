/*
 * Holds the shared account session for an Android app: a cookie store for login state and tokens,
 * and an API core that sends GET and POST requests. The constructor substitutes a default store
 * and core when given null, then runs init. Init syncs the store, sets up headers, calls
 * syncCookieManager and creates the three login handlers. Login, logout and token renewal each
 * call a remote endpoint, update the cookie store, rerun syncCookieManager and announce the change
 * on both EventBus and BahaRxBus. One instance is kept in a static volatile field and created
 * through BahamutCore.
 */
package tw.com.lanvotix.android.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.api.callback.ApiCallback;
import tw.com.lanvotix.android.api.callback.AppCreateCallback;
import tw.com.lanvotix.android.api.callback.IApiCallback;
import tw.com.lanvotix.android.api.callback.NewApiCallback;
import tw.com.lanvotix.android.api.core.ApiCore;
import tw.com.lanvotix.android.api.core.DefaultApiCore;
import tw.com.lanvotix.android.api.response.ApiErrorObj;
import tw.com.lanvotix.android.api.store.CookieStore;
import tw.com.lanvotix.android.api.store.DefaultCookieStore;
import tw.com.lanvotix.android.event.BahaEvent;
import tw.com.lanvotix.android.event.BahaRxBus;

public abstract class BahamutAccount {

  /**
   * These three fields are static but not final, so an assignment anywhere changes the parameter
   * name, cookie name and default domain used by every later token.
   */
  public static String DEFAULT_CSRF_KEY = "bahamutCsrfToken";
  public static String DEFAULT_CSRF_COOKIE_KEY = "ckBahamutCsrfToken";
  public static String DEFAULT_CSRF_DOMAIN = "portal.example";

  /**
   * Shared instance, set by getInstance or BahamutCore.newInstance; volatile so that a stored
   * instance is seen by other threads.
   */
  protected static volatile BahamutAccount bahamut;
  protected Context context;
  protected CookieStore cookieStore;
  protected ApiCore apiCore;
  protected SocialLoginHandler socialLoginHandler;
  protected NormalLoginHandler normalLoginHandler;
  protected QRcodeLoginHandler qrCodeLoginHandler;

  public BahamutAccount(Context context, ApiCore apiCore, CookieStore cookieStore){
    this.context = context;
    // The cookie store is resolved first because the default ApiCore is built with it; passing
    // null for either argument selects the default.
    this.cookieStore = (cookieStore == null)? new DefaultCookieStore(context) : cookieStore;
    this.apiCore = (apiCore == null)? new DefaultApiCore(context, this.cookieStore) : apiCore;
    // Init uses both fields set above, so it must stay after them.
    this.init();
  }

  /**
   * Creates the instance through BahamutCore on the first call only; later calls return the stored
   * instance and ignore the context.
   */
  public synchronized static BahamutAccount getInstance(Context context){
    if(bahamut == null){
      bahamut = (BahamutAccount) BahamutCore.newInstance(context);
    }
    return bahamut;
  }

  public void addRequestCookie(Cookie cookie){
    // Only the cookie's name and value are passed on; its domain, path and expiry are not.
    this.cookieStore.addCookie(cookie.name(), cookie.value());
  }

  public void callLogin(final String id, final String password, final String twoStepAuth, final IApiCallback callback){
    // createCsrfParams also stores the same token as a cookie for the default domain, so the
    // request parameter and the cookie carry one value.
    RequestParams param = createCsrfParams();
    param.put("uid", id);
    param.put("passwd", password);
    // The two-step code is sent only when given; null leaves the parameter out.
    if(twoStepAuth != null){
      param.put("twoStepAuth", twoStepAuth);
    }
    post("https://api.portal.example/mobile_app/user/v4/do_login.php", param, callback);
  }

  public void callLogout(){
    // A four-digit code is stored as a cookie and also sent as vcode. Local session data is
    // cleared only in the success callback.
    final String verifyCode = getCsrfVerifyCode();
    cookieStore.addCsrfVCodeCookie(verifyCode);
    post("https://api.portal.example/mobile_app/user/v1/logout.php", new RequestParams("vcode", verifyCode), new ApiCallback(){
      @Override
      public void onSuccess(JsonObject response) {
        super.onSuccess(response);
        // Super runs first, so ApiCallback's own handling happens before the session is wiped.
        onLogoutSuccess(response);
      }
    });
  }

  public void cancelRequest(){
    this.apiCore.cancelRequest();
  }

  public RequestParams createCsrfParams(){
    return new RequestParams(DEFAULT_CSRF_KEY, getCsrfToken());
  }

  public RequestParams createCsrfParams(String domain){
    return new RequestParams(DEFAULT_CSRF_KEY, getCsrfToken(domain, true));
  }

  @Override
  public void finalize() throws Throwable{
    // Finalization does not run while the static field still references this object, so for the
    // shared instance this release does not happen while it is stored there.
    super.finalize();
    this.cookieStore.release();
    this.apiCore.release();
  }

  public void get(String url, RequestParams param, IApiCallback callback){
    this.apiCore.get(url, param, callback);
  }

  public ApiCore getApiCore(){
    return this.apiCore;
  }

  public CookieStore getCookieStore(){
    return this.cookieStore;
  }

  public String getCsrfToken(){
    return getCsrfToken(DEFAULT_CSRF_DOMAIN, true);
  }

  public String getCsrfToken(boolean saveToCookieStore){
    return getCsrfToken(DEFAULT_CSRF_DOMAIN, saveToCookieStore);
  }

  public String getCsrfToken(String domain, boolean saveToCookieStore){
    // Builds a 16-character lowercase hex token from 8 random values in 0 to 255. Each value is
    // padded to two digits: for example, 10 gives "a", padded to "0a", and 255 gives "ff".
    String token = "";
    String tmp;
    Random random = new SecureRandom();
    for(int i = 0; i < 8; i++){
      tmp = Integer.toHexString(random.nextInt(256));
      if(tmp.length() == 1){
        tmp = "0".concat(tmp);
      }
      token = token.concat(tmp);
    }
    // When requested, the token is also stored under DEFAULT_CSRF_COOKIE_KEY for the given domain.
    // Every call makes a fresh token.
    if(saveToCookieStore){
      this.cookieStore.addCookie(domain, DEFAULT_CSRF_COOKIE_KEY, token);
    }
    return token;
  }

  public String getCsrfVerifyCode(){
    final int max = 10000;
    Random random = new SecureRandom();
    // nextInt(10000) gives 0 to 9999, and %04d pads the result to four digits, so 42 becomes 0042.
    // A null Locale means no localization is applied to the digits.
    return String.format((Locale) null, "%04d", random.nextInt(max));
  }

  public String getNickname(){
    return this.cookieStore.getNickName();
  }

  public NormalLoginHandler getNormalLoginHandler() {
    return this.normalLoginHandler;
  }

  public QRcodeLoginHandler getQrCodeLoginHandler() {
    return this.qrCodeLoginHandler;
  }

  public SocialLoginHandler getSocialLoginHandler() {
    return this.socialLoginHandler;
  }

  public void getSync(String url, RequestParams param, IApiCallback callback){
    this.apiCore.getSync(url, param, callback);
  }

  public String getUserId(){
    return this.cookieStore.getUserId();
  }

  public void init(){
    this.cookieStore.sync();
    this.apiCore.initHeader();
    // Runs after initHeader and receives the header version and package name read from apiCore at
    // that point.
    this.cookieStore.syncCookieManager(this.context, this.apiCore.getCurrentHeaderVersion(), this.apiCore.getCurrentPackageName());
    // Each handler gets the stored context, which BahamutCore sets to the application context.
    this.socialLoginHandler = new SocialLoginHandler(context);
		this.normalLoginHandler = new NormalLoginHandler(context);
    this.qrCodeLoginHandler = new QRcodeLoginHandler(context);
  }

  public boolean isLogged(){
    return this.cookieStore.isLogged();
  }

  public void login(Context context){
    login(context, new Bundle());
  }

  public void login(Context context, Bundle extras){
    // Opens the login page only when the store reports no login.
    if(!this.cookieStore.isLogged()){
      toLoginPage(context, extras);
    }
  }

  public void logout(){
    // The logout request is sent only when logged in; local state is cleared later by
    // onLogoutSuccess.
    if(this.cookieStore.isLogged()){
      callLogout();
    }
  }

  public void onApplicationCreate(String url){
    onApplicationCreate(url, null, null);
  }

  public void onApplicationCreate(String url, RequestParams param, final AppCreateCallback appCreateCallback){
    // On success the store and events are updated before the caller's callback runs; that callback
    // may be null.
    this.apiCore.get(url, param, new ApiCallback(){
      @Override
      public void onSuccess(JsonObject response) {
        super.onSuccess(response);
        onApplicationCreateCallback(response);
        if(appCreateCallback != null)
          appCreateCallback.onAppCreateCallback(response);
      }
    });
  }

  public void onApplicationCreateCallback(JsonObject response){
    // Each key is optional: a nickname is saved as a cookie and a message is shown as a long
    // toast. The app-create event is posted in every case.
    if(response.has("nickname")){
      String nickname = response.get("nickname").getAsString();
      this.cookieStore.addNickNameCookie(nickname);
    }
    if(response.has("message")){
      Toast.makeText(context, response.get("message").getAsString(), Toast.LENGTH_LONG).show();
    }
    postAppCreateEvent(response);
  }

  public boolean onLoginSuccess(JsonObject response){
    // Validate re-syncs the store and checks login. If it fails, nothing is saved, no event is
    // posted, and false is returned.
    if(validate()){
      this.cookieStore.sync();
      this.cookieStore.syncCookieManager(this.context, this.apiCore.getCurrentHeaderVersion(), this.apiCore.getCurrentPackageName());
      // The last-login account is saved using the user ID from the store that was just synced.
      this.cookieStore.saveLastLoginAccount(getUserId());
      postLoginSuccessEvent(response);
      return true;
    }
    return false;
  }

  public void onLoginTokenRenewFail(ApiErrorObj apiError){
    // Only API error code 8893 ends the session; other errors, and a null error, leave the login
    // in place.
    if(apiError != null && apiError.getCode() == 8893){
      this.onLogoutSuccess(null);
    }
  }

  public void onLoginTokenRenewSuccess(JsonObject response){
    // Both rune and enur must be present: Gson's get returns null for a missing key, and
    // getAsString would then fail.
    String rune = response.get("rune").getAsString();
    String enur = response.get("enur").getAsString();
    this.cookieStore.addCookie(CookieStore.COOKIE_RUNE, rune);
    this.cookieStore.addCookie(CookieStore.COOKIE_ENUR, enur);
    this.cookieStore.syncCookieManager(this.context, this.apiCore.getCurrentHeaderVersion(), this.apiCore.getCurrentPackageName());
  }

  public void onLogoutSuccess(JsonObject response){
    // The store and cookie manager are cleared, syncCookieManager runs again, and only then is the
    // logout event posted. The response is not read, so onLoginTokenRenewFail can pass null.
    this.cookieStore.clear();
    this.cookieStore.clearCookieManager();
    this.cookieStore.syncCookieManager(this.context, this.apiCore.getCurrentHeaderVersion(), this.apiCore.getCurrentPackageName());
    postLogoutSuccessEvent();
  }

  public void post(String url, RequestParams param, IApiCallback callback){
    this.apiCore.post(url, param, callback);
  }

	public void postAppCreateEvent(JsonObject response){
    // The level defaults to 0 when lv is absent, whereas postLoginSuccessEvent defaults it to -1.
    int level = 0;
    if(response.has("lv")){
      level = response.get("lv").getAsInt();
    }
    // The same event goes to both buses: code 10005 on EventBus and a typed AppCreate on
    // BahaRxBus.
    BahaEvent.Event event = new BahaEvent.Event(10005);
    event.data.putInt("level", level);
    EventBus.getDefault().post(event);
    BahaRxBus.getDefault().post(new BahaEvent.AppCreate(level));
	}

  public void postLoginSuccessEvent(JsonObject response){
		int level = -1;
		if(response.has("lv")){
      level = response.get("lv").getAsInt();
    }
		BahaEvent.Event event = new BahaEvent.Event(10001);
		// The bundle carries the raw response JSON, user ID, nickname and level. User ID and
		// nickname are read from the cookie store, after the sync done in onLoginSuccess.
		event.data.putString("response", response.toString());
    event.data.putString("userId", this.getUserId());
    event.data.putString("nickname", this.getNickname());
    event.data.putInt("level", level);
		EventBus.getDefault().post(event);
		BahaRxBus.getDefault().post(new BahaEvent.LoginState(response));
	}

	public void postLogoutSuccessEvent(){
		EventBus.getDefault().post(new BahaEvent.Event(10003));
		// Logout posts a LoginState with no response, while login passes the response.
		BahaRxBus.getDefault().post(new BahaEvent.LoginState());
	}

  public void postSync(String url, RequestParams param, IApiCallback callback){
    this.apiCore.postSync(url, param, callback);
  }

  public void register(Context context){
    register(context, new Bundle());
  }

  public void register(Context context, Bundle extras){
    if(!this.cookieStore.isLogged()){
      toRegisterPage(context, extras);
    }
  }

  public void setClientTimeout(int timeoutMillSec){
    this.apiCore.setTimeOut(timeoutMillSec);
  }

  public void setNickname(String nickname){
    this.cookieStore.addNickNameCookie(nickname);
  }

  public void syncLoginData(){
    this.cookieStore.sync();
    this.cookieStore.syncCookieManager(this.context, this.apiCore.getCurrentHeaderVersion(), this.apiCore.getCurrentPackageName());
    // Renewal is requested only when logged in and checkTokenCheckTime returns true.
    if(this.cookieStore.isLogged() && this.cookieStore.checkTokenCheckTime()){
      this.apiCore.get("https://api.portal.example/mobile_app/user/v2/renew_login_token.php", null, new NewApiCallback(){
        @Override
        public void onError(ApiErrorObj apiError) {
          super.onError(apiError);
          onLoginTokenRenewFail(apiError);
        }
        @Override
        public void onSuccess(JsonObject response) {
          super.onSuccess(response);
          // The cookies are replaced only if renew is present and true.
          if(response.has("renew") && response.get("renew").getAsBoolean()){
            onLoginTokenRenewSuccess(response);
          }
          // The check time is saved after any successful reply, whether renew was true or not, but
          // not on error.
          cookieStore.saveTokenCheckTime();
        }
      });
    }
  }

  public void toBusyPage(Context context, String title){
    Intent intent = BahaSleepActivity.Companion.createIntent(context, title);
    context.startActivity(intent);
  }

  public void toLoginPage(Context context, Bundle extras){
    Intent intent = MultiLoginActivity.Companion.createIntent(context);
    context.startActivity(intent);
  }

  public void toRegisterPage(Context context, Bundle extras){
    Intent intent = MultiLoginActivity.Companion.createRegisterIntent(context);
    context.startActivity(intent);
  }

  public void toSleepPage(Context context, ApiErrorObj apiError){
    // ApiError must be non-null, because its message is read.
    Intent intent = BahaSleepActivity.Companion.createIntent(context, apiError.getMessage());
    context.startActivity(intent);
  }

  public boolean userIdEquals(String userId){
    // The comparison ignores case. The result is false when no user ID is stored or when the
    // argument is null.
    return this.cookieStore.getUserId() != null && this.cookieStore.getUserId().equalsIgnoreCase(userId);
  }

  public boolean validate(){
    // The store is synced before isLogged is asked.
    this.cookieStore.sync();
    return this.cookieStore.isLogged();
  }
}
