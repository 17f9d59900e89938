package tw.com.lanvotix.android.animad.data;

/**
 * Adding or reordering constants changes ordinal() and compareTo results.
 */
public enum AdType {
    //自營廣告
    SELF_OFFER,
    //臉書廣告
    FACEBOOK,
    //廣告聯播網廣告
    GOOGLE,
    //Google Ad Manager 獎勵影片廣告
    AD_MANAGER_REWARDED,
    //自家負責的廣告
    ANIMAD,
    //native原生廣告
    NATIVE_AD,
    //InteractiveMediaAd
    IMA,
    //AdMob獎勵影片廣告
    AD_MOB_REWARDED
}
