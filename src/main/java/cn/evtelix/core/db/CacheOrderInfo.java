/*
 * Holds one cached order row, which OrderDbUtils fills from the cache_order table and writes back.
 * Twelve fields come through the constructor, and product name and amount are set afterwards
 * through setters, the way the database read does it. Once the order exists, only the query count,
 * status, need-query and reported fields change.
 */
package cn.evtelix.core.db;

/**
 * An order kept in the local cache until its payment is known: queried on the server a few times
 * after it is made, and again after the next login while it stays unpaid.
 */
public class CacheOrderInfo {
    /**
     * These are the values of the status column. The unpaid-order query in OrderDbUtils matches
     * the literal 0, so changing STATUS_UNPAID means changing that query too.
     */
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;

    private String orderId;
    private String price;
    private String createTime;
    /**
     * Counts the server queries this order has had. OrderDbUtils.updateData stores it together
     * with status, needQuery and reported.
     */
    private int queryTimes;
    private int status;
    private int needQuery;
    private String startDate;
    private int reported;
    private String notifyUrl;
    private String formId;
    private String aid;
    private String userId;
    /**
     * These two are not in the constructor: callers set them after building the object, and until
     * then they hold null and 0.
     */
    private String productName;
    private int amount;

    /**
     * @param createTime ms since the epoch, as text
     * @param needQuery  1 while the order is still to be queried
     * @param reported   1 once its payment was reported to the delivery platform
     */
    public CacheOrderInfo(String orderId, String price, String createTime, int queryTimes, int status, int needQuery,
                          String startDate, int reported, String notifyUrl, String formId, String aid, String userId) {
        this.orderId = orderId;
        this.price = price;
        this.createTime = createTime;
        this.queryTimes = queryTimes;
        this.status = status;
        this.needQuery = needQuery;
        this.startDate = startDate;
        this.reported = reported;
        this.notifyUrl = notifyUrl;
        this.formId = formId;
        this.aid = aid;
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    /**
     * The only setters are for the four fields that updateData writes back, plus product name and
     * amount.
     */
    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNeedQuery() {
        return needQuery;
    }

    public void setNeedQuery(int needQuery) {
        this.needQuery = needQuery;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getReported() {
        return reported;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getFormId() {
        return formId;
    }

    public String getAid() {
        return aid;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Told how the query of an order ends: paid, or given up unpaid. */
    public interface CacheOrderCallback {
        void onOrderPaid(CacheOrderInfo orderInfo);

        void onOrderUnpaid(CacheOrderInfo orderInfo);
    }
}
