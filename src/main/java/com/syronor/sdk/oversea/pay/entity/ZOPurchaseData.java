/*
 * Wraps a purchase with its order and product ids and counts notify attempts for it. Each timePlus
 * call raises the total and per-day counts and sets the next retry delay. isDayLimit compares the
 * day count with 50 and isInvalid the total with 300. The consumed flag and extras are held for
 * the caller and do not affect the counting.
 */
package com.syronor.sdk.oversea.pay.entity;

import java.util.Calendar;

public class ZOPurchaseData<T> {
  /**
   * 命中次数
   */
  private int notifyTimes = 0;
  /**
   * 当日命中次数
   */
  private int notifyDayTimes = 0;
  /**
   * 当前是今年中的第几天
   */
  private int dayOfYear = 0;
  /**
   * 已消耗
   */
  private boolean isConsumed = false;

  /**
   * Milliseconds to wait before the next notify attempt; timePlus recomputes it, and it stays zero
   * until the first call.
   */
  private int notifyRetryDelay = 0;

  private T purchaseData;
  private String orderId;
  private String extras;
  private String productId;

  public ZOPurchaseData(T purchaseData, String orderId, String productId) {
    this.purchaseData = purchaseData;
    this.orderId = orderId;
    this.productId = productId;
  }

  public void setExtras(String extras) {
    this.extras = extras;
  }

  public String getExtras() {
    return extras;
  }

  public void timePlus() {
    notifyTimes++;
    Calendar instance = Calendar.getInstance();
    int dayOfYear = instance.get(Calendar.DAY_OF_YEAR);
    // dayOfYear starts at 0 and Calendar days start at 1, so the first call always takes the else
    // branch and sets the day count to 1. A new day restarts the day count at 1 while notifyTimes
    // keeps growing.
    if (this.dayOfYear == dayOfYear) {
      notifyDayTimes++;
    } else {
      this.dayOfYear = dayOfYear;
      notifyDayTimes = 1;
    }
    notifyRetryDelay = getNotifyRetryDelay(notifyTimes);
  }

  /**
   * 当日通知次数是否达到上限【50】
   *
   * @return true 已达到当日上限
   */
  public boolean isDayLimit() {
    return notifyDayTimes >= 50;
  }

  /**
   * 总通知次数是否达到上限【300】
   *
   * @return true 已达到总上限
   */
  public boolean isInvalid() {
    return notifyTimes >= 300;
  }

  public int getNotifyTimes() {
    return this.notifyTimes;
  }

  public void setConsumed(boolean consumed) {
    this.isConsumed = consumed;
  }

  public boolean isConsumed() {
    return this.isConsumed;
  }

  public long getNotifyRetryDelay() {
    return notifyRetryDelay;
  }


  public int getNotifyDayTimes() {
    return this.notifyDayTimes;
  }

  public int getDayOfYear() {
    return this.dayOfYear;
  }

  private int getNotifyRetryDelay(int times) {
    // Doubles with each attempt up to ten: 1 gives 2000 ms, 3 gives 8000 ms, and 10 or more stays
    // at 1024000 ms.
    return (int) Math.pow(2, Math.min(times, 10)) * 1000;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public T getPurchaseData() {
    return purchaseData;
  }

  public void setPurchaseData(T purchaseData) {
    this.purchaseData = purchaseData;
  }

  @Override
  public String toString() {
    return "RSPurchaseData{" +
            "notifyTimes=" + notifyTimes +
            ", notifyDayTimes=" + notifyDayTimes +
            ", dayOfYear=" + dayOfYear +
            ", isConsumed=" + isConsumed +
            ", notifyRetryDelay=" + notifyRetryDelay +
            ", orderId='" + orderId + '\'' +
            ", productId='" + productId + '\'' +
            ", purchaseData=" + purchaseData +
            ", extras=" + extras +
            '}';
  }
}
