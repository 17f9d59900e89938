/*
 * Holds the monthly subscription's product id and base-plan id strings.
 */
package tw.com.lanvotix.android.animad.iap

object IapSkus {
    const val VipSubscriptionMonthly = "vip_monthly_subscription"

    const val VipSubscriptionBasePlanId = "p1m"
}
